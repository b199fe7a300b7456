package cn.pelderix.meetoftuhao.module.message.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.db.UserInfoTable;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 召回消息弹窗：应用在后台或锁屏时收到召回消息，弹出发送者和消息内容（锁屏时显示在锁屏之上），
 * 点“回复”进入与发送者的聊天，点“关闭”关掉弹窗。
 * 参数：user_id 发送者，content 消息内容，inKeyguardRestricted 是否锁屏。
 */
public class RecallActivity extends BaseActivity implements View.OnClickListener {
	private String userId;
	private String nickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("inKeyguardRestricted", false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
		setContentView(R.layout.yh_message_recall);
		userId = getIntent().getStringExtra("user_id");
		UserInfo userInfo = TextUtils.isEmpty(userId) ? null : UserInfoTable.getUserInfo(userId);
		nickName = userInfo == null ? userId : userInfo.getName();
		((TextView) findViewById(R.id.yh_message_recall_name_tv)).setText(nickName);
		((TextView) findViewById(R.id.yh_message_recall_content_tv)).setText(getIntent().getStringExtra("content"));
		if (userInfo != null && userInfo.getPortraitUri() != null) {
			((SimpleDraweeView) findViewById(R.id.yh_message_recall_head_iv)).setImageURI(Uri.parse(Tool.checkUrl(userInfo.getPortraitUri().toString())));
		}
		findViewById(R.id.yh_message_recall_reply_btn).setOnClickListener(this);
		findViewById(R.id.yh_message_recall_close_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yh_message_recall_reply_btn:
				RongIM.getInstance().startPrivateChat(this, userId, nickName);
				finish();
				break;
			case R.id.yh_message_recall_close_btn:
				finish();
				break;
		}
	}
}
