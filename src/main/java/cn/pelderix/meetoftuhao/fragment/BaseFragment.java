/*
 * Base for the app's support-library fragments that joins visibility hooks, blocking dialogs and
 * HTTP callbacks. setUserVisibleHint drives lazyLoad and release. Requests started through
 * runThread report back here, and successHC routes each reply by its JSON code to successJson or
 * errorCode. A dialog opened with a thread key cancels that request when the user cancels the
 * dialog. onDestroy cancels outstanding requests, and the jump helpers start activities with
 * extras and flags.
 */
package cn.pelderix.meetoftuhao.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import frame.base.CancellableTask;
import frame.cache.LoadingDialogs;
import frame.cache.Logger;
import frame.http.HttpCallback2;
import frame.http.RequestRunner;
import frame.http.model.JsonResponse;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements HttpCallback2 {

    /**
     * Holds only the most recently shown dialog; each show method dismisses the previous one
     * before replacing it.
     */
    public Dialog dialog;
    protected boolean isVisible;

    public BaseFragment() {
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected abstract void lazyLoad();

    protected void onInvisible() {
        release();
    }

    protected void release() {
    }

    public void showDialog(String title, String message) {
        showDialog(null, title, message);
    }

    public void showDialog(String message) {
        showDialog(null, message, null);
    }

    /**
     * Follows the same replace-and-cancel pattern as showDialog, but uses the LoadingDialogs view
     * instead of a ProgressDialog.
     */
    public void showMyProgressDialog(final String threadKey) {
        dismissDialog();
        dialog = LoadingDialogs.createLoadingDialog(getActivity());
        if (threadKey != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    stopRunThread(threadKey);
                }
            });
        }
        dialog.show();
    }

    public void showDialog(String title, String message, final String threadKey) {
        dismissDialog();
        // The dialog is indeterminate and cancelable, so the back key can cancel it and fire the
        // listener below.
        dialog = ProgressDialog.show(getActivity(), title, message, true, true);
        if (threadKey != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    stopRunThread(threadKey);
                }
            });
        }
        dialog.show();
    }

    public void dismissDialog() {
        // The field is not cleared, so a later call finds the same dismissed dialog and skips it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showCenterToast(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void nullResultHC(int taskId) {
        // A null result closes any blocking dialog so the user is not left waiting, then shows a
        // fixed toast message.
        dismissDialog();
        showToast("\u7f51\u7edc\u8fde\u63a5\u51fa\u9519");
    }

    @Override
    public void nullResultInThreadHC(int taskId) {
    }

    public void errorCode(int code, JSONObject result, int taskId) {
        showToast(result.optString("message"));
    }

    @Override
    public void successInThreadHC(JsonResponse response, int taskId) {
    }

    @Override
    public void successHC(JsonResponse response, int taskId) {
        // org.json optInt returns 0 for a missing code, so a reply with no code field, such as
        // {data: 1}, goes to successJson.
        JSONObject result = response.toJsonObject();
        int code = result.optInt("code");
        if (code != 0) {
            // Any nonzero code, such as 401 or -1, counts as an error and is shown through
            // errorCode's message toast unless a subclass overrides it.
            errorCode(code, result, taskId);
        } else {
            successJson(result, taskId);
        }
    }

    @Override
    public void testDataHC(int taskId) {
    }

    public void successJson(JSONObject jsonObj, int taskId) {
    }


    @Override
    public void runThread(CancellableTask task, String threadKey) {
        // Registers this fragment as the callback for the task; the key lets stopRunThread and the
        // dialogs' cancel listeners target the task later.
        RequestRunner.start(this, task, threadKey);
    }

    public void runThread(CancellableTask task) {
        RequestRunner.start(this, task, null);
    }

    public void stopRunThread(String threadKey) {
        RequestRunner.cancel(this, null, threadKey);
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so the cancel is requested while the fragment is still
        // attached.
        RequestRunner.cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log("setUserVisibleHint", "setUserVisibleHint");
        // Every change of the hint reruns a hook: each switch to visible calls lazyLoad again, and
        // a false hint calls release even if the fragment was never shown.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    public void jumpBefore(Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        // REORDER_TO_FRONT brings an existing instance of the activity forward instead of creating
        // a new one, and setFlags replaces any other flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getActivity().startActivity(intent);
    }

    public void jump(Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        getActivity().startActivity(intent);
    }

    public void jump(Class clazz, String key, Serializable serializable) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(key, serializable);
        getThis().startActivity(intent);
    }

    public void jumpBefore(Class clazz, String key, Serializable serializable) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(key, serializable);
        getThis().startActivity(intent);
    }

    public void jump(Class clazz, String key, Serializable serializable, String key1, Serializable serializable1) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(key, serializable);
        intent.putExtra(key1, serializable1);
        getThis().startActivity(intent);
    }

    public void jumpBefore(Class clazz, String key, Serializable serializable, String key1, Boolean serializable1) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(key, serializable);
        // A Boolean argument selects putExtra(String, Serializable) because that overload needs no
        // unboxing, so the value arrives as a Serializable extra.
        intent.putExtra(key1, serializable1);
        getThis().startActivity(intent);
    }

    public void jumpClearTop(Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        // CLEAR_TOP finishes every activity above an existing instance of the target and returns
        // to that instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    public String getText(View v) {
        // Covers TextView subclasses such as EditText and Button; any other view yields null, and
        // the text is trimmed of surrounding whitespace.
        if (v instanceof TextView) {
            TextView v1 = (TextView) v;
            return v1.getText().toString().trim();
        }
        return null;
    }

    public BaseFragment getThis() {
        return this;
    }
}
