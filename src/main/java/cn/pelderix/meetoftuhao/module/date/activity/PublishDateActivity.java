/*
 * Shows the dates published by one user, whose id is read from shared preferences, in a
 * PushListFragment, and lets the viewer reply to one of them. When the viewer is that user, the
 * adapter and fragment get a key such as "all_date42" for user 42, and a link to the own-dates
 * list appears. Message 36 carries a row index. dateStatusReminder checks that row,
 * setReplyDatePageParam either opens the VIP page or sends the reply request tagged 444, and
 * successHC completes the reply by messaging the sponsor and marking the row.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.PushListFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.JsonUtils;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.analytics.AnalyticsEvents;
import frame.base.bean.PageList;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

import org.json.JSONObject;

public class PublishDateActivity extends BaseActivity {

	private LinearLayout backLy,topLy,glLy;
	private PushListDateAdapter mAdapter;
	private FragmentTransaction ft;
	private PushListFragment fragment;
	private String city;
	private long userId;
	private PageList<AppointmentMessage> pageList;
	private AppointmentMessage amessage;
	/**
	 * Time of the last accepted tap on the top bar; it starts at 0, so the first tap always passes
	 * the 500 ms check.
	 */
	long t1;
	
	private Handler myhandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 36:
				// obj is a row index into pageList; the row is kept in amessage because successHC
				// needs it after the request returns.
				amessage = pageList.getItem((Integer)msg.obj);
				dateStatusReminder(amessage);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_publishdate);
		userId = SharedPrefs.getLong("PublishDate_userid");
		init();
		pageList = new PageList<AppointmentMessage>();
		if(MyApplication.user.getUserId().longValue() == userId){
			mAdapter = new PushListDateAdapter(getThis(), pageList, "all_date"+userId, myhandler);
			fragment = new PushListFragment(mAdapter, "all_date"+userId, Long.valueOf(userId),true);
			// For the user's own list the adapter's PageList replaces the new one, so index
			// lookups in message 36 read the same list the adapter holds.
			pageList = mAdapter.getPageList();
		}else{
			mAdapter = new PushListDateAdapter(getThis(), pageList, null, myhandler);
			fragment = new PushListFragment(mAdapter, null,Long.valueOf(userId),true);
		}
			
		ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.date_publishdate_cont_rl, fragment);
		ft.commit();
	}

	void init() {
		backLy = (LinearLayout) findViewById(R.id.date_publishdate_back_ly);
		topLy = (LinearLayout)findViewById(R.id.date_publishdate_top_ly);
		glLy = (LinearLayout)findViewById(R.id.date_publishdate_gl_ly);
		backLy.setOnClickListener(mOnClick);
		topLy.setOnClickListener(mOnClick);
		//自己查看自己的才显示
		if(MyApplication.user.getUserId().longValue() == userId){
			glLy.setVisibility(View.VISIBLE);
			glLy.setOnClickListener(mOnClick);
		}
	}

private View.OnClickListener mOnClick = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.date_publishdate_back_ly:
			PublishDateActivity.this.finish();
			break;

		case R.id.date_publishdate_top_ly:
			long t2 = System.currentTimeMillis();
			// Taps within 500 ms of the last accepted one are dropped.
			if(Math.abs(t2-t1)>500){
				t1=t2;
				if(fragment!=null && fragment.adapter!=null && fragment.listView!=null){
					// At the top the tap refreshes the list; further down it stops scrolling and
					// jumps to the first row.
					if(fragment.listView.getFirstVisiblePosition()==0)
						fragment.listView.startRefresh();
					else{
						Tool.stopListFling(fragment.listView);
						fragment.listView.setSelection(0);
					}
				}
			}
			break;
		
		case R.id.date_publishdate_gl_ly:
			// Clears the new-reply count before opening the own-dates list.
			MyApplication.redPointNews.setNewReplyNum(0);
			intent = new Intent(getThis(),CreateDateListActivity.class);
			startActivity(intent);
			break;
			
		}
	}
};

private void dateStatusReminder(AppointmentMessage amessage){
	int dateStatus = amessage.getDateStatus();
	// A reply to one's own date is refused before any status check.
	if(amessage.getSponsor().getUserId().longValue() == MyApplication.getUserId_2().longValue()){
		showToast("不能应约自己");
		return;
	}
	// Status 0 allows a reply only when isReply is 0; statuses 1 to 6 each show a reason, and any
	// other value does nothing.
	switch (dateStatus) {
	case 0:
		if(amessage.getIsReply()==0){
			setReplyDatePageParam(amessage);
		}else if(amessage.getIsReply()==1){
			showToast("您已应约过此次约会，不能再次应约");
		}
		break;
	case 1:
		showToast("您已应约过此次约会，不能再次应约");
		break;
	case 2:
		showToast("约会已完成");
		break;
	case 3:
		showToast("约会已到期");
		break;
	case 4:
	case 5:
	case 6:
		showToast("抱歉，约会已取消");
		break;
	}
}

/**
 * 点击应约
 */
protected void setReplyDatePageParam(AppointmentMessage obj) {
	Double needPay = obj.getNeedPay();// 是否付费
	// A paid date, meaning needPay is present and its integer part is not 0 (20.0 gives 20), sends
	// non-VIP users to the VIP page; VIPs and free dates go straight to the request.
	if (!MyApplication.isPrivilegeVip() && needPay != null
			&& needPay.intValue() != 0) {
		jump(VipActivity.class);
	} else
		// 是付费用户和不是付费约会的
		{
			showMyProgressDialog("addReply");
			// Tag 444 selects the branch in successHC that completes the reply.
			YhHttpInterface.confirmDate(obj.getDateID(), null, null, null, 0L, 0).sendWithTag(getThis(),
					444, "addReply");
	}
}

@Override
public void successHC(JsonResponse r, int interfaceid) {
	super.successHC(r, interfaceid);
	JSONObject JSObj = r.toJsonObject();
	switch (interfaceid) {
	case 444:// 应约成功
		dismissDialog();
		if (JSObj.optInt("ret") == 0) {
			// Only non-VIP replies add to today's reply count.
			if (!MyApplication.isPrivilegeVip()) {
				MyApplication.dataConfig
						.setReplyNumToday(MyApplication.dataConfig
								.getReplyNumToday() + 1);
				Log.e("xxx", "今天已应约次数             "
						+ MyApplication.dataConfig.getReplyNumToday());
			} 
		
			// On ret 0 the sponsor gets a preset message with a JSON payload holding the date and
			// the new reply_id, the relation is recorded, and the row is marked replied, so a
			// second tap is refused by dateStatusReminder.
			MessageUtil.updateRelationMap(amessage.getSponsor().getUserId()+"",null,true,false,amessage.getDateID()+"");
			String rs = JsonUtils.createAddReplyJson("addreply",
					amessage.getDateID(), Long.parseLong(JSObj.optString("reply_id")), MyApplication.user.getUserId(),"查看约会");
			MessageUtil.sendCommonMessage("我很有兴趣赴约，怎么联系你。", amessage.getSponsor().getUserId()+"", rs, null, 0);
			MessageUtil.updateRelationMap(amessage.getSponsor().getUserId()+"",1);
			MessageUtil.setRelationEstablish(amessage.getSponsor().getUserId()+"");
			AnalyticsEvents.dateDetailReply();
			amessage.setIsReply(1);
			mAdapter.notifyDataSetChanged();
			showToast("应约成功，请耐心等待回复！");
		}else{
			showToast(JSObj.optString("msg"));
		}
		break;
	}
}
}
