/*
 * Click listener that passes its AlertDialog and the clicked view to ChatFragmentActivity's static
 * dismissDialogClick, so it holds no activity reference.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.app.AlertDialog;
import android.view.View;

final class ChatDialogCancelListener implements View.OnClickListener {

    private final Object dialog;

    public ChatDialogCancelListener(Object dialog) {
        this.dialog =  dialog;
    }

    @Override
    public final void onClick(View view) {
        ChatFragmentActivity.dismissDialogClick((AlertDialog)dialog, view);
    }

}
