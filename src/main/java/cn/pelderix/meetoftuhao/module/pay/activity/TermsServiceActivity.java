/*
 * Shows a static text page whose title and body come from the starting intent's "title" and
 * "content" extras, with a back area that closes it. onCreate binds the views before applying the
 * extras.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

public class TermsServiceActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout backLy;
	private TextView titleTv;
	private TextView contentTv;
	
	/**
	 * Empty or missing extras leave the layout's own text in place.
	 */
	private void initValue(){
		backLy.setOnClickListener(this);
		String title=getIntent().getStringExtra("title");
		String content=getIntent().getStringExtra("content");
		if (!TextUtils.isEmpty(title)){
			titleTv.setText(title);
		}
		if (!TextUtils.isEmpty(content)){
			contentTv.setText(content);
		}
	}
	
	private void initView(){
		backLy=(LinearLayout)findViewById(R.id.terms_service_back_ly);
		titleTv=(TextView)findViewById(R.id.terms_service_title_tv);
		contentTv=(TextView)findViewById(R.id.terms_service_content_tv);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_service_main);
		initView();
		initValue();
	}
	/**
	 * Only the back area has a listener, so the default branch is never reached by other views
	 * here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.terms_service_back_ly:
			finish();
			break;

		default:
			break;
		}
	}

	
}
