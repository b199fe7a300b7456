/*
 * Holds the views of one list row, an avatar, three text fields and three layouts, in public
 * fields reachable only within this package.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ViewHolder1 {
	public SimpleDraweeView headImg;
	public TextView nameTx;
	public TextView contentTx;
	public TextView timeTx;
	public LinearLayout entityLy;
	public RelativeLayout commentLeftLy;
	public RelativeLayout commnetAll;
}
