/*
 * Click listener that finishes the given FrameActivity; FrameActivity uses it for its
 * finishlistener field.
 */
package frame.base;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    FinishClickListener(FrameActivity frameActivity) {
        this.activity = frameActivity;
    }
    final FrameActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
