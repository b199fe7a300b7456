// Stand-in for an Alipay SDK helper that writes pay results, under the name the copied SDK internals
// in com/alipay/sdk/ui use (com.alipay.sdk.app.PayResultHelper). A result is the string the app's
// PayResult parses: resultStatus={code};memo={message};result={extra}.
package com.alipay.sdk.app;

public class PayResultHelper {

    public static String buildResult(int code, String message, String extra) {
        return "resultStatus={" + code + "};memo={" + (message == null ? "" : message) + "};result={"
                + (extra == null ? "" : extra) + "}";
    }

    /** The result of a payment the user cancelled. */
    public static String getCancelResult() {
        PayResultCode canceled = PayResultCode.CANCELED;
        return buildResult(canceled.getCode(), canceled.getMessage(), "");
    }
}
