/*
 * Same behaviour as StopFragmentThreadOnCancelListener: cancelling the dialog calls the fragment's
 * stopRunThread with the tag given at construction.
 */
package frame.base;

import android.content.DialogInterface;

final class StopFragmentThreadOnCancelListener2 implements DialogInterface.OnCancelListener {

    StopFragmentThreadOnCancelListener2(FrameFragment fr, String threadTag) {
        this.fragment = fr;
        this.threadTag = threadTag;
    }

    final FrameFragment fragment;
    final String threadTag;

    @Override
    public void onCancel(DialogInterface dialog) {
        this.fragment.stopRunThread(threadTag);
    }

}
