/*
 * Handler that passes a RequestThread's outcome to its ResultCallback on the handler's thread,
 * chosen by the message's what value. 820 means a response, 819 an empty result and 821 test data.
 * Each case returns without calling back once the request is cancelled. A ret of -100 in the
 * response body means the account has logged in elsewhere. The callback still receives the
 * response, and then event submission, the IM disconnect and the logout steps run.
 */
package frame.http.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.cysaro.host.utils.HostCommUtils;

import frame.analytics.EventReporter;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

final class ResultHandler extends Handler {

 	final RequestThread request;
 
	ResultHandler(RequestThread httpRequestThread) {
		this.request = httpRequestThread;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 820: {
			if (request.cancelled) {
				return;
			}
			JsonResponse response = (JsonResponse) msg.obj;
			// A body that is not JSON gives null here.
			JSONObject json = response.toJsonObject();
			// A non-JSON body or a missing ret gives 0, so only an explicit -100 leads to the
			// branches below.
			int i = json == null ? 0 : json.optInt("ret");
			if(i==-100&&json!=null){
				// The request code becomes -100 before the callback so the caller can tell this
				// case apart. ret is set to 0 only in this local JSONObject; response still holds
				// the original text, so toJsonObject in the callback sees -100 again.
				request.requestCode = -100;
				try {
					json.put("ret", 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			request.resultCallback.successHC(response, request.requestCode);
			if(i==-100&&MyApplication.user!=null){
				// Submitting stored events starts before the disconnect and logout, while
				// MyApplication.user is still set.
				EventReporter.startSubmitService(MyApplication.user,MyApplication.isNewUser);
				try {
					Logger.log("RongIM.getInstance().disconnect();", "RongIM.getInstance().disconnect();:");
					// The try/catch keeps a failing disconnect from stopping the logout steps that
					// follow.
					RongIM.getInstance().disconnect();
					Logger.log("RongIM.getInstance().disconnect();", "RongIM.getInstance().disconnect():成功");
				} catch (Exception e) {
					Logger.log("RongIM.getInstance().disconnect();", "RongIM.getInstance().disconnect():异常");
				}
				SharedPrefs.putBoolean("loginOut", true);
				// Clearing the user mode, loginOut, the LoadingActivity restart with CLEAR_TOP and
				// the toast all need a current activity. Without one, only the loginOut flag is
				// stored.
				if (BaseActivity.curContext!=null) {
					HostCommUtils.getInstance().setmUserMode(null);
					MyApplication.loginOut();
					SharedPrefs.putBoolean("News_clear",true);
					Intent intent = new Intent(BaseActivity.curContext,LoadingActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					BaseActivity.curContext.startActivity(intent);
					SharedPrefs.putBoolean("is_regist_new", false);
					android.widget.Toast.makeText(BaseActivity.curContext, "该账户在别的地方登陆，请重新登录", android.widget.Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		case 819: {
			if (request.cancelled) {
				return;
			}
			request.resultCallback.nullResultHC(request.requestCode);
			break;
		}
		case 821: {
			if (request.cancelled) {
				return;
			}
			request.resultCallback.testDataHC(request.requestCode);
			break;
		}
		}

	}

}
