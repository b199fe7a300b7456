/*
 * Collects free-text feedback from a logged-in user and submits it, beside a tips text that the
 * server can replace. Without a user, onCreate redirects to login and finishes. Otherwise it
 * builds the default tips and requests the notice with code 110. The submit button sends the text
 * with code 111, and successHC splits the two replies by that code.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppNotice;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText suggestionEt;
	
	private LinearLayout backLy,submitLy;
	
	private TextView tipsTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.user == null) {
			Jump.jumpForLogin(getThis(), FeedBackActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_setting_feedback);
		initView();
		getTipsCopywriting();
	}
	
	/**
	 * 获取公告文字
	 */
	private void getTipsCopywriting() {
		// Requests notice type 10. The second argument is 1 for actual VIP members and 2 for
		// everyone else.
		int type=10;
		int sex=MyApplication.isActualVip()?1:2;//会员1，普通2
		YhHttpInterface.appNotice(type,sex).sendWithTag(getThis(), 110, "appNotice");
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		backLy=(LinearLayout) this.findViewById(R.id.setting_feedback_back_ly);
		submitLy=(LinearLayout) this.findViewById(R.id.setting_feedback_submit_ly);
		suggestionEt=(EditText) this.findViewById(R.id.setting_feedback_suggestion_et);
		tipsTv=(TextView) this.findViewById(R.id.setting_feedback_tips_tv);
		backLy.setOnClickListener(this);
		submitLy.setOnClickListener(this);
		
		// Default tips, shown until a notice reply replaces them. The customer-service contact
		// appended below differs for actual VIP members.
		String str="您的反馈我们将在两个工作日内以“系统消息”的形式回复您，为保证尽快收到回复并解决您的问题，等待回复信息时请勿随意切换账号。请密切关注系统消息哦~\n如您仍有疑问，请联系";
		if(MyApplication.isActualVip()){
			str+="会员专属客服QQ100000001";
		}else{
			str+="客服QQ100000002";
		}
		str+="（客服工作时间：工作日10:00-17:00）";
		tipsTv.setText(str);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_feedback_back_ly:
			finish();
			break;
		case R.id.setting_feedback_submit_ly:
			//意见反馈
			if(TextUtils.isEmpty(suggestionEt.getText())){
				showToast("反馈意见不可为空");
				break;
			}
			
			// The progress dialog and the request share the tag feedback. The dialog is closed in
			// the code 111 branch of successHC.
			showMyProgressDialog("feedback");
			YhHttpInterface.feedBack(suggestionEt.getText().toString().trim()).sendWithTag(getThis(), 111, "feedback");
			break;
		}
	}

	

	@Override
	public void successHC(JSONObject json, int isSuccess, int responseCode) {
		switch (responseCode) {
		case 110:
			// isSuccess 0 means success. A failed reply or an empty notice keeps the default tips.
			if(isSuccess==0){
				AppNotice appNotice=JsonToObj.jsonToAppNotice(json);
				if(!TextUtils.isEmpty(appNotice.getContent())){
					tipsTv.setText(appNotice.getContent());
				}
			}
			break;
		case 111:
			// Only the feedback request opened a progress dialog, so only this branch closes it.
			dismissDialog();
			if (isSuccess == 0) {
				showToast("反馈成功");
				finish();
			}else {
				showToast(json.optString("msg"));
			}
			
			break;
		}
	}

}
