/*
 * Cancel listener that FrameActivity.showDialog attaches when given a tag; cancelling the dialog
 * calls stopRunThread, which asks RequestRunner to cancel the task with that tag.
 */
package frame.base;

import android.content.DialogInterface;

final class StopThreadOnCancelListener implements DialogInterface.OnCancelListener {
    StopThreadOnCancelListener(FrameActivity frameActivity, String threadTag) {
        this.activity = frameActivity;
        this.threadTag = threadTag;
    }
    final FrameActivity activity;
    final String threadTag;

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.stopRunThread(this.threadTag);
    }
}
