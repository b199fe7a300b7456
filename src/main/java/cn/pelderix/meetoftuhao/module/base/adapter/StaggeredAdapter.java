/*
 * Binds a list of Dynamic feed items to rows of an Android list through BaseAdapter, reusing each
 * row's child views through a ViewHolder stored in the row's tag. getView fills the media area
 * according to the item type, then the text, the author details, the like and comment counts and
 * the inline comment rows. Its click and key listeners mostly do not act themselves: they post
 * Messages carrying the row position, and sometimes the Dynamic or a comment, to the Handler
 * passed in, so the owning screen does the work. Size limits are computed once in the constructor
 * from MyApplication.phoneInfo. notifyDataSetChanged(List) swaps in a new list and redraws.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserClickSpan;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;
import frame.image.FrescoHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StaggeredAdapter extends BaseAdapter {

	/**
	 * Backing list shared by reference with the caller: the constructor stores it without copying,
	 * and getCount, getItem and getView read it directly.
	 */
	public List<Dynamic> dynamics;
	private Context context;
	/**
	 * Receives the row events as Messages; the like, comment and key listeners check it for null
	 * before sending.
	 */
	private Handler mHandler;
	private PhoneInfo info;
	/**
	 * Width used when requesting image decodes: screen width minus getDensityInt(24).
	 */
	private int itemImgW;
	/**
	 * Holds whichever Fresco controller was built last; it is reassigned on every bind that loads
	 * an image.
	 */
	private DraweeController controller;
	/**
	 * Upper bound for computed image heights: screen height minus getDensityInt(104).
	 */
	private int windowsLimit;
	/**
	 * Kept as a field but only meaningful within one getView call: reset to false before the type
	 * switch, set true only for type -2, then read when the content text is set.
	 */
	private boolean isLongText;

	public StaggeredAdapter(Context context, Handler mHandler, List<Dynamic> dynamics) {
		super();
		this.dynamics = dynamics;
		this.mHandler = mHandler;
		this.context = context;
		info = MyApplication.phoneInfo;
		// If the screen is 1920 high and getDensityInt(104) returns 312, windowsLimit is 1608.
		windowsLimit = info.screenH - info.getDensityInt(104);
		itemImgW = info.screenW - info.getDensityInt(24);
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the dynamic's own id rather than the position as the row id.
		return dynamics.get(position).getDynamicId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a new row is inflated; recycled rows take the holder
		// back from their tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.infos_list, null);
			holder = new ViewHolder();
			holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.yh_home_dynamics_item_img);
			holder.contentView = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_theme_tx);
			holder.contentImg = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_theme_img);
			holder.zanNumTx = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_zan_num_tx);
			holder.commentNumTx = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_comment_num_tx);
			holder.headImg = (SimpleDraweeView) convertView.findViewById(R.id.yh_home_dynamics_item_head_img);
			holder.nameTx = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_name_tx);
			holder.citytx = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_city_tx);
			holder.videoImg = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_video_img);
			holder.itemImgRl = (RelativeLayout) convertView.findViewById(R.id.yh_home_dynamics_item_img_rl);
			holder.multiImgRl = (RelativeLayout) convertView.findViewById(R.id.yh_home_dynamics_item_multi_img_rl);
			holder.multiImgTx = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_multi_img_tx);
			holder.vipLevel_img=(ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_vipLevel_img);
			holder.sayhelloBtn=(LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);
			holder.sayhelloTv=(TextView) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
			holder.sayhelloImg=(ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_img);
			holder.womanLy = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_woman_ly);
			holder.womanAgeTx = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_woman_age_tx);
			holder.manLy = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_man_ly);
			holder.manAgeTx = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_man_age_tx);
			holder.temperamentTx = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_temperament_tx);
			holder.zanNoTx = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_zan_no_tx);
			holder.commentNoTx = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_comment_no_tx);
			holder.commentTx = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_comment_tx);
			holder.zanLy = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_zan_ly);
			holder.commentQuLy = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_comment_qubu_ly);
			holder.commentEt = (EditText) convertView.findViewById(R.id.yh_home_dynamics_item_editText);
			// Places the cursor after whatever text the field holds.
			holder.commentEt.setSelection(holder.commentEt.getText().length());
			holder.commentBtnLy = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_comment_btn_ly);
			holder.zanBtn = (Button) convertView.findViewById(R.id.yh_home_dynamics_item_zan_btn);
			holder.commentLy = (LinearLayout) convertView.findViewById(R.id.dynamic_item_comment_ly);
			holder.editCommentLy = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_comment_ly);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// From here every view state is set for the current item, because a recycled row still
		// shows the values of the item it last displayed.
		final Dynamic dynamic = dynamics.get(position);
		final User user = dynamic.getUser();
		Logger.log("user.getSayHelloStep()", "user.getSayHelloStep()"+user.getSayHelloStep());
		// A say-hello step of exactly 0 shows the greyed, disabled style; null or any other value
		// shows the active button, which posts message 703 with the position.
		if(user.getSayHelloStep()!=null&&user.getSayHelloStep()==0) {
			holder.sayhelloImg.setVisibility(View.GONE);
			holder.sayhelloTv.setText("已打招呼");
			holder.sayhelloTv.setTextColor(Color.parseColor("#a7a6a8"));
			holder.sayhelloBtn.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
			holder.sayhelloBtn.setEnabled(false);
		}else {
			holder.sayhelloImg.setVisibility(View.VISIBLE);	
			holder.sayhelloTv.setText("打招呼");
			holder.sayhelloTv.setTextColor(Color.parseColor("#ffffff"));
			holder.sayhelloBtn.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
			holder.sayhelloBtn.setEnabled(true);
			holder.sayhelloBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mHandler.obtainMessage(703,position).sendToTarget();
				}
			});

		}
		// 设置数据
		int imgW = 0, imgH = 0;
		String imgUrl = "";
		// Reset on each bind since the field keeps the previous call's value.
		isLongText = false;
		// Hidden by default; only the image type shows the image count badge.
		holder.multiImgRl.setVisibility(View.GONE);

		// Only types 1, 0, 2 and -2 are handled; a null or other type leaves the media views as
		// they were.
		if (dynamic.getDynamicType() != null) {
			switch (dynamic.getDynamicType()) {
			case 1:// 图片
				holder.itemImgRl.setVisibility(View.VISIBLE);
				holder.videoImg.setVisibility(View.GONE);
				holder.contentImg.setVisibility(View.GONE);
				// Prefers img2 with its own width and height; otherwise falls back to img, whose
				// sizes go through Double.valueOf and are truncated to int.
				if (!TextUtils.isEmpty(dynamic.getImg2())) {
					imgW = dynamic.getImg2W().intValue();
					imgH = dynamic.getImg2H().intValue();
					imgUrl = dynamic.getImg2();
				} else if (!TextUtils.isEmpty(dynamic.getImg())) {
					imgW = Double.valueOf(dynamic.getImgW()).intValue();
					imgH = Double.valueOf(dynamic.getImgH()).intValue();
					imgUrl = dynamic.getImg();
				}
				// Multiplies before dividing so integer math keeps the ratio: itemImgW 1008, image
				// 800×1200 gives 1008*1200/800 = 1512; an image 800×2000 gives 2520, which the
				// limit below caps at windowsLimit.
				int  itemImgH = itemImgW * imgH / imgW;
				if(itemImgH>windowsLimit){
					itemImgH=windowsLimit;
				}
				Logger.log("tutuutu", "imgW" + imgW + "    imgH" + imgH + "     itemImgH"
						+ itemImgH + "   i temImgW" + itemImgW);
				// The view itself is laid out as a screen-width square whatever the computed
				// height; itemImgH only affects the decode request below.
				RelativeLayout.LayoutParams cd = new RelativeLayout.LayoutParams(MyApplication.phoneInfo.screenW, MyApplication.phoneInfo.screenW); 
												
				holder.imageView.setLayoutParams(cd);
				// Requests a decode at itemImgW by half the computed height, e.g. 1008 by 756 for
				// a computed height of 1512.
				controller = FrescoHelper.loadImage(holder.imageView, Uri.parse(Tool.checkUrl(imgUrl)),
				itemImgW, itemImgH/2);
				holder.imageView.setController(controller);
				Logger.log("图片地址", "" + imgUrl);
				// The badge shows the number of images only when there is more than one.
				if (dynamic.getImgListSize() > 1) {
					holder.multiImgRl.setVisibility(View.VISIBLE);
					holder.multiImgTx.setText("" + dynamic.getImgListSize());
				}
				break;
			// Video: same sizing and loading as images, but with the play icon shown and no count
			// badge.
			case 0:// 视频
				holder.itemImgRl.setVisibility(View.VISIBLE);
				holder.videoImg.setVisibility(View.VISIBLE);
				holder.contentImg.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(dynamic.getImg2())) {
					imgW = dynamic.getImg2W().intValue();
					imgH = dynamic.getImg2H().intValue();
					imgUrl = dynamic.getImg2();
				} else if (!TextUtils.isEmpty(dynamic.getImg())) {
					imgW = Double.valueOf(dynamic.getImgW()).intValue();
					imgH = Double.valueOf(dynamic.getImgH()).intValue();
					imgUrl = dynamic.getImg();
				}
				int	itemImgH2 = imgH * itemImgW / imgW;
				if(itemImgH2>windowsLimit){
					itemImgH2=windowsLimit;
				}
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MyApplication.phoneInfo.screenW, MyApplication.phoneInfo.screenW); 
				holder.imageView.setLayoutParams(params);
				controller = FrescoHelper.loadImage(holder.imageView, Uri.parse(Tool.checkUrl(imgUrl)),
						itemImgW, itemImgH2/2);
				holder.imageView.setController(controller);
				break;
			// Text only: the whole media area is hidden.
			case 2:// 纯文字动态
				Logger.log("纯文字动态", "纯文字动态");
				holder.itemImgRl.setVisibility(View.GONE);
				holder.contentImg.setVisibility(View.GONE);

				break;
			// Type -2 marks the text for indenting and shows contentImg over the cover image.
			case -2:// 帖子
				isLongText = true;
				holder.itemImgRl.setVisibility(View.VISIBLE);
				holder.videoImg.setVisibility(View.GONE);
				holder.contentImg.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(dynamic.getImg2())) {
					imgW = dynamic.getImg2W().intValue();
					imgH = dynamic.getImg2H().intValue();
					imgUrl = dynamic.getImg2();
				} else if (!TextUtils.isEmpty(dynamic.getImg())) {
					imgW = Double.valueOf(dynamic.getImgW()).intValue();
					imgH = Double.valueOf(dynamic.getImgH()).intValue();
					imgUrl = dynamic.getImg();
				}
				itemImgH = imgH * itemImgW / imgW;
				if(itemImgH>windowsLimit){
					itemImgH=windowsLimit;
				}
				
				RelativeLayout.LayoutParams cd2 = new RelativeLayout.LayoutParams(
						MyApplication.phoneInfo.screenW, MyApplication.phoneInfo.screenW);
				holder.imageView.setLayoutParams(cd2);
				controller = FrescoHelper.loadImage(holder.imageView, Uri.parse(Tool.checkUrl(imgUrl)),
						itemImgW, itemImgH/2);
				holder.imageView.setController(controller);

				break;
			}
		}
	
		// 设置内容
		String content = dynamic.getContent();
		// Null or empty content hides the text view altogether.
		if (TextUtils.isEmpty(content)) {
			holder.contentView.setVisibility(View.GONE);
		} else {
			holder.contentView.setVisibility(View.VISIBLE);

			// When a replacement string exists, every @REPLACE_CONTENT@ marker in the content is
			// swapped for it, e.g. "hi @REPLACE_CONTENT@" with "Tom" becomes "hi Tom"; the matcher
			// loop only counts the markers to decide whether any exist. Type -2 text gets a
			// leading run of spaces as an indent in every branch.
			if (dynamic.getContent_replace() != null && !dynamic.getContent_replace().equals("")) {
				List<Integer> indexs = new ArrayList<Integer>();
				Matcher matcher = Pattern.compile("@REPLACE_CONTENT@").matcher(content);
				while (matcher.find()) {
					indexs.add(matcher.start());
				}
				if (indexs.size() > 0) {
					String result = content.replace("@REPLACE_CONTENT@", dynamic.getContent_replace());
					if (isLongText)
						holder.contentView.setText("       " +result );
					else
						holder.contentView.setText(result);

				} else {
					if (isLongText)
						holder.contentView.setText("       " + content);
					else
						holder.contentView.setText(content);
				}

			} else if (isLongText) {
				// 设置缩进
				holder.contentView.setText("       " + content);
			} else {
				holder.contentView.setText(content);

			}

		}

		holder.zanNumTx.setText("" + dynamic.getZanNo());
		holder.commentNumTx.setText("" + dynamic.getCommentNo());
		holder.headImg.setImageURI(Uri.parse(Tool.checkUrl(user.getHeadUrl())));
		holder.nameTx.setText(user.getName());
		// Sex 0 shows the woman badge with the age; any other value shows the man badge.
		if (dynamic.getUser().getSex() == 0) {
			holder.womanLy.setVisibility(View.VISIBLE);
			holder.manLy.setVisibility(View.GONE);
			holder.womanAgeTx.setText("" + dynamic.getUser().getAge());
		} else {
			holder.womanLy.setVisibility(View.GONE);
			holder.manLy.setVisibility(View.VISIBLE);
			holder.manAgeTx.setText("" + dynamic.getUser().getAge());
		}
		// Temperament is used as an index into MyApplication.temperament; null or 0 shows nothing.
		if (user.getTemperament() != null && user.getTemperament() != 0) {
			holder.temperamentTx.setText(MyApplication.temperament[user.getTemperament()]);
		} else {
			holder.temperamentTx.setText("");
		}

		
		holder.zanNoTx.setText("" + dynamic.getZanNo());
		// The comment summary row appears only when the count is above zero.
		if (dynamic.getCommentNo() > 0) {
			holder.commentTx.setText(dynamic.getCommentNo() + "条评论");
			holder.commentQuLy.setVisibility(View.VISIBLE);
		} else {
			holder.commentQuLy.setVisibility(View.GONE);
		}
		holder.commentNoTx.setText("" + dynamic.getCommentNo());
		// 查看会员等级
		Integer vipLevel=user.getVipLevel();
		if((vipLevel!=null)&&(vipLevel>0)) {
			holder.vipLevel_img.setVisibility(View.VISIBLE);
			holder.vipLevel_img.setBackgroundResource(R.drawable.vip_label_vip);
		}else {
			holder.vipLevel_img.setVisibility(View.GONE);

		}
		 String city=user.getCity();
		 String province=user.getProvince();
		 // When both city and province hold this placeholder value, the app's current city and
		 // province are shown instead; the text is blank if either ends up null.
		 if(TextUtils.equals(city, "附近")&&TextUtils.equals(province, "附近")) {
			 city=MyApplication.getCity();
			 province=MyApplication.getProvince();
		 }
		if((city!=null)&&(province!=null)) {
			holder.citytx.setText(Tool.spliceLocation(province, city));
		}else {
			holder.citytx.setText("");

		}

		
		// A tap anywhere on the row posts message 701 with the position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.obtainMessage(701, position).sendToTarget();
			}
		});
		if (dynamic.getIsZan())
			holder.zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		else
			holder.zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		// Signed-out users are sent to login first; otherwise message 705 carries the position and
		// the Dynamic.
		holder.zanLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (MyApplication.user == null) {
					Jump.jumpForLoginToBack(context, DynamicTopicActivity.class, "goBackOnlyFinish", true);
					return;
				}
				if (mHandler != null) {
					mHandler.obtainMessage(705, position, 0, dynamic).sendToTarget();
				}
			}
		});

		// The comment button and the inline editor are shown when there is no config or content
		// audit is off, and hidden when it is on.
		holder.commentBtnLy.setVisibility(
				MyApplication.dataConfig == null || !MyApplication.dataConfig.isContentAudit() ? View.VISIBLE : View.GONE);
		// Final copy so the listeners can read the row's height at click time, not at bind time.
		final View finalConvertView = convertView;
		holder.commentBtnLy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (MyApplication.user == null) {
					Jump.jumpForLoginToBack(context, DynamicTopicActivity.class, "goBackOnlyFinish", true);
					return;
				}
				if (mHandler != null) {
					// A non-VIP user commenting on someone else's dynamic gets message 513;
					// otherwise 510 carries the position, the row height and the whole list.
					if (dynamic.getUser().getUserId() != MyApplication.user.getUserId().longValue()
							&& !MyApplication.isActualVip()) {
						mHandler.obtainMessage(513).sendToTarget();
					} else {
						mHandler.obtainMessage(510, position, finalConvertView.getMeasuredHeight(), dynamics)
								.sendToTarget();
					}
				}
			}
		});
		holder.editCommentLy.setVisibility(
				MyApplication.dataConfig == null || !MyApplication.dataConfig.isContentAudit() ? View.VISIBLE : View.GONE);
		// Clears the comment rows added by an earlier bind so a recycled row does not pile them
		// up.
		holder.commentLy.removeAllViewsInLayout();
		if (dynamic.getComments() == null || dynamic.getComments().size() <= 0) {
			holder.commentLy.setVisibility(View.GONE);
		} else {
			holder.commentLy.setVisibility(View.VISIBLE);
			for (int i = 0; i < dynamic.getComments().size(); i++) {
				final DynamicComment cc = dynamic.getComments().get(i);
				View commently = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item_commently, null);
				TextView contentTx = (TextView) commently.findViewById(R.id.circle_item_commentContentTx);
				contentTx.setMovementMethod(LinkMovementMethod.getInstance());
				String content2 = "";
				if (cc.getContent() == null) {
					content2 = "";
				} else {
					content2 = cc.getContent();
				}

				// Comment text is shown only to a signed-in user who owns the dynamic, wrote the
				// comment or is the one replied to; comment user ids are strings, so the signed-in
				// id is compared as a string. Everyone else, including signed-out users, sees a
				// fixed phrase instead.
				if (MyApplication.user != null && (MyApplication.user.getUserId().longValue() == dynamic.getUser().getUserId().longValue() || TextUtils.equals(
						"" + MyApplication.user.getUserId(), cc.getUserId())
						|| TextUtils.equals(
								"" + MyApplication.user.getUserId(), cc.getBackUserId()))) {

				} else {
					content2 = "对Ta说了悄悄话";
				}
				// A back user id of "-1" marks a direct comment, built as "name：text" with a
				// UserClickSpan over the name; for "Amy" the span covers 0 to 3.
				if ("-1".equals(cc.getBackUserId())) {
					int len = 0;
					len += cc.getName().length();
					SpannableString sp = new SpannableString(cc.getName() + "：" + content2);
					sp.setSpan(new UserClickSpan(context, cc.getUserId(), cc.getName()), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					contentTx.setText(sp);
					holder.commentLy.addView(commently);
				} else {
					// A reply is built as name, a two-character reply word, the other name, then
					// the text; len is the end of that word. For "Amy" replying to "Bob", the
					// spans cover 0 to 3 and 5 to 8.
					int len = 0;
					len += cc.getName().length();
					len += 2;
					int len2 = len + cc.getBackUserName().length();
					SpannableString sp = new SpannableString(
							cc.getName() + "回复" + cc.getBackUserName() + "：" + content2);
					sp.setSpan(new UserClickSpan(context, cc.getUserId(), cc.getName()), 0, len - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(new UserClickSpan(context, cc.getBackUserId(), cc.getBackUserName()), len, len2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					contentTx.setText(sp);
					holder.commentLy.addView(commently);

				}
				// A tap on the comment body does nothing for signed-out users.
				contentTx.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (MyApplication.user == null) {
							return;
						}
						long now = System.currentTimeMillis();
						// 刚点过用户名时不处理
						if (Math.abs(UserClickSpan.clickTime - now) < 500L) {
							return;
						}
						Logger.log("contentTx.setOnClickListener", "contentTx.setOnClickListener");

						// Both positions are on screen, so their difference is the comment's
						// offset inside the row.
						int[] location = new int[2];
						finalConvertView.getLocationOnScreen(location);
						int[] locationV = new int[2];
						view.getLocationOnScreen(locationV);
						Logger.log("view ",
								"view:" + location[0] + "  " + location[1] + " ");
						Logger.log("v ",
								"v:" + locationV[0] + "  " + locationV[1] + "  " + view.getMeasuredHeight());

						if (mHandler != null) {
							// The user's own comment with a comment id posts 512; any other
							// comment posts 511 with position + 1 and the offset below the
							// comment. For example, a row at y 400 and a comment at 560 that is 40
							// high give 560 - 400 + 40 + 10 = 210.
							if (cc.getUserId().equals("" + MyApplication.getUserId_2())) {
								if (cc.getCommentId() != null) {
									mHandler.obtainMessage(512, position, finalConvertView.getMeasuredHeight(), cc)
									.sendToTarget();
								}
							} else {
								mHandler.obtainMessage(511, position + 1,
										locationV[1] - location[1] + view.getMeasuredHeight() + 10, cc)
								.sendToTarget();
							}
						}
					}
				});
			}
		}

		// onKey fires for both key down and key up of Enter, so this tag lets only the first event
		// act; it is set to "1" after that event and reset on each bind.
		holder.commentEt.setTag("-1");
		final ViewHolder finalc = holder;
		holder.commentEt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (mHandler != null && finalc.commentEt.getTag().equals("-1")) {
						if (MyApplication.user == null) {
							Jump.jumpForLoginToBack(context, DynamicTopicActivity.class, "goBackOnlyFinish", true);
						} else if (dynamic.getUser().getUserId() != MyApplication.user.getUserId().longValue()
								&& !MyApplication.isActualVip()) {
							mHandler.obtainMessage(513).sendToTarget();
						} else if (handelInput(finalc.commentEt.getText().toString().trim()).equals("")) {
							Toast.makeText(context, "评论不可为空", Toast.LENGTH_SHORT).show();
						} else {
							// Stores the raw text, not the normalized one, clears the field, and
							// posts 603 with the Dynamic.
							dynamic.setComment(finalc.commentEt.getText().toString());
							finalc.commentEt.setText("");
							mHandler.obtainMessage(603, position, 0, dynamic).sendToTarget();
						}
						finalc.commentEt.setTag("1");
					}
				}
				// Returning false leaves the key for the EditText to handle as well.
				return false;
			}
		});

		return convertView;
	}

	/**
	 * Turns each newline into a space, then collapses runs of spaces: "a\n\n  b" becomes "a    b"
	 * and then "a b".
	 */
	protected String handelInput(String s) {

		s = s.replace('\n', ' ');// 把回车转换为空格
		s = s.replaceAll(" {2,}", " ");// 把多个空格转为一个空格
		return s;
	}

	/**
	 * Child views of one row, found once at inflation and kept in the row's tag.
	 */
	class ViewHolder {
		SimpleDraweeView imageView,headImg;
		TextView contentView,sayhelloTv;
		ImageView contentImg, videoImg,vipLevel_img, sayhelloImg;
		TextView citytx;
		TextView zanNumTx;
		TextView commentNumTx;
		TextView nameTx;
		TextView womanAgeTx, manAgeTx;
		LinearLayout womanLy, manLy,sayhelloBtn;
		RelativeLayout itemImgRl, multiImgRl;
		TextView multiImgTx;
		TextView temperamentTx;
		TextView zanNoTx;
		TextView commentNoTx;
		TextView commentTx;
		LinearLayout zanLy, commentQuLy, commentBtnLy, commentLy,editCommentLy;
		EditText commentEt;
		
		Button zanBtn;
	}

	/**
	 * Replaces the backing list by reference, then redraws every visible row.
	 */
	public void notifyDataSetChanged(List<Dynamic> dynamics) {
		this.dynamics = dynamics;
		Logger.log("notifyDataSetChanged", "notifyDataSetChanged");
		this.notifyDataSetChanged();
	}

	/**
	 * Span that opens DynamicTopicActivity with the topic's id and content as extras, drawn in a
	 * fixed colour without an underline.
	 */
	class Clickable extends ClickableSpan {
		private Context context;
		private Topic topic;

		public Clickable(Context context, Topic topic) {
			this.context = context;
			this.topic = topic;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(context, DynamicTopicActivity.class);
			intent.putExtra("topicsId", topic.getTopicID());
			intent.putExtra("topic_content", topic.getTopicContent());
			context.startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#6a8694"));
			ds.setUnderlineText(false);
		}
	}
}
