/*
 * Lets the user submit an invitation code to the server and, on success, stores it on
 * MyApplication.user. The intent extra isFromGirlRegist decides the flow: in that mode the back
 * control is hidden, the back key is ignored and a skip link leads to DateListActivity; otherwise
 * skip is hidden and success just closes the page. The button sends the request with code 333, and
 * successHC handles the reply.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.JsonResponse;

import org.json.JSONObject;

public class BindInvitationCodeActivity extends BaseActivity implements View.OnClickListener
{
	private LinearLayout backLy;
	private TextView skipTv;
	private EditText bindCodeEdt;
	private Button bindCodeBtn;
	private String invitationCode;
	private boolean isFromGirlRegist = false;

	private void initView()
	{
		backLy = (LinearLayout) findViewById(R.id.bind_invitation_code_back_ly);
		skipTv = (TextView) findViewById(R.id.bind_invitation_code_skip_tv);
		bindCodeEdt = (EditText) findViewById(R.id.bind_invitation_code_edt);
		bindCodeBtn = (Button) findViewById(R.id.bind_invitation_code_btn);
		
		backLy.setOnClickListener(this);
		skipTv.setOnClickListener(this);
		bindCodeBtn.setOnClickListener(this);

		if (isFromGirlRegist)
		{
			backLy.setVisibility(View.GONE);
		}
		else
		{
			skipTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bind_invitation_code_back_ly:
			finish();
			break;
		case R.id.bind_invitation_code_skip_tv:
			jump(DateListActivity.class);
			break;
		case R.id.bind_invitation_code_btn:
			invitationCode = bindCodeEdt.getText().toString();
			// Only null or zero-length text is refused; a code made of spaces is still sent.
			if (TextUtils.isEmpty(invitationCode))
			{
				showToast("邀请码不能为空");
			}
			else
			{
				showMyProgressDialog(null);
				YhHttpInterface.subInvitationCode(invitationCode).send(getThis(), 333);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read before initView, which uses the flag to choose which control to hide.
		isFromGirlRegist = getIntent().getBooleanExtra("isFromGirlRegist", false);
		setContentView(R.layout.yh_user_bind_invitation_code);
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			if (isFromGirlRegist)
			{
				// Returning true consumes the back key, so a user arriving from registration can
				// leave only by skipping or by binding a code.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void successHC(JsonResponse res, int requestCode)
	{
		JSONObject json = res.toJsonObject();
		switch (requestCode)
		{
		case 333:
			dismissDialog();
			// ret 0 means success; the code saved is the one held when the button was pressed, not
			// the current text of the field.
			if (json.optInt("ret") == 0)
			{
				MyApplication.user.setInvitationCode(invitationCode);
				MyApplication.save();
				if (isFromGirlRegist)
				{
					jump(DateListActivity.class);
				}
				else
				{
					finish();
				}
			}
			else
			{
				showToast(res.getString2("msg"));
			}
			break;
		default:
			break;
		}
	}

}
