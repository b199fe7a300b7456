/*
 * Binds a list of appointment messages to list rows of three kinds: ordinary date posts, a paged
 * strip of promoted themes, and an ad entry. The type is chosen from each message's date type.
 * Recycled row views keep a holder object in their tag, so lookups run only when a view is first
 * inflated. Most user actions are not handled here; they are posted as numbered messages to the
 * Handler passed in, together with the message, position or ad. Theme pages get their own pager
 * adapter and a row of dots driven by a page listener.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.JmCommonUtils;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;
import frame.cache.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class CityDateAdapter extends BaseAdapter{
	/**
	 * Extra width added to the second and third theme rows; it is set to screenW * 0 in the
	 * constructor, so it adds nothing.
	 */
	private int currCarImgW;
	/**
	 * Pixel width of the doWhatTx text, measured again on every bind and shared by all rows.
	 */
	private float cpW;
	private LayoutInflater mInflater;
	private int width;
	/**
	 * Character count that fits on the second theme row; overwritten on each bind.
	 */
	private int indexOf2Row;
	private int height2;
	private Handler mHandler;
	private Context context;
	private List<AppointmentMessage> list;
	private  String patterString;
	private  String imgURL;
	/**
	 * Values 0, 1 and 2 must stay below VIEW_TYPE, because the list recycles views by type index.
	 */
	private final int TYPE_1 = 0;//显示模式1
	private final int TYPE_2 = 1;//显示模式2
	private final int TYPE_3 = 2;//显示模式3
	private final int VIEW_TYPE = 3;
	

	/**
	 * A null list is replaced by an empty one so getCount can return 0; a non-null list is kept by
	 * reference, so changes the caller makes to it show up after a refresh.
	 */
	public CityDateAdapter(Context context, List<AppointmentMessage> list, Handler handler) {
		mHandler = handler;
		this.list = list == null ? new ArrayList<AppointmentMessage>() : list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		screenW = MyApplication.phoneInfo.screenW;
		// The integer division runs before the multiplication, so any fraction of the density
		// quotient is dropped.
		width = MyApplication.phoneInfo.screenH * (MyApplication.phoneInfo.getDensityInt(90)/288);
		currCarImgW = screenW * 0;
	}

	/**
	 * Clears dotLy and adds one dot per page, with the first dot focused to match pager item 0.
	 * The returned list is in page order, which MyPageChangeListener relies on when it indexes
	 * dots by page position.
	 */
	private List<ImageView> initPoint(int size, LinearLayout dotLy) {
		List<ImageView> list = new ArrayList<ImageView>();
		dotLy.removeAllViews();
		int dotWIDTH = MyApplication.phoneInfo.getDensityInt(6);
		//添加一个点代表一个图片
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(context);
			if(i == 0){
				imageView.setImageResource(R.drawable.home_dot_focused);
			}else {
				imageView.setImageResource(R.drawable.home_dot_normal);
			}

			LinearLayout.LayoutParams lllp_dot = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The 8-pixel side margins are raw pixels, while the dot size comes from
			// getDensityInt(6).
			lllp_dot.setMargins(8, 0, 8, 0);

			lllp_dot.width = dotWIDTH;
			lllp_dot.height = dotWIDTH;
			imageView.setLayoutParams(lllp_dot);
			//添加的是空间是LL，初始化的是空间为LL.LayoutPrams;
			dotLy.addView(imageView);
			list.add(imageView);
		}
		return list;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 10 dp at density
	 * 2.75 gives 27.5 + 0.5 = 28.
	 */
	public int dip2px(Context context, float dpValue) { 
		final float scale = context.getResources().getDisplayMetrics().density; 
		return (int) (dpValue * scale + 0.5f); 
	} 

	@Override 
	public int getCount() { 
		return list.size(); 
	} 

	@Override 
	public Object getItem(int position) { 
		return list.get(position); 
	} 

	@Override 
	public long getItemId(int position) { 
		return position; 
	} 

	/**
	 * A date type of "400" marks a theme-promotion row and "444" marks an ad row; any other value,
	 * including null, gives a normal date row.
	 */
	@Override
	public int getItemViewType(int position) {
		if ("400".equals(list.get(position).getDateType())) {
			return TYPE_2;
		} else if ("444".equals(list.get(position).getDateType())) {
			return TYPE_3;
		} else {
			return TYPE_1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	/**
	 * Uses the view's own paint, so the width reflects that view's text size and typeface.
	 */
	public float getTextViewLength(TextView textView, String text) {
		TextPaint paint = textView.getPaint();
		// 得到使用该paint写上text的时候,像素为多少
		float textLength = paint.measureText(text);
		return textLength;
	}

	/**
	 * Holds the subviews of a normal date row (TYPE_1); it is stored in the row's tag so recycled
	 * rows skip findViewById.
	 */
	public static class HolderView {
		private TextView auditTv;
		private LinearLayout msgLy,myDateBtn;
		private TextView ageTx,distanceTx,browseNum,commentsNum;
		public TextView nameTx,timeTx,tagTx,replyNumTx,goldNumTx,themeThreeTx;
		public TextView doWhatTx,themeOneTx,themeTwoTx,adressTx, consumptionPatternsTx;
		public TextView contentTx;
		private ImageView sexImg,vipLevel,car2Img;
		public ImageView car3Img;
		public SimpleDraweeView headImg;
		private RatingBar creditStar,creditStarLow;
		private LinearLayout sketchBg, goldNumBgLy, hasvideoLy;
		private RelativeLayout dateImgLy;
		private SimpleDraweeView dateImg;
		public LinearLayout content_ll,out_ll,threeGlobalLy;
		public RelativeLayout out_rl;
		public	RelativeLayout bottom_rl;
		private ImageView creditImg;
		private TextView myDateText;
		private View spaceView;
	}
	

	/**
	 * Holds the subviews of a theme-promotion row (TYPE_2).
	 */
	class ViewHolder2 {
		private RelativeLayout themeRl;
		private ViewPager viewPager;
		private LinearLayout dotLy;
	}

	/**
	 * Holds the subviews of an ad row (TYPE_3).
	 */
	class ViewHolder3 {
		private SimpleDraweeView adsHeadImg;
		private TextView adsNameTv,adsDescriptionTv;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		int type = getItemViewType(position);
		HolderView holderView = null;
		ViewHolder2 viewHolder2 = null;
		ViewHolder3 viewHolder3 = null;
		// A recycled view always matches the position's type, because getItemViewType and
		// getViewTypeCount drive recycling, so the tag cast in the else branch is to the matching
		// holder.
		if(view==null){
			switch (type){
				case TYPE_1:  //正常动态的展示
					view = mInflater.inflate(R.layout.yh_city_date_list_item, null);
					holderView = new HolderView();
					holderView.msgLy = (LinearLayout) view.findViewById(R.id.dateList_item_msg_ll);
					holderView.tagTx = (TextView) view.findViewById(R.id.dateList_item_tag);
					holderView.out_ll = (LinearLayout) view.findViewById(R.id.dateList_item_out_ll);//最外层LinearLayout
					holderView.headImg = (SimpleDraweeView) view.findViewById(R.id.dateList_item_head_img);
					holderView.nameTx = (TextView) view.findViewById(R.id.dateList_item_nickName_tx);
					holderView.auditTv = (TextView) view.findViewById(R.id.dateList_item_audit_tv);
					holderView.themeOneTx = (TextView) view.findViewById(R.id.dateList_item_theme_one_tx);
					holderView.themeTwoTx = (TextView) view.findViewById(R.id.dateList_item_theme_two_tx);
					holderView.timeTx = (TextView) view.findViewById(R.id.dateList_item_time_tx);
					holderView.adressTx = (TextView) view.findViewById(R.id.dateList_item_adress_tx);
					holderView.doWhatTx = (TextView) view.findViewById(R.id.dateList_item_doWhat_tx);
					holderView.goldNumTx = (TextView) view.findViewById(R.id.dateList_item_goldNum_tx);
					holderView.replyNumTx = (TextView) view.findViewById(R.id.dateList_item_replyNum_tx);
					holderView.sexImg = (ImageView) view.findViewById(R.id.dateList_item_sex_img);
					holderView.ageTx = (TextView) view.findViewById(R.id.dateList_item_age_tx);
					holderView.vipLevel = (ImageView) view.findViewById(R.id.dateList_item_vipLevel_img);
					holderView.distanceTx = (TextView) view.findViewById(R.id.dateList_item_distance_tx);
					holderView.car2Img = (ImageView) view.findViewById(R.id.dateList_item_car_img);
					holderView.browseNum = (TextView) view.findViewById(R.id.dateList_item_browseNum);
					holderView.commentsNum = (TextView) view.findViewById(R.id.dateList_item_commentsNum);
					holderView.creditStar = (RatingBar) view.findViewById(R.id.dateList_item_rb);
					holderView.creditStarLow = (RatingBar) view.findViewById(R.id.dateList_item_low_rb);
					holderView.sketchBg = (LinearLayout) view.findViewById(R.id.dateList_item_sketch_bg_fbg);
					holderView.goldNumBgLy = (LinearLayout) view.findViewById(R.id.dateList_item_goldNum_bg_ll);
					holderView.hasvideoLy = (LinearLayout) view.findViewById(R.id.dateList_item_hasvideo_ly);
					holderView.dateImgLy = (RelativeLayout) view.findViewById(R.id.dateList_item_dateImg_rl);
					holderView.dateImg = (SimpleDraweeView)  view.findViewById(R.id.dateList_item_date_img);
					holderView.contentTx = (TextView) view.findViewById(R.id.dateList_item_content_tx);
					holderView.content_ll = (LinearLayout) view.findViewById(R.id.dateList_item_content_ll);
					holderView.out_rl = (RelativeLayout) view.findViewById(R.id.dateList_item_out_rl);
					holderView.bottom_rl = (RelativeLayout) view.findViewById(R.id.dateList_item_bottom_rl);
					holderView.themeThreeTx = (TextView)view.findViewById(R.id.dateList_item_theme_three_tx);
					holderView.car3Img = (ImageView)view.findViewById(R.id.dateList_item_car_three_img);
					holderView.threeGlobalLy = (LinearLayout)view.findViewById(R.id.date_Theme_three_global_ll);

					holderView.myDateBtn = (LinearLayout) view.findViewById(R.id.dateList_item_date_btn_new);
					holderView.myDateText = (TextView) view.findViewById(R.id.dateList_item_date_text_new);
					holderView.creditImg = (ImageView) view.findViewById(R.id.dateList_item_iv);
					holderView.spaceView = view.findViewById(R.id.dateList_item_view);
					RelativeLayout.LayoutParams lllpCar  = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
					view.setTag(holderView);
					break;
				case TYPE_2://动态模块中的模块推广部分
					//viewPager模式
					view = mInflater.inflate(R.layout.yh_date_list_theme_push_viewpager, null);
					viewHolder2 = new ViewHolder2();
					viewHolder2.themeRl = (RelativeLayout) view.findViewById(R.id.dateList_item_theme_rl);
					viewHolder2.viewPager = (ViewPager) view.findViewById(R.id.dateList_item_theme_viewpager);
					viewHolder2.dotLy = (LinearLayout) view.findViewById(R.id.dateList_item_themes_dot_ly);
					view.setTag(viewHolder2);
					break;
				case TYPE_3://动态模块中的广告推广部分
					view = mInflater.inflate(R.layout.yh_date_list_ad_push_item, parent, false);
					viewHolder3 = new ViewHolder3();
					viewHolder3.adsHeadImg = (SimpleDraweeView) view.findViewById(R.id.yh_date_ads_head_img);
					viewHolder3.adsNameTv = (TextView) view.findViewById(R.id.yh_date_ads_name_tv);
					viewHolder3.adsDescriptionTv = (TextView) view.findViewById(R.id.yh_date_ads_description_tv);
					view.setTag(viewHolder3);
					break;
			}

		}else{
			switch(type){
				case TYPE_1:
					holderView = (HolderView) view.getTag();
					break;
				case TYPE_2:
					viewHolder2 = (ViewHolder2) view.getTag();
					break;
				case TYPE_3:
					viewHolder3 = (ViewHolder3) view.getTag();
					break;
			}
		}

		final AppointmentMessage appointmentMessage = list.get(position);
		switch (type){
			case TYPE_1:
				// Message 35 carries the whole message object; the handler decides what a row
				// click does.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mHandler.obtainMessage(35, appointmentMessage).sendToTarget();
					}
				});
				// The button is made visible first, because a recycled row may have hidden it in
				// the GONE branch below.
				holderView.myDateBtn.setVisibility(View.VISIBLE);
				// A reply flag of 1 wins over any date status. Status values outside 0 to 6 leave
				// the text and background as they were last bound on this view.
				if(appointmentMessage.getIsReply() != null && appointmentMessage.getIsReply() == 1){
					holderView.myDateText.setText("已应约");
					holderView.myDateBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				}else if(appointmentMessage.getDateStatus() != null){
					switch (appointmentMessage.getDateStatus()){
						case 0:
							holderView.myDateText.setText("我要应约");
							holderView.myDateBtn.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
							break;
						case 1:
							holderView.myDateText.setText("主人已应约");
							holderView.myDateBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
						case 2:
							holderView.myDateText.setText("已完成");
							holderView.myDateBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
						case 3:
							holderView.myDateText.setText("已过期");
							holderView.myDateBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
						case 4:
						case 5:
						case 6:
							holderView.myDateText.setText("已取消");
							holderView.myDateBtn.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
					}
				}else{
					holderView.myDateBtn.setVisibility(View.GONE);
				}

				holderView.myDateBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.log("=======CityDateAdapter=======", "holderView.myDateBtn.setOnClickListener");
						// Message 36 carries only the position, so the receiver must read the item
						// from the same list.
						mHandler.obtainMessage(36, position).sendToTarget();
					}
				});

				view.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Message 10 carries the position in arg1 and the message as obj.
						mHandler.obtainMessage(10, position, 0, appointmentMessage).sendToTarget();
						return true;
					}
				});

				if (appointmentMessage.getHasVideo()==1) {//显示视频标签
					holderView.hasvideoLy.setVisibility(View.VISIBLE);
				}else {
					holderView.hasvideoLy.setVisibility(View.GONE);
				}
				// A null URL hides the image area, so a recycled row does not show an earlier
				// image.
				String dateImgURL = appointmentMessage.getDateImgURL();
				if(dateImgURL != null){
					holderView.dateImg.setImageURI(Uri.parse(Tool.checkUrl(dateImgURL)));
					holderView.dateImgLy.setVisibility(View.VISIBLE);
				}else{
					holderView.dateImgLy.setVisibility(View.GONE);
				}

			// Measures whatever text doWhatTx already holds; this adapter never sets that text.
			cpW = getTextViewLength(holderView.doWhatTx,holderView.doWhatTx.getText().toString());
				// 第一行可用宽度：屏宽减去标题文字宽度和边距
				int titleLength = (int) (screenW - cpW - MyApplication.phoneInfo.getDensityInt(174));
				int destLenth = screenW - MyApplication.phoneInfo.getDensityInt(166);

				height2 = MyApplication.phoneInfo.getDensityInt(72+92);

				String content = appointmentMessage.getContent();
				String theme = appointmentMessage.getTheme();

				// The content is joined to the theme with a tab, so both flow through the same row
				// split.
				if(!TextUtils.isEmpty(content)) {
					theme = theme + "\t" + content;
				}
				TextPaint paint = holderView.themeOneTx.getPaint();
				// breakText returns how many leading characters fit within titleLength; those fill
				// the first row, and the rest is split again for the following rows.
				int themeOneNum = paint.breakText(theme, true, titleLength, null);

				String themeOne = theme.substring(0,themeOneNum);
				String surplusTheme =  theme.substring(themeOneNum,theme.length());
				indexOf2Row = paint.breakText(surplusTheme, true, destLenth, null);

				// If the whole remainder fits on the second row, the third row is hidden.
				// Otherwise the second row is cut again at destLenth plus currCarImgW, and
				// everything left over goes to the third row.
				if (indexOf2Row==surplusTheme.length()) {
					holderView.threeGlobalLy.setVisibility(View.GONE);
					String themeTwo = surplusTheme.substring(0, indexOf2Row);
					holderView.themeTwoTx.setMaxWidth(destLenth);
					holderView.themeOneTx.setMaxWidth(titleLength);
					holderView.themeOneTx.setText(themeOne);
					holderView.themeTwoTx.setText(themeTwo);
				}else if(indexOf2Row<surplusTheme.length()){
					holderView.threeGlobalLy.setVisibility(View.VISIBLE);
					indexOf2Row = paint.breakText(surplusTheme, true, destLenth+currCarImgW, null);//第三排的文字也要进行判断~避免编辑的字过长或者内容过长导致文字超过宽度
					String themeTwo = surplusTheme.substring(0, indexOf2Row);
					String themeThree = surplusTheme.substring(indexOf2Row,surplusTheme.length());
					holderView.themeTwoTx.setMaxWidth(destLenth+currCarImgW);
					holderView.themeOneTx.setMaxWidth(titleLength);
					holderView.themeThreeTx.setMaxWidth(destLenth+currCarImgW);
					holderView.themeOneTx.setText(themeOne);
					holderView.themeTwoTx.setText(themeTwo);
					holderView.themeThreeTx.setText(themeThree);
				}

				holderView.nameTx.setText(appointmentMessage.getSponsor().getName());
				 // A date audit value of 1 shows the audit label; any other value hides it.
				 if(appointmentMessage.getDateAudit()==1){//若已经人工审核过，则把审核标签显示出来
					 holderView.auditTv.setVisibility(View.VISIBLE);
				 }else{
					 holderView.auditTv.setVisibility(View.GONE);
				 }
				int age = appointmentMessage.getSponsor().getAge();
				holderView.ageTx.setText(String.valueOf(age));
				if(appointmentMessage.getSponsor().getSex() == 0){
					holderView.sexImg.setImageResource(R.drawable.icon_nearby_woman);
				}else{
					holderView.sexImg.setImageResource(R.drawable.icon_sex_man);
				}
				if(appointmentMessage.getSponsor().getVipLevel() > 0){
					holderView.vipLevel.setVisibility(View.VISIBLE);
					holderView.vipLevel.setBackgroundResource(R.drawable.vip_label_vip);
				}else{
					holderView.vipLevel.setVisibility(View.GONE);
				}
				if (appointmentMessage.getSponsor().getTemperament()!=null) {
					// The temperament value is used directly as an index into
					// MyApplication.temperament.
					String personality = MyApplication.temperament[appointmentMessage.getSponsor().getTemperament()];
					holderView.tagTx.setVisibility(View.VISIBLE);
					holderView.tagTx.setText(personality);
				}else {
					holderView.tagTx.setVisibility(View.GONE);
				}
				String datetime1 = JmCommonUtils.formatTime(appointmentMessage.getDateTime(), "MM月dd日", null);
				// isLimit picks the time wording: 0 shows date and time, and 1 to 5 append a fixed
				// phrase to the date. Other values leave the previous text on a recycled view.
				if (appointmentMessage.getIsLimit() == 1) {
					holderView.timeTx.setText(datetime1 + " 时间随意");
				}else if (appointmentMessage.getIsLimit() == 2) {
					holderView.timeTx.setText(datetime1 + "前有效");
				}else if (appointmentMessage.getIsLimit() == 3) {
					holderView.timeTx.setText(datetime1 + " 上午");
				}else if(appointmentMessage.getIsLimit()==4){
					holderView.timeTx.setText(datetime1 + " 下午");
				}else if(appointmentMessage.getIsLimit() == 5){
					holderView.timeTx.setText(datetime1 + " 晚上");
				}else if(appointmentMessage.getIsLimit() == 0){
					holderView.timeTx.setText(JmCommonUtils.formatTime(appointmentMessage.getDateTime(),"MM月dd日", "HH:mm"));				}
				// A non-zero theme id styles the address as a link and makes the message area open
				// that theme. A zero id clears the listener so a recycled row does not keep an
				// older theme's click.
				if (appointmentMessage.getThemeID()!=0) {
					holderView.adressTx.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
					holderView.adressTx.setTextColor(Color.parseColor("#ffffff"));
					MyOnclickListener myOnclickListener = new MyOnclickListener(appointmentMessage.getThemeID());
					holderView.msgLy.setOnClickListener(myOnclickListener);
				}else {
					holderView.adressTx.setBackgroundResource(0);
					holderView.adressTx.setTextColor(Color.parseColor("#FF999999"));
					holderView.msgLy.setOnClickListener(null);
				}
				holderView.adressTx.setText(appointmentMessage.getAddress());

				// A coin value of 0 hides the gold badge and uses the plain backgrounds; any other
				// value shows the amount and the gold backgrounds.
				if(appointmentMessage.getCoin() == 0){
					holderView.goldNumBgLy.setVisibility(View.GONE);
					holderView.bottom_rl.setBackgroundColor(context.getResources().getColor(R.color.meet_tag_bg));
					holderView.out_ll.setBackgroundResource(R.drawable.appointment_top_bg);
				}else{
					holderView.goldNumBgLy.setVisibility(View.VISIBLE);
					holderView.goldNumTx.setText(String.format(context.getResources().getString(R.string.date_goldNum),appointmentMessage.getCoin().longValue()+""));
					holderView.bottom_rl.setBackgroundColor(context.getResources().getColor(R.color.vifrification));
					holderView.out_ll.setBackgroundResource(R.drawable.appointment_top_gold_bg);
				}
				Double distance = appointmentMessage.getSponsor().getDistance();
				// The distance is divided by 1000 before formatting, and a null or NaN distance
				// shows as 0.0.
				holderView.distanceTx.setText(String.format(context.getResources().getString(R.string.sponor_distance),  (distance == null || distance.isNaN()) ? Double.valueOf(0.0) : Tool.doubleTrans(distance/1000)));
				if (appointmentMessage.getSponsor().getCredit() == 5) {
					holderView.creditImg.setVisibility(View.VISIBLE);
				}else {
					holderView.creditImg.setVisibility(View.GONE);
				}
				holderView.browseNum.setText("" + appointmentMessage.getBrowseNum());
				// Counts above 10 are capped in the label as "10+"; for example, 12 shows "10+"
				// and 10 shows "10".
				if (appointmentMessage.getReplyNum() > 10) {
					holderView.replyNumTx.setText("10+");
				}else {
					holderView.replyNumTx.setText(appointmentMessage.getReplyNum()+"");
				}
				holderView.commentsNum.setText("" + appointmentMessage.getCommentNum());
				imgURL = Tool.checkUrl(appointmentMessage.getSponsor().getHeadUrl());
				holderView.headImg.setImageURI(Uri.parse(imgURL));
				holderView.headImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The sponsor's user id is passed to OthersHomeActivity through shared
						// preferences under "othersHome_userId", not as an intent extra.
						SharedPrefs.put("othersHome_userId", appointmentMessage.getSponsor().getUserId());
						Intent intent = new Intent(context, OthersHomeActivity.class);
						context.startActivity(intent);
					}
				});
				// Every bind of row 0 sends message 1 while the "datelist_isFirstLaunch" flag
				// reads true; a missing flag counts as true.
				if(SharedPrefs.getBoolean("datelist_isFirstLaunch", true)){
					if (position==0) {
						mHandler.obtainMessage(1).sendToTarget();
					}
				}
				break;
			case TYPE_2:
				final List<DateTheme> themeList = appointmentMessage.getThemeList();
				if (themeList!=null&&themeList.size()>0) {
					view.setVisibility(View.VISIBLE);
					// Keeps a 672:312 aspect for the pager. For example, a 1080 px screen at
					// density 3 gives (1080 - 60) * 312 / 672 = 473 px after integer division.
					viewHolder2.themeRl.getLayoutParams().height = (MyApplication.phoneInfo.screenW - MyApplication.phoneInfo.getDensityInt(20)) * 312 / 672;
					// A new pager adapter is built on every bind, so the pager always shows this
					// message's themes and starts at page 0.
					ThemePushPagerAdapter adapter = new ThemePushPagerAdapter(context, mHandler, themeList);
					viewHolder2.viewPager.setAdapter(adapter);
					viewHolder2.viewPager.setCurrentItem(0);
					int  size = themeList.size();
					// Dots and the page listener are set only when there is more than one page; a
					// single theme hides the dot row.
					if (size > 1) {
						viewHolder2.dotLy.setVisibility(View.VISIBLE);
						viewHolder2.viewPager
								.setOnPageChangeListener(new MyPageChangeListener(size, initPoint(size,viewHolder2.dotLy)));
					}else {
						viewHolder2.dotLy.setVisibility(View.GONE);
					}
				}else {
					// A message with no themes keeps its row but hides it.
					view.setVisibility(View.GONE);
				}
				break;
			case TYPE_3:
				final Ad ad = appointmentMessage.getAd();
				if (ad!=null) {
					view.setVisibility(View.VISIBLE);
					// An empty ad field leaves the image or text this recycled view last showed.
					if(!TextUtils.isEmpty(ad.getImg_url())){
						viewHolder3.adsHeadImg.setImageURI(Uri.parse(Tool.checkUrl(ad.getImg_url())));
					}
					if(!TextUtils.isEmpty(ad.getAppName())){
						viewHolder3.adsNameTv.setText(ad.getAppName());
					}
					if(!TextUtils.isEmpty(ad.getAppDescription())){
						viewHolder3.adsDescriptionTv.setText(ad.getAppDescription());
					}
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Message 37 carries the Ad object; ad clicks go to the handler.
							mHandler.obtainMessage(37, ad).sendToTarget();
						}
					});
				}else {
					view.setVisibility(View.GONE);
				}
				break;
		}
		return view;
	}

	private int screenW;

	/**
	 * Opens the theme detail screen for one theme id. A separate instance is made per bound row,
	 * so each row keeps its own id.
	 */
	class MyOnclickListener implements View.OnClickListener{

		long themeid = 0;
		public  MyOnclickListener(long themeid){
			this.themeid = themeid;

		}
		@Override
		public void onClick(View v) {
			//跳转到话题详情界面
			Jump.jumpBefore(context, DateThemeDetailActivity.class,"theme_id",themeid+"");
		}

	}

	/**
	 * Refreshes the whole list, but only when index is a valid position; for example, index 0 on
	 * an empty list does nothing.
	 */
	public void notifyDataSetChanged(int index) {
		if (list != null && list.size() >= (index + 1)) {
			notifyDataSetChanged();
		}
	}

	/**
	 * A null argument keeps the current list but still refreshes; a non-null list replaces it by
	 * reference.
	 */
	public void notifyDataSetChanged(List<AppointmentMessage> adapterList) {
		if (adapterList != null) {
			list = adapterList;
		}
		notifyDataSetChanged();
	}

	/**
	 * Keeps the dot row in step with the pager: on each page change the dot at that page index is
	 * focused and all others reset. size must equal the dot list's length, which holds because
	 * both come from the same theme count.
	 */
	class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		int size;
		List<ImageView> list;
		public MyPageChangeListener(int size,List<ImageView> list){
			this.size = size;
			this.list = list;
		}
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			list.get(position).setImageResource(R.drawable.home_dot_focused);
			for (int i = 0; i < size; i++) {
				if (i != position) {
					list.get(i).setImageResource(R.drawable.home_dot_normal);
				}
			}

		}

	}

}
