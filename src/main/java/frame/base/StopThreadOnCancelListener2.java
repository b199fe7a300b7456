/*
 * Cancel listener that FrameActivity.showMyProgressDialog attaches when given a tag; on cancel it
 * stops the task started under that tag through the activity's stopRunThread.
 */
package frame.base;

import android.content.DialogInterface;

final class StopThreadOnCancelListener2 implements DialogInterface.OnCancelListener {
    StopThreadOnCancelListener2(FrameActivity frameActivity, String threadTag) {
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
