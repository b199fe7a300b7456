/*
 * Holds a LoadingActivity and forwards the dialog's dismiss event, with its dialog, to one of its
 * methods.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.DialogInterface;

final class LoadingActivityDismissListener implements DialogInterface.OnDismissListener {
    private final Object target;

    public LoadingActivityDismissListener(Object target) {
        this.target = target;
    }

    /**
     * The target must be a LoadingActivity, or this cast throws ClassCastException.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ((LoadingActivity)this.target)._lambda$_cn_pelderix_meetoftuhao_module_base_activity_LoadingActivity_35327(dialogInterface);
    }
}
