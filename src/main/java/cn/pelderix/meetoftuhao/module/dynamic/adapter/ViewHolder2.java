/*
 * Holds an image view and a text view for one row, package-private.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ViewHolder2 {
	public SimpleDraweeView longcontent_img;
	public TextView longcontent_tv;
}
