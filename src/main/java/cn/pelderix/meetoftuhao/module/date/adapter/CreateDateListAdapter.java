/*
 * Shows a PageList of CreateDateList items two per list row: row r binds the item at index 2r on
 * the left and 2r + 1 on the right, so getCount halves the item count and getView converts row to
 * item index. getView inflates a row once, caches its views in a HolderView tag, then restyles
 * each half from the item's status (0, 2 or 3), audit flag, time-limit mode and theme id. No user
 * action is handled here: taps and long presses post Messages with codes 33, 36, 50, 51 or 52,
 * carrying the item as obj, to the Handler given to the constructor.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.CreateDateList;
import cn.pelderix.meetoftuhao.utils.JmCommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * 发起方 约会  列表
 */
public class CreateDateListAdapter extends PageListAdapter<CreateDateList> {

	private LayoutInflater mInflater;
	/**
	 * Receives every click and long-press Message built in getView; the adapter only sends them,
	 * so what each code means is decided wherever this Handler processes its messages.
	 */
	private Handler handler;
	private Context mContext;
	private int width;
	/**
	 * Display width in pixels, read once in the constructor; both theme texts are capped at this
	 * value minus getDensityInt(195).
	 */
	int screenWidth;


	public CreateDateListAdapter(Handler handler, Context context, PageList<CreateDateList> createDateLists) {
		super(context, createDateLists);
		this.handler = handler;
		this.mContext = context;

		mInflater = LayoutInflater.from(context);
		// Half of the screen width left after subtracting getDensityInt(20), computed from the
		// shared phoneInfo rather than the WindowManager.
		width = (MyApplication.phoneInfo.screenW - MyApplication.phoneInfo.getDensityInt(20))/2;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	/**
	 * Views of one two-item row: fields without "Right" belong to the item at index position,
	 * fields with "Right" to the item at position + 1. They are looked up once when the row is
	 * inflated and stored as the row view's tag.
	 */
	public class HolderView {
		RelativeLayout outerRl;
		LinearLayout statusLy;
		ImageView statusImg;
		TextView statusTx;
		TextView themeTx;
		TextView timeTx;
		TextView addressTx;
		TextView btnTx;
		RelativeLayout btnRl;
		TextView msgTx;
		TextView dateTypeTx;

		RelativeLayout outerRightRl;
		LinearLayout statusRightLy;
		ImageView statusRightImg;
		TextView statusRightTx;
		TextView themeRightTx;
		TextView timeRightTx;
		TextView addressRightTx;

		TextView btnRightTx;
		RelativeLayout btnRightRl;
		TextView msgRightTx;
		TextView dateTypeRightTx;
	}

	@Override
	public String getItemKey(CreateDateList obj) {
		return null;
	}

	@Override
	public int getCount() {
		// Counts rows, not items, rounding up so an odd last item still gets a row: 5 items give
		// (5 + 1) / 2 = 3 rows, the third with only a left half; 4 items give 2 rows and 0 items
		// give 0 rows.
		return (pageList.size() + 1)/2;
	}

	@Override
	public String getDefaulePageFlag() {
		return "0";
	}

	@Override
	public String getPageFlag() {
		return getPageList().pageCursor;
	}

	@Override
	public View getView(int techPosition, View convertView, ViewGroup parent) {
		HolderView holder;
		// 每行显示两个约会: 左边 position, 右边 position + 1
		int position = techPosition * 2;
		// A new row is inflated and its views looked up once; a recycled row gets them back from
		// its tag, so every view below has to be set again for the items now bound, or it shows
		// the previous items' values.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.yh_date_createdatelist_item, null);
			holder = new HolderView();

			holder.outerRl = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_outer_rl);
			holder.statusLy = (LinearLayout) convertView.findViewById(R.id.yh_createDateList_item_date_status_Ly);
			holder.statusImg = (ImageView) convertView.findViewById(R.id.yh_createDateList_item_date_status_img);
			holder.statusTx = (TextView) convertView.findViewById(R.id.yh_createDateList_item_date_status_tx);
			holder.themeTx = (TextView) convertView.findViewById(R.id.createDateList_item_theme_tx);
			holder.timeTx = (TextView) convertView.findViewById(R.id.createDateList_item_time_tx);
			holder.addressTx = (TextView) convertView.findViewById(R.id.createDateList_item_address_tx);
			holder.btnTx = (TextView) convertView.findViewById(R.id.createDateList_item_btn_Tx);
			holder.btnRl = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_btn_rl);
			holder.msgTx = (TextView) convertView.findViewById(R.id.createDateList_item_msg_Tx);
			holder.dateTypeTx = (TextView) convertView.findViewById(R.id.yh_createDateList_item_date_type);

			holder.outerRightRl = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_right_rl);
			holder.statusRightLy = (LinearLayout) convertView.findViewById(R.id.yh_createDateList_item_right_date_status_Ly);
			holder.statusRightImg = (ImageView) convertView.findViewById(R.id.yh_createDateList_item_right_date_status_img);
			holder.statusRightTx = (TextView) convertView.findViewById(R.id.yh_createDateList_item_right_date_status_tx);
			holder.themeRightTx = (TextView) convertView.findViewById(R.id.createDateList_item_right_theme_tx);
			holder.timeRightTx = (TextView) convertView.findViewById(R.id.createDateList_item_right_time_tx);
			holder.addressRightTx = (TextView) convertView.findViewById(R.id.createDateList_item_right_address_tx);
			holder.btnRightTx = (TextView) convertView.findViewById(R.id.createDateList_item_right_btn_Tx);
			holder.btnRightRl = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_right_btn_rl);
			holder.msgRightTx = (TextView) convertView.findViewById(R.id.createDateList_item_right_msg_Tx);
			holder.dateTypeRightTx = (TextView) convertView.findViewById(R.id.yh_createDateList_item_right_date_type);

			// Storing the holder lets later calls with this view skip all the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// Resets the status color before the status branches, because the plain running case
		// (status 0, not under audit) sets no color and would otherwise keep the gray or yellow
		// left by an earlier item.
		holder.statusTx.setTextColor(Color.parseColor("#F5A623"));
		// Only the type label is guarded by this null check; when the item has no Date the
		// recycled label keeps its previous text.
		if (get(position).getDate() != null) {
			holder.dateTypeTx.setText(get(position).getDate().getDateType());
		}

		////  左边
		if (get(position).getStatus() == 0) {//进行中
			// Status 0 (running): white card and a status block at top margin 20, smaller than the
			// 34 used for status 2 and the 48 used for status 3.
			holder.outerRl.setBackgroundColor(Color.parseColor("#ffffff"));
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13), MyApplication.phoneInfo.getDensityInt(20), 0, 0);//4个参数按顺序分别是左上右下
			holder.statusLy.setLayoutParams(rllp);
			// Running items take their icon from dateTypeRunningMap keyed by the date type id;
			// statuses 2 and 3 use dateTypefinishMap instead.
			holder.statusImg.setImageResource(MyApplication.dateTypeRunningMap.get(this.get(position).getDate().getDateTypeId()));
			// An audit value of 1 overrides the running label with 审核中 in default_yellow; any
			// other value keeps 进行中 in the orange set above.
			if(this.get(position).getDate().getDateAudit() == 1){
				holder.statusTx.setText("审核中");
				holder.statusTx.setTextColor(mContext.getResources().getColor(R.color.default_yellow));
			}else{
				holder.statusTx.setText("进行中");
			}
			// The reply badge is hidden first and shown again only when the item has new replies,
			// so a recycled badge never shows a stale count.
			holder.msgTx.setVisibility(View.GONE);

			if (get(position).getNewReplyNumbe() > 0) {//应约者进行中的新约有回复
				holder.msgTx.setVisibility(View.VISIBLE);
				// The count is turned into a String because TextView.setText(int) would treat the
				// number as a string resource id instead of text.
				holder.msgTx.setText(get(position).getNewReplyNumbe()+"");
				holder.btnRl.setVisibility(View.VISIBLE);
				holder.btnTx.setText("应约者");
				holder.btnTx.setTextColor(Color.parseColor("#ffffff"));
				holder.btnTx.setBackgroundResource(R.drawable.initiate_list_button_sure);
				// A new listener is attached on every bind, so a recycled button always refers to
				// the item at the current position; code 33 is sent with that item as obj.
				holder.btnRl.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						handler.obtainMessage(33, get(position)).sendToTarget();
					}
				});
			} else {
				holder.btnRl.setVisibility(View.GONE);
				holder.msgTx.setVisibility(View.GONE);
			}

			holder.outerRl.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					//删除约会
					handler.obtainMessage(50, get(position)).sendToTarget();
					return true;
				}
			});

		} else if (get(position).getStatus() == 2) {//已完成
			// Status 2 (finished): white card, status block at top margin 34, finished icon and
			// gray 已完成 label; the reply badge is always hidden.
			holder.outerRl.setBackgroundColor(Color.parseColor("#ffffff"));
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13), MyApplication.phoneInfo.getDensityInt(34), 0, 0);//4个参数按顺序分别是左上右下
			holder.statusLy.setLayoutParams(rllp);
			holder.statusImg.setImageResource(MyApplication.dateTypefinishMap.get(get(position).getDate().getDateTypeId()));
			holder.statusTx.setTextColor(Color.parseColor("#999999"));
			holder.statusTx.setText("已完成");
			holder.btnRl.setVisibility(View.VISIBLE);
			holder.msgTx.setVisibility(View.GONE);

			// Only an unscored item (isScored not 1) shows the 评价TA button, which sends code 51
			// with the item; a scored item hides the button.
			if (get(position).getIsScored() == 1) {//是否评价. 评价:1    未评价:0
				holder.btnRl.setVisibility(View.GONE);
			} else {
				holder.btnRl.setVisibility(View.VISIBLE);
				holder.btnTx.setText("评价TA");
				holder.btnTx.setBackgroundResource(R.drawable.initiate_list_button_right);

				holder.btnRl.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						handler.obtainMessage(51, get(position)).sendToTarget();
					}
				});
			}
		} else if (get(position).getStatus() == 3) {//已到期
			// Status 3 (expired): gray #f0f0f0 card, status block at top margin 48, and a 再次发布
			// button that is always shown.
			holder.outerRl.setBackgroundColor(Color.parseColor("#f0f0f0"));
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13), MyApplication.phoneInfo.getDensityInt(48), 0, 0);//4个参数按顺序分别是左上右下
			holder.statusLy.setLayoutParams(rllp);
			holder.statusImg.setImageResource(MyApplication.dateTypefinishMap.get(get(position).getDate().getDateTypeId()));
			holder.statusTx.setTextColor(Color.parseColor("#999999"));
			holder.statusTx.setText("已到期");
			holder.btnRl.setVisibility(View.VISIBLE);
			holder.btnTx.setText("再次发布");
			holder.btnTx.setTextColor(mContext.getResources().getColor(R.color.subject_color));
			holder.btnTx.setBackgroundResource(R.drawable.initiate_list_button_right);
			holder.btnRl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.e("xxx","52");
					// Unlike the other messages, code 52 also carries the item's index in arg1,
					// here position; the right half sends position + 1.
					handler.obtainMessage(52, position, 0, get(position)).sendToTarget();
				}
			});

			holder.msgTx.setVisibility(View.GONE);
		}
		// The date formatted with "MM月dd日" and no time pattern is shared by modes 1 to 5, which
		// each add a suffix, e.g. mode 4 shows the date followed by " 下午"; mode 0 formats again
		// with "HH:mm", and any other value leaves timeTx unchanged.
		String dateTime = JmCommonUtils.formatTime(get(position).getDate().getDateTime(), "MM月dd日", null);
		if (get(position).getDate().getIsLimit() == 1) {//时间状态 1:全天都可以随意无限制,
			holder.timeTx.setText(dateTime + " 时间随意");
		} else if (get(position).getDate().getIsLimit() == 2) {//时间状态2:XX之前都可以(填时间,表示n年n月n日(不需要时分秒))
			holder.timeTx.setText(dateTime + "前有效");
		} else if (get(position).getDate().getIsLimit() == 3) {//时间状态3:上午(精确到小时)
			holder.timeTx.setText(dateTime + " 上午");
		} else if (get(position).getDate().getIsLimit() == 4) {//时间状态4:下午(精确到小时)
			holder.timeTx.setText(dateTime + " 下午");
		} else if (get(position).getDate().getIsLimit() == 5) {//时间状态5:晚上(精确到小时)
			holder.timeTx.setText(dateTime + " 晚上");
		} else if (get(position).getDate().getIsLimit() == 0) {//时间状态0:XX之前都可以(填时间,精确到分钟,HH:mm)
			holder.timeTx.setText(JmCommonUtils.formatTime(get(position).getDate().getDateTime(), "MM月dd日", "HH:mm"));
		}
		//设置主题背景
		if (get(position).getDate().getThemeID() != 0) {
			// A nonzero theme id shows the address on the badge background in white; 0 clears the
			// background with resource 0 and uses gray text, so a recycled badge does not carry
			// over.
			holder.addressTx.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			holder.addressTx.setTextColor(Color.parseColor("#ffffff"));
		} else{
			holder.addressTx.setBackgroundResource(0);
			holder.addressTx.setTextColor(Color.parseColor("#a7a6a8"));
		}
		holder.addressTx.setText(get(position).getDate().getAddress());
		holder.themeTx.setText(get(position).getDate().getTheme());
		// Caps the theme line at the screen width minus getDensityInt(195) so long themes leave
		// room for the rest of the card.
		holder.themeTx.setMaxWidth(screenWidth-MyApplication.phoneInfo.getDensityInt(195));

		// Tapping anywhere on the left card sends code 36 with its item.
		holder.outerRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handler.obtainMessage(36, get(position)).sendToTarget();
			}
		});

		//进行中和已到期可以长按删除
		holder.outerRl.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// The status is read when the long press happens, not when the row was bound.
				// A long press on any other status is left unconsumed.
				if(get(position).getStatus() == 0||get(position).getStatus() == 3){
					handler.obtainMessage(50, get(position)).sendToTarget();
					return true;
				}
				return false;
			}
		});

		////  右边
		if (position+1 >= this.pageList.size()) {
			// Reached when the list has an odd count and this is the last row, e.g. 5 items and
			// row 2 give position 4 and 4 + 1 >= 5. INVISIBLE keeps the right card's space in the
			// layout, while GONE would remove it.
			holder.outerRightRl.setVisibility(View.INVISIBLE);
		} else {
			// Shown again explicitly because a recycled row may have been the hidden last row
			// before.
			holder.outerRightRl.setVisibility(View.VISIBLE);
			// From here the right half repeats the left half's binding for the item at position +
			// 1, with the same status branches, margins, time modes, theme colors and message
			// codes.
			holder.statusRightTx.setTextColor(Color.parseColor("#F5A623"));
			if (get(position + 1).getDate() != null) {
				holder.dateTypeRightTx.setText(get(position + 1).getDate().getDateType());
			}

			if (get(position + 1).getStatus() == 0) {//进行中
				holder.outerRightRl.setBackgroundColor(Color.parseColor("#ffffff"));
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13), MyApplication.phoneInfo.getDensityInt(20), 0, 0);//4个参数按顺序分别是左上右下
				holder.statusRightLy.setLayoutParams(rllp);
				holder.statusRightImg.setImageResource(MyApplication.dateTypeRunningMap.get(get(position + 1).getDate().getDateTypeId()));
				if(get(position + 1).getDate().getDateAudit()==1){
					holder.statusRightTx.setText("审核中");
					holder.statusRightTx.setTextColor(mContext.getResources().getColor(R.color.default_yellow));
				}else{
					holder.statusRightTx.setText("进行中");
				}

				holder.msgRightTx.setVisibility(View.GONE);

				if (get(position + 1).getNewReplyNumbe() > 0) {//应约者进行中的新约有回复
					holder.msgRightTx.setVisibility(View.VISIBLE);
					//回复数量
					holder.msgRightTx.setText(get(position + 1).getNewReplyNumbe()+"");
					holder.btnRightRl.setVisibility(View.VISIBLE);
					holder.btnRightTx.setText("应约者");
					holder.btnRightTx.setTextColor(Color.parseColor("#ffffff"));
					holder.btnRightTx.setBackgroundResource(R.drawable.initiate_list_button_sure);
					holder.btnRightRl.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							//进入应约列表
							handler.obtainMessage(33, get(position + 1)).sendToTarget();
						}
					});
				} else {
					holder.btnRightRl.setVisibility(View.GONE);
					holder.msgRightTx.setVisibility(View.GONE);
				}

				holder.outerRightRl.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						//删除约会
						handler.obtainMessage(50, get(position + 1)).sendToTarget();
						return true;
					}
				});
			} else if (get(position + 1).getStatus() == 2) {//已完成
				holder.outerRightRl.setBackgroundColor(Color.parseColor("#ffffff"));
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13), MyApplication.phoneInfo.getDensityInt(34), 0, 0);//4个参数按顺序分别是左上右下
				holder.statusRightLy.setLayoutParams(rllp);
				holder.statusRightImg.setImageResource(MyApplication.dateTypefinishMap.get(get(position + 1).getDate().getDateTypeId()));
				holder.statusRightTx.setTextColor(Color.parseColor("#999999"));
				holder.statusRightTx.setText("已完成");
				holder.btnRightRl.setVisibility(View.VISIBLE);
				holder.msgRightTx.setVisibility(View.GONE);

				if (get(position + 1).getIsScored() == 1) {//是否评价. 评价:1    未评价:0
					holder.btnRightRl.setVisibility(View.GONE);
				} else {
					holder.btnRightRl.setVisibility(View.VISIBLE);
					holder.btnRightTx.setText("评价TA");
					holder.btnRightTx.setBackgroundResource(R.drawable.initiate_list_button_right);

					holder.btnRightRl.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							handler.obtainMessage(51,get(position + 1)).sendToTarget();
						}
					});
				}
			} else if (get(position + 1).getStatus() == 3) {//已到期
				holder.outerRightRl.setBackgroundColor(Color.parseColor("#f0f0f0"));
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rllp.setMargins(MyApplication.phoneInfo.getDensityInt(13), MyApplication.phoneInfo.getDensityInt(48), 0, 0);//4个参数按顺序分别是左上右下
				holder.statusRightLy.setLayoutParams(rllp);
				holder.statusRightImg.setImageResource(MyApplication.dateTypefinishMap.get(get(position + 1).getDate().getDateTypeId()));
				holder.statusRightTx.setTextColor(Color.parseColor("#999999"));
				holder.statusRightTx.setText("已到期");
				holder.btnRightRl.setVisibility(View.VISIBLE);
				holder.btnRightTx.setText("再次发布");
				holder.btnRightTx.setTextColor(mContext.getResources().getColor(R.color.subject_color));
				holder.btnRightTx.setBackgroundResource(R.drawable.initiate_list_button_right);
				holder.btnRightRl.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Log.e("xxx","52");
						// arg1 carries the right item's index, position + 1, matching the obj sent
						// with it.
						handler.obtainMessage(52, position+1, 0, get(position + 1)).sendToTarget();
					}
				});
				holder.msgRightTx.setVisibility(View.GONE);
			}

			// Same time-limit modes as the left half: modes 1 to 5 add a suffix to the date only,
			// mode 0 adds "HH:mm", and other values leave the text unchanged.
			String dateTimeStrRight = JmCommonUtils.formatTime(get(position + 1).getDate().getDateTime(), "MM月dd日", null);
			if (get(position + 1).getDate().getIsLimit() == 1) {//时间状态 1:全天都可以随意无限制,
				holder.timeRightTx.setText(dateTimeStrRight + " 时间随意");
			} else if (get(position + 1).getDate().getIsLimit() == 2) {//时间状态2:XX之前都可以(填时间,表示n年n月n日(不需要时分秒))
				holder.timeRightTx.setText(dateTimeStrRight + "前有效");
			} else if (get(position + 1).getDate().getIsLimit() == 3) {//时间状态3:上午(精确到小时)
				holder.timeRightTx.setText(dateTimeStrRight + " 上午");
			} else if (get(position + 1).getDate().getIsLimit() == 4) {//时间状态4:下午(精确到小时)
				holder.timeRightTx.setText(dateTimeStrRight + " 下午");
			} else if (get(position + 1).getDate().getIsLimit() == 5) {//时间状态5:晚上(精确到小时)
				holder.timeRightTx.setText(dateTimeStrRight + " 晚上");
			} else if (get(position + 1).getDate().getIsLimit() == 0) {//时间状态0:XX之前都可以(填时间,精确到分钟,HH:mm)
				holder.timeRightTx.setText(JmCommonUtils.formatTime(get(position + 1).getDate().getDateTime(), "MM月dd日", "HH:mm"));
			}

			if (get(position + 1).getDate().getThemeID() != 0) {
				holder.addressRightTx.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
				holder.addressRightTx.setTextColor(Color.parseColor("#ffffff"));
			} else{
				holder.addressRightTx.setBackgroundResource(0);
				holder.addressRightTx.setTextColor(Color.parseColor("#a7a6a8"));
			}
			holder.addressRightTx.setText(get(position + 1).getDate().getAddress());
			holder.themeRightTx.setText(get(position + 1).getDate().getTheme());
			holder.themeRightTx.setMaxWidth(screenWidth-MyApplication.phoneInfo.getDensityInt(195));

			// Tapping the right card sends code 36 with the item at position + 1.
			holder.outerRightRl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					handler.obtainMessage(36, get(position + 1)).sendToTarget();
				}
			});

			//进行中和已到期可以长按删除
			holder.outerRightRl.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if(get(position + 1).getStatus() == 0||get(position + 1).getStatus() == 3){
						handler.obtainMessage(50, get(position + 1)).sendToTarget();
						return true;
					}
					return false;
				}
			});
		}

		return convertView;
	}
}
