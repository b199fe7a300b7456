/*
 * Shows the logged-in user's blacklist from the server in a ListView backed by BlackListAdapter,
 * which receives this activity's handler. A message with what 110 opens the home page of the User
 * carried in obj, and 1111 offers a dialog to remove that user from the blacklist. The field user
 * holds the last row acted on and is what gets removed from adapter.list when the server confirms
 * (request 99) or when OthersHomeActivity returns removeBlack.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultView;
import cn.pelderix.meetoftuhao.module.user.adapter.BlackListAdapter;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

import java.util.Vector;

import org.json.JSONObject;

public class BlackListActivity extends BaseActivity
{
	private ListView listView;
	private BlackListAdapter adapter;
	/**
	 * Request code for OthersHomeActivity, checked again in onActivityResult.
	 */
	private final int REQUEST_CODE = 114;
	private User user;
	private void showDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getThis());
		
		builder.setTitle(user.getName());
		
		String[] data =
		{ "解除黑名单" };
		
		builder.setItems(data, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case 0:
					showMyProgressDialog("cancelBlack");
					// Request code 99 routes the reply to the removal branch of successHC.
					YhHttpInterface.cancelBlack(user.getUserId()).sendWithTag(getThis(), 99, "cancelBlack");
					break;
				}
			}
		});
		builder.create().show();
	}
	
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 110:
				user = (User) msg.obj;
				// With no logged-in user object the tap is ignored; ids are compared as long
				// values because == on two boxed Long objects would test identity.
				if(MyApplication.user!=null){
				if(user.getUserId().longValue()==MyApplication.user.getUserId().longValue())
				{
					jump(MeHomeActivity.class);
				}
				else
				{
					// The target id is handed over through SharedPrefs under othersHome_userId
					// rather than as an intent extra.
					SharedPrefs.putLong( "othersHome_userId", user.getUserId());
			        Intent i = new Intent(BlackListActivity.this, OthersHomeActivity.class);
			        startActivityForResult(i,REQUEST_CODE);
				}
				}
				break;
				
			// This 1111 is a handler message code and is separate from the 1111 used as the list
			// request code in onCreate.
			case 1111:
		        user = (User) msg.obj;
				showDialog();
				break;
			}
		}
	};
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == REQUEST_CODE)
			{
				if (data != null)
				{
					if(data.getBooleanExtra("removeBlack", false))
					{
						adapter.list.remove(user);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without a user id the login screen is opened and this one finishes before any layout is
		// set.
		if (MyApplication.getUserId_2() == null)
		{
			Jump.jumpForLogin(getThis(), BlackListActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_user_blacklist);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.yh_top));
		topView.initTop(R.drawable.x_yh_top_back, "黑名单");
		
		topView.leftBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.user_blacklist_listview);
		adapter = new BlackListAdapter(getThis(), null,handler);
		listView.setAdapter(adapter);
		
		showMyProgressDialog(null);
		YhHttpInterface.myblacklist().send(getThis(),
				1111);
	}

	@Override
	public void successHC(JsonResponse res, int requestCode)
	{
		dismissDialog();
		JSONObject json = res.toJsonObject();
		int ret = json.optInt("ret");
		if (ret != 0)
		{
			// Any failure is shown as a toast, and neither the list branch nor the removal branch
			// runs.
			showToast(""+json.optString("msg"));
		}
		if (requestCode == 1111 && ret == 0)
		{
			Vector<User> blacks = JsonToObj.jsonToPersonsList(json);
			adapter.notifyDataSetChanged(blacks);
		}
		if (requestCode == 99 && ret == 0)
		{
			adapter.list.remove(user);
			adapter.notifyDataSetChanged();
		}
	}
}
