package cn.pelderix.meetoftuhao.module.mall.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.base.ContextClickListener;

public class MallTopView extends ContextClickListener {

	public View view;
	public Context context;
	public Button  backBtn,searchBtn,cancelBtn;
	public LinearLayout backLy;
	public RelativeLayout baseRl,searchRl;
	public TextView titleTx;
	public EditText searchEt;
	public LinearLayout confirmLy;
	private Handler handler=new Handler();
	public MallTopView(Context context,View view){
		super(context);
		this.context=context;
		this.view=view;
		backLy=(LinearLayout) view.findViewById(R.id.mall_top_back_ly);
		backBtn=(Button) view.findViewById(R.id.mall_top_back_btn);
		searchBtn=(Button) view.findViewById(R.id.mall_top_search_btn);
		cancelBtn=(Button) view.findViewById(R.id.mall_top_cancel_btn);
		
		baseRl=(RelativeLayout) view.findViewById(R.id.mall_top_base_rl);
		searchRl=(RelativeLayout) view.findViewById(R.id.mall_top_search_rl);
		confirmLy=(LinearLayout) view.findViewById(R.id.mall_top_confirm_ly);
		
		titleTx=(TextView) view.findViewById(R.id.mall_top_title_tx);
		searchEt=(EditText) view.findViewById(R.id.mall_top_search_et);
	
		confirmLy.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		backLy.setOnClickListener(this);
	}
	/**键盘自动弹出*/
	private void showKB(){
		searchEt.requestFocus();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchEt, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS); 
			}
		}, 100);
	}
	void hide(){
		InputMethodManager immhide = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);   
		immhide.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_top_back_ly:
		case R.id.mall_top_back_btn:
			finish();
			break;
		case R.id.mall_top_search_btn:
			searchRl.setVisibility(View.VISIBLE);
			baseRl.setVisibility(View.GONE);
			showKB();
			break;
		case R.id.mall_top_cancel_btn:
			hide();
			searchRl.setVisibility(View.GONE);
			baseRl.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	

}
