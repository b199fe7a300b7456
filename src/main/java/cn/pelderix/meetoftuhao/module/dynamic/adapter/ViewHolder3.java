/*
 * Holds one row's views, a GridView, two text views and several layouts, in public fields of a
 * package-private class.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder3 {
	public LinearLayout zanLy;
	public GridView zanGv;
	public RelativeLayout zanRl;
	public LinearLayout pingLy;
	public LinearLayout ping1Ly;
	public LinearLayout zan00Ly;
	public TextView zanTx;
	public TextView commentTx;
}
