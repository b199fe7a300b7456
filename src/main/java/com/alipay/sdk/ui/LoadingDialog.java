/*
 * Loading dialog whose content is built in code instead of from layout XML. It shows a horizontal
 * rounded box holding a spinning icon and a text label, centred on a transparent window. The icon
 * comes from base64 image data in LoadingState, and the label falls back to a default when
 * LoadingState has no message. All sizes are given in dp and converted to pixels through dpToPx.
 */
package com.alipay.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.codec.Base64Util;
import com.alipay.sdk.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class LoadingDialog extends AlertDialog {
    final LoadingState loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set in onCreate, so the layout is only built when the dialog is
        // first shown.
        setContentView(createLoadingLayout(getContext()));
        Window window = getWindow();
        if (window != null) {
            // A transparent window background means only the rounded box is visible, with no
            // default dialog frame behind it.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * 构造菊花内容框
     */
    private View createLoadingLayout(Context context) {
        // 构造内容框
        LinearLayout layout = new LinearLayout(context);
        // The box wraps its content horizontally and has a fixed height of 50dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPx(context, 50.0F));
        layoutParams.gravity = Gravity.CENTER;
        // 0 is LinearLayout.HORIZONTAL, so the icon and text sit side by side.
        layout.setOrientation(0);
        layout.setLayoutParams(layoutParams);
        // 构造背景色框并赋给内容框
        GradientDrawable backround = new GradientDrawable();
        backround.setColor(-450944201);
        backround.setCornerRadius(dpToPx(context, 5.0F));
        layout.setBackgroundDrawable(backround);
        // 构造菊花图标
        ImageView iconView = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(context, 20.0F),
                dpToPx(context, 20.0F));
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        // These margins are scaled with the LoadingState's context. If that context is null,
        // dpToPx uses the system display metrics instead.
        iconParams.setMargins(dpToPx(loader.context, 17.0F), dpToPx(loader.context, 10.0F),
                dpToPx(loader.context, 8.0F), dpToPx(loader.context, 10.0F));
        iconView.setLayoutParams(iconParams);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon data is treated as drawn for 480 dpi and scaled to the screen's density.
        Drawable iconIcon = loadImage(context, LoadingState.loadingIcon, 480);
        iconView.setImageDrawable(iconIcon);
        // 为菊花图标增加旋转效果
        RotateAnimation animation = new RotateAnimation(0.0F, 359.0F, 1, 0.5F, 1, 0.5F);
        // -1 is Animation.INFINITE. With a linear interpolator the icon makes one full turn every
        // 900ms at constant speed.
        animation.setRepeatCount(-1);
        animation.setDuration(900L);
        animation.setInterpolator(new LinearInterpolator());
        iconView.startAnimation(animation);
        // 构造提示文字
        TextView textView = new TextView(context);
        // The default label is used when the message is null or empty.
        textView.setText(!TextUtils.isEmpty(loader.message) ? loader.message : "正在加载");
        textView.setTextSize(16.0F);
        // -1 is 0xFFFFFFFF, opaque white.
        textView.setTextColor(-1);
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.setMargins(0, 0, dpToPx(context, 17.0F), 0);
        textView.setLayoutParams(textParams);
        // 向内容框添加内容
        layout.addView(iconView);
        layout.addView(textView);
        // 将内容框作为返回值包装到设定好大小的框中
        FrameLayout baseView = new FrameLayout(context);
        FrameLayout.LayoutParams baseParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        baseView.setLayoutParams(baseParams);
        baseView.addView(layout);
        return baseView;
    }

    /**
     * 根据传入的图片数据生成drawable。
     */
    private Drawable loadImage(Context context, String data, int argSize) {
        InputStream is = null;
        try {
            Drawable drawable;
            is = new ByteArrayInputStream(Base64Util.decode(data));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bitmap is scaled from inDensity to the screen density. For example, an image
            // marked 480 dpi shown on a 240 dpi screen ends up half as many pixels wide. A
            // non-positive argSize falls back to 240.
            options.inDensity = argSize > 0 ? argSize : 240;
            options.inTargetDensity = context.getResources()
                .getDisplayMetrics().densityDpi;
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            return drawable;

        } catch (Throwable throwable) {
            LogUtil.logError(throwable);
            // Any decode failure is logged and yields a null drawable, so the ImageView shows
            // nothing and the dialog still appears.
            return null;

        } finally {
            if (is != null) {
                try {
                    // Close errors on the in-memory stream are ignored.
                    is.close();
                } catch (Exception e) {}
            }
        }
    }

    /**
     * 根据传入的context，计算出dp对应的像素点
     */
    private int dpToPx(Context context, float dp) {
        Resources resources;
        if (context != null) {
            resources = context.getResources();
        } else {
            resources = Resources.getSystem();
        }
        // The result is truncated, not rounded. For example, 5dp at density 1.5 gives 7.5, which
        // becomes 7px, and 50dp at density 2.0 gives 100px.
        return (int) (dp * resources.getDisplayMetrics().density);
    }

    /**
     * The LoadingState supplies the message and the context used for the icon margins.
     */
    protected LoadingDialog(LoadingState loadingState, Context context) {
        super(context);
        this.loader = loadingState;
    }
}
