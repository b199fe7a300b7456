/*
 * Binds date-invitation rows for a paged list. getView inflates or recycles a row, fills its
 * HolderView from one AppointmentMessage and wires three taps. A row tap stores the date and
 * sponsor ids in SharedPrefs and opens DetailTestActivitiy. The reply button posts message 36 to
 * the handler from the four-argument constructor, and the message area opens a theme's detail
 * screen when the date has a theme. The theme and content text is split by measured pixel width
 * across up to three TextViews, and paging keys come from the PageListAdapter overrides.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.utils.JmCommonUtils;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.FrameActivity;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.SharedPrefs;

import java.io.Serializable;

public class PushListDateAdapter extends PageListAdapter<AppointmentMessage>
		implements Serializable {

	private int screenW;
	private int width;
	private String patterString;
	private String imgURL;
	/**
	 * getView overwrites cpW, height2, indexOf2Row and imgURL on every call, so these carry
	 * nothing from one row to the next.
	 */
	private int indexOf2Row;
	/**
	 * Each constructor sets this to screenW * 0, so it is always 0 and adding it to twoLineWidth
	 * changes nothing.
	 */
	private int currCarImgW;
	/**
	 * The two Activity constructors leave this null. The constructor without an Activity leaves
	 * the activity and handler unset too.
	 */
	private DateListDialog dateListDialog;
	private LayoutInflater mInflater;

	private int height2;
	private Handler mHandler;
	private FrameActivity dateListActivity;
	private float cpW;

	/**
	 * Holds a row's child views, looked up once when the row is inflated and kept as the row
	 * view's tag, so recycled rows skip findViewById.
	 */
	public static class HolderView {
		private LinearLayout msgLy;
		public TextView tagTx;
		private LinearLayout out_ll;
		public SimpleDraweeView headImg;
		private ImageView vipLevel;
		public TextView nameTx, themeOneTx, themeTwoTx, doWhatTx, timeTx, contentTx, adressTx, themeThreeTx;
		private TextView browseNum, distanceTx, ageTx;
		public TextView goldNumTx, replyNumTx;
		private TextView commentsNum, auditTv;
		private RatingBar creditStar, creditStarLow;
		private LinearLayout sketchBg;
		private LinearLayout goldNumBgLy;
		private LinearLayout hasvideoLy;
		private RelativeLayout dateImgLy;
		private SimpleDraweeView dateImg;
		public LinearLayout content_ll;
		private ImageView sexImg;
		public RelativeLayout out_rl;
		private RelativeLayout bottom_rl;
		private ImageView bottom_img, car2Img;
		public ImageView car3Img;

		public TextView consumptionPatternsTx;
		private LinearLayout myDateBtn;
		public LinearLayout threeGlobalLy;

		private TextView myDateText;
	}

	/**
	 * Measures the pixel width the text would take with this TextView's current paint (font and
	 * size), without laying it out; getView uses it to take the date-type label's width off the
	 * first theme line.
	 */
	public float getTextViewLength(TextView textView, String text) {
		TextPaint paint = textView.getPaint();
		float textLength = paint.measureText(text);
		return textLength;
	}

	public PushListDateAdapter(Activity context, PageList<AppointmentMessage> pageList, String uid) {
		super(context, pageList, uid);
		mInflater = LayoutInflater.from(this.context);
		// The cast fails with ClassCastException unless the Activity is a FrameActivity. getView
		// takes its resources from the context.
		this.dateListActivity = (FrameActivity) context;
		// screenW is read once here and feeds every row's line-width arithmetic in getView.
		this.screenW = MyApplication.phoneInfo.screenW;
		this.width = MyApplication.phoneInfo.screenH * (MyApplication.phoneInfo.getDensityInt(90) / 288);
		this.currCarImgW = screenW * 0;
	}

	/**
	 * Only this constructor sets mHandler. With any other constructor, a tap on the reply button
	 * sends nothing.
	 */
	public PushListDateAdapter(Activity context, PageList<AppointmentMessage> pageList, String uid, Handler handler) {
		super(context, pageList, uid);
		mInflater = LayoutInflater.from(this.context);
		this.dateListActivity = (FrameActivity) context;
		this.screenW = MyApplication.phoneInfo.screenW;
		this.width = MyApplication.phoneInfo.screenH * (MyApplication.phoneInfo.getDensityInt(90) / 288);
		this.currCarImgW = screenW * 0;
		this.mHandler = handler;
	}

	/**
	 * getView never reads dateListActivity, so rows still bind through the context inherited from
	 * the base.
	 */
	public PushListDateAdapter(Context context, PageList<AppointmentMessage> pageList) {
		super(context, pageList);
		mInflater = LayoutInflater.from(this.context);
		this.screenW = MyApplication.phoneInfo.screenW;
		this.width = MyApplication.phoneInfo.screenH * (MyApplication.phoneInfo.getDensityInt(90) / 288);
		this.currCarImgW = screenW * 0;
	}

	/**
	 * Row identity is the date id as a string, e.g. 1024 gives "1024".
	 */
	@Override
	public String getItemKey(AppointmentMessage item) {
		return item.getDateID() + "";
	}

	/**
	 * Cursor value used for the first page.
	 */
	@Override
	public String getDefaulePageFlag() {
		return "0";
	}

	/**
	 * The next-page cursor is whatever pageCursor the PageList holds at the time of the call.
	 */
	@Override
	public String getPageFlag() {
		return getPageList().pageCursor;
	}

	// Metres to kilometres, rounded to two decimals
	private String formatDistance(Double distance) {
		// Example: 1234.0 m gives 1.234, Math.round(123.4) = 123, then 1.23, printed "1.23"; 500 m
		// prints "0.5" since no zeros are padded. A null distance throws NullPointerException when
		// unboxed.
		Double kmNum = (Double.valueOf(distance) / 1000);
		Double lastKM = Double.valueOf((Math.round(kmNum * 100)) / 100.0);

		return String.valueOf(lastKM);
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel: 164 dp at density 3.0 gives
	 * 492.5, cast to 492.
	 */
	public int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Every view whose look depends on the item is set on each call, because convertView may be a
	 * recycled row that still shows another position's data.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HolderView holderView;
		if (convertView == null) {
			// Only a fresh row pays for the findViewById lookups; the HolderView set as its tag
			// serves every later bind.
			convertView = mInflater.inflate(R.layout.yh_date_list_item, null);
			holderView = new HolderView();

			holderView.msgLy = (LinearLayout) convertView.findViewById(R.id.dateList_item_msg_ll);
			holderView.tagTx = (TextView) convertView.findViewById(R.id.dateList_item_tag);
			holderView.out_ll = (LinearLayout) convertView.findViewById(R.id.dateList_item_out_ll);
			holderView.headImg = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_head_img);
			holderView.nameTx = (TextView) convertView.findViewById(R.id.dateList_item_nickName_tx);
			holderView.auditTv = (TextView) convertView.findViewById(R.id.dateList_item_audit_tv);
			holderView.themeOneTx = (TextView) convertView.findViewById(R.id.dateList_item_theme_one_tx);
			holderView.themeTwoTx = (TextView) convertView.findViewById(R.id.dateList_item_theme_two_tx);
			holderView.timeTx = (TextView) convertView.findViewById(R.id.dateList_item_time_tx);
			holderView.adressTx = (TextView) convertView.findViewById(R.id.dateList_item_adress_tx);
			holderView.doWhatTx = (TextView) convertView.findViewById(R.id.dateList_item_doWhat_tx);
			holderView.goldNumTx = (TextView) convertView.findViewById(R.id.dateList_item_goldNum_tx);
			holderView.replyNumTx = (TextView) convertView.findViewById(R.id.dateList_item_replyNum_tx);
			holderView.sexImg = (ImageView) convertView.findViewById(R.id.dateList_item_sex_img);
			holderView.ageTx = (TextView) convertView.findViewById(R.id.dateList_item_age_tx);
			holderView.vipLevel = (ImageView) convertView.findViewById(R.id.dateList_item_vipLevel_img);
			holderView.distanceTx = (TextView) convertView.findViewById(R.id.dateList_item_distance_tx);
			holderView.car2Img = (ImageView) convertView.findViewById(R.id.dateList_item_car_img);
			holderView.browseNum = (TextView) convertView.findViewById(R.id.dateList_item_browseNum);
			holderView.commentsNum = (TextView) convertView.findViewById(R.id.dateList_item_commentsNum);
			holderView.creditStar = (RatingBar) convertView.findViewById(R.id.dateList_item_rb);
			holderView.creditStarLow = (RatingBar) convertView.findViewById(R.id.dateList_item_low_rb);
			holderView.sketchBg = (LinearLayout) convertView.findViewById(R.id.dateList_item_sketch_bg_fbg);
			holderView.goldNumBgLy = (LinearLayout) convertView.findViewById(R.id.dateList_item_goldNum_bg_ll);
			holderView.hasvideoLy = (LinearLayout) convertView.findViewById(R.id.dateList_item_hasvideo_ly);
			holderView.dateImgLy = (RelativeLayout) convertView.findViewById(R.id.dateList_item_dateImg_rl);
			holderView.dateImg = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_date_img);

			holderView.contentTx = (TextView) convertView.findViewById(R.id.dateList_item_content_tx);
			holderView.content_ll = (LinearLayout) convertView.findViewById(R.id.dateList_item_content_ll);
			holderView.out_rl = (RelativeLayout) convertView.findViewById(R.id.dateList_item_out_rl);
			holderView.bottom_rl = (RelativeLayout) convertView.findViewById(R.id.dateList_item_bottom_rl);

			holderView.themeThreeTx = (TextView) convertView.findViewById(R.id.dateList_item_theme_three_tx);
			holderView.car3Img = (ImageView) convertView.findViewById(R.id.dateList_item_car_three_img);

			holderView.myDateBtn = (LinearLayout) convertView.findViewById(R.id.dateList_item_date_btn_new);
			holderView.myDateText = (TextView) convertView.findViewById(R.id.dateList_item_date_text_new);
			holderView.threeGlobalLy = (LinearLayout) convertView.findViewById(R.id.date_Theme_three_global_ll);
			new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		final AppointmentMessage item = get(position);

		// Hides the reply button on the signed-in user's own dates; comparing longValue() compares
		// the numbers instead of the Long object references.
		if (item.getSponsor().getUserId().longValue() == MyApplication.user
				.getUserId().longValue()) {
			holderView.myDateBtn.setVisibility(View.GONE);
		} else {
			holderView.myDateBtn.setVisibility(View.VISIBLE);
		}
		// An isReply of 1 wins over dateStatus. Otherwise only status 0 gets the
		// x_yh_date_listitem_btn background, statuses 1 to 6 get the greyed shape with their
		// label, and a null status hides the button.
		if (item.getIsReply() != null
				&& item.getIsReply().intValue() == 1) {
			holderView.myDateText.setText("已应约");
			holderView.myDateBtn
					.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
		} else {
			if (item.getDateStatus() != null) {
				switch (item.getDateStatus()) {
				case 0:
					holderView.myDateText.setText("我要应约");
					holderView.myDateBtn
							.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
					break;
				case 1: {
					holderView.myDateText.setText("主人已应约");
					holderView.myDateBtn
							.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				}
					break;
				case 2: {
					holderView.myDateText.setText("已完成");
					holderView.myDateBtn
							.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				}
					break;
				case 3: {
					holderView.myDateText.setText("已到期");
					holderView.myDateBtn
							.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				}
					break;
				case 4:
				case 5:
				case 6: {
					holderView.myDateText.setText("已取消");
					holderView.myDateBtn
							.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				}
					break;

				}
			} else {
				holderView.myDateBtn.setVisibility(View.GONE);
			}
		}
		// The listener is replaced on every bind so it posts this row's position;
		// obtainMessage(36, position) boxes position into msg.obj as an Integer, not into arg1.
		holderView.myDateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log("=======CityDateAdapter=======", "holderView.myDateBtn.setOnClickListener");
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage(36, position);
					msg.sendToTarget();
				}
			}
		});
		// The ids travel through SharedPrefs rather than Intent extras, so they are written before
		// startActivity; CLEAR_TOP closes any activities above an existing DetailTestActivitiy in
		// the task instead of stacking another.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(context, DetailTestActivitiy.class);
				SharedPrefs.putLong("appointmentID", item.getDateID());
				SharedPrefs.putLong("issueID", item.getSponsor().getUserId());
				SharedPrefs.putString("pageTag", "MeetList");
				context.startActivity(intent);
			}
		});
		int hasVideo = item.getHasVideo();
		if (hasVideo == 1) {
			holderView.hasvideoLy.setVisibility(View.VISIBLE);
		} else {
			holderView.hasvideoLy.setVisibility(View.GONE);
		}
		// The URL goes through Tool.checkUrl before SimpleDraweeView loads it; with no image URL
		// the whole image block is hidden.
		if (item.getDateImgURL() != null) {
			String imgurl = item.getDateImgURL();
			String imgurl1 = Tool.checkUrl(imgurl);
			holderView.dateImg.setImageURI(Uri.parse(imgurl1));
			holderView.dateImgLy.setVisibility(View.VISIBLE);
		} else {
			holderView.dateImgLy.setVisibility(View.GONE);
		}

		item.getIsByCar();
		holderView.doWhatTx.setText(item.getDateType());
		// The date-type label sits on the first line, so its drawn width cpW is taken off the room
		// left for the first theme line.
		cpW = getTextViewLength(holderView.doWhatTx, item.getDateType());

		// Example: screenW 1080, cpW 120 and getDensityInt(174) = 522 give oneLineWidth 438 px;
		// with getDensityInt(166) = 498, twoLineWidth is 582 px.
		int oneLineWidth = (int) (screenW - cpW - MyApplication.phoneInfo
				.getDensityInt(174));
		int twoLineWidth = screenW - MyApplication.phoneInfo.getDensityInt(166);

		// Row height is fixed at 164 dp whether or not the third line is shown.
		height2 = dip2px(context, 164.0f);
		holderView.out_rl.getLayoutParams().height = height2;
		
		String cont = item.getContent();
		String theme = item.getTheme();
		// Content is appended to the theme after a separator so that one measured string flows
		// across all the lines.
		if (!TextUtils.isEmpty(cont)) {
			theme = theme + "	" + cont;

		}
		// Split theme text over the first line and one or two following lines
		Paint paint = holderView.themeOneTx.getPaint();
		// breakText counts how many leading characters fit in oneLineWidth pixels, and the rest
		// becomes second; e.g. 30 characters with 12 fitting give a 12-character first line and an
		// 18-character remainder.
		int index = paint.breakText(theme, true, oneLineWidth, null);
		String oneLineStr = theme.substring(0, index);

		String second = theme.substring(index, theme.length());

		// If all of second fits within twoLineWidth it becomes line two and the third row is
		// hidden; otherwise the overflow becomes line three unmeasured, limited only by that
		// TextView's maxWidth.
		indexOf2Row = paint.breakText(second, true, twoLineWidth + currCarImgW,
				null);
		if (indexOf2Row == second.length()) {
			holderView.threeGlobalLy.setVisibility(View.GONE);
			String twoLineStr = second.substring(0, indexOf2Row);

			holderView.themeTwoTx.setMaxWidth(twoLineWidth);
			holderView.themeOneTx.setMaxWidth(oneLineWidth);

			holderView.themeOneTx.setText(oneLineStr);
			holderView.themeTwoTx.setText(twoLineStr);
		} else if (indexOf2Row < second.length()) {
			holderView.threeGlobalLy.setVisibility(View.VISIBLE);
			indexOf2Row = paint.breakText(second, true, twoLineWidth
					+ currCarImgW, null);
			String twoLineStr = second.substring(0, indexOf2Row);
			String threeLineStr = second.substring(indexOf2Row,
					second.length());

			holderView.themeTwoTx.setMaxWidth(twoLineWidth + currCarImgW);
			holderView.themeOneTx.setMaxWidth(oneLineWidth);
			holderView.themeThreeTx.setMaxWidth(twoLineWidth + currCarImgW);

			holderView.themeOneTx.setText(oneLineStr);
			holderView.themeTwoTx.setText(twoLineStr);
			holderView.themeThreeTx.setText(threeLineStr);
		}

		
		holderView.nameTx.setText(item.getSponsor().getName());
		// The audit label appears only when dateAudit is 1.
		holderView.auditTv.setVisibility(item.getDateAudit() == 1 ? View.VISIBLE : View.GONE);
		int age = (int) item.getSponsor().getAge();
		holderView.ageTx.setText(String.valueOf(age));
		// Sex 0 gets the woman background and icon; any other value gets the man ones.
		if (item.getSponsor().getSex() == 0) {
			holderView.sketchBg
					.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);

			holderView.sexImg.setImageResource(R.drawable.icon_sex_woman);
		} else {
			holderView.sketchBg
					.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			holderView.sexImg.setImageResource(R.drawable.icon_sex_man);
		}

		if (item.getSponsor().getVipLevel() > 0) {
			holderView.vipLevel.setVisibility(View.VISIBLE);
			holderView.vipLevel
					.setBackgroundResource(R.drawable.vip_label_vip);

		} else {
			holderView.vipLevel.setVisibility(View.GONE);
		}
		// The temperament value is an index into MyApplication.temperament, so it must lie within
		// that array's bounds.
		if (item.getSponsor().getTemperament() != null) {
			String tempar = MyApplication.temperament[item.getSponsor()
			                     										.getTemperament()];
			holderView.tagTx.setText(tempar);
		} else {
			holderView.tagTx.setVisibility(View.GONE);
		}
		String time = JmCommonUtils.formatTime(item.getDateTime(),
				"MM月dd日", null);
		// isLimit 0 shows the date with an HH:mm time; values 1 to 5 append a fixed period label
		// to the month-and-day date.
		if (item.getIsLimit() == 1) {
			holderView.timeTx.setText(time + " 时间随意");
		} else if (item.getIsLimit() == 2) {
			holderView.timeTx.setText(time + "前有效");
		} else if (item.getIsLimit() == 3) {
			holderView.timeTx.setText(time + " 上午");
		} else if (item.getIsLimit() == 4) {
			holderView.timeTx.setText(time + " 下午");
		} else if (item.getIsLimit() == 5) {
			holderView.timeTx.setText(time + " 晚上");
		} else if (item.getIsLimit() == 0) {
			holderView.timeTx.setText(JmCommonUtils.formatTime(item.getDateTime(), "MM月dd日","HH:mm"));
		}
		
		Logger.log("xxx", "nihaoniaho   " + item.getThemeID());
		// A non-zero theme id styles the address as a white tag and makes msgLy open that theme's
		// detail; clearing the listener otherwise keeps a recycled row from opening another row's
		// theme.
		if (item.getThemeID()!=0) {
			holderView.adressTx.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			holderView.adressTx.setTextColor(Color.parseColor("#ffffff"));
			MyOnclickListener myOnclickListener=new MyOnclickListener(item.getThemeID());
			holderView.msgLy.setOnClickListener(myOnclickListener);
		}else {
			holderView.adressTx.setBackgroundResource(0);
			holderView.adressTx.setTextColor(Color.parseColor("#a7a6a8"));
			holderView.msgLy.setOnClickListener(null);
		}
		holderView.adressTx.setText(item.getAddress());
		// A coin of zero hides the gold badge and uses the plain backgrounds; otherwise the count
		// is formatted into R.string.date_goldNum and the gold backgrounds are used.
		if (item.getCoin() == 0) {
			holderView.goldNumBgLy.setVisibility(View.GONE);

			holderView.bottom_rl.setBackgroundColor(context
					.getResources().getColor(R.color.meet_tag_bg));

			holderView.out_ll
					.setBackgroundResource(R.drawable.appointment_top_bg);

		} else {
			String goldNum = String.format(context.getResources()
					.getString(R.string.date_goldNum), "" + item.getCoin().longValue());
			holderView.goldNumTx.setText(goldNum);
			holderView.goldNumBgLy.setVisibility(View.VISIBLE);
			holderView.bottom_rl.setBackgroundColor(context
					.getResources().getColor(R.color.vifrification));
			holderView.out_ll
					.setBackgroundResource(R.drawable.appointment_top_gold_bg);
		}

		String distance = String.format(context.getResources()
				.getString(R.string.sponor_distance),
				formatDistance(item.getSponsor().getDistance()));
		holderView.distanceTx.setText(distance);
		// A credit of 0 is shown as 1. Non-negative credit fills the five-star bar to that rating;
		// negative credit switches to the low bar with |credit| stars, all filled, e.g. -3 shows 3
		// of 3.
		int credit = item.getSponsor().getCredit();
		if (credit == 0) {
			credit = 1;
		}
		if (credit >= 0) {
			holderView.creditStar.setVisibility(View.VISIBLE);
			holderView.creditStarLow.setVisibility(View.GONE);
			holderView.creditStar.setNumStars(5);
			holderView.creditStar.setRating(credit);
		} else {
			holderView.creditStar.setVisibility(View.GONE);
			holderView.creditStarLow.setVisibility(View.VISIBLE);
			holderView.creditStarLow.setNumStars(Math.abs(credit));
			holderView.creditStarLow.setRating(Math.abs(credit));
		}
		holderView.browseNum.setText(item.getBrowseNum() + "");
		// Reply counts above 10 show as "10+"; exactly 10 still shows "10".
		if (item.getReplyNum() > 10) {
			holderView.replyNumTx.setText("10+");
		} else {
			holderView.replyNumTx.setText(item.getReplyNum() + "");
		}
		holderView.commentsNum.setText(item.getCommentNum() + "");

		// imgURL is overwritten for each row and read only on the next line.
		imgURL = Tool.checkUrl(item.getSponsor().getHeadUrl());
		holderView.headImg.setImageURI(Uri.parse(imgURL));
		return convertView;
	}
	
	/**
	 * Holds the theme id of the row it was created for, so a tap opens that theme; the id goes to
	 * Jump.jumpBefore as a string under the key theme_id.
	 */
	class MyOnclickListener implements View.OnClickListener{
		long themeid = 0;
		public MyOnclickListener(long themeid){
			this.themeid  =  themeid;
		}
		@Override
		public void onClick(View v) {
			Jump.jumpBefore(context, DateThemeDetailActivity.class, "theme_id", themeid+"");
		}
	}
}
