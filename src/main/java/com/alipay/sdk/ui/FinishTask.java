/*
 * Runnable that finishes the activity of its WebPageHost each time it is run.
 */
package com.alipay.sdk.ui;

/**
 * 用于关闭{@link WebPageHost}的任务。
 */
class FinishTask
    implements Runnable {
    final WebPageHost owner;

    @Override
    public void run() {
        this.owner.activity.finish();
    }

    FinishTask(WebPageHost webPageHost) {
        this.owner = webPageHost;
    }
}
