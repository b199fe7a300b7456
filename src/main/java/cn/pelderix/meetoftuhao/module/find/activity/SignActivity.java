package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 每日签到（从“我的”进入）：签到后显示奖励和本周签到记录，并记下 sign_day（日期+用户id），
 * “我的”页据此隐藏签到按钮。ret 2 表示今天已签过，同样记下当天。
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {
	private static final int SIGN = 88;
	private TextView stateTx, rewardTx, logTx;
	private Button signBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_find_sign);
		((LinearLayout) findViewById(R.id.sign_back_ly)).setOnClickListener(this);
		stateTx = (TextView) findViewById(R.id.sign_state_tx);
		rewardTx = (TextView) findViewById(R.id.sign_reward_tx);
		logTx = (TextView) findViewById(R.id.sign_log_tx);
		signBtn = (Button) findViewById(R.id.sign_btn);
		signBtn.setOnClickListener(this);
		showSigned(today().equals(SharedPrefs.getString("sign_day")));
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + MyApplication.user.getUserId();
	}

	private void showSigned(boolean signed) {
		stateTx.setText(signed ? "今天已签到" : "今天还没有签到");
		signBtn.setEnabled(!signed);
		signBtn.setText(signed ? "已签到" : "签到");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sign_back_ly:
				finish();
				break;
			case R.id.sign_btn:
				showMyProgressDialog("sign");
				YhHttpInterface.Sign().sendWithTag(getThis(), SIGN, "sign");
				break;
		}
	}

	@Override
	public void successHC(JsonResponse jsonResponse, int requestCode) {
		if (requestCode != SIGN) {
			return;
		}
		dismissDialog();
		JSONObject json = jsonResponse.toJsonObject();
		int ret = json.optInt("ret");
		if (ret == 0 || ret == 2) {
			SharedPrefs.putString("sign_day", today());
			if (MyApplication.redPointNews != null) {
				MyApplication.redPointNews.setIsSignup(true);
			}
			showSigned(true);
			if (ret == 0) {
				Sign sign = JsonToObj.jsonToSign(json);
				rewardTx.setText("获得 " + sign.getGiftname() + " x" + new java.text.DecimalFormat("#.##").format(sign.getGiftnum()));
			}
			Vector<SignLog> log = JsonToObj.jsonToSignLog(json);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < log.size(); i++) {
				SignLog day = log.get(i);
				sb.append("第").append(i + 1).append("天 ").append(day.getIs_sign() == 1 ? "已签" : "未签")
						.append(day.isIs_today() ? " (今天)" : "").append('\n');
			}
			logTx.setText(sb.toString());
		} else {
			showToast(json.optString("msg"));
		}
	}
}
