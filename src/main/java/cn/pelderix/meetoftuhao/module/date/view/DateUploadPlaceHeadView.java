/*
 * Holds the widgets of the upload-activity form header: the cover area, the title input, the
 * address detect button and the address field. The owning screen reads and writes these public
 * fields directly. No listeners are set here.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 上传活动 头部 控件
 * 
 */
public class DateUploadPlaceHeadView {
	public View view;

	/** 背景图布局 */
	public RelativeLayout addCoverRl;
	/** 封面布局 */
	public RelativeLayout coverRl;
	/** 背景图 */
	public SimpleDraweeView coverImg;
	/** 编辑封面 */
	public RelativeLayout coverEditRl;
	/** 活动标题 */
	public EditText titleEt;
	/** 活动地址 探测 */
	public Button addrBtn;
	/** 活动地址 预览 */
	public EditText addrEt;

	/**
	 * Inflates the header with no parent. The caller must add view to its layout.
	 */
	public DateUploadPlaceHeadView(Context context) {
		view = LayoutInflater.from(context).inflate(
				R.layout.yh_date_upload_place_head, null);
		find();
	}

	/**
	 * Binds the fields to a header view that has already been inflated.
	 */
	public DateUploadPlaceHeadView(View view) {
		this.view = view;
		find();
	}

	private void find() {
		addCoverRl = (RelativeLayout) view.findViewById(R.id.yh_upload_place_add_cover_rl);
		coverRl = (RelativeLayout) view.findViewById(R.id.yh_upload_place_cover_rl);
		coverImg = (SimpleDraweeView) view.findViewById(R.id.yh_upload_place_cover_img);
		coverEditRl = (RelativeLayout) view.findViewById(R.id.yh_upload_place_cover_edit_rl);
		titleEt = (EditText) view.findViewById(R.id.yh_upload_place_title_et);
		addrBtn = (Button) view.findViewById(R.id.yh_upload_place_address_btn);
		addrEt = (EditText) view.findViewById(R.id.yh_upload_place_address_et);
	}
}
