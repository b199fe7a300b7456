/*
 * Abstract click listener that keeps the Context it was built with and gives subclass onClick code
 * helpers: starting activities with different task-stack flags, finishing the host, posting a
 * Handler message and showing a short toast. finish() casts the context to Activity, so it throws
 * ClassCastException for any other kind of Context.
 */
package frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

/**
 * 该点击监听器将携带一个上下文
 */
public abstract class ContextClickListener implements View.OnClickListener {

    public Context context;

    public ContextClickListener(Context context) {
        this.context = context;
    }

    /**
     * 点击事件
     */
    @Override
    public abstract void onClick(View view);

    /**
     * 关闭窗口
     */
    public void finish() {
        ((Activity)this.context).finish();
    }

    /**
     * 跳转到新界面
     */
    public void jump(Class paramClass) {
        Intent intent = new Intent(this.context, paramClass);
        this.context.startActivity(intent);
    }

    /**
     * 界面已存在则移到前台，否则新建
     */
    public void jumpBefore(Class paramClass) {
        Intent intent = new Intent(this.context, paramClass);
        // SINGLE_TOP reuses the target if it is already on top; REORDER_TO_FRONT moves an existing
        // instance from deeper in the stack to the front instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.context.startActivity(intent);
    }

    /**
     * Same as jumpBefore(Class), but the target receives flag as its intent action.
     */
    public void jumpBefore(Class paramClass, String flag) {
        Intent intent = new Intent(this.context, paramClass);
        intent.setAction(flag);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.context.startActivity(intent);
    }

    /**
     * 跳转并清除其上方的界面
     */
    public void jumpClear(Class paramClass) {
        Intent intent = new Intent(this.context, paramClass);
        // CLEAR_TOP alone: if the target is already in the stack, it and every activity above it
        // are finished and a fresh instance is created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.context.startActivity(intent);
    }

    /**
     * 有则跳转，没有则出来新的
     */
    public void jumpClearTop(Class paramClass) {
        Intent intent = new Intent(this.context, paramClass);
        // Adding SINGLE_TOP keeps the existing target instance, which gets the intent through
        // onNewIntent, while activities above it are still cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.context.startActivity(intent);
    }

    public void sendMessage(Handler paramHandler, int paramInt) {
        // Does nothing when the handler is null; paramInt becomes the message's what field.
        if (null != paramHandler)
            paramHandler.obtainMessage(paramInt).sendToTarget();
    }

    public void showToast(String paramString) {
        Toast.makeText(this.context, paramString, Toast.LENGTH_SHORT).show();
    }


}
