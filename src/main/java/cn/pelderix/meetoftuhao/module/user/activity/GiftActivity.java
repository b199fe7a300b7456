/*
 * Lists the gift items of the user whose id is stored under "gift_userId"; isMe is true when that
 * id is the logged-in user's. The title popup lists MyApplication.title, and picking row n
 * rebuilds the GiftFragment with category titleI[n]. The Handler is the hub. 555 opens
 * GoodsOperateDialog for a Goods, and 661, 662 and 663 send unload, equip and give requests. Each
 * reply in successHC updates goods, the global equipment map and glist. For the user's own list,
 * back() returns isChange, up to three image URLs and the item count.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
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
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.tradingMarket.adapter.MarketPopAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.PackageAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.GiftFragment;
import cn.pelderix.meetoftuhao.module.user.view.GoodsOperateDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.JsonResponse;
import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.SharedPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class GiftActivity extends BaseActivity {
	private User user;
	private Long userId;
	/**
	 * Maps popup row index to category: row 0 gives 0 (also the start category), row 1 gives 1,
	 * row 2 gives 6.
	 */
	private int[] titleI = { 0, 1, 6, 3, 7, 5, 4, 2, 8, 9, 10, 11, 12 };

	private LinearLayout titleLy, backLy;
	private GridView gridview;
	private ImageView titleImg,entStoreIv;
	private TextView titleTx,rightTx;

	private ArrayList<TextView> textViews;
	private GiftFragment fragment;
	private PackageAdapter adapter;
	private PopupWindow popwin;
	private int position = -1;
	/**
	 * isMe decides whether back() sets a result and hides the store entry.
	 */
	private Boolean isMe = false,isS = false;
	private Boolean isChange = false;
	private Goods goods;
	private int removePosition;
	private List<String> titles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_gift);
		this.userId = SharedPrefs.getLong("gift_userId");
		if (MyApplication.user.getUserId().longValue() == this.userId.longValue()) {
			isMe = true;
		} else {
			isMe = false;
		}
		inti();
	}

	/**
	 * 设置返回信息
	 */
	void back() {
		Intent i = new Intent();
		i.putExtra("isChange", isChange);
		// Example: with 5 items, gifts holds the first 3 image URLs and giftsNo is 5; with an
		// empty list, the array is empty and giftsNo is 0.
		String[] gifts = new String[Math.min(3, glist.size())];
		for (int k = 0; k < gifts.length; k++) gifts[k] = glist.getItem(k).getImgUrl();
		i.putExtra("gifts", gifts);
		i.putExtra("giftsNo", glist.size());
		setResult(Activity.RESULT_OK, i);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The result is set before the key is passed to super, so it is in place when the activity
		// closes.
		case KeyEvent.KEYCODE_BACK:
			if (isMe) {
				back();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private final int height = 70;
	/**
	 * Shared by every PackageAdapter that initFrag creates, so changing category reuses this list
	 * object, and back() reads whatever it holds.
	 */
	private PageList<Goods> glist = new PageList<Goods>();

	void inti() {
		titleLy = (LinearLayout) findViewById(R.id.personal_gift_main_title_ll);
		titleTx = (TextView) findViewById(R.id.personal_gift_main_title_tx);
		titleTx.setText("礼物");
		titleImg = (ImageView) findViewById(R.id.personal_gift_main_title_img);
		backLy = (LinearLayout) findViewById(R.id.personal_gift_main_return_ll);

		titleTx.setVisibility(View.VISIBLE);
		titleImg.setVisibility(View.VISIBLE);
		backLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isMe) {
					back();
				}
				finish();
			}
		});
		
		titleLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopWindow().showAsDropDown(titleLy);
				titleImg.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
			}
		});
		
		entStoreIv = (ImageView) findViewById(R.id.personal_gift_ent_store_iv);
		entStoreIv.setVisibility(isMe ? View.GONE : View.VISIBLE);
		entStoreIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jump(MallActivity.class);
			}
		});

		/**
		 * 创建Fragment
		 * */
		initFrag(0);

	}
	
	private int selectV = 0;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			

			switch (msg.what) {
			case 443:// pop监听
				// Kept so the popup's dismiss listener can show the chosen title.
				position = msg.arg1;
				category = titleI[position];
				popwin.dismiss();
				initFrag(category);
				break;
			case 555:// 物品详情：卸下/装备/赠送
				// Remembered for the 661/662/663 messages that follow and for the updates in
				// successHC.
				goods = (Goods) msg.obj;
				new GoodsOperateDialog(GiftActivity.this, goods, isMe, handler).show();
				break;
			case 661://卸下
				showMyProgressDialog("unload");
                // Unload and equip differ only in the second argument; each reply id matches its
                // message id.
                YhHttpInterface.equip(goods.getId(), 1).sendWithTag(GiftActivity.this.getThis(), 661, "unload");
				break;
			case 662://装备
				showMyProgressDialog("equip");
				YhHttpInterface.equip(goods.getId(), 0).sendWithTag(GiftActivity.this.getThis(), 662, "equip");
				break;
			case 663://赠送
				showMyProgressDialog("give");
				// Here msg.obj is a User, not a Goods. arg2 is passed to give() and is 1 when the
				// message comes from onActivityResult.
				user=(User) msg.obj;
                YhHttpInterface.give(goods.getId(),msg.arg2,user.getUserId()).sendWithTag(GiftActivity.this.getThis(), 663, "give");
				break;
			}
		};
	};

	/**
	 * Rounds to the nearest pixel: at density 2.0, 70dp gives 140.5, which truncates to 140.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private int category = -1;// -1默认

	/**
	 * Each call builds a new adapter and fragment and replaces the container. The fields then
	 * point to the newest ones, which onResume and successHC use.
	 */
	protected void initFrag(int category) {
		adapter = new PackageAdapter(GiftActivity.this, glist, handler);
		fragment = new GiftFragment(adapter, userId, category);
		final FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
		fragTransaction.replace(R.id.gift_listview_rl,
				fragment);
		fragTransaction.commit();
	}

	private PopupWindow initPopWindow() {
		List<String> titles1 = new ArrayList<String>();

		View view = LayoutInflater.from(getThis()).inflate(
				R.layout.yh_tradingmarket_blackmarket_pop, null, false);
		// Focusable, with a background drawable set, so taps outside the popup dismiss it.
		popwin = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		/** 设置这个背景可以点击其他reside消失popwind */
		popwin.setBackgroundDrawable(new BitmapDrawable());

		// titles1 is always empty here, so initTitles runs on each open and also refreshes the
		// titles field that onDismiss reads.
		titles1 = titles1.size() == 0 ? initTitles() : titles1;
		ListView listview = (ListView) view.findViewById(R.id.yh_market_main_pop_lv);
		MarketPopAdapter adapter = new MarketPopAdapter(GiftActivity.this,handler, titles1);
		listview.setAdapter(adapter);
		popwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// position stays -1 until a row has been picked, which keeps the default title.
				if (position > -1) {
					titleTx.setText(titles.get(position));
				} else if (position == -1) {
					titleTx.setText("礼物");
				}
				titleImg.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);

			}
		});
		return popwin;
	}
	
	private List<String> initTitles() {
		  String[] titles_ = MyApplication.title;
		  // Arrays.asList gives a fixed-size view; copying it into an ArrayList makes titles
		  // resizable.
		  List<String> list_= Arrays.asList(titles_);
		  titles = new ArrayList<>(list_);
		  return titles;
		 }
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent); // must store the new intent unless
								// getIntent() will return the old one
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == GoodsOperateDialog.REQUEST_CHOOSE_FRIEND)
			handler.obtainMessage(663, 0, 1, data.getSerializableExtra("user")).sendToTarget();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The "notify" extra holds a goods id. It comes from the intent stored by onNewIntent, and
		// only the first matching item in the current adapter's list is removed.
		String removeGoodId = getIntent().getStringExtra("notify");
		Logger.log("removeGoodId", "" + removeGoodId);
		if (!TextUtils.isEmpty(removeGoodId)) {
			long goodId = Long.parseLong(removeGoodId);
			removePosition = -1;
			List<Goods> list =  adapter.getPageList().getItems();
			for(int i = 0; i < adapter.getPageList().getItems().size(); i++){
				if(goodId == list.get(i).getId()){
					removePosition = i;
					break;
				}
			}
			if(-1 != removePosition) {
				     adapter.getPageList().removeItemAt(removePosition);
				     adapter.notifyDataSetChanged();
				     fragment.doAfterFirstLoading();
		            isChange =true;
			}

		}
	}
	
	

	@Override
	public void successHC(JsonResponse jsonResponse, int requestId) {
		// The dialog is dismissed for every request before ret is checked; on a nonzero ret, only
		// the message is shown.
		dismissDialog();
		JSONObject jsonObject = jsonResponse.toJsonObject();
		if (jsonObject.optInt("ret") != 0) {
			showToast("" + jsonObject.optString("msg"));
		} else {
			if (requestId == 661) {
				goods.setIsEquip(0);
				// The equipment map is keyed by category, so equipping replaces any item already
				// in that category slot.
				MyApplication.user.equipment.remove(goods.getCategory());
				adapter.notifyDataSetChanged();
				isChange =true;
				showToast("卸下成功");
			} else if (requestId == 662) {
				goods.setIsEquip(1);
				MyApplication.user.equipment.put(goods.getCategory(), goods);
				adapter.notifyDataSetChanged();
				isChange =true;
				showToast("装备成功");
			} else if (requestId == 663) {//赠送
				
				// If the recipient is MyApplication.giveUser, the goods is also appended to the
				// global giveGoods vector, which is created on first use.
				if (user != null && MyApplication.giveUser != null
						&& user.getUserId().longValue() == MyApplication.giveUser.getUserId().longValue()) {
					if (MyApplication.giveGoods == null) {
						MyApplication.giveGoods = new Vector<Goods>();
					}
					MyApplication.giveGoods.add(goods);
				}
				showToast("赠送成功");
				glist.removeItem(goods);
				adapter.notifyDataSetChanged();
				fragment.doAfterFirstLoading();
				isChange =true;
			}
			// Applied after any successful request; a missing or zero worth_level leaves the
			// stored level unchanged.
			int worthLevel = jsonObject.optInt("worth_level");
			if (worthLevel > 0) {
				MyApplication.user.setWorthLevel(worthLevel);
				MyApplication.save();
			}
		}
	}
}
