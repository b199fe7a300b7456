/*
 * Wraps a header layout for videos and photos and exposes its buttons, panels and video grid as
 * public fields that callers wire up themselves.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;

public class VideoAndPhotoHeadView {

	public View view;
	public Button addphotoBtn, addvideoBtn;
	public LinearLayout videotPly, videotLy, phtotLy;
	public GridView videotGv;
	public Context context;
	
	/**
	 * Inflates with no parent, so the caller attaches view wherever it is shown.
	 */
	public VideoAndPhotoHeadView(Context context) {
		view = LayoutInflater.from(context).inflate(
				R.layout.yh_user_videoandphoto_header, null);
		this.context = context;
		find();
	}

	/**
	 * Reuses a view that already holds the header ids instead of inflating a new one; find runs on
	 * it the same way.
	 */
	public VideoAndPhotoHeadView(View view, Context context) {
		this.view = view;
		this.context = context;
		find();
	}

	private void find() {
		addphotoBtn = (Button) view
				.findViewById(R.id.user_videoandphoto_addphoto_btn);
		addvideoBtn = (Button) view
				.findViewById(R.id.user_videoandphoto_addvideo_btn);

		videotPly = (LinearLayout) view
				.findViewById(R.id.user_videoandphoto_vidoe_ply);
		videotGv = (GridView) view
				.findViewById(R.id.user_videoandphoto_vidoe_gw);
		videotLy = (LinearLayout) view
				.findViewById(R.id.user_videoandphoto_vidoe_ly);
		phtotLy = (LinearLayout) view
				.findViewById(R.id.user_videoandphoto_photo_ly);

	}

}
