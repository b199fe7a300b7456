/*
 * Binds a paged list of ReplyDateList items to list rows two at a time: row position shows item
 * position*2 on the left and the next item on the right. getView inflates or reuses a row, caches
 * its child views in a HolderView, then fills each half from the item's status and from its date's
 * type id, time limit, theme id, address and theme. Taps, long presses and the confirm and miss
 * buttons do no work here; they post a message with a fixed what code and the item as obj to the
 * Handler given to the constructor. Each row has one button row, which both halves share. The
 * right half's status 3, 4, 5 and 9 branches leave those buttons alone when the left item is in
 * status 8.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.ReplyDateList;
import cn.pelderix.meetoftuhao.utils.JmCommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;

/************************
 * 
 * 约会列表，无头像的适配器
 * 
 ***************************/
public class ReplyDateListAdapter extends PageListAdapter<ReplyDateList>{
	/**
	 * Context used for inflation, the window service and color resources read while binding.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Receives every user action from the rows as a Message: 10 confirm, 11 miss, 35 tap on a
	 * card, 50 long press, with the ReplyDateList concerned as obj.
	 */
	private Handler handler;
	/**
	 * Display width in pixels, read once in the constructor.
	 */
	int screenWidth;
	
	/**
	 * Stores the handler and context and reads the screen width before any row is bound; the page
	 * list is handed to the base adapter, which get() and pageList refer to below.
	 */
	public ReplyDateListAdapter(Handler handler,Context mContext,
								PageList<ReplyDateList> pageList) {
		super(mContext, pageList);
		this.handler = handler;
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		// getWidth of the default Display is a pixel count taken at construction and not read
		// again afterwards.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		// Two items per row, rounding up: 5 items give (5+1)/2 = 3 rows, the third holding only
		// item 4 on its left; an empty list gives 0 rows.
		return (pageList.size() + 1) / 2;
	}

	@Override
	public String getItemKey(ReplyDateList item) {
		// No per-item key is derived here; every call yields null.
		return null;
	}

	@Override
	public String getDefaulePageFlag() {
		// The default page flag is the fixed string "0", while getPageFlag hands back the cursor
		// currently stored on the page list.
		return "0";
	}

	@Override
	public String getPageFlag() {
		return getPageList().pageCursor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HolderView holder;
		
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_* attributes in the item XML
			// are not applied; the holder attached by setTag lets recycled rows skip the lookups
			// below.
			convertView = mInflater.inflate(R.layout.yh_date_replydatelist_item, null);
			holder = new HolderView();
			holder.outerRl = (RelativeLayout) convertView.findViewById(R.id.replydateList_item_outer_rl);
			holder.statusLy = (LinearLayout) convertView.findViewById(R.id.yh_replydateList_item_date_status_Ly);
			holder.statusImg = (ImageView) convertView.findViewById(R.id.yh_replydateList_item_date_status_img);
			holder.statusTx = (TextView) convertView.findViewById(R.id.yh_replydateList_item_date_status_tx);
			holder.themeTx = (TextView) convertView.findViewById(R.id.replydateList_item_theme_tx);
			holder.timeTx = (TextView) convertView.findViewById(R.id.replydateList_item_time_tx);
			holder.addressTx = (TextView) convertView.findViewById(R.id.replydateList_item_address_tx);
			holder.btnConfirmTx = (TextView) convertView.findViewById(R.id.replydateList_item_confirm_am_tx);
			holder.btnMissTx = (TextView) convertView.findViewById(R.id.replydateList_item_miss_am_tx);
			holder.btnLy = (LinearLayout) convertView.findViewById(R.id.replydateList_item_btn_ll);
			holder.dateTypeTx = (TextView) convertView.findViewById(R.id.yh_replydateList_item_date_type);
			
			// Right-half views; the right card has no buttons of its own and works through the
			// left card's btnLy, btnConfirmTx and btnMissTx.
			holder.outerRightRl = (RelativeLayout) convertView.findViewById(R.id.replydateList_item_right_rl);	
			holder.statusRightLy = (LinearLayout) convertView.findViewById(R.id.yh_replydateList_item_right_date_status_Ly);
			holder.statusRightImg = (ImageView) convertView.findViewById(R.id.yh_replydateList_item_right_date_status_img);
			holder.statusRightTx = (TextView) convertView.findViewById(R.id.yh_replydateList_item_right_date_status_tx);
			holder.themeRightTx = (TextView) convertView.findViewById(R.id.replydateList_item_right_theme_tx);
			holder.timeRightTx = (TextView) convertView.findViewById(R.id.replydateList_item_right_time_tx);
			holder.addressRightTx = (TextView) convertView.findViewById(R.id.replydateList_item_right_address_tx);
			holder.dateTypeRightTx = (TextView) convertView.findViewById(R.id.yh_replydateList_item_right_date_type);
			
			
			convertView.setTag(holder);
		} else {
			// A recycled row still shows its previous items' text, colors, visibility and
			// listeners, and each branch below only overwrites what it sets.
			holder = (HolderView) convertView.getTag();
		}
		
		// For position 2 the left item is index 4 and, after the increment further down, the right
		// item is index 5.
		int leftIndex = position * 2;
		if(get(leftIndex).getDate()!=null){
			holder.dateTypeRightTx.setVisibility(View.VISIBLE);
			holder.dateTypeTx.setText(get(leftIndex).getDate().getDateType());
		}else {
			holder.dateTypeRightTx.setVisibility(View.GONE);
		}
		
		//左
		if(get(leftIndex).getStatus() == 0){
            // A fresh LayoutParams object is set on each bind, so the margin chosen for a previous
            // status never carries over.
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13),MyApplication.phoneInfo.getDensityInt(20),0,0);
            holder.statusLy.setLayoutParams(rllp);
            holder.statusImg.setImageResource(MyApplication.dateTypeRunningMap.get(get(leftIndex).getDate().getDateTypeId()));
			holder.statusTx.setText("进行中");
			holder.statusRightTx.setTextColor(Color.parseColor("#F5A623"));
			holder.btnLy.setVisibility(View.GONE);
			
		}else if(get(leftIndex).getStatus() == 1){
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13),MyApplication.phoneInfo.getDensityInt(34),0,0);
            holder.statusLy.setLayoutParams(rllp);
            holder.statusImg.setImageResource(MyApplication.dateTypeRunningMap.get(get(leftIndex).getDate().getDateTypeId()));
			holder.statusTx.setText("被选中");
			holder.statusTx.setTextColor(mContext.getResources().getColor(R.color.subject_color));
			holder.btnLy.setVisibility(View.GONE);
			
		}else if(get(leftIndex).getStatus() == 3){
	        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13),MyApplication.phoneInfo.getDensityInt(48),0,0);
	        holder.statusLy.setLayoutParams(rllp);
            holder.statusImg.setImageResource(MyApplication.dateTypefinishMap.get(get(leftIndex).getDate().getDateTypeId()));
			holder.statusTx.setText("已完成");
			holder.statusTx.setTextColor(Color.parseColor("#a7a6a8"));
			holder.btnConfirmTx.setText("已见面");
			holder.btnConfirmTx.setOnClickListener(null);
			holder.btnConfirmTx.setTextColor(Color.parseColor("#a7a6a8"));
			holder.btnConfirmTx.setBackgroundResource(0);
			holder.btnMissTx.setVisibility(View.GONE);
		}else if(get(leftIndex).getStatus() == 4){
	        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13),MyApplication.phoneInfo.getDensityInt(48),0,0);
	        holder.statusLy.setLayoutParams(rllp);
            holder.statusImg.setImageResource(MyApplication.dateTypefinishMap.get(get(leftIndex).getDate().getDateTypeId()));
			holder.statusTx.setText("已到期");
			holder.statusTx.setTextColor(Color.parseColor("#a7a6a8"));
			holder.btnLy.setVisibility(View.GONE);
			
		}else if(get(leftIndex).getStatus() == 5){
	        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13),MyApplication.phoneInfo.getDensityInt(20),0,0);
	        holder.statusLy.setLayoutParams(rllp);
            holder.statusImg.setImageResource(MyApplication.dateTypeRunningMap.get(get(leftIndex).getDate().getDateTypeId()));
			holder.statusTx.setText("进行中");
			holder.statusRightTx.setTextColor(Color.parseColor("#F5A623"));
			holder.btnLy.setVisibility(View.GONE);
			
		}else if(get(leftIndex).getStatus() == 8){
	        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13),MyApplication.phoneInfo.getDensityInt(20),0,0);
	        holder.statusLy.setLayoutParams(rllp);
            holder.statusImg.setImageResource(MyApplication.dateTypeRunningMap.get(get(leftIndex).getDate().getDateTypeId()));
			holder.statusTx.setText("进行中");
			holder.statusRightTx.setTextColor(Color.parseColor("#F5A623"));
			holder.btnConfirmTx.setText("确认见面");
			holder.btnMissTx.setText("对方爽约");
			holder.btnLy.setVisibility(View.VISIBLE);
			holder.btnMissTx.setVisibility(View.VISIBLE);
			holder.btnConfirmTx.setTextColor(Color.parseColor("#ffffff"));
			holder.btnMissTx.setTextColor(mContext.getResources().getColor(R.color.subject_color));
			holder.btnConfirmTx.setBackgroundResource(R.drawable.manage_btn_green);
			holder.btnMissTx.setBackgroundResource(R.drawable.manage_btn_white);
			// Captured so each listener calls get(lp) at tap time, reading whatever the list holds
			// at that index then; rebinding the row replaces these listeners with ones for its new
			// index.
			final int lp = leftIndex;
			holder.btnConfirmTx.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Confirm sends code 10 and miss sends code 11, each with the left item as
					// obj.
					handler.obtainMessage(10, get(lp)).sendToTarget();
				}
			});
			
			holder.btnMissTx.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handler.obtainMessage(11, get(lp)).sendToTarget();
				}
			});
		}else if(get(leftIndex).getStatus() == 9){
	        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13),MyApplication.phoneInfo.getDensityInt(48),0,0);
	        holder.statusLy.setLayoutParams(rllp);
            holder.statusImg.setImageResource(MyApplication.dateTypefinishMap.get(get(leftIndex).getDate().getDateTypeId()));
			holder.statusTx.setText("已完成");
			holder.statusTx.setTextColor(Color.parseColor("#a7a6a8"));
			holder.btnConfirmTx.setText("对方爽约");
			holder.btnConfirmTx.setBackgroundResource(0);
			holder.btnConfirmTx.setOnClickListener(null);
			holder.btnConfirmTx.setTextColor(Color.parseColor("#a7a6a8"));
			holder.btnMissTx.setVisibility(View.GONE);
		}
		
		// The month-day text is formatted once and reused for limits 1 to 5; limit 0 formats
		// again, passing "HH:mm" as the third argument.
		String time = JmCommonUtils.formatTime(get(leftIndex).getDate().getDateTime(), "MM月dd日", null);
		Logger.log("xxx", "dapter"+time);
		// isLimit picks the wording after the date: 1 any time, 2 valid before, 3 morning, 4
		// afternoon, 5 evening. Any other value leaves timeTx with its recycled text.
		if(get(leftIndex).getDate().getIsLimit() == 1){
			holder.timeTx.setText(time + " 时间随意");
		}else if(get(leftIndex).getDate().getIsLimit() == 2){
			holder.timeTx.setText(time + "前有效");
		}else if(get(leftIndex).getDate().getIsLimit() == 3){
			holder.timeTx.setText(time + " 上午");
		}else if(get(leftIndex).getDate().getIsLimit() == 4){
			holder.timeTx.setText(time + " 下午");
		}else if(get(leftIndex).getDate().getIsLimit() == 5){
			holder.timeTx.setText(time + " 晚上");
		}else if(get(leftIndex).getDate().getIsLimit() == 0){
			holder.timeTx.setText(JmCommonUtils.formatTime(get(leftIndex).getDate().getDateTime(), "MM月dd日", "HH:mm"));
		}
		// A nonzero theme id shows the address on the item background drawable in white; theme id
		// 0 removes the background (resource 0) and uses grey text.
		if(get(leftIndex).getDate().getThemeID() != 0){
			holder.addressTx.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			holder.addressTx.setTextColor(Color.parseColor("#ffffff"));
		}else{
			holder.addressTx.setBackgroundResource(0);
			holder.addressTx.setTextColor(Color.parseColor("#a7a6a8"));
		}
		
		holder.addressTx.setText(get(leftIndex).getDate().getAddress());
		holder.themeTx.setText(get(leftIndex).getDate().getTheme());
		
		final int lp = leftIndex;
		// A tap on the left card sends code 35 with the left item.
		holder.outerRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.obtainMessage(35, get(lp)).sendToTarget();
			}
		});
		
		// Only statuses 0, 4 and 5 consume a long press, sending code 50. Every other status
		// returns false, and under standard View touch handling an unconsumed long press still
		// lets the tap fire on release, so code 35 is sent.
		holder.outerRl.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				switch (get(lp).getStatus()) {
				case 4:
				case 5:
				case 0:
      				handler.obtainMessage(50, get(lp)).sendToTarget();
      				return true;
				case 1:
      				break;
				case 2:
				case 3:
				case 6:
				case 7:
				case 8:
				case 9:
				default:
					break;
				}
				return false;
			}
		});
		
		//右
		leftIndex += 1;
		// With an odd item count, the last row's right index equals size. INVISIBLE rather than
		// GONE keeps the empty half's space in the layout.
		if(leftIndex >= pageList.size()){
			holder.outerRightRl.setVisibility(View.INVISIBLE);
		}else {
			holder.outerRightRl.setVisibility(View.VISIBLE);
			
			if(get(leftIndex).getDate()!=null){
				holder.dateTypeRightTx.setVisibility(View.VISIBLE);
				holder.dateTypeRightTx.setText(get(leftIndex).getDate().getDateType());
			}else {
				holder.dateTypeRightTx.setVisibility(View.GONE);
			}
			
			// Uses the same status mapping as the left half but writes the right status views; the
			// shared buttons are touched only by branches that first check the left item.
			if(get(leftIndex).getStatus() == 0){
                    RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13),MyApplication.phoneInfo.getDensityInt(20),0,0);
                    holder.statusRightLy.setLayoutParams(rllp);
                    holder.statusRightImg.setImageResource(MyApplication.dateTypeRunningMap.get(get(leftIndex).getDate().getDateTypeId()));
					holder.statusRightTx.setText("进行中");
					
				}else if(get(leftIndex).getStatus() == 1){
                    RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13),MyApplication.phoneInfo.getDensityInt(34),0,0);
                    holder.statusRightLy.setLayoutParams(rllp);
                    holder.statusRightImg.setImageResource(MyApplication.dateTypeRunningMap.get(get(leftIndex).getDate().getDateTypeId()));
					holder.statusRightTx.setText("被选中");
					holder.statusRightTx.setTextColor(mContext.getResources().getColor(R.color.subject_color));
					
				}else if(get(leftIndex).getStatus() == 3){
                    RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13),MyApplication.phoneInfo.getDensityInt(48),0,0);
                    holder.statusRightLy.setLayoutParams(rllp);
                    holder.statusRightImg.setImageResource(MyApplication.dateTypefinishMap.get(get(leftIndex).getDate().getDateTypeId()));
					holder.statusRightTx.setText("已完成");
					holder.statusRightTx.setTextColor(Color.parseColor("#a7a6a8"));
					// The left item at leftIndex-1 is checked first: if it is in status 8 its live
					// buttons stay, otherwise the shared confirm button becomes the grey 已见面
					// label.
					if(get(leftIndex - 1).getStatus() != 8){
						holder.btnConfirmTx.setText("已见面");
						holder.btnConfirmTx.setOnClickListener(null);
						holder.btnConfirmTx.setTextColor(Color.parseColor("#a7a6a8"));
						holder.btnConfirmTx.setBackgroundResource(0);
						holder.btnMissTx.setVisibility(View.GONE);
					}
				}else if(get(leftIndex).getStatus() == 4){
                    RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13),MyApplication.phoneInfo.getDensityInt(48),0,0);
                    holder.statusRightLy.setLayoutParams(rllp);
                    holder.statusRightImg.setImageResource(MyApplication.dateTypefinishMap.get(get(leftIndex).getDate().getDateTypeId()));
					holder.statusRightTx.setText("已到期");
					holder.statusRightTx.setTextColor(Color.parseColor("#a7a6a8"));
					// Hides the shared button row only when the left item does not need it for
					// status 8.
					if(get(leftIndex - 1).getStatus() != 8){
						holder.btnLy.setVisibility(View.GONE);
					}
					
				}else if(get(leftIndex).getStatus() == 5){
                    RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13),MyApplication.phoneInfo.getDensityInt(20),0,0);
                    holder.statusRightLy.setLayoutParams(rllp);
                    holder.statusRightImg.setImageResource(MyApplication.dateTypeRunningMap.get(get(leftIndex).getDate().getDateTypeId()));
					holder.statusRightTx.setText("进行中");
					holder.statusRightTx.setTextColor(Color.parseColor("#F5A623"));
					if(get(leftIndex - 1).getStatus() != 8){
						holder.btnLy.setVisibility(View.GONE);
					}
					
				}else if(get(leftIndex).getStatus() == 8){
                    RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13),MyApplication.phoneInfo.getDensityInt(20),0,0);
                    holder.statusRightLy.setLayoutParams(rllp);
                    holder.statusRightImg.setImageResource(MyApplication.dateTypeRunningMap.get(get(leftIndex).getDate().getDateTypeId()));
					holder.statusRightTx.setText("进行中");
					holder.statusRightTx.setTextColor(Color.parseColor("#F5A623"));
					holder.btnConfirmTx.setText("确认见面");
					holder.btnMissTx.setText("对方爽约");
					holder.btnConfirmTx.setTextColor(Color.parseColor("#ffffff"));
					holder.btnMissTx.setTextColor(mContext.getResources().getColor(R.color.subject_color));
					holder.btnConfirmTx.setBackgroundResource(R.drawable.manage_btn_green);
					holder.btnMissTx.setBackgroundResource(R.drawable.manage_btn_white);
					// This mirrors the left status 8 branch. The right item's confirm and miss
					// taps go to the same shared btnConfirmTx and btnMissTx as the left item, with
					// what codes 10 and 11; a left item in status 8 keeps them.
					final int rp = get(leftIndex - 1).getStatus() == 8 ? leftIndex - 1 : leftIndex;
					holder.btnConfirmTx.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							handler.obtainMessage(10, get(rp)).sendToTarget();
						}
					});
					
					holder.btnMissTx.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							handler.obtainMessage(11, get(rp)).sendToTarget();
						}
					});
				}else if(get(leftIndex).getStatus() == 9){
                    RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13),MyApplication.phoneInfo.getDensityInt(48),0,0);
                    holder.statusRightLy.setLayoutParams(rllp);
                    holder.statusRightImg.setImageResource(MyApplication.dateTypefinishMap.get(get(leftIndex).getDate().getDateTypeId()));
					holder.statusRightTx.setText("已完成");
					holder.statusRightTx.setTextColor(Color.parseColor("#a7a6a8"));
					// Same guard: the grey 对方爽约 label replaces the confirm button only if the left
					// item is not in status 8.
					if(get(leftIndex - 1).getStatus() != 8){
						holder.btnConfirmTx.setText("对方爽约");
						holder.btnConfirmTx.setBackgroundResource(0);
						holder.btnConfirmTx.setOnClickListener(null);
						holder.btnConfirmTx.setTextColor(Color.parseColor("#a7a6a8"));
						holder.btnMissTx.setVisibility(View.GONE);
					}
				}
				
				// Time, address and theme for the right card follow the same rules as the left
				// card's, written to the right-half views.
				String time1 = JmCommonUtils.formatTime(get(leftIndex).getDate().getDateTime(), "MM月dd日", null);
				Logger.log("xxx", "dapter"+time1);
				if(get(leftIndex).getDate().getIsLimit() == 1){
					holder.timeRightTx.setText(time1 + " 时间随意");
				}else if(get(leftIndex).getDate().getIsLimit() == 2){
					holder.timeRightTx.setText(time1 + "前有效");
				}else if(get(leftIndex).getDate().getIsLimit() == 3){
					holder.timeRightTx.setText(time1 + " 上午");
				}else if(get(leftIndex).getDate().getIsLimit() == 4){
					holder.timeRightTx.setText(time1 + " 下午");
				}else if(get(leftIndex).getDate().getIsLimit() == 5){
					holder.timeRightTx.setText(time1 + " 晚上");
				}else if(get(leftIndex).getDate().getIsLimit() == 0){
					holder.timeRightTx.setText(JmCommonUtils.formatTime(get(leftIndex).getDate().getDateTime(), "MM月dd日", "HH:mm"));
				}
				
				if(get(leftIndex).getDate().getThemeID() != 0){
					holder.addressRightTx.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
					holder.addressRightTx.setTextColor(Color.parseColor("#ffffff"));
				}else{
					holder.addressRightTx.setBackgroundResource(0);
					holder.addressRightTx.setTextColor(Color.parseColor("#a7a6a8"));
				}
				holder.addressRightTx.setText(get(leftIndex).getDate().getAddress());
				
				holder.themeRightTx.setText(get(leftIndex).getDate().getTheme());
				
				// The right card's tap and long press mirror the left card's: code 35 on tap, and
				// code 50 on a long press for statuses 0, 4 and 5, each carrying the right item.
				final int rp = leftIndex;
				holder.outerRightRl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						handler.obtainMessage(35, get(rp)).sendToTarget();
					}
				});
				
				holder.outerRightRl.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						switch (get(rp).getStatus()) {
						case 4:
						case 5:
						case 0:
		      				handler.obtainMessage(50, get(rp)).sendToTarget();
		      				return true;
		      				
						case 1:
		      				break;
						case 2:
						case 3:
						case 6:
						case 7:
						case 8:
						case 9:
						default:
							break;
						}
						return false;
					}
				});
				
		}
		
		return convertView;
	}
	
	/**
	 * View references are looked up once per inflated row and carried on the row's tag: one set
	 * per half, with a single button row (btnLy, btnConfirmTx, btnMissTx) serving both.
	 */
	public class HolderView {
		RelativeLayout outerRl;
		
		LinearLayout statusLy;
		ImageView statusImg;
		TextView statusTx;
		TextView themeTx;
		TextView timeTx;
		TextView addressTx;
		/**
		 * Shared by both halves; the listeners on these buttons are replaced whichever half binds
		 * status 8 last in getView.
		 */
		TextView btnConfirmTx;
		TextView btnMissTx;
		LinearLayout btnLy;
		TextView dateTypeTx;
		
		RelativeLayout outerRightRl;
		
		LinearLayout statusRightLy;
		ImageView statusRightImg;
		TextView statusRightTx;
		TextView themeRightTx;
		TextView timeRightTx;
		TextView addressRightTx;
		TextView dateTypeRightTx;
	}
	
}
