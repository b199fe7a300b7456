/*
 * Lets a user set a new password using the login name and code stored in shared preferences under
 * find_loginName and find_yzm. The two entered passwords are checked, and a reset request is sent
 * under tag 200. successHC handles the reply: it closes the progress dialog, and on ret 0 it moves
 * on to HomeActivity through Jump.jumpForLoginBack.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultView;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

public class ResetPassActivity extends BaseActivity{
	private EditText newPwdEt;
	private EditText confirmNewPwd;
	private Button submitBtn;
	private String loginName,code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_resetpass);
		newPwdEt=(EditText)findViewById(R.id.find_new_pwd);
		confirmNewPwd=(EditText)findViewById(R.id.find_confirm_new_pwd);
		submitBtn=(Button)findViewById(R.id.resetpass_submit_btn);
		// Both values are read once, from preferences rather than the intent, and are sent
		// unchanged with the reset request.
		loginName=SharedPrefs.getString("find_loginName");
		code=SharedPrefs.getString("find_yzm");
		TopDefaultView topView=new TopDefaultView(getThis(),findViewById(R.id.yh_top));
		topView.initTop(R.drawable.x_yh_top_back, "重置密码");
		topView.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newPwd=getText(newPwdEt);
				// Checks run in a fixed order and stop at the first failure with a toast: empty
				// new password, empty confirmation, Tool.isPass, then equality. So a mismatched
				// pair that also fails Tool.isPass reports the format message, not the mismatch.
				if(newPwd.length()==0){
					showToast("新密码不能为空");
					return;
				}else{
					String confirmPwd=getText(confirmNewPwd);
					if(confirmPwd.length()==0){
						showToast("确认新密码不能为空");
						return;
					}else{
						if(!Tool.isPass(newPwd)){
							showToast("密码长度6-16位，格式为数字字母下划线，不能有特殊字符");
							return ;
						}
						if(!newPwd.equals(confirmPwd)){
							showToast("密码不一致");
							return ;
						}
						// The dialog opened here is closed in successHC, and tag 200 must match
						// the check there or the reply is ignored.
						showMyProgressDialog("resetPwd");
						YhHttpInterface.resetPwd(loginName,code,newPwd).sendWithTag(getThis(), 200, "resetPwd");
					}
				}
			}
		});
	}
	@Override
	public void successHC(JsonResponse response,int requestTag) {
		dismissDialog();
		if(requestTag==200){
			// Any ret other than 0 shows the server's msg field and leaves the user on this
			// screen.
			if(response.toJsonObject().optInt("ret")==0){
				showToast("修改密码成功");
				Jump.jumpForLoginBack(getThis(), HomeActivity.class);
			}else{
				showToast(response.getString2("msg"));
			}
		}
	}
	private void jumpToLoginAndClearTop() {
		Intent in=new Intent(this,LoginEnterActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		in.putExtra("clear", true);
		in.putExtra("jumpClass", HomeActivity.class);
		startActivity(in);
	}
}
