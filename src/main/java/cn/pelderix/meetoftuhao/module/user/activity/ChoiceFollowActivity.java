/*
 * Lets the user pick a user from the list shown by FollowsListFragment and returns the pick to the
 * caller in the result extra "user". ChoiceFollowsAdapter, built on the shared PageList, reports a
 * tap to this activity's handler with what 111 and the User in obj. When a Goods object arrives in
 * the extra good_object, a prompt shows its level limit and users above that level are refused.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultView;
import cn.pelderix.meetoftuhao.module.user.adapter.ChoiceFollowsAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.FollowsListFragment;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.http.model.JsonResponse;

import org.json.JSONObject;

public class ChoiceFollowActivity extends BaseActivity
{
	private FollowsListFragment followsFrag;
	private PageList<User> followsList;
	private ChoiceFollowsAdapter followsAdapter;
		
	private LinearLayout promtLy;
	private TextView promtTx;
	private String title;
	private Goods good;		
	private User curUser;	
	
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 111:
				curUser = (User) msg.obj;
				// A user is refused only when a good is given and the user's level is known and
				// greater: with good level 3, level 5 is refused while level 3 or an unknown level
				// passes.
				if(good!=null&&curUser.getWorthLevel()!=null&&curUser.getWorthLevel()>good.getLevel())
				{
					showToast("对不起，无法赠送");
				}
				else
				{
					Intent intent = new Intent();
					// The returned extra is the adapter's curUser, not the curUser taken from the
					// message.
					intent.putExtra("user", followsAdapter.curUser);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				break;
			}
		}
	};

    //找到并设置控件
    private void findView(){
    	promtLy=(LinearLayout)findViewById(R.id.choice_promt_ll);
		promtTx=(TextView)findViewById(R.id.choice_promt_tx);
		if(good!=null)
		{
			String sex=getSexText();
			int lv=good.getLevel();
			promtTx.setText("当前礼物只能赠送给LV"+lv+"及以下的"+sex+"用户");
			promtLy.setVisibility(View.VISIBLE);
		}
		else
		{
			promtLy.setVisibility(View.GONE);
		}
    }

    private String getSexText(){
    	String text="";
    	// Sex 0 and 1 give a word for the prompt; any other value returns an empty string.
    	switch (good.getSex()) {
		case 0:
			text="女性";
			break;
			
		case 1:
			text="男性";
			break;

		default:
			break;
		}
    	return text;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (MyApplication.getUserId_2() == null)
		{
			Jump.jumpForLogin(getThis(), ChoiceFollowActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_user_myfollows);
		
		title = getIntent().getStringExtra("title_name");
		good = (Goods) getIntent().getSerializableExtra("good_object");
		
		// Must run after good is read, since findView chooses between showing the prompt and
		// hiding it from that value.
		findView();
		
		if(TextUtils.isEmpty(title)){
			title="赠送列表";
		}
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.yh_top));
		topView.initTop(R.drawable.x_yh_top_back, title);
		
		topView.leftBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		followsList = new PageList<User>();
		followsAdapter = new ChoiceFollowsAdapter(getThis(), followsList, handler);
		// The fragment receives the adapter built on followsList plus the user id and good, so
		// rows shown in it report taps through handler.
		followsFrag = new FollowsListFragment(followsAdapter,MyApplication.getUserId_2(),good);
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.choice_myfollows_rl, followsFrag);
		transaction.commit();
	}

	@Override
	public void successHC(JsonResponse res, int requestCode)
	{
		JSONObject json = res.toJsonObject();
		int ret = json.optInt("ret");
		if (ret != 0)
		{
			showToast(""+json.optString("msg"));
		}
		// A reply with code 662 and ret 0 ends the page with RESULT_OK and an empty intent,
		// without a user extra.
		if (ret == 0 && requestCode == 662)
		{
			showToast("赠送成功");
			setResult(Activity.RESULT_OK,new Intent());
			finish();
		}
	}
}
