package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;

/**
 * 身高（cm）、体重（kg）输入框；确定时把两栏原样交给监听者（空栏由调用方判断），取消只关闭。
 */
public class PersonalDetailsEditor_HeightWeightDialog extends Dialog {
	public EditText heightdialog_edt, weightdialog_edt;
	private heightweightClickListener heightweightClickListener;

	public PersonalDetailsEditor_HeightWeightDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(context).inflate(R.layout.yh_user_personaldetail_heightweightdialog, null);
		setContentView(view);
		Window window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		heightdialog_edt = (EditText) findViewById(R.id.personaldetail_heightweightdialog_height_edt);
		weightdialog_edt = (EditText) findViewById(R.id.personaldetail_heightweightdialog_weight_edt);
		Button sure = (Button) findViewById(R.id.personaldetail_heightweightdialog_sure_btn);
		Button cancel = (Button) findViewById(R.id.personaldetail_heightweightdialog_cancel_btn);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (heightweightClickListener != null) {
					heightweightClickListener.onHeightweight(heightdialog_edt.getText().toString().trim(),
							weightdialog_edt.getText().toString().trim());
				}
				dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public interface heightweightClickListener {
		public void onHeightweight(String height, String weight);
	}

	public void setHeightweightClickListener(heightweightClickListener heightweightClickListener) {
		this.heightweightClickListener = heightweightClickListener;
	}
}
