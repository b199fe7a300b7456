/*
 * Shows a mall category's goods list with sort tabs and a gender filter, and handles buying or
 * gifting an item. Each filter change rebuilds a MallDetailFragment from the current sort and sex
 * values and swaps it into the container, reusing one adapter. The adapter and the buy/give dialog
 * share the handler below. Codes 111/112 open the dialog, 411/412 send the purchase, and 235 opens
 * a picker whose result sets the recipient. successHC then applies request 411's reply to the
 * cached user and, for a gift, sends an IM message to the recipient held in the user field.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.mall.adapter.MallDetailAdapter;
import cn.pelderix.meetoftuhao.module.mall.fragment.MallDetailFragment;
import cn.pelderix.meetoftuhao.module.mall.view.MallTopView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MallBuyGiveDialog;

import frame.http.model.JsonResponse;
import frame.base.bean.PageList;
import frame.cache.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MallDetailActivity extends BaseActivity {
	private MallTopView topView;
	private LinearLayout defaultLy,newLy,priceLy,sexLy;
	private TextView defaultTx,newTx,priceTx,sexTx;
	private ImageView priceImg,sexImg;
	private ListView listView;
	private PageList<Goods> pageList;
	private MallDetailAdapter adapter;
	private MallDetailFragment fragment;
	private FragmentTransaction ft;
	/**
	 * Sort code sent to the fragment: 0 from the default tab, 1 from the new tab, and 2 or 3
	 * alternating from the price tab.
	 */
	private int sort;
	/**
	 * Gender filter: 2 is all, 1 is male, 0 is female; it starts as all.
	 */
	private int sex=2;
	private MallBuyGiveDialog dialog;
	private Goods goods;
    private Long userID;
	
	/**
	 * Swallows key codes 23 (DPAD_CENTER) and 66 (ENTER) so they never reach the views; all other
	 * keys pass through.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		switch (event.getKeyCode()) { 
		case 23://确定键enter         
		case 66://回车键enter  	      
			return true;
		}
		
		return super.dispatchKeyEvent(event);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 400:
			{
				int status=(Integer)msg.obj;
				if(status==1){
					// Both status branches open the same recharge screen and pass this class as
					// the screen to return to after success.
					jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", MallDetailActivity.class);
				}else{
					jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", MallDetailActivity.class);
				}
				break;
			}
			case 111:
			{
				// Opening the dialog needs a logged-in user; otherwise login opens and nothing
				// else happens.
				if(MyApplication.user == null){
					Jump.jumpForLogin(getThis(), null);
					return;
				}
				// The goods stored here is read later by codes 411/412 and 235 and by successHC,
				// so one of these codes must run before them.
				goods=(Goods)msg.obj;
				dialog=new MallBuyGiveDialog(getThis(),R.style.Dialog,1,goods,handler);
				dialog.show();
		        break;
			}
			case 112:
			{
				if(MyApplication.user == null){
					Jump.jumpForLogin(getThis(), null);
					return;
				}
				goods=(Goods)msg.obj;
				// Same as 111 except the dialog's mode argument is 0 instead of 1.
				dialog=new MallBuyGiveDialog(getThis(),R.style.Dialog,0,goods,handler);
				dialog.show();
		        break;
			}
			case 411:
				{
					showMyProgressDialog("buyGoods");
					// arg1 carries the VIP level, arg2 the privilege and obj a Long recipient id,
					// where -1 means no recipient.
					int vipLevel=   msg.arg1;
					int privilege=msg.arg2;
					
					// userID keeps only real recipient ids, so successHC can compare it with
					// MyApplication.giveUser.
					if(((Long)msg.obj).longValue()!=-1){
						userID=((Long)msg.obj);
					}
					YhHttpInterface.buyGoods(goods.getId(), vipLevel,privilege, (Long)msg.obj, 1,0L).sendWithTag(getThis(), 411, "buyGoods");
				}
				break;
			case 412:
			{
				showMyProgressDialog("buyGoods");
				int vipLevel=msg.arg1;
				int privilege=msg.arg2;
				
				if(((Long)msg.obj).longValue()!=-1){
					userID=((Long)msg.obj);
				}
				// Differs from 411 only in sending type 2. The request is still tagged 411, so
				// successHC handles both replies alike.
				YhHttpInterface.buyGoods(goods.getId(), vipLevel,privilege, (Long)msg.obj, 2,0L).sendWithTag(getThis(), 411, "buyGoods");
			}
			break;
			case 235:
				Intent intent=new Intent(getThis(),ChoiceFollowActivity.class);
				intent.putExtra("good_object", goods);
				// Request code 222 is matched in onActivityResult.
				startActivityForResult(intent, 222);
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker changes nothing.
		if(resultCode!=RESULT_OK){
			return;
		}
		switch (requestCode) {
		case 222:
			// The picked user replaces the user field, which sendRongIMMessage uses as the message
			// target. This needs the dialog already created by code 111 or 112.
			user=(User)data.getSerializableExtra("user");
			dialog.personId = user.getUserId();
			dialog.setGiveName(user);
			break;
		}
	}
	
    protected void onStart() {
    	super.onStart();
    }
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without a logged-in user, login opens with this class as its follow-up target and this
		// screen closes before any layout is set.
		if (MyApplication.user == null) {
			Jump.jumpForLogin(getThis(), MallDetailActivity.class);
			finish();
			return;
		}
		
		setContentView(R.layout.yh_mall_detail);
		
		topView = new MallTopView(getThis(), findViewById(R.id.mall_head));
		defaultTx = (TextView) findViewById(R.id.mall_detail_default_tx);
		newTx = (TextView) findViewById(R.id.mall_detail_new_tx);
		priceTx = (TextView) findViewById(R.id.mall_detail_price_tx);
		sexTx = (TextView) findViewById(R.id.mall_detail_sex_tx);
		
		defaultLy = (LinearLayout) findViewById(R.id.mall_detail_default_ly);
		newLy = (LinearLayout) findViewById(R.id.mall_detail_new_ly);
		priceLy = (LinearLayout) findViewById(R.id.mall_detail_price_ly);
		sexLy = (LinearLayout) findViewById(R.id.mall_detail_sex_ly);
		
		priceImg = (ImageView) findViewById(R.id.mall_detail_price_img);
		sexImg = (ImageView) findViewById(R.id.mall_detail_sex_img);
		
		topView.titleTx.setText(MyApplication.jumpMall.title+"");
		topView.searchBtn.setVisibility(View.GONE);
		
		defaultLy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				initCondition();
				defaultTx.setTextColor(Color.parseColor("#3c3c3c"));
				sort = 0;
				doHttp();
			}
		});
		newLy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				initCondition();
				newTx.setTextColor(Color.parseColor("#3c3c3c"));
				sort = 1;
				doHttp();
			}
		});
		priceLy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				int tag;
				// The price tab's tag holds the direction to apply next, and null counts as 1. The
				// tag is read before initCondition, because initCondition resets it to 1. First
				// click: null → 1, so sort 2 and tag becomes 2. Second click: 2, so sort 3 and tag
				// back to 1.
				if (priceTx.getTag() == null) {
					priceTx.setTag(1);
					tag = 1;
				} else {
					tag = (Integer) priceTx.getTag();
				}
				initCondition();
				priceTx.setTextColor(Color.parseColor("#3c3c3c"));
				if (tag == 1) {
					priceImg.setBackgroundResource(R.drawable.yh_mall_price2);
					priceTx.setTag(2);
					sort = 2;
					doHttp();
				} else if (tag == 2) {
					priceImg.setBackgroundResource(R.drawable.yh_mall_price3);
					priceTx.setTag(1);
					sort = 3;
					doHttp();
				}
			}
		});
		sexLy.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				int tag;
				// The sex tab's tag mirrors the current sex value and defaults to 2 (all) on the
				// first click.
				if (sexLy.getTag() == null) {
					sexLy.setTag(2);
					tag = 2;
				} else {
					tag = (Integer) sexLy.getTag();
				}
				PopupWindow popwin = initPopWindow(tag);
				popwin.showAsDropDown(sexLy);
			}
		});
		
		// The first fragment loads with sort 0 and sex 2.
		pageList = new PageList<Goods>();
		adapter = new MallDetailAdapter(getThis(), pageList, handler);
		fragment = new MallDetailFragment(adapter, sort,sex);
		ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.mall_detail_rl, fragment);
		ft.commit();
	}
	
	/**
	 * Greys all three sort labels and resets the price icon and tag to 1. Callers then highlight
	 * their own tab, so choosing default or new makes the next price click start at sort 2.
	 */
	private void initCondition() {
		defaultTx.setTextColor(Color.parseColor("#a7a6a8"));
		newTx.setTextColor(Color.parseColor("#a7a6a8"));
		priceTx.setTextColor(Color.parseColor("#a7a6a8"));
		priceTx.setTag(1);
		priceImg.setBackgroundResource(R.drawable.yh_mall_price1);
	}
	
	/**
	 * Builds a fresh popup on each open. The option matching the current tag is hidden, so only
	 * the other two show; for female the divider line is hidden too. The arrow shows closed while
	 * open and open again on dismiss. Each option updates the tag, label and sex, then reloads.
	 */
	private PopupWindow initPopWindow(int tag) {
		View popWindow = LayoutInflater.from(getThis()).inflate(R.layout.yh_mall_sex_pop, null, false);
		final PopupWindow popwin = new PopupWindow(popWindow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		LinearLayout manLayout = (LinearLayout) popWindow.findViewById(R.id.sex_pop_man_rl);
		LinearLayout allLayout = (LinearLayout) popWindow.findViewById(R.id.sex_pop_all_rl);
		LinearLayout womanLayout = (LinearLayout) popWindow.findViewById(R.id.sex_pop_woman_rl);
		View line = popWindow.findViewById(R.id.sex_pop_man_line);
		if (tag == 2) {//全部
			allLayout.setVisibility(View.GONE);
		}else if (tag == 1) {//男
			manLayout.setVisibility(View.GONE);
		}else if (tag == 0) {//女
			womanLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		sexImg.setImageResource(R.drawable.yh_img_close);
		popwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				sexImg.setImageResource(R.drawable.yh_img_open);
			}
		});
		manLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sexLy.setTag(1);
				sexTx.setText("男");
				popwin.dismiss();
				sex = 1;
				doHttp();
			}
		});
		womanLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sexLy.setTag(0);
				sexTx.setText("女");
				popwin.dismiss();
				sex = 0;
				doHttp();
			}
		});
		allLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sexLy.setTag(2);
				sexTx.setText("全部");
				popwin.dismiss();
				sex = 2;
				doHttp();
			}
		});
		popwin.setBackgroundDrawable(new BitmapDrawable());
		return popwin;
	}
	
	/**
	 * Sends no request itself. It replaces the shown fragment with a new one built from the
	 * current sort and sex, and the fragment loads the data through the shared adapter.
	 */
	private void doHttp() {
		fragment = new MallDetailFragment(adapter, sort,sex);
		ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.mall_detail_rl, fragment);
		ft.commit();
	}
	
	/**
	 * Any non-zero ret shows the server's msg. Only a successful reply tagged 411, from code 411
	 * or 412, goes further.
	 */
	public void successHC(JsonResponse resp, int what) {
		
		dismissDialog();
		JSONObject result = resp.toJsonObject();
		int ret = result.optInt("ret");
		if(ret != 0){
			showToast(""+result.optString("msg"));
		}
		
		if(what == 411 && ret== 0){
			User better=MyApplication.user;
		
			
			// The local balance is cut by the matching price: payType 0 subtracts priceFcoin, 1
			// subtracts priceCoin, and any other value leaves both.
			if(dialog.payType==0)
			better.setFcoin(better.getFcoin()-goods.getPriceFcoin());
			else if(dialog.payType==1)
				better.setCoin(better.getCoin()-goods.getPriceCoin());
			// A personId of -1 marks a purchase for oneself; any other value is a gift.
			if(dialog.personId==-1){
				showToast("购买成功");
				adapter.empty();
			}else{
				// The goods is added to MyApplication.giveGoods only when the recipient sent is
				// MyApplication.giveUser. The vector is created on first use.
				if(userID!=null&&MyApplication.giveUser!=null&&userID.longValue()==MyApplication.giveUser.getUserId()){
					if (MyApplication.giveGoods==null) {
						MyApplication.giveGoods=new Vector<Goods>();
					}
					MyApplication.giveGoods.add(goods);
				}
				showToast("赠送成功");
				// The reply's end_timgstamp and gift_id are forwarded into the gift message.
				sendRongIMMessage(result.optLong("end_timgstamp"), result.optLong("gift_id"));
				adapter.empty();
			}
			// worth_level comes from the reply, and the updated user is saved after a successful
			// purchase or gift.
			better.setWorthLevel(result.optInt("worth_level"));
			MyApplication.save();
		}
	}
	
	
	/**
	 * Sends the gift as a private rich message to the user field's id, but only when the IM
	 * connection is CONNECTED and a user is set; otherwise nothing is sent. The callbacks only
	 * show a toast.
	 */
	protected void sendRongIMMessage(long endTimestamp,long id) {
		String extra=createJson(goods, endTimestamp, id);
		RichContentMessage richContentMessage = RichContentMessage.obtain(goods.getName(), "我赠送了你一个礼物,希望你能喜欢",goods.getImgUrl());
		richContentMessage.setExtra(extra);
		boolean isConnement = RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
		
		if (isConnement && user != null) {
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, 
					user.getUserId().longValue()+ "",  richContentMessage, "", "", new RongIMClient.SendMessageCallback() {
				public void onSuccess(Integer arg0) {//发送成功后的回调
					showToast("赠送礼物成功");
				}
				public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {//发送失败后的回调
					showToast("赠送礼物失败");
				}
			}, null);
		}
	}

	/**
	 * Builds the message's extra payload from the gift and sender name. A JSONException is printed
	 * and whatever keys were already added are returned.
	 */
	private String createJson(Goods newGoods,long endTimestamp,long id) {
		JSONObject json=new JSONObject();
		try {
			json.put("extratype", "hello_gift");
			json.put("send_user_name", MyApplication.user.getName());
			// The key keeps the spelling of the server reply field read in successHC.
			json.put("end_timgstamp", endTimestamp);
			json.put("id", id);
			json.put("gift_name", newGoods.getName());
			json.put("gift_level", newGoods.getLevel());
			json.put("gift_img", newGoods.getImgUrl());
			json.put("price_coin", newGoods.getPriceCoin());
			json.put("price_fcoin", newGoods.getPriceFcoin());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	
	
	
	protected void onDestroy() {
		// Clears the first-launch flag once; later destroys leave it false.
		if (SharedPrefs.getBoolean("mall_detail_isFirstLaunch", true)) {
			SharedPrefs.putBoolean("mall_detail_isFirstLaunch", false);
		}
		super.onDestroy();
	}
	/**
	 * Starts as MyApplication.giveUser when the activity is constructed; onActivityResult replaces
	 * it with the picked user.
	 */
	private User user=MyApplication.giveUser;
	
}
