/*
 * Shows the logged-in user's personal hub page. onCreate either sends the user to login and
 * finishes, or inflates the layout and lets init() bind every row to the shared clickListener.
 * Each onResume reads the bound phone from SharedPrefs and redraws the avatar, name, capped coin
 * balance, VIP badge and sign-in buttons from MyApplication.user. It then refreshes the red-dot
 * badges through reNews() and sends a refreshMoney request, whose reply successHC uses to store
 * and redraw the new fcoin balance. A first-launch guide overlay is shown from onStart until it is
 * touched, or until the page is destroyed after a normal launch.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomMainView;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;
import frame.imageloader.ResourceImageLoader;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class MineActivity extends BaseWithRedActivity{
	
	/**
	 * Clickable rows of the page; init() binds each to clickListener, and hides some of them
	 * depending on MyApplication.dataConfig.
	 */
	private RelativeLayout personalRl,settingRl , cloakroomRl , myfriendRl , vipRl , exchangeCodeRl ,bookstoreRl,  prepaid_rl,phone_rl ,datemanageRl, gainFcoinRl;
	private TextView useridTx , signBtn , signBtn2 , fcoinTx ;
	private ImageView headImg , vipImg ;
	/**
	 * Groups thousands with commas and drops decimals, e.g. 12345.6 is shown as "12,346".
	 */
	Format df = new DecimalFormat("#,##0");
	private RelativeLayout  guideLy;
	/**
	 * Set to 1 when onCreate redirected to login and 0 after a normal create, so onDestroy does
	 * not mark the guide as seen for an instance that never showed the page.
	 */
	private int to_login_tag; // 因为没登录就跳转到登录的原因
	/**
	 * Filled only in onResume from SharedPrefs, and handed to CashSetActivity when the phone row
	 * is clicked while isBound is true.
	 */
	private String newBindPhone;
	private TextView  user_mine_phone_rl_tv;
	private Boolean isBound = false;
	private TextView  giftNewsTx , fansNewsTx , gainFcoinNewsTx , replyNewsTx;

	/**
	 * Shared handler for every bound row, dispatching on the view id; ids not listed below do
	 * nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_mine_personal_rl:
				jumpClearTop(MeHomeActivity.class);
				break;
			case R.id.user_mine_sign_btn:
				jump(SignActivity.class);
				break;
			case R.id.user_mine_sign_btn2:
				jump(SignActivity.class);
				break;
			case R.id.user_mine_prepaid_rl:
				jump(PrepaidActivity.class);
				break;
			case R.id.user_mine_vip_rl:
				if("lisangz_kvugnu".equals("youyuan")){
					jump(VipActivity.class , "jump_class_after_openvip_success" , MineActivity.class , "is_show_free_desc" , "no");
				}else{
					/*不是youyuan渠道时，才将支付后的返回页置空*/
					MyApplication.returnClassAfterPay = null;
					jump(VipActivity.class  , "is_show_free_desc" , "no");
				}
				break;
			case R.id.user_mine_gain_fcion_rl:
				MobclickAgent.onEvent(getThis(), "wo_lingyinbi_01");
				jumpClearTop(GainFcionActivity.class, "page_tag" , "mine");
				break;
			case R.id.user_mine_datemanage_rl:
				// Resets the new-reply counter before the date list opens.
				MyApplication.redPointNews.setNewReplyNum(0);
				jumpClearTop(CreateDateListActivity.class);
				break;
			case R.id.user_mine_phone_rl:
				// isBound reflects SharedPrefs as of the last onResume or init: bound users go to
				// account settings with the stored number, the others go to phone binding.
				if(isBound){
					jump(CashSetActivity.class , "newBindPhone" , newBindPhone);
				}else{
					jump(PhoneBoundActivity.class );
				}
				break;
			case R.id.user_mine_setting_rl:
				jumpClearTop(SettingMainActivity.class);
				break;
			case R.id.user_mine_exchange_code_rl:
				jump(ExchangeCodeActivity.class);
				break;
			case R.id.user_mine_cloakroom_rl:
				// init already hides this row under the same condition, but this check still
				// blocks the jump and shows a toast.
				if(MyApplication.isOpenPresentConfig()){
					showToast("抱歉,礼物功能暂未开放!");
					return;
				}
				MobclickAgent.onEvent(getThis(), "wo_daoju_01");
				// Clears the shared gift recipient and goods list, so the package screen starts
				// with no target and an empty selection.
				MyApplication.giveUser = null;
				MyApplication.giveGoods = new Vector<>();
				jumpClearTop(PackageActivity.class);
				break;
			case R.id.user_mine_myfriment_rl:
				// Clears the new-fans count, which reNews uses to decide whether the fans badge is
				// shown.
				MyApplication.redPointNews.setNewFansNum(0);
				jumpClearTop(MyFollowsActivity.class);
				break;
			case R.id.user_mine_bookstore_rl:
				jump(EmbedHtmlActivity.class , "html" , "http://bookstore.example/" ,"title" , "萌动书城" );
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Shows the guide overlay and hides it on the first touch, storing mine_isFirstLaunch=false so
	 * that onStart will not show it again; returning true consumes the touch so it does not reach
	 * the views beneath.
	 */
	private void setHasGuide(){
		
		guideLy = (RelativeLayout) findViewById(R.id.mine_guidance_rl);
		guideLy.setVisibility(View.VISIBLE);
		guideLy.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				guideLy.setVisibility(View.GONE);
				// 置false，将此值存起来
				SharedPrefs.putBoolean("mine_isFirstLaunch", false);
				return true;
			}
		});
	}

	
    /**
     * Returns true when the sign-in button should show, i.e. when the stored sign_day differs from
     * today's yyyy-MM-dd date (default time zone) followed by the user id. The key therefore
     * changes both each day and for each account. Returns false when no user is logged in.
     */
    private Boolean time () {
		
		if(MyApplication.user != null){
			//获取当前系统时间，用户判断每天是否签到
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			String nowTime = sdf1.format(new Date());
			String newStr = nowTime + MyApplication.user.getUserId();
			
			String day =  SharedPrefs.getString("sign_day");
			/**不一致时，则说明今天没有签到
			 */
			if(newStr.equals(day)){// 如果一致， 则不显示
				return false;
			}else{
				return true;
			}
		}
		
		return false ; 
	}

    @Override
    public boolean doback(int keyCode, KeyEvent event) {
    	closeApp();
    	return true;
    }
    
    /**
     * Binds all views and listeners and applies the config-driven visibility. It must run after
     * setContentView, and onResume relies on the fields it assigns.
     */
    void init() {
        giftNewsTx = (TextView) findViewById(R.id.user_mine_gift_news_tx);
        fansNewsTx = (TextView) findViewById(R.id.user_mine_fans_news_tx);
        gainFcoinNewsTx = (TextView) findViewById(R.id.user_mine_gain_fcoin_news_tx);
        fcoinTx = (TextView) findViewById(R.id.user_mine_fcoin_tx);
        bottomMainView = new BottomMainView(getThis(), findViewById(R.id.yh_bottom));
        gainFcoinRl = (RelativeLayout) findViewById(R.id.user_mine_gain_fcion_rl);
        gainFcoinRl.setOnClickListener(clickListener);
        datemanageRl = (RelativeLayout) findViewById(R.id.user_mine_datemanage_rl);
        datemanageRl.setOnClickListener(clickListener);
        personalRl = (RelativeLayout) findViewById(R.id.user_mine_personal_rl);
        personalRl.setOnClickListener(clickListener);
        settingRl = (RelativeLayout) findViewById(R.id.user_mine_setting_rl);
        settingRl.setOnClickListener(clickListener);
        useridTx = (TextView) findViewById(R.id.user_mine_userid_tx);
        headImg = (ImageView) findViewById(R.id.user_mine_head_img);
        cloakroomRl = (RelativeLayout) findViewById(R.id.user_mine_cloakroom_rl);
        cloakroomRl.setOnClickListener(clickListener);
        myfriendRl = (RelativeLayout) findViewById(R.id.user_mine_myfriment_rl);
        myfriendRl.setOnClickListener(clickListener);
        bookstoreRl = (RelativeLayout) findViewById(R.id.user_mine_bookstore_rl);
        bookstoreRl.setOnClickListener(clickListener);
        vipRl = (RelativeLayout) findViewById(R.id.user_mine_vip_rl);
        vipRl.setOnClickListener(clickListener);
        prepaid_rl = (RelativeLayout) findViewById(R.id.user_mine_prepaid_rl);
        prepaid_rl.setOnClickListener(clickListener);
        signBtn = (TextView) findViewById(R.id.user_mine_sign_btn);//签到显示
        signBtn2 = (TextView) findViewById(R.id.user_mine_sign_btn2);//签到隐藏
        signBtn.setOnClickListener(clickListener);
        signBtn2.setOnClickListener(clickListener);
        vipImg = (ImageView) findViewById(R.id.user_mine_userid_iv_vip);
        exchangeCodeRl = (RelativeLayout) findViewById(R.id.user_mine_exchange_code_rl);
        exchangeCodeRl.setOnClickListener(clickListener);
		
		// Config can hide the paid entries (prepaid, VIP, bookstore, coin earning); with a null
		// config they stay visible.
		if(MyApplication.dataConfig != null && MyApplication.dataConfig.isHideVipServiceEntrance()){
			prepaid_rl.setVisibility(View.GONE);
			vipRl.setVisibility(View.GONE);
			bookstoreRl.setVisibility(View.GONE);
			gainFcoinRl.setVisibility(View.GONE);
		}
		
		// The bookstore row is hidden whatever the config says.
		bookstoreRl.setVisibility(View.GONE); // 图书城
		// The exchange-code row stays visible only when a config exists and its switch equals 1.
		if(MyApplication.dataConfig == null || MyApplication.dataConfig.getBookstore_redeemcode_switch() != 1){ // 兑换码
			exchangeCodeRl.setVisibility(View.GONE);
		}
		
		cloakroomRl.setVisibility(MyApplication.isOpenPresentConfig() ? View.GONE : View.VISIBLE); // 礼物
		user_mine_phone_rl_tv = (TextView) findViewById(R.id.user_mine_phone_rl_tv);
		phone_rl = (RelativeLayout) findViewById(R.id.user_mine_phone_rl);
		phone_rl.setOnClickListener(clickListener);
		 // Sets the initial phone-row label; onResume repeats this check and also loads
		 // newBindPhone.
		 if(!TextUtils.isEmpty(SharedPrefs.getString("bound_phone_number"))){
			  isBound  = true;
			  user_mine_phone_rl_tv.setText("账号设置");
		  }else{
			  user_mine_phone_rl_tv.setText("绑定登录手机号");
			  isBound  = false;
		  }

	}

    @Override
    public void nullResultHC(int requestCode) {

    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Opening this page resets the visited counter.
		MyApplication.redPointNews.setNewVisitedNum(0);

		Logger.log("onCreate" , "onCreate");

		// Without a logged-in user nothing is inflated: login opens with this class as its return
		// target and this instance finishes. Finishing inside onCreate skips onStart and onResume,
		// which would otherwise touch views that were never bound.
		if(MyApplication.user==null){
			// 没登录，跳转到登录，登录后回到本页面
			Jump.jumpForLogin(getThis(), MineActivity.class);
			to_login_tag = 1;
			finish();
			return;
		}
		setContentView(R.layout.yh_user_mine);
        // Reset only on the normal path, so onDestroy may mark the guide as seen.
        to_login_tag = 0;
		init();
	}

	@Override
	protected void onDestroy() {
		Logger.log("onDestroy" , "onDestroy");
		/* 当是第一次进入，且不是因没登录跳到登录时，将isFirstLaunch置为false */
		if (SharedPrefs.getBoolean("mine_isFirstLaunch", true) && to_login_tag == 0) {
			// 将此值存起来
			SharedPrefs.putBoolean("mine_isFirstLaunch", false);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Logger.log("onResume" , "onResume");
		super.onResume();
		// Re-checked on every resume, so a phone bound on another screen updates the label,
		// isBound and newBindPhone when the user comes back.
		if(!TextUtils.isEmpty(SharedPrefs.getString("bound_phone_number"))){
			isBound  = true;
			newBindPhone = SharedPrefs.getString("bound_phone_number");
			user_mine_phone_rl_tv.setText("账号设置");
		}else{
			user_mine_phone_rl_tv.setText("绑定登录手机号");
			isBound  = false;
		}
		MobclickAgent.onEvent(getThis(), "wo_zhuye_01");
		
		bottomMainView.checkBtn(bottomMainView.btn4);
		if(MyApplication.user!=null){
			Logger.log("xxx",MyApplication.user.getHeadUrl());
			new ResourceImageLoader(MyApplication.user.getHeadUrl(), "photo").display(headImg, R.drawable.login_avatar_default, 200);
			useridTx.setText(MyApplication.user.getName());
			// Balances above one million are capped, e.g. 2500000 is shown as "1,000,000+" while
			// 999999 is shown as "999,999".
			if (MyApplication.user.getFcoin() > 1000000) {
				fcoinTx.setText(df.format(1000000) + "+");
			} else {
				fcoinTx.setText(df.format(MyApplication.user.getFcoin()) + "");
			}
			// A null or zero VIP level hides the badge.
			if(MyApplication.user.getVipLevel()==null||MyApplication.user.getVipLevel()==0){
				vipImg.setVisibility(View.GONE);
			}else{
				vipImg.setVisibility(View.VISIBLE);
			}

			if(signBtn != null && signBtn2 != null){
				//显示签到
				if (time()){
					signBtn.setVisibility(View.VISIBLE);
					signBtn2.setVisibility(View.GONE);
				}else {
					signBtn.setVisibility(View.GONE);
					signBtn2.setVisibility(View.VISIBLE);
				}
			}
		}
		// Badges are refreshed from local counters first; the balance reply arrives later in
		// successHC under RefreshMoney.
		reNews();
		YhHttpInterface.refreshMoney().sendWithTag(getThis(), RefreshMoney, "refreshMoney");
	}
	
	@Override
	protected void onStart() {
		Logger.log("onStart" , "onStart");
		 //判断用户是否第一次进入
        if(SharedPrefs.getBoolean("mine_isFirstLaunch", true)){
		    //添加引导页面
		    setHasGuide();
		}
		super.onStart();
	}

    @Override
    public void reNews() {
		if(MyApplication.redPointNews.getNewFansNum()>0){
			fansNewsTx.setVisibility(View.VISIBLE);
			fansNewsTx.setText(MyApplication.redPointNews.getNewFansNum() + "");
		}else{
			fansNewsTx.setVisibility(View.GONE);
		}

		int news = MyApplication.redPointNews.getNewReplyNum()+MyApplication.redPointNews.getAgreedNum();

		if(MyApplication.redPointNews.getHasNewGift()){
			giftNewsTx.setVisibility(View.VISIBLE);
		}else{
			giftNewsTx.setVisibility(View.GONE);
		}
		
		if(MyApplication.redPointNews.getIsSignup()){
			gainFcoinNewsTx.setVisibility(View.GONE);
		}else{
			gainFcoinNewsTx.setVisibility(View.VISIBLE);
		}
	}
    
    /**
     * Request codes passed to sendWithTag and matched again in successHC.
     */
    private static final int RefreshMoney = 111;
	private static final int HasNews = 222;
    

    @Override
    public void successHC(JsonResponse result, int requestCode) {
    	super.successHC(result, requestCode);
        JSONObject json = result.toJsonObject();
        switch (requestCode) {
	        case HasNews:
	        	json.optInt("ret");
	        	break;
        case RefreshMoney:
          int ret = json.optInt("ret");
          if(ret==0){
             Double coin = json.optDouble("coin");
             Double fcoin = json.optDouble("fcoin");
           if(fcoin!=null){
               if(MyApplication.user!=null){
            	  MyApplication.user.setFcoin(fcoin);
            	  MyApplication.save();
            	  if (MyApplication.user.getFcoin() > 1000000) {
      				fcoinTx.setText(df.format(1000000) + "+");
      			  } else {
      				fcoinTx.setText(df.format(MyApplication.user.getFcoin()) + "");
      			  } 
              }                            		
           }
          }
        	
         break;
	}
    	
    }

	@Override
	public void refreshDataConfig() {
	}
}
