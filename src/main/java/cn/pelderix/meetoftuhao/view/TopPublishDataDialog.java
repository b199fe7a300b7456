package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.pelderix.meetoftuhao.R;

/**
 * Prompt at the top of the main tabs inviting the user to publish a date; the caller wires
 * publishBtn.
 */
public class TopPublishDataDialog extends Dialog {
    public View publishBtn;

    public TopPublishDataDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.view_top_publish_data_dialog);
        publishBtn = findViewById(R.id.view_top_publish_btn);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
