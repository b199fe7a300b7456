/*
 * Shows a two-wheel province and city picker, filled from the province array and the
 * province-to-cities map kept in MyApplication, and hands the chosen pair to a listener. The
 * two-argument constructor inflates the layout and sizes the window. Then setView binds the
 * widgets and loads both wheels. Only after that are the button handlers attached. Turning the
 * province wheel swaps the city list and records the province. Confirming passes that province and
 * the city wheel's current value to the listener, then dismisses.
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

public class FilterCityDialog extends Dialog {
	private WheelView  provincewheel,citywheel;
	private Button cancel_btn,true_btn;
	private Window window = null;
	public View view;
	/**
	 * Must be set before the user taps confirm, because the confirm handler calls it directly.
	 */
	private hometownClickListener hometownClickListener;
	public void setHometownClickListener(hometownClickListener hometownClickListener) {
		this.hometownClickListener = hometownClickListener;
	}
	/**
	 * Reported on confirm. It keeps this default key until the province wheel fires its callback,
	 * and the city wheel's first list is looked up with the same default.
	 */
	private String province = "直辖市";//选中的省
	private String currItemValue = "直辖市";

	public FilterCityDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);  
		view = inflater.inflate(R.layout.yh_user_personaldetail_hometowndialog, null);
		setContentView(view);
		// The window is sized after setContentView: it spans the full width and wraps the
		// content's height.
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Has to run before the handlers below, since it is what assigns cancel_btn and true_btn.
		setView();
		cancel_btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		true_btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The province comes from the field kept by the wheel callback; the city is read
				// straight from the wheel at tap time.
				hometownClickListener.onHometown(province, citywheel.getCurrentItemValue());
				dismiss();
			}
		});
	}
	public FilterCityDialog(Context context, int theme,String currsex) {
		this(context, theme);
		currItemValue = currsex;
	}
	void setView(){
		cancel_btn = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		true_btn = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		provincewheel = (WheelView) view.findViewById(R.id.provincewheel);
		citywheel = (WheelView) view.findViewById(R.id.citywheel);
		provincewheel.setAdapter(new StrericWheelAdapter(MyApplication.filter_province));
		provincewheel.setCurrentItem(MyApplication.filter_province.length);
		provincewheel.setCyclic(true);
		provincewheel.setInterpolator(new AnticipateOvershootInterpolator());
		provincewheel.setNowitemClickListener(new WheelView.nowitemClickListener() {
			
			@Override
			public void onNowitem(String nowstr) {
				// Every province change replaces the city adapter with that province's array. The
				// selected name must therefore be a key in the cities map.
				province = nowstr;
				citywheel.setAdapter(new StrericWheelAdapter(MyApplication.getFilterCitiesMap().get(nowstr)));
				citywheel.setCurrentItem(MyApplication.getFilterCitiesMap().get(nowstr).length);
			}
		});
		citywheel.setAdapter(new StrericWheelAdapter(MyApplication.getFilterCitiesMap().get(currItemValue)));
		citywheel.setCurrentItem(MyApplication.getFilterCitiesMap().get(currItemValue).length);
		citywheel.setCyclic(true);
		citywheel.setInterpolator(new AnticipateOvershootInterpolator());
	}
	/**
	 * Builds only the base dialog, with no layout, wheels or handlers. A touch outside does not
	 * cancel it.
	 */
	public FilterCityDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}
	
	public interface hometownClickListener{
		void onHometown(String province,String city);
	}

}
