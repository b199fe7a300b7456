/*
 * Shows a two-wheel picker of province and city, and hands the pair to a registered listener when
 * the sure button is tapped. The themed constructor inflates the layout, sets it as content and
 * stretches the window to full width. It then calls setView to find the wheels and buttons before
 * wiring the buttons, so that order matters. The province wheel's callback keeps the province
 * field in step and swaps the city wheel's data, while the city is read from its wheel only at
 * confirm time.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.StrericWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class PersonalDetailsEditor_HometownDialog extends Dialog {
	private Window window = null;
	private hometownClickListener hometownClickListener;
	private WheelView provincewheel, citywheel;
	/**
	 * Last province reported by the province wheel. It starts as "北京" to match the city list
	 * setView loads first, so confirming without touching the province wheel reports that pair.
	 */
	private String province = "北京";
	private Button cancel_btn, true_btn;
	private View view;

	public PersonalDetailsEditor_HometownDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}

	public PersonalDetailsEditor_HometownDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		view = ((LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.yh_user_personaldetail_hometowndialog, null);
		setContentView(view);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setView();
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		true_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requires setHometownClickListener to have been called first, since the listener
				// is used here without a null check.
				hometownClickListener.onHometown(province,
						citywheel.getCurrentItemValue());
				dismiss();
			}
		});
	}

	public interface hometownClickListener {
		public void onHometown(String province, String city);
	}

	public void setHometownClickListener(
			hometownClickListener hometownClickListener) {
		this.hometownClickListener = hometownClickListener;
	}

	/*********************** 设置dialog各控件内容 *************************/
	void setView() {
		cancel_btn = (Button) this
				.findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		true_btn = (Button) this
				.findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		provincewheel = (WheelView) view.findViewById(R.id.provincewheel);
		citywheel = (WheelView) view.findViewById(R.id.citywheel);
		provincewheel
				.setAdapter(new StrericWheelAdapter(
						MyApplication.provinceContent));
		provincewheel.setCurrentItem(MyApplication.provinceContent.length);
		provincewheel.setCyclic(true);
		provincewheel.setInterpolator(new AnticipateOvershootInterpolator());
		provincewheel.setNowitemClickListener(new WheelView.nowitemClickListener() {

			@Override
			public void onNowitem(String province) {
				// Each province change rebuilds the city adapter from getCitiesMap keyed by the
				// province name, so every name in provinceContent needs an entry there; that
				// array's length is read straight away.
				PersonalDetailsEditor_HometownDialog.this.province = province;
				citywheel
						.setAdapter(new StrericWheelAdapter(
								MyApplication.getCitiesMap().get(province)));
				citywheel.setCurrentItem((MyApplication.getCitiesMap()
						.get(province)).length);
			}
		});
		citywheel
				.setAdapter(new StrericWheelAdapter(
						MyApplication.getCitiesMap().get("北京")));
		citywheel.setCurrentItem(MyApplication.getCitiesMap().get("北京").length);
		citywheel.setCyclic(true);
		citywheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

}
