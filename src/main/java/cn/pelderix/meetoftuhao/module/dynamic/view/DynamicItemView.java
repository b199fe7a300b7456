/*
 * Backs one row of a post feed: it inflates or wraps an item layout, looks up each child widget
 * once, and exposes them as public fields for the caller to fill. Taps are not handled here. After
 * a login check, listeners post numbered messages (600, 510, 511, 512, 513, 603) to the Handler
 * from setHandler. The messages carry the row position, measured heights, the Dynamic or a
 * DynamicComment. Listeners read handler, position and dynamic when the tap happens, so the
 * setters must be called before the user can tap. setComment rebuilds the comment rows on each
 * call and masks comments that do not concern the viewer.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserClickSpan;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;
import cn.pelderix.meetoftuhao.view.TextureVideoView;
import cn.pelderix.meetoftuhao.view.TextureVideoView.MediaPlayerListener;
import cn.pelderix.meetoftuhao.view.TextureVideoView.ScaleType;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each public widget field is resolved in find() from the view given to or inflated by the
 * constructor, so callers can write to them directly.
 */
public class DynamicItemView {
	public Context context;
	public View view;
	public SimpleDraweeView headImg;
	public ImageView charmimg;//颜值
	public TextView ageTx;
	public ImageView ageImg;//图片
	public RelativeLayout sexRl;
	public TextView temperamentTx;
	public TextView contentTx;//内容
	public TextView ellipsisTx;
	public TextView zanNoTx,commentNoTx;
	
	public TextView commentTx;
	public LinearLayout commentLy,commentQuLy;
	public SimpleDraweeView img;//图片
	public LinearLayout allRL;
	public HVListView hListView;//图片列表
	public RelativeLayout imgRl,contentRl;
	public TextView auditTv;
	public Button zanBtn,commentBtn;
	public LinearLayout zanLy,commentBtnLy;

	public RelativeLayout longTextRl;//长文
	public SimpleDraweeView longTextPic;
	public TextView longTextTitle;

	public RelativeLayout topRl;
	public RelativeLayout topicPushRl;//话题推荐
	public LinearLayout topicPushTipLl;
	public SimpleDraweeView topicPushPic;
	public TextView topicPushContent;
	public TextView topicPushDescription;
	public TextView topicPushCoin;
	public Button topicPushBtn;
	
	/**
	 * dynamic, handler and position are read inside listeners at tap time, so changing them later
	 * changes what the next tap sends.
	 */
	private Dynamic dynamic;
	private Handler handler;
	private int position;//在列表中的序列
	public ImageView vipImg;

	public EditText commentEt;
	public TextView locCityTx;
	public TextView timeTx;//时间
	public TextView nameTx;//昵称
	public SimpleDraweeView picImg;

	public Button playBtn;
	/**
	 * Stays null below API 14, or when the TextureVideoView class cannot be loaded; callers must
	 * check before using it.
	 */
	public TextureVideoView videoSv = null;
	public TextView videoTx;
	public ProgressBar videoPb;//加载中进度
	public ImageView videoImg;
	public RelativeLayout picRl;
	public RelativeLayout videoSvRl;

	/**
	 * Inflating with a null parent drops the layout root's LayoutParams until the view is attached
	 * to a parent.
	 */
	public DynamicItemView(Context context){
		view=LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item, null);
		this.context=context;
		find();
	}
	
	/**
	 * The given view must contain every id that find() looks up, otherwise a later call on the
	 * missing widget throws NullPointerException.
	 */
	public DynamicItemView(View view,Context context){
		this.view=view;
		this.context=context;
		find();
	}

	private void find() {
		ageTx=(TextView) view.findViewById(R.id.dynamic_item_age_tx);
		temperamentTx=(TextView) view.findViewById(R.id.dynamic_item_temperament_tx);
		sexRl = (RelativeLayout) view.findViewById(R.id.dynamic_item_sex_rl);
		ageImg=(ImageView) view.findViewById(R.id.dynamic_item_sex_img);
		contentTx=(TextView) view.findViewById(R.id.dynamic_item_content_tx);
		ellipsisTx=(TextView) view.findViewById(R.id.dynamic_item_content_ellipsis_tx);
		// LinkMovementMethod is what routes touches to ClickableSpans; without it the name spans
		// in this text would not respond.
		contentTx.setMovementMethod(LinkMovementMethod.getInstance());//设置点击事件生效
		zanNoTx=(TextView) view.findViewById(R.id.dynamic_item_zan_no_tx);
		commentNoTx=(TextView) view.findViewById(R.id.dynamic_item_comment_no_tx);
		commentTx=(TextView) view.findViewById(R.id.dynamic_item_comment_tx);
		headImg=(SimpleDraweeView) view.findViewById(R.id.dynamic_item_head_img);
		auditTv = (TextView) view.findViewById(R.id.dynamic_item_audit_tv);

		zanBtn=(Button) view.findViewById(R.id.dynamic_item_zan_btn);
		commentBtn=(Button) view.findViewById(R.id.dynamic_item_comment_btn);
		zanLy=(LinearLayout) view.findViewById(R.id.dynamic_item_zan_ly);
		commentBtnLy=(LinearLayout) view.findViewById(R.id.dynamic_item_comment_btn_ly);
		longTextRl = (RelativeLayout) view.findViewById(R.id.dynamic_item_longtext_rl);
		longTextPic = (SimpleDraweeView) view.findViewById(R.id.dynamic_item_longtext_pic);
		longTextTitle = (TextView) view.findViewById(R.id.dynamic_item_longtext_title);

		allRL=(LinearLayout) view.findViewById(R.id.dynamic_item_all_ll);
		topicPushRl = (RelativeLayout) view.findViewById(R.id.dynamic_item_topicpush_rl);
		topicPushTipLl = (LinearLayout) view.findViewById(R.id.dynamic_item_topicpush_tip_ll);
		topicPushPic = (SimpleDraweeView) view.findViewById(R.id.dynamic_item_topicpush_pic);
		topicPushContent = (TextView) view.findViewById(R.id.dynamic_item_topicpush_content);
		topicPushDescription = (TextView) view.findViewById(R.id.dynamic_item_topicpush_description);
		topicPushCoin = (TextView) view.findViewById(R.id.dynamic_item_topicpush_coin);
		topicPushBtn = (Button) view.findViewById(R.id.dynamic_item_topicpush_btn);
		picRl = (RelativeLayout) view.findViewById(R.id.dynamic_item_content_pic_rl);
		img=(SimpleDraweeView) view.findViewById(R.id.dynamic_item_img);
		imgRl = (RelativeLayout) view.findViewById(R.id.dynamic_item_img_rl);
		
		hListView=(HVListView) view.findViewById(R.id.dynamic_item_img_hlistview);
		charmimg=(ImageView) view.findViewById(R.id.dynamic_item_charm_img);
		contentRl = (RelativeLayout) view.findViewById(R.id.dynamic_item_content_rl);
		topRl=(RelativeLayout) view.findViewById(R.id.dynamic_item_top_rl);

		commentLy=(LinearLayout) view.findViewById(R.id.dynamic_item_comment_ly);
		commentQuLy=(LinearLayout) view.findViewById(R.id.dynamic_item_comment_qubu_ly);

		vipImg = (ImageView) view.findViewById(R.id.dynamic_item_vip_img);
		
		picImg = (SimpleDraweeView) view.findViewById(R.id.dynamic_item_content_pic_img);
		videoImg = (ImageView) view.findViewById(R.id.dynamic_item_content_video_img);
		
		commentTx.setMovementMethod(LinkMovementMethod.getInstance());//设置点击事件生效
		locCityTx = (TextView) view.findViewById(R.id.dynamic_item_locCity_tx);
		timeTx = (TextView) view.findViewById(R.id.dynamic_item_time_tx);
		nameTx = (TextView) view.findViewById(R.id.dynamic_item_name_tx);

		playBtn = (Button) view.findViewById(R.id.dynamic_detail_videoplay_btn);
		videoTx = (TextView) view.findViewById(R.id.dynamic_detail_video_tx);
		videoPb = (ProgressBar) view.findViewById(R.id.dynamic_detail_video_pb);
		videoSvRl = (RelativeLayout) view.findViewById(R.id.dynamic_detail_video_sv_rl);
		// Hidden by default and made visible only on the branch that tries to create the video
		// view.
		videoSvRl.setVisibility(View.GONE);
		commentEt = (EditText) view.findViewById(R.id.editText);
		// Places the cursor after any text already in the field.
		commentEt.setSelection(commentEt.getText().length());
		commentEt.requestFocus();//请求焦点
		commentEt.setFocusable(true);
		// TextureView needs API 14, so older devices keep videoSv null and the container gone.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { //4.0版本
			
		}else {
			// A NoClassDefFoundError from the video class is caught and ignored, leaving videoSv
			// null while the container has already been made visible.
			try {
				videoSvRl.setVisibility(View.VISIBLE);
				videoSv = new TextureVideoView(context);
				videoSvRl.addView(videoSv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				videoSv.setListener(new MediaPlayerListener() {
					
					@Override
					public void onVideoPrepared() {
						
					}
					
					@Override
					public void onVideoEnd() {
						 // When playback ends, the play button is shown again and the video
						 // rewinds so the next play starts from the beginning.
						 playBtn.setVisibility(View.VISIBLE);
						 videoSv.seekTo(0);
					}
				});
				videoSv.setScaleType(ScaleType.TOP);
			} catch (NoClassDefFoundError e) {
				
			}
		}
	}

	/**
	 * The icon is chosen from zanded, and a null Boolean throws on unboxing. Logged-out users are
	 * sent to login; otherwise message 600 carries position as obj. Without a handler the tap does
	 * nothing.
	 */
	public void setZanClick(Boolean zanded) {
		if(zanded){
			zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		}else{
			zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}
		zanLy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.user==null){
					Jump.jumpForLoginToBack(context,context.getClass(), "goBackOnlyFinish", true);
				}else{
					if(handler!=null){
						handler.obtainMessage(600, Integer.valueOf(position)).sendToTarget();
					}
				}
			}
		});
	}

	/**
	 * The post owner or an actual VIP gets message 510, with arg1 = position+1 and arg2 = the
	 * row's measured height. For example, row 3 with height 420 px sends arg1 4 and arg2 420.
	 * Everyone else gets 513.
	 */
	public void setCommentClick() {
		commentBtnLy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.user==null){
					Jump.jumpForLoginToBack(context,context.getClass(), "goBackOnlyFinish", true);
				}else{
					if(handler!=null){
						// Ids are compared as long values, not as Long objects; dynamic must
						// already be set or this throws.
						if(dynamic.getUser().getUserId().longValue()==MyApplication.user.getUserId().longValue() || MyApplication.isActualVip()){
							//是自己的帖子或者是VIP
							handler.obtainMessage(510, position+1, view.getMeasuredHeight()).sendToTarget();
							return;
						}else{
							handler.obtainMessage(513).sendToTarget();
						}

					}
				}
			}
		});
	}

	/**
	 * The "-1" tag arms the listener. Enter arrives as both a key-down and a key-up event, so the
	 * listener changes the tag to "1" after the first one to avoid sending twice. Call this again
	 * to re-arm it.
	 */
	public void commentClick() {
		commentEt.setTag("-1");
		commentEt.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && handler!=null && commentEt.getTag().equals("-1")) {
					String comment= "";
					if(MyApplication.user==null){
						Jump.jumpForLoginToBack(context,context.getClass(), "goBackOnlyFinish", true);
					}else if(dynamic.getUser().getUserId().longValue()!=MyApplication.user.getUserId().longValue() && !MyApplication.isActualVip()){
						handler.obtainMessage(513).sendToTarget();
					}else{
						// The normalized text only decides emptiness; the next branch stores the
						// raw, untrimmed EditText text. For example, "  \n  " trims to "" and
						// shows the toast.
						comment = handelInput(commentEt.getText().toString().trim());
						if(comment.equals("")){
							Toast.makeText(context, "评论不可为空", Toast.LENGTH_SHORT).show();
						}else{
							dynamic.setComment(commentEt.getText().toString());
			    			handler.obtainMessage(603, position,0, dynamic).sendToTarget();
						}
					}
					// Disarms the listener on every path, including the login jump and the 513
					// refusal.
					commentEt.setTag("1");
				}
				// Returning false lets the EditText still handle the key normally.
				return false;
			}
		});
		
	}
		

	   /**
	    * Replaces newlines with spaces, then collapses each run of two or more spaces into one.
	    * For example, "a\n\nb   c" becomes "a  b   c" and then "a b c". Tabs and carriage returns
	    * are left as they are, and null input throws.
	    */
	   protected String handelInput(String input) {
			//将所有换行符替换为空格
			String result=input.replace('\n',  ' ');
			Pattern pattern=Pattern.compile(" {2,}");
			Matcher matcher=pattern.matcher(result);

			//空格超过2个及以上则降低成1个
			StringBuffer sb=new StringBuffer();
			while (matcher.find()) {
				matcher.appendReplacement(sb, " ");
			}
			matcher.appendTail(sb);
			result = sb.toString();

			return result;
		}
	
	public void setComment(ArrayList<DynamicComment> commentList, int commentNo ,Long userId) {
		// The length includes the two trailing spaces, so the span covers the whole prefix.
		int length="查看全部评论  ".length();
		// A null userId becomes 0, and initCommentLayout compares that value with the viewer's id.
		long userIdLong=userId==null?0:userId;
		String s="查看全部评论  ";
		SpannableStringBuilder sp=new SpannableStringBuilder(s);
		 ClickableSpan cp=new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				if(MyApplication.user==null){
					Jump.jumpForLoginToBack(context,context.getClass(), "goBackOnlyFinish", true);
				}else{
					// Message 411 carries position so the receiver knows which post's full comment
					// list to open.
					handler.obtainMessage(411, Integer.valueOf(position)).sendToTarget();
				}
			}
			@Override
			public void updateDrawState(TextPaint ds) {
			    // Grey text with no underline replaces the default link style.
			    ds.setColor(Color.parseColor("#a7a6a8"));
			    ds.setUnderlineText(false); //去掉下划线
			};
		};
		sp.setSpan(cp, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//对指定索引的字符串进行加超链接处理
		initCommentLayout(commentList, userIdLong);
	}
	//评论列表
	private void initCommentLayout(final ArrayList<DynamicComment> commentList,
			final long userIdLong) {
		// Clears the rows from the previous call; the addView calls below request a new layout.
		commentLy.removeAllViewsInLayout();
		if(commentList!=null && commentList.size()>0){
			// In content-audit mode the list is hidden, but its rows are still built.
			if(MyApplication.dataConfig != null && MyApplication.dataConfig.isContentAudit()){
				commentLy.setVisibility(View.GONE);
			}else{
				commentLy.setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < commentList.size(); i++) {
				final DynamicComment dynamicComment = commentList.get(i);
				View view=LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item_commently, null);
				TextView commentContentTx = (TextView) view.findViewById(R.id.circle_item_commentContentTx);
				commentContentTx.setMovementMethod(LinkMovementMethod.getInstance());//设置点击事件生效
				String commentContent = dynamicComment.getContent()==null?"":dynamicComment.getContent();

				//与当前用户无关的评论，内容替换为悄悄话提示
				if(MyApplication.user == null || MyApplication.user.getUserId() != userIdLong
						&& !TextUtils.equals(MyApplication.user.getUserId()+"",dynamicComment.getUserId())
						&& !TextUtils.equals(MyApplication.user.getUserId()+"",dynamicComment.getBackUserId())){
					// && binds tighter than ||, so a comment is masked when the viewer is logged
					// out, or when the viewer is not the post owner and is neither the commenter
					// nor the reply target. For example, viewer 7, owner 9, comment by 5 replying
					// to 7 is shown; the same comment replying to 8 is masked.
					commentContent = "对Ta说了悄悄话";//默认替换评论
				}
				//非回复评论
				if("-1".equals(dynamicComment.getBackUserId())){
					int start=0;
					// Only the name is clickable: the name "abc" gives a span from 0 to 3 over
					// "abc：…".
					int end=start+dynamicComment.getName().length();

					SpannableString sp1 = new SpannableString(dynamicComment.getName()+"："+commentContent);
					sp1.setSpan(new UserClickSpan(context, dynamicComment.getUserId(), dynamicComment.getName()),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					commentContentTx.setText(sp1);
					commentLy.addView(view);
				}else{
					int start=0;
					int end=start+dynamicComment.getName().length();
					// For name "ab" and reply target "xyz", the text is "ab回复xyz：…", with spans
					// 0–2 and 4–7.
					int start1=end+"回复".length();
					int end1=start1+dynamicComment.getBackUserName().length();

					SpannableString sp1 = new SpannableString(dynamicComment.getName()+"回复"+dynamicComment.getBackUserName()+"："+commentContent);
					sp1.setSpan(new UserClickSpan(context, dynamicComment.getUserId(), dynamicComment.getName()),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp1.setSpan(new UserClickSpan(context, dynamicComment.getBackUserId(), dynamicComment.getBackUserName()),start1,end1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					commentContentTx.setText(sp1);
					commentLy.addView(view);
				}

				//对内容区域进行单独的监听处理
				commentContentTx.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v2) {
						if(MyApplication.user==null){
							return;
						}
						long currentTime = System.currentTimeMillis();
						long clickTime = UserClickSpan.clickTime;
						if (Math.abs(clickTime - currentTime) < 500){
							return;
						}
						Logger.log("contentTx.setOnClickListener","contentTx.setOnClickListener");
						int[] viewLocation = new int[2];
						DynamicItemView.this.view.getLocationOnScreen(viewLocation);

						int[] vLocation = new int[2];
						v2.getLocationOnScreen(vLocation);

						Logger.log("view ", "view:"+viewLocation[0]+"  "+viewLocation[1] + " ");
						Logger.log("v ", "v:"+vLocation[0]+"  "+vLocation[1] + "  " + v2.getMeasuredHeight());

						if(handler!=null){
							// The viewer's own comment with a non-null commentId sends 512, with
							// position and the row height. Any other comment sends 511, with arg1
							// = position+1 and arg2 = the distance from the row's top to the
							// comment's bottom, plus 10. For example, a row top at y=300 and a
							// comment top at y=520 with height 40 give 260.
							if(dynamicComment.getUserId().equals(MyApplication.getUserId_2()+"")){
								if(dynamicComment.getCommentId()!=null) {
									//点击自己的评论
									handler.obtainMessage(512, position, DynamicItemView.this.view.getMeasuredHeight(), dynamicComment).sendToTarget();
								}
							}else{
								//点击他人的评论
								handler.obtainMessage(511, position+1, (vLocation[1]- viewLocation[1])+(v2.getMeasuredHeight())+10,dynamicComment).sendToTarget();
							}
						}
					}
				});
			}
		}else{
			// A null or empty list hides the comment area.
			commentLy.setVisibility(View.GONE);
		}
	}
	
	public void setUser(User user) {
		// A sex value of 0 selects the female assets; any other value selects the male ones. Both
		// branches hide charmimg.
		if(user.getSex()==0){//女
			charmimg.setVisibility(View.GONE);
			sexRl.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			ageImg.setImageResource(R.drawable.icon_sex_woman);
		}else{//男
			charmimg.setVisibility(View.GONE);
			sexRl.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			ageImg.setImageResource(R.drawable.icon_sex_man);
		}
		// The VIP badge appears only for a non-null level above 0.
		if(user.getVipLevel()!=null && user.getVipLevel().intValue()>0){
			vipImg.setVisibility(View.VISIBLE);
			vipImg.setBackgroundResource(R.drawable.vip_label_vip);
		}else{
			vipImg.setVisibility(View.GONE);
		}

		String city = user.getLocCity();
		String province = user.getLocProvince();

		// When both fields hold the "附近" placeholder, they are replaced by the app's own city and
		// province.
		if (TextUtils.equals(city, "附近") && TextUtils.equals(province, "附近")){
			city = MyApplication.getCity();
			province = MyApplication.getProvince();
		}

		// If either part is null the location is blanked instead of partly shown.
		if(city != null && province != null){
			locCityTx.setText(Tool.spliceLocation(province, city));
		}else{
			locCityTx.setText("");
		}
		ageTx.setText(user.getAge()+"");
		// Temperament is used as an index into MyApplication.temperament. Null or 0 shows blank
		// text, and a value past the array's end throws.
		if(user.getTemperament() != null && user.getTemperament()!=0){
			temperamentTx.setText(MyApplication.temperament[user.getTemperament()]);
		}else{
			temperamentTx.setText("");
		}
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Without a handler, most listeners do nothing after their login check.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Used for the row index in messages 600, 510, 511, 512 and 603.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public Dynamic getDynamic() {
		return dynamic;
	}

	/**
	 * Must be set before the comment button or Enter key is used, because both dereference the
	 * stored post.
	 */
	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}
}
