package frame.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import frame.cache.LoadingDialogs;
import frame.http.HttpCallback2;
import frame.http.RequestRunner;
import frame.http.model.JsonResponse;

/**
 * {@link FrameActivity} 的 Fragment 版：一个对话框、一个吐司，HTTP 回调除无结果外都为空
 */
public abstract class FrameFragment extends Fragment implements HttpCallback2 {

    public Dialog dialog;
    protected Toast toast = null;

    public FrameFragment() {
    }

    public FrameFragment getThis() {
        return this;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public void showCenterToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showDialog(String message) {
        showDialog(null, message, null);
    }

    public void showDialog(String title, String message) {
        showDialog(null, title, message);
    }

    /**
     * 取消对话框时停止 tag 对应的任务
     */
    public void showDialog(String title, String message, String tag) {
        dismissDialog();
        dialog = ProgressDialog.show(getActivity(), title, message, true, true);
        if (tag != null)
            dialog.setOnCancelListener(new StopFragmentThreadOnCancelListener(this, tag));
        dialog.show();
    }

    public void showMyProgressDialog(String tag) {
        dismissDialog();
        dialog = LoadingDialogs.createLoadingDialog(getActivity());
        if (tag != null)
            dialog.setOnCancelListener(new StopFragmentThreadOnCancelListener2(this, tag));
        dialog.show();
    }

    public void runThread(CancellableTask task) {
        RequestRunner.start(this, task, null);
    }

    @Override
    public void runThread(CancellableTask task, String tag) {
        RequestRunner.start(this, task, tag);
    }

    public void stopRunThread(String tag) {
        RequestRunner.cancel(this, null, tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestRunner.cancelAll(this);
        dismissDialog();
    }

    @Override
    public void nullResultHC(int requestCode) {
        dismissDialog();
        showToast("请求服务器出错，请检查网络连接");
    }

    @Override
    public void nullResultInThreadHC(int requestCode) {
    }

    @Override
    public void successHC(JsonResponse response, int requestCode) {
    }

    @Override
    public void successInThreadHC(JsonResponse response, int requestCode) {
    }

    @Override
    public void testDataHC(int requestCode) {
    }
}
