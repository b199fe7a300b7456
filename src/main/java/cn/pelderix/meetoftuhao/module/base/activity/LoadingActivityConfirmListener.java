/*
 * Holds a LoadingActivity and forwards the dialog's confirm callback to one of its methods.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import cn.pelderix.meetoftuhao.module.base.view.HostChangeDevDialog;

final class LoadingActivityConfirmListener implements HostChangeDevDialog.ConfirmListener {
    private final Object target;

    public LoadingActivityConfirmListener(Object target) {
        this.target = target;
    }

    /**
     * The target must be a LoadingActivity, or this cast throws ClassCastException.
     */
    @Override
    public final void onConfirm() {
        ((LoadingActivity)this.target)._lambda$_cn_pelderix_meetoftuhao_module_base_activity_LoadingActivity_35017();
    }
}
