/*
 * Builds, without showing, a dialog whose content is a view from an inflated layout resource, with
 * an animation already running on an image view inside it.
 */
package frame.cache;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lisangz.kvugnu.R;

public class LoadingDialogs {
    public static Dialog createLoadingDialog(Context context) {
        // Back-key cancellation is on by default.
        return createLoadingDialog(context, true);
    }

    public static Dialog createLoadingDialog(Context context, boolean cancelable) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View v = inflater.inflate(R.layout.j, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.c8);
        ImageView img = (ImageView) v.findViewById(R.id.c9);

        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.s);
        // 使用ImageView显示动画
        img.startAnimation(hyperspaceJumpAnimation);

        Dialog loadingDialog = new Dialog(context, R.style.b2);// 创建自定义样式dialog
        loadingDialog.setCancelable(cancelable);// 是否可以用“返回键”取消
        // The view found by id becomes the content, stretched to fill the dialog.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        // The dialog is returned unshown; the caller still has to call show().
        return loadingDialog;
    }
}
