/*
 * Lets a logged-in user change their password. It checks the old and new password fields locally,
 * sends both to the server, and closes on a success reply. Without a logged-in user it redirects
 * to login and finishes before any layout is set, so init and the click handler never take effect.
 * All clicks go through one listener, and the server reply returns through successHC, matched by
 * request code 111.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.http.model.JsonResponse;

public class ChangePasswordActivity extends BaseActivity {
	
	private EditText passEt,emailEt,newPText;
	
	private LinearLayout backLy;
	
	private TextView forgetpaw_tx;
	
	private Button backBtn,changeBtn;
	
	private ImageView eyeImg;

	/**
	 * Must run after setContentView, because every lookup reads the inflated layout.
	 */
	void init() {
		backLy = (LinearLayout) findViewById(R.id.setting_changepassword_back_ly);
		backLy.setOnClickListener(clickListener);
		eyeImg = (ImageView) findViewById(R.id.change_pass_new_img);
		newPText = (EditText)findViewById(R.id.change_pass_new_et);
		passEt = (EditText)findViewById(R.id.change_pass_old_et);
		eyeImg.setOnClickListener(clickListener);
		backBtn = (Button) findViewById(R.id.setting_changepassword_back_btn);
		backBtn.setOnClickListener(clickListener);
		changeBtn = (Button) findViewById(R.id.setting_changepassword_change_btn);
		changeBtn.setOnClickListener(clickListener);
		forgetpaw_tx= (TextView) findViewById(R.id.setting_changepassword_forgetpaw_tx);
		forgetpaw_tx.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning here skips setContentView and init, so no view fields are assigned for this
		// instance.
		if (MyApplication.user == null) {
			Jump.jumpForLogin(getThis(), ChangePasswordActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_setting_changepassword);
		init();
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.change_pass_new_img:
				// The eye icon's tag records the state, where true means the new password is
				// masked. The tag starts null, so the first tap masks and sets true, the second
				// shows plain text and sets false, and the third masks again.
				Boolean isVisit=(Boolean) eyeImg.getTag();
				if(isVisit!=null&&isVisit){
					eyeImg.setTag(false);
					newPText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					eyeImg.setTag(true);
					newPText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Puts the cursor back at the end of the text after the display mode changes.
				newPText.setSelection(newPText.getText().length());
				break;
			case R.id.setting_changepassword_forgetpaw_tx:
				// Opens password recovery through jumpClearTop and closes this screen.
				jumpClearTop(FindPassActivity.class);
				finish();
				break;
			case R.id.setting_changepassword_back_ly:
				finish();
				break;
			case R.id.setting_changepassword_back_btn:
				finish();
				break;
			case R.id.setting_changepassword_change_btn:
				String password=newPText.getText().toString().trim();
				String oldPass = passEt.getText().toString().trim();
				// Checks run in order and stop at the first failure: empty old password, then
				// empty new password, then Tool.isPass on the new one. Only the new password is
				// format-checked.
				if(oldPass.equals("")){
					showToast("输入旧密码");
					break;
				}
				if(password.equals("")){
					showToast("输入新密码");
					break;
				}
				if(!Tool.isPass(password)){
					showToast("密码长度6-16位，格式为数字字母下划线，不能有特殊字符");
					break;
				}
				// The progress dialog and the request share the tag ChangePassword. Request code
				// 111 is the value successHC looks for.
				showDialog("修改中...", "ChangePassword");
				// Reads the fields again, which gives the same trimmed values as the locals above
				// since nothing changes in between.
				YhHttpInterface.newPassword(passEt.getText().toString().trim(), newPText.getText().toString().trim()).sendWithTag(getThis(), 111, "ChangePassword");
				break;
			}
		}
	};
	
	
	
	@Override
	public void successHC(JsonResponse json, int responseCode) {
		// The progress dialog is closed for every reply, whatever its code.
		dismissDialog();
		if (responseCode == 111) {
			// ret 0 means success and closes the screen. Otherwise the server's msg text is shown
			// and the user stays to retry.
			if (json.toJsonObject().optInt("ret") == 0) {
				showToast("修改成功");
				finish();
			}else {
				showToast(json.toJsonObject().optString("msg"));
			}
		}
	}

}
