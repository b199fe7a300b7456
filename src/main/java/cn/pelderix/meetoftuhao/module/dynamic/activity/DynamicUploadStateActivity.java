/*
 * Shows the dynamics waiting to upload or failed to upload, taken from DynamicPublishManager.list.
 * The field and the adapter point to that same list object, so changes made elsewhere show up on
 * the next refreshData. The receiver is registered in onResume and unregistered in onPause, so
 * "refreshState" broadcasts redraw the list only while the screen is in the foreground. Tapping an
 * entry with state 2 opens a dialog that retries it through PublishDynamicActivity by position, or
 * removes it from the shared list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopDefaultView;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog.onDateListDialogClickListener;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog.onDateListDialogClickListener2;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.tools.DynamicPublishManager;
import cn.pelderix.meetoftuhao.utils.VideoImgUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传状态 界面
 *
 */
public class DynamicUploadStateActivity extends BaseActivity implements OnItemClickListener{
	/**
	 * Created on the first refreshData call and reused after that.
	 */
	private UploadStateAdapter adapter=null;
	private ListView listView;
	private List<PublishStateBean> list;
	private TextView nullTx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_upload_state_list);
		TopDefaultView mDefaultView = new TopDefaultView(getThis(), findViewById(R.id.yh_top));
		mDefaultView.initTop(R.drawable.x_yh_top_back, "上传状态");
		mDefaultView.leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}
	private void initView() {
		// Holds the same list, not a copy, so a removal here also changes
		// DynamicPublishManager.list.
		list=DynamicPublishManager.list;
		nullTx=(TextView) findViewById(R.id.nullTx);
		listView=(ListView) findViewById(R.id.dynamic_upload_state_listview);
		listView.setOnItemClickListener(this);
	}


	/**
	 * Called on resume, on each "refreshState" broadcast and after a delete. It toggles the empty
	 * text, and the first call also attaches the adapter.
	 */
	private void refreshData(){
		if (list.isEmpty()) {
			nullTx.setVisibility(View.VISIBLE);
		}else{
			nullTx.setVisibility(View.GONE);
		}
		if (adapter==null) {
			adapter=new UploadStateAdapter(this, list);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the receiver is registered once for each
		// resume.
		unregisterReceiver(refreshStateRecv);
	}
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter=new IntentFilter();
		filter.addAction("refreshState");
		registerReceiver(refreshStateRecv, filter);
		// Refreshes on every resume, so the list is current when the user comes back from a retry.
		refreshData();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// States 0 and 1 do nothing. Only state 2, which the adapter labels as failed, opens the
		// dialog.
		if (list.get(position).getState()==0) {
			//上传中的动态 禁止操作
		}else if (list.get(position).getState()==1) {
			//禁止操作
		}else if (list.get(position).getState()==2) {
			//重试或删除上传动态
			DateListDialog dialog=new DateListDialog(this, R.style.Dialog);
			dialog.SetcustomTx("重新上传");
			dialog.SetcustomTxColor("#3c3c3c");
			dialog.Setcustom2Tx("删除");
			dialog.setListDialogClickListener(new onDateListDialogClickListener() {
				
				@Override
				public void onClickListener() {
					// Passes the entry's index under "mposition" together with the marker
					// "DynamicUploadState".
					Intent intent=new Intent(DynamicUploadStateActivity.this,PublishDynamicActivity.class);
					intent.putExtra("PublishDynamic", "DynamicUploadState");
					intent.putExtra("mposition", position);
					startActivity(intent);
				}
			});
			dialog.setListDialogClickListener2(new onDateListDialogClickListener2() {
				
				@Override
				public void onClickListener() {
					// Removes the entry at the position captured at tap time, then updates the
					// empty text and the rows.
					list.remove(position);
					refreshData();
				}
			});
			dialog.show();
		}
	}
	class UploadStateAdapter extends BaseAdapter{
		private Context context;
		private List<PublishStateBean> mlist;
		public UploadStateAdapter(Context context,List<PublishStateBean> list){
			this.context=context;
			// A null list becomes an empty one, so getCount returns 0 instead of failing.
			this.mlist=list==null ? new ArrayList<PublishStateBean>() : list;
		}
		@Override
		public int getCount() {
			return mlist.size();
		}
		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when there is no recycled view. The holder kept in the
			// tag saves the findViewById lookups on reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_upload_state_item, null);
				holder=new ViewHolder();
				holder.pvLy=(LinearLayout) convertView.findViewById(R.id.upload_state_item_pv_ly);
				holder.pvImg=(SimpleDraweeView) convertView.findViewById(R.id.upload_state_item_pv_img);
				holder.pvPlay=(ImageView) convertView.findViewById(R.id.upload_state_item_pv_play);
				holder.pvNumTx=(TextView) convertView.findViewById(R.id.upload_state_item_pv_num_tx);
				holder.pvIcon=(ImageView) convertView.findViewById(R.id.upload_state_item_pv_icon);
				holder.pvStateTx=(TextView) convertView.findViewById(R.id.upload_state_item_pv_state_tx);
				holder.textRl=(RelativeLayout) convertView.findViewById(R.id.upload_state_item_text_rl);
				holder.textTx=(TextView) convertView.findViewById(R.id.upload_state_item_text_tx);
				holder.textIcon=(ImageView) convertView.findViewById(R.id.upload_state_item_text_icon);
				holder.textStateTx=(TextView) convertView.findViewById(R.id.upload_state_item_text_state_tx);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			PublishStateBean b=mlist.get(position);
			// Type 0 uses the text-only layout. Any other type uses the preview layout, where 1
			// shows images with a count and 2 shows a video with a play icon.
			if (b.getType()==0) {
				holder.pvLy.setVisibility(View.GONE);
				holder.textRl.setVisibility(View.VISIBLE);
				holder.textTx.setText("发表动态 : "+b.getContent());
				if (b.getState()==2) {
					holder.textIcon.setVisibility(View.VISIBLE);
					holder.textStateTx.setText("上传失败");
				}else{
					holder.textIcon.setVisibility(View.GONE);
					holder.textStateTx.setText("正在上传");
				}
			}else{
				holder.textRl.setVisibility(View.GONE);
				holder.pvLy.setVisibility(View.VISIBLE);
				if (b.getType()==1) {
					holder.pvPlay.setVisibility(View.GONE);
					holder.pvNumTx.setVisibility(View.VISIBLE);
					if (b.getImgFileList()!=null && !b.getImgFileList().isEmpty()) {
						holder.pvImg.setImageURI(Uri.parse("file://"+b.getImgFileList().get(0).getLocalImgUrl()));
						holder.pvNumTx.setText(""+b.getImgFileList().size());
					}
				}else if (b.getType()==2) {
					holder.pvPlay.setVisibility(View.VISIBLE);
					holder.pvNumTx.setVisibility(View.GONE);
					// The video thumbnail is built from the entry's local video path.
					VideoImgUtil videoImgUtil=new VideoImgUtil(b.getLocalVideoUrl(), b.getLocalVideoUrl());
					videoImgUtil.setImage(holder.pvImg, -1);
				}
				// State 2 shows the failure icon and "上传失败" (upload failed). Any other state shows
				// "正在上传" (uploading).
				if (b.getState()==2) {
					holder.pvIcon.setVisibility(View.VISIBLE);
					holder.pvStateTx.setText("上传失败");
				}else{
					holder.pvIcon.setVisibility(View.GONE);
					holder.pvStateTx.setText("正在上传");
				}
			}
			return convertView;
		}
		/**
		 * Holds the views of one row, for both the text layout and the preview layout.
		 */
		class ViewHolder{
			private LinearLayout pvLy;
			private SimpleDraweeView pvImg;
			private ImageView pvPlay;
			private TextView pvNumTx;
			private ImageView pvIcon;
			private TextView pvStateTx;
			private RelativeLayout textRl;
			private TextView textTx;
			private ImageView textIcon;
			private TextView textStateTx;
		}
	}
	private BroadcastReceiver refreshStateRecv=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Redraws only for the "refreshState" action, the one the filter in onResume
			// subscribes to.
			if (intent.getAction().equals("refreshState")) {
				refreshData();
			}
		}
	};
}
