// Stand-in for an Alipay SDK result-code table, under the name the copied SDK internals in
// com/alipay/sdk/ui use (com.alipay.sdk.app.PayResultCode). The codes and texts are the ones the app's
// AliPayActivity tells apart.
package com.alipay.sdk.app;

public enum PayResultCode {
    SUCCESS(9000, "支付成功"),
    PROCESSING(8000, "支付结果确认中"),
    FAILED(4000, "支付失败"),
    CANCELED(6001, "取消支付"),
    NETWORK_ERROR(6002, "网络出错");

    private final int code;
    private final String message;

    PayResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The entry with this code; an unknown code counts as FAILED. */
    public static PayResultCode fromCode(int code) {
        for (PayResultCode c : values()) {
            if (c.code == code) {
                return c;
            }
        }
        return FAILED;
    }
}
