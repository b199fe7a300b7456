/*
 * Prompts for a province and city on two linked wheels, using MyApplication's province array and
 * province-to-cities map, and passes the choice to a CityClickListener. The two-argument
 * constructor inflates the layout and sizes the window, then runs setView before wiring the
 * buttons that setView looks up. setView hides the cancel button and sets the title text, so
 * confirming is the on-screen way out of this dialog. A province change reloads the city wheel and
 * updates the province field, which confirm reports along with the current city.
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
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.StrericWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class LocationCityDialog extends Dialog {
	private WheelView  provincewheel,citywheel;
	private Button cancel_btn,true_btn;
	private Window window = null;
	public View view;
	/**
	 * Starts as the default key and is overwritten by each province wheel callback; this value is
	 * what confirm sends.
	 */
	private String province = "直辖市";//选中的省
	private TextView titleTx ;
	
	/**
	 * Called by the confirm handler without a check, so it needs to be set before the dialog is
	 * used.
	 */
	private CityClickListener cityClickListener;
	public void setCityClickListener(CityClickListener cityClickListener) {
		this.cityClickListener = cityClickListener;
	}
	/**
	 * Selects the city list shown first; setView reads it inside the two-argument constructor.
	 */
	private String currItemValue = "直辖市";

	public LocationCityDialog(Context context, int theme) {
		super(context, theme);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);  
		view = inflater.inflate(R.layout.yh_user_personaldetail_hometowndialog, null);
		setContentView(view);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Must come before the click handlers, which dereference the buttons this call finds.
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
				// Sends the tracked province and whatever city the wheel shows at the moment of
				// the tap.
				cityClickListener.onHometown(province, citywheel.getCurrentItemValue());
				dismiss();
			}
		});
	}
	public LocationCityDialog(Context context, int theme,String currsex) {
		this(context, theme);
		currItemValue = currsex;
	}
	void setView(){
		titleTx = (TextView) findViewById(R.id.personaldetail_hometowndialog_text);
		cancel_btn = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		true_btn = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		provincewheel = (WheelView) view.findViewById(R.id.provincewheel);
		citywheel = (WheelView) view.findViewById(R.id.citywheel);
		provincewheel.setAdapter(new StrericWheelAdapter(MyApplication.filter_province));
		provincewheel.setCurrentItem(MyApplication.filter_province.length);
		provincewheel.setCyclic(true);
		provincewheel.setInterpolator(new AnticipateOvershootInterpolator());
		// With cancel hidden and no cancel-on-outside call here, the confirm button is the
		// dialog's visible exit.
		cancel_btn.setVisibility(View.GONE);
		titleTx.setText("无法定位,请选择您的所在地");
		provincewheel.setNowitemClickListener(new WheelView.nowitemClickListener() {
			
			@Override
			public void onNowitem(String nowstr) {
				// Keeps the province in step with the city list that is about to be loaded for it.
				province = nowstr;
				// Looks up the cities for the newly shown province; the name has to exist as a key
				// in the map.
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
	 * Creates a bare dialog; no content view is set and no fields are bound.
	 */
	public LocationCityDialog(Context context) {
		super(context);
	}
	
	
	public interface CityClickListener{
		void onHometown(String province,String city);
	}
}
