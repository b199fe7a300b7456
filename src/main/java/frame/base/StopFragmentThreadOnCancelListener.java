/*
 * Dialog cancel listener tied to a FrameFragment: when the user cancels the dialog, it calls the
 * fragment's stopRunThread with the stored tag.
 */
package frame.base;

import android.content.DialogInterface;

final class StopFragmentThreadOnCancelListener implements DialogInterface.OnCancelListener {

    StopFragmentThreadOnCancelListener(FrameFragment fr, String threadTag) {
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
