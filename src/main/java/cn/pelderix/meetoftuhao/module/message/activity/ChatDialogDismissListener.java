/*
 * Dismiss listener that forwards the dismissed dialog to the stored ChatFragmentActivity's
 * onRechargeDialogDismiss, casting the Object-typed activity when the dialog closes.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.DialogInterface;

final class ChatDialogDismissListener implements DialogInterface.OnDismissListener {

    private final Object activity;

    public ChatDialogDismissListener(Object activity) {
        this.activity =  activity;
    }

    @Override
    public final void onDismiss(DialogInterface di) {
        ((ChatFragmentActivity)activity).onRechargeDialogDismiss(di);
    }

}
