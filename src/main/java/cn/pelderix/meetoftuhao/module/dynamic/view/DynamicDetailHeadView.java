package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicPraiseActivity;
import cn.pelderix.meetoftuhao.utils.DownLoadVideo;
import cn.pelderix.meetoftuhao.utils.DownLoadVideoProgress;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 动态详情列表的头部：作者、内容、图片/视频/长文，以及评论数、点赞数（点开点赞人列表）。
 * 与 DynamicItemView 同样的字段名，布局 yh_dynamic_detail_head。
 */
public class DynamicDetailHeadView {
	public Context context;
	public View view;
	public SimpleDraweeView headImg, img, picImg, longTextPic;
	public TextView nameTx, ageTx, locCityTx, timeTx, contentTx, auditTv, longTextTitle, videoTx;
	public TextView commentNoTx, zanNoTx;
	public ImageView vipImg, videoImg;
	public RelativeLayout imgRl, contentRl, picRl, longTextPicRl, videoSvRl;
	public LinearLayout longTextLl, bottomLl, zanLy;
	public HVListView hListView;
	public TextureVideoView videoSv;
	public ProgressBar videoPb;
	public Button playBtn;
	public DownLoadVideo downLoadVideo;

	public DynamicDetailHeadView(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_detail_head, null);
		headImg = (SimpleDraweeView) view.findViewById(R.id.dynamic_detail_head_head_img);
		nameTx = (TextView) view.findViewById(R.id.dynamic_detail_head_name_tx);
		ageTx = (TextView) view.findViewById(R.id.dynamic_detail_head_age_tx);
		vipImg = (ImageView) view.findViewById(R.id.dynamic_detail_head_vip_img);
		locCityTx = (TextView) view.findViewById(R.id.dynamic_detail_head_city_tx);
		timeTx = (TextView) view.findViewById(R.id.dynamic_detail_head_time_tx);
		contentRl = (RelativeLayout) view.findViewById(R.id.dynamic_detail_head_content_rl);
		contentTx = (TextView) view.findViewById(R.id.dynamic_detail_head_content_tx);
		auditTv = (TextView) view.findViewById(R.id.dynamic_detail_head_audit_tv);
		picRl = (RelativeLayout) view.findViewById(R.id.dynamic_detail_head_pic_rl);
		picImg = (SimpleDraweeView) view.findViewById(R.id.dynamic_detail_head_pic_img);
		videoImg = (ImageView) view.findViewById(R.id.dynamic_detail_head_video_img);
		longTextPicRl = (RelativeLayout) view.findViewById(R.id.dynamic_detail_head_longtext_pic_rl);
		longTextPic = (SimpleDraweeView) view.findViewById(R.id.dynamic_detail_head_longtext_pic);
		longTextLl = (LinearLayout) view.findViewById(R.id.dynamic_detail_head_longtext_ll);
		longTextTitle = (TextView) view.findViewById(R.id.dynamic_detail_head_longtext_title);
		imgRl = (RelativeLayout) view.findViewById(R.id.dynamic_detail_head_img_rl);
		img = (SimpleDraweeView) view.findViewById(R.id.dynamic_detail_head_img);
		videoSvRl = (RelativeLayout) view.findViewById(R.id.dynamic_detail_head_video_sv_rl);
		playBtn = (Button) view.findViewById(R.id.dynamic_detail_head_videoplay_btn);
		videoTx = (TextView) view.findViewById(R.id.dynamic_detail_head_video_tx);
		videoPb = (ProgressBar) view.findViewById(R.id.dynamic_detail_head_video_pb);
		hListView = (HVListView) view.findViewById(R.id.dynamic_detail_head_hlistview);
		bottomLl = (LinearLayout) view.findViewById(R.id.dynamic_detail_head_bottom_ll);
		commentNoTx = (TextView) view.findViewById(R.id.dynamic_detail_head_comment_no_tx);
		zanLy = (LinearLayout) view.findViewById(R.id.dynamic_detail_head_zan_ly);
		zanNoTx = (TextView) view.findViewById(R.id.dynamic_detail_head_zan_no_tx);
		videoSv = new TextureVideoView(context);
		videoSvRl.addView(videoSv, 0, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		videoSvRl.setVisibility(View.GONE);
		playBtn.setVisibility(View.GONE);
	}

	public void setUser(User user) {
		nameTx.setText(user.getName());
		ageTx.setText(user.getAge() + "");
		ageTx.setBackgroundResource(user.getSex() != null && user.getSex() == 0 ? R.drawable.x_yh_icon_sex_woman_b
				: R.drawable.x_yh_icon_sex_man_b);
		vipImg.setVisibility(user.getVipLevel() != null && user.getVipLevel().intValue() > 0 ? View.VISIBLE : View.GONE);
		String city = user.getLocCity();
		String province = user.getLocProvince();
		locCityTx.setText(city != null && province != null ? Tool.spliceLocation(province, city) : "");
	}

	public void setComment(int commentNo) {
		commentNoTx.setText(commentNo + "条评论");
	}

	/**
	 * 点赞数；有人点赞时点此行打开点赞人列表。
	 */
	public void setZan(ArrayList<User> zanList, int zanNo, final Long dynamicId) {
		zanNoTx.setText(zanNo + "次点赞");
		zanLy.setOnClickListener(zanList == null || zanList.isEmpty() ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DynamicPraiseActivity.class);
				intent.putExtra("dynamic_id", dynamicId.longValue());
				context.startActivity(intent);
			}
		});
	}

	/**
	 * 视频动态：点播放后下载（显示进度）并播放；position 记在播放控件上。
	 */
	public void setVideo(final String url, int position) {
		videoSvRl.setVisibility(View.VISIBLE);
		playBtn.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
		videoSv.setTag(position);
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playBtn.setVisibility(View.GONE);
				videoImg.setVisibility(View.GONE);
				DownLoadVideoProgress progress = new DownLoadVideoProgress(url, "");
				downLoadVideo = progress;
				progress.setCoverDown(videoTx, videoSv, videoPb);
			}
		});
	}
}
