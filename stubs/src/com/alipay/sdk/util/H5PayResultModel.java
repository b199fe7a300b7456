// Stand-in for the Alipay SDK's H5 pay result (com.alipay.sdk.util.H5PayResultModel). a() is the name
// the app calls (the SDK's obfuscated name): the merchant page to show after paying, empty when unpaid.
package com.alipay.sdk.util;

public class H5PayResultModel {

    private final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String a() {
        return returnUrl;
    }

    @Override
    public String toString() {
        return "resultCode=" + resultCode + ", returnUrl=" + returnUrl;
    }
}
