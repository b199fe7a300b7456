/*
 * Runnable that dismisses the dialog of a LoadingState. Before dismissing, it removes any pending
 * what-1 messages from that state's handler.
 */
package com.alipay.sdk.ui;

import com.alipay.sdk.util.LogUtil;

/**
 * 消除{@link LoadingState}加载框的任务。
 */
class DismissLoadingTask
    implements Runnable {
    final LoadingState owner;

    @Override
    public void run() {
        // Returns without doing anything when no dialog was created or it is already hidden.
        if (owner.dialog == null || !owner.dialog.isShowing()) {
            return;
        }
        try {
            owner.handler.removeMessages(1);
            owner.dialog.dismiss();
        } catch (Exception e) {
            LogUtil.logError(e);
        }
    }

    DismissLoadingTask(LoadingState loadingState) {
        this.owner = loadingState;
    }
}
