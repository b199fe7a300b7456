package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;

/**
 * 头像来源选择：拍照（"photograph"）或相册（"album"），选后关闭；取消只关闭。
 */
public class PersonalDetailsEditor_HeadDialog extends Dialog {
	private headClickListener headClickListener;
	private LinearLayout photographLl, albumLl, cancelLl;

	public PersonalDetailsEditor_HeadDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(context).inflate(R.layout.yh_user_personaldetail_headdialog, null);
		setContentView(view);
		Window window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		photographLl = (LinearLayout) findViewById(R.id.personaldetail_headdialog_photograph_ll);
		albumLl = (LinearLayout) findViewById(R.id.personaldetail_headdialog_album_ll);
		cancelLl = (LinearLayout) findViewById(R.id.personaldetail_headdialog_cancel_ll);
		photographLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose("photograph");
			}
		});
		albumLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose("album");
			}
		});
		cancelLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void choose(String from) {
		dismiss();
		if (headClickListener != null) {
			headClickListener.onHead(from);
		}
	}

	public interface headClickListener {
		public void onHead(String from);
	}

	public void setHeadClickListener(headClickListener headClickListener) {
		this.headClickListener = headClickListener;
	}
}
