// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), a payment service that can't be
// had. It never takes money: every payment answers "cancelled" (resultStatus 6001). Only a test's own
// call to setNextResult may make the next payment answer otherwise (e.g. paid, 9000); no setting does.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    private static PayResultCode nextResult;
    private static String nextReturnUrl;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the next payment (pay or a taken-over pay page) answers with this code, once. */
    public static synchronized void setNextResult(int resultStatus, String returnUrl) {
        nextResult = PayResultCode.fromCode(resultStatus);
        nextReturnUrl = returnUrl;
    }

    private static synchronized PayResultCode takeResult() {
        PayResultCode result = nextResult != null ? nextResult : PayResultCode.CANCELED;
        nextResult = null;
        return result;
    }

    private static synchronized String takeReturnUrl() {
        String url = nextReturnUrl;
        nextReturnUrl = null;
        return url;
    }

    /** Pays the order; the answer is the result string (resultStatus={..};memo={..};result={..}). */
    public String pay(String orderInfo, boolean showLoading) {
        PayResultCode result = takeResult();
        takeReturnUrl();
        if (result == PayResultCode.CANCELED) {
            return PayResultHelper.getCancelResult();
        }
        return PayResultHelper.buildResult(result.getCode(), result.getMessage(),
                result == PayResultCode.SUCCESS ? orderInfo : "");
    }

    /**
     * Takes over a web page's move to a pay URL (http or https): true when taken, and the callback gets
     * the outcome, whose return URL is empty unless a test set one.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        PayResultCode result = takeResult();
        String returnUrl = takeReturnUrl();
        if (callback != null) {
            callback.onPayResult(new H5PayResultModel(String.valueOf(result.getCode()),
                    result == PayResultCode.CANCELED || returnUrl == null ? "" : returnUrl));
        }
        return true;
    }
}
