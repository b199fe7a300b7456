package cn.pelderix.meetoftuhao.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.FrameActivity;
import frame.http.model.JsonResponse;

import org.json.JSONObject;

/**
 * 应用内所有页面的基类：登记到 MyApplication 的页面列表，记录当前前台页面，
 * 把返回键交给 doback，把请求结果按 ret 交给 successHC(JSONObject, int, int)。
 */
public class BaseActivity extends FrameActivity {

	/** 当前前台页面（强制下线、推送命令从这里打开页面） */
	public static Context curContext;

	private long exitTime = 0L;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		MyApplication.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		curContext = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.remove(this);
		if (curContext == this) {
			curContext = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return doback(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 返回键：默认关闭本页 */
	public boolean doback(int keyCode, KeyEvent event) {
		finish();
		return true;
	}

	/** 再按一次退出程序 */
	public void closeApp() {
		long now = System.currentTimeMillis();
		if ((now - exitTime) > 3 * 1000) {
			exitTime = now;
			showToast("再按一次退出程序");
		} else {
			MyApplication.doClose(getThis());
		}
	}

	@Override
	public void successHC(JsonResponse response, int requestCode) {
		JSONObject json = response.toJsonObject();
		if (json == null) {
			nullResultHC(requestCode);
			return;
		}
		successHC(json, json.optInt("ret"), requestCode);
	}

	public void successHC(JSONObject json, int ret, int requestCode) {
	}
}
