/*
 * Click listener that forwards the clicked view and the stored AlertDialog to the stored
 * ChatFragmentActivity's startRechargeFromDialog; both are held as Object and cast on each click.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.app.AlertDialog;
import android.view.View;

final class ChatDialogActionListener implements View.OnClickListener {

    private final Object activity;
    private final Object dialog;

    public ChatDialogActionListener(Object activity, Object dialog) {
        this.activity =  activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ((ChatFragmentActivity)activity).startRechargeFromDialog((AlertDialog)dialog, view);
    }

}
