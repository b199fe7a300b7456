/*
 * Click handler for the exit button of the SSL warning. It cancels the pending SSL error so the
 * load stops, clears the host's warning flag, reports a cancel pay result and finishes the host
 * activity.
 */
package com.alipay.sdk.ui;

import android.content.DialogInterface;

import com.alipay.sdk.app.PayResultHelper;

class ExitConfirmListener
    implements DialogInterface.OnClickListener {
    final SslWarningTask owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.handler.cancel();
        this.owner.host.sslWarningShowing = false;
        PayResultHelper.finishWithResult(PayResultHelper.getCancelResult());
        this.owner.host.activity.finish();
    }

    ExitConfirmListener(SslWarningTask sslWarningTask) {
        this.owner = sslWarningTask;
    }
}
