/*
 * Base FragmentActivity that bundles UI helpers for subclasses: intent-launching shortcuts with
 * Serializable extras, one reusable Toast and a single tracked dialog. It is also the
 * HttpCallback2 for background work. runThread registers a CancellableTask with RequestRunner
 * under an optional tag. A progress dialog opened with a tag stops that task when the user cancels
 * it, and onDestroy asks RequestRunner to cancel all tasks started for this activity. nullResultHC
 * closes the dialog and shows a network error toast; the other callbacks are empty defaults.
 */
package frame.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import frame.cache.LoadingDialogs;
import frame.http.HttpCallback2;
import frame.http.RequestRunner;
import frame.http.model.JsonResponse;

import java.io.Serializable;

public class FrameActivity extends FragmentActivity implements HttpCallback2{

    /**
     * Only one dialog is tracked; each show method calls dismissDialog first, so the previous
     * dialog is closed before this field is overwritten.
     */
    public Dialog dialog;
    /**
     * Shared by showToast and showCenterToast, so a new message replaces the text of the existing
     * toast instead of queuing another one.
     */
    protected Toast toast = null;
    public View.OnClickListener finishlistener = new FinishClickListener(this);// 关闭此页单击监听事件

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public void dismissDialog() {
        // Does nothing when no dialog has been shown yet or it is already hidden.
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public Fragment findFragmentById(int paramInt) {
        return FrameActivity.this.getSupportFragmentManager().findFragmentById(paramInt);
    }

    /**
     * Returns null when paramTextView is null, because instanceof is false for null; otherwise
     * returns the trimmed text.
     */
    public String getText(TextView paramTextView) {
        String str = null;
        if (paramTextView instanceof TextView)
            str = paramTextView.getText().toString().trim();
        return str;
    }

    /**
     * Returns this activity; the helpers below use it as the Context for intents and dialogs.
     */
    public FrameActivity getThis() {
        return this;
    }

    public void jump(Class paramClass) {
        Intent localIntent = new Intent(getThis(), paramClass);
        getThis().startActivity(localIntent);
    }

    /**
     * Each overload puts its key/value pairs as extras in argument order, so if a key repeats, the
     * later value overwrites the earlier one.
     */
    public void jump(Class paramClass, String paramString,
                     Serializable paramSerializable) {
        Intent localIntent = new Intent(getThis(), paramClass);
        localIntent.putExtra(paramString, paramSerializable);
        getThis().startActivity(localIntent);
    }

    public void jump(Class paramClass, String paramString1,
                     Serializable paramSerializable, String paramString2) {
        Intent localIntent = new Intent(getThis(), paramClass);
        localIntent.putExtra(paramString1, paramSerializable);
        // The fourth argument always goes under the fixed key "title", not under a key chosen by
        // the caller.
        localIntent.putExtra("title", paramString2);
        getThis().startActivity(localIntent);
    }

    public void jump(Class paramClass, String paramString1,
                     Serializable paramSerializable1, String paramString2,
                     Serializable paramSerializable2) {
        Intent localIntent = new Intent(getThis(), paramClass);
        localIntent.putExtra(paramString1, paramSerializable1);
        localIntent.putExtra(paramString2, paramSerializable2);
        getThis().startActivity(localIntent);
    }

    public void jump(Class paramClass, String paramString1,
                     Serializable paramSerializable1, String paramString2,
                     Serializable paramSerializable2, String paramString3,
                     Serializable paramSerializable3) {
        Intent localIntent = new Intent(getThis(), paramClass);
        localIntent.putExtra(paramString1, paramSerializable1);
        localIntent.putExtra(paramString2, paramSerializable2);
        localIntent.putExtra(paramString3, paramSerializable3);
        getThis().startActivity(localIntent);
    }

    public void jump(Class paramClass, String paramString1,
                     Serializable paramSerializable1, String paramString2,
                     Serializable paramSerializable2, String paramString3,
                     Serializable paramSerializable3, String paramString4,
                     Serializable paramSerializable4) {
        Intent localIntent = new Intent(getThis(), paramClass);
        localIntent.putExtra(paramString1, paramSerializable1);
        localIntent.putExtra(paramString2, paramSerializable2);
        localIntent.putExtra(paramString3, paramSerializable3);
        localIntent.putExtra(paramString4, paramSerializable4);
        getThis().startActivity(localIntent);
    }

    /**
     * Unlike the other overloads, the third pair's value is a String extra rather than a
     * Serializable.
     */
    public void jump(Class paramClass, String paramString1,
                     Serializable paramSerializable1, String paramString2,
                     Serializable paramSerializable2, String paramString3,
                     String paramString4) {
        Intent localIntent = new Intent(getThis(), paramClass);
        localIntent.putExtra(paramString1, paramSerializable1);
        localIntent.putExtra(paramString2, paramSerializable2);
        localIntent.putExtra(paramString3, paramString4);
        getThis().startActivity(localIntent);
    }

    /**
     * Class is Serializable, so the class object itself is passed as an extra under paramString.
     */
    public void jump(Class paramClass, String paramString, Class paramClass2) {
        Intent intent = new Intent(getThis(), paramClass);
        intent.putExtra(paramString, paramClass2);
        getThis().startActivity(intent);
    }

    public void jumpBefore(Class paramClass) {
        Intent localIntent = new Intent(getThis(), paramClass);
        // Intent.FLAG_ACTIVITY_REORDER_TO_FRONT: an existing
        // instance is moved to the front instead of being recreated.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getThis().startActivity(localIntent);
    }

    public void jumpBefore(Class paramClass, String paramString,
                           Serializable paramSerializable) {
        Intent intent = new Intent(getThis(), paramClass);
        // setFlags replaces any flags already on the intent, unlike the addFlags calls in
        // ContextClickListener.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(paramString, paramSerializable);
        getThis().startActivity(intent);
    }

    public void jumpClearTop(Class paramClass) {
        Intent intent = new Intent(getThis(), paramClass);
        // Intent.FLAG_ACTIVITY_CLEAR_TOP closes the activities
        // above the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only this overload adds the boolean extra clear=true; the three-argument jumpClearTop
        // does not.
        intent.putExtra("clear", true);
        getThis().startActivity(intent);
    }

    public void jumpClearTop(Class paramClass, String paramString,
                             Serializable paramSerializable) {
        Intent intent = new Intent(getThis(), paramClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(paramString, paramSerializable);
        getThis().startActivity(intent);
    }

    @Override
    public void nullResultHC(int paramInt) {
        // Closes the current dialog first, so the error toast is not hidden behind a spinner that
        // never ends; the toast asks the user to check the network connection.
        dismissDialog();
        showToast("请求服务器出错，请检查网络连接");
    }

    @Override
    public void nullResultInThreadHC(int paramInt) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks RequestRunner to cancel all tasks started with this activity, then closes the
        // dialog so it does not outlive the window.
        RequestRunner.cancelAll(this);
        dismissDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void replaceFragment(int paramInt, Fragment paramFragment) {
        FragmentTransaction fragmentTransaction=FrameActivity.this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(paramInt, paramFragment);
        // commit() is applied asynchronously and throws IllegalStateException if it is called
        // after the activity state has been saved.
        fragmentTransaction.commit();
    }

    public void runThread(CancellableTask paramCancellableTask) {
        // Starts the task with a null tag; stopRunThread and the cancellable dialogs look tasks up
        // by tag.
        RequestRunner.start(this, paramCancellableTask, null);
    }

    @Override
    public void runThread(CancellableTask paramCancellableTask, String paramString) {
        RequestRunner.start(this, paramCancellableTask, paramString);
    }

    public void setText(TextView paramTextView, String paramString) {
        if (paramString == null)
            paramString = "";
        paramTextView.setText(paramString);
    }

    public void showCenterToast(String paramString) {
    	if (this.toast == null) {
			// Created with the application context, while showToast uses the activity; whichever
			// method runs first creates the shared toast.
			this.toast = Toast.makeText(getApplicationContext(), paramString, Toast.LENGTH_SHORT);
		} else {
			this.toast.setText(paramString);
		}
		// The gravity is set on the shared toast, so later showToast calls also appear centered.
		this.toast.setGravity(Gravity.CENTER, 0, 0);
		this.toast.show();
    }

    public void showDialog(String paramString) {
        // Shows a progress dialog without a title; no tag is passed, so cancelling it stops no
        // task.
        showDialog(null, paramString, null);
    }

    public void showDialog(String paramString1, String paramString2) {
        // Here the first argument is the message and the second is the thread tag, not a title and
        // a message.
        showDialog(null, paramString1, paramString2);
    }

    public void showDialog(String paramString1, String paramString2, String paramString3) {
        dismissDialog();
        // The two trailing true values make the dialog indeterminate and cancelable, so pressing
        // back fires the cancel listener set below.
        dialog = ProgressDialog.show(getThis(), paramString1, paramString2, true, true);
        // With a tag, cancelling the dialog calls stopRunThread for that tag.
        if (paramString3 != null)
            dialog.setOnCancelListener(new StopThreadOnCancelListener(this, paramString3));
        dialog.show();
    }

    public void showListDialog(String paramString, String[] paramArray,
                               DialogInterface.OnClickListener paramOnClickListener) {
        new AlertDialog.Builder(this).setTitle(paramString)
                .setItems(paramArray, paramOnClickListener).show();
    }

    public void showMyAlertDialog() {
        dismissDialog();
        // The notice includes the device's Android release and says some video features are not
        // supported below 4.0.
        new AlertDialog.Builder(this).setTitle(null)
                .setMessage("您的安卓系统是" + Build.VERSION.RELEASE + "，4.0版以下不支持部分视频功能的使用。")
                .setPositiveButton("确定", null).show();
    }

    public void showMyProgressDialog(String threadTag) {
        dismissDialog();
        // Same tag-based cancel as showDialog, but the dialog is built by LoadingDialogs and uses
        // StopThreadOnCancelListener2.
        this.dialog=LoadingDialogs.createLoadingDialog(getThis());
        if(threadTag!=null){
           dialog.setOnCancelListener(new StopThreadOnCancelListener2(this,threadTag));
        }
       this.dialog.show();
    }

    public void showToast(String paramString) {
        if (this.toast == null) {
            this.toast = Toast.makeText(getThis(), paramString,Toast.LENGTH_SHORT);
        } else {
            this.toast.setText(paramString);
        }
        this.toast.show();
    }

    public void stopRunThread(String tag) {
        // Cancels by tag only; the task argument is passed as null.
        RequestRunner.cancel(this, null, tag);
    }

    /**
     * Empty default hooks; subclasses override the ones they need for results and test data.
     */
    @Override
    public void successHC(JsonResponse jsonResponse, int paramInt) {

    }

    @Override
    public void successInThreadHC(JsonResponse jsonResponse, int paramInt) {

    }

    @Override
    public void testDataHC(int paramInt) {

    }
}
