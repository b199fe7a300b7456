/*
 * Builds the header of a date-theme detail screen: the title, an interest toggle, the number of
 * people who want to go, a row of their avatars and a map entry. Clicks are not handled here but
 * sent as Handler messages (what 10, 12 and 16) to whoever owns the handler. The tag on reportImg
 * ("0" or "1") holds the toggle state, and the click listener, refreshReportImg and setValue all
 * read or write it. setValue must run before any removal through addReportHead, because removal
 * reads the users, hasInterest and interestNum that setValue stores.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;

import java.util.List;

/**
 * 活动详情头部数据
 * 
 */
public class DateThemeDetailHeadView {
	/** 背景图 */
	public SimpleDraweeView picImg;
	/** 活动标题 */
	private TextView titleTx;
	/** 想去人数数据 */
	private TextView wantGoNumTx;
	/** 想去人数布局 */
	private RelativeLayout wantGoNumRl;
	private LinearLayout wantGoNumLy;
	/** 想去人数 默认文字 */
	private TextView numDefaultTx;
	private LinearLayout numDefaultLy;
	/**
	 * Avatar row. addReportHead keeps it at no more than six children, and index 5 becomes a
	 * "more" item once the total passes six.
	 */
	public LinearLayout headLy;
	private LinearLayout reportLy;
	private ImageView reportImg;
	private TextView mapTx;
	/**
	 * Set by setValue. When true, the current user has been moved to users[0], so removal refills
	 * the row from one index further along the list.
	 */
	private boolean hasInterest;
	// 想去人数
	public long interestNum;
	/**
	 * The list passed to setValue after reordering. Removal takes the avatars that move into the
	 * row from here.
	 */
	private List<User> users;
	private int operation = 1;

	private SimpleDraweeView oneImg, twoImg, threeImg, fourImg, fiveImg,
			sixImg, sevenImg;

	private View defaultView;
	public View view;
	private Context context;
	/**
	 * Receives the click messages. The obj carries the new interest state for what 10 and 0 for
	 * what 16.
	 */
	private Handler handler;

	/**
	 * Inflates the header with no parent, so the caller must attach view itself.
	 */
	public DateThemeDetailHeadView(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		view = LayoutInflater.from(context).inflate(
				R.layout.yh_date_theme_detail_head, null);
		find();
	}

	/**
	 * Binds the widgets inside a header view that has already been inflated.
	 */
	public DateThemeDetailHeadView(View view, Context context) {
		this.view = view;
		this.context = context;
		find();
	}

	private void find() {
		picImg = (SimpleDraweeView) view
				.findViewById(R.id.yh_theme_detail_pic);
		titleTx = (TextView) view
				.findViewById(R.id.yh_theme_detail_title_tx);
		wantGoNumRl = (RelativeLayout) view
				.findViewById(R.id.yh_theme_detail_header_num_rl);
		wantGoNumLy = (LinearLayout) view
				.findViewById(R.id.yh_theme_detail_header_num_ll);
		wantGoNumTx = (TextView) view
				.findViewById(R.id.yh_theme_detail_wantgo_num_tx);

		numDefaultLy = (LinearLayout) view
				.findViewById(R.id.yh_theme_detail_header_num_default_ll);
		numDefaultTx = (TextView) view
				.findViewById(R.id.yh_theme_detail_wantgo_num_default_tx);

		headLy = (LinearLayout) view.findViewById(R.id.report);

		reportLy = (LinearLayout) view
				.findViewById(R.id.yh_theme_detail_wantgo_img_ll);
		reportImg = (ImageView) view
				.findViewById(R.id.yh_theme_detail_wantgo_img);
		defaultView = view.findViewById(R.id.yh_theme_detail_view);
		mapTx = (TextView) view.findViewById(R.id.yh_theme_detail_map);

		// "0" means not interested. Every later toggle compares against this tag, not against the
		// drawable.
		reportImg.setTag("0");
		reportLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A guest is sent to login, returning to the detail activity, and the icon is left
				// as it was.
				if (MyApplication.user == null) {
					Jump.jumpForLoginToBack(context,
							DateThemeDetailActivity.class, "goBackOnlyFinish",
							true);
				} else {
					// Flips the icon and tag locally, then reports the new state as obj 1 or 0 in
					// a what-10 message.
					if ("0".equals(reportImg.getTag())) {
						reportImg.setImageResource(R.drawable.place_icon_collect);
						reportImg.setTag("1");
						handler.obtainMessage(10, Integer.valueOf(1)).sendToTarget();
					} else {
						reportImg.setImageResource(R.drawable.place_icon_uncollect);
						reportImg.setTag("0");
						handler.obtainMessage(10, Integer.valueOf(0)).sendToTarget();
					}
				}
			}
		});

		mapTx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handler.obtainMessage(16, Integer.valueOf(0)).sendToTarget();
			}
		});
	}

	
	/** 添加头像布局 */
	public void addReportHead(int operation, final User user, int num) {
		// Inserts (operation 1) or removes (operation 0) one item in headLy. Inserting with 1 to 5
		// children puts the avatar at index num with a 10dp right margin. With 0 children the
		// avatar goes to index 0 with no margin, which makes it the rightmost one. With six
		// children the new item becomes the "more" marker at index 5.
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.imageview, null);
		SimpleDraweeView addReportImg = (SimpleDraweeView) itemView
				.findViewById(R.id.add_img);
		RelativeLayout moreRl = (RelativeLayout) itemView
				.findViewById(R.id.all_rl);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int j = 0;
		// operation： 1:add, 0:remove
		if (1 == operation) {
			if (headLy.getChildCount() > 0 && headLy.getChildCount() < 6) {
				if (user != null) {
					addReportImg.setImageURI(Uri.parse(Tool.checkUrl(user.getHeadUrl())));
				}
				// The right margin spaces avatars apart. Only the first item inserted, which ends
				// up last, has none.
				params.setMargins(0, 0, MyApplication.phoneInfo.getDensityInt(10), 0);
				j = num;
			} else if (headLy.getChildCount() == 6) {
				if (user != null) {
					// The recursive call sees 5 children and puts the user at index 0, then
					// returns. The row stays at six: the avatar at index 4 is dropped and the more
					// item at 5 is kept.
					if (interestNum >= 7) {
						Logger.log("interestNum >= 7", "5");
						headLy.removeViewAt(4);
						addReportHead(1, user, 0);
						return;
					} else {
						Logger.log("interestNum >= 7", "2");
						// This drops indexes 4 and 5 and adds the user at index 0, leaving 5
						// children. Execution then falls through, and this item is added as the
						// more marker at index 5.
						headLy.removeViews(4, 2);
						addReportHead(1, user, 0);
					}
				} else {
					// A null user from setValue replaces the sixth avatar with the more item.
					headLy.removeViewAt(5);
				}
				moreRl.setVisibility(View.VISIBLE);
				addReportImg.setVisibility(View.GONE);
				params.setMargins(0, 0, 0, 0);
				j = 5;
			} else {
				if (user != null) {
					addReportImg.setImageURI(Uri.parse(Tool.checkUrl(user.getHeadUrl())));
				}
				params.setMargins(0, 0, 0, 0);
				j = 0;
			}
			itemView.setLayoutParams(params);
			headLy.addView(itemView, j);
		} else if (operation == 0) {
			if (headLy.getChildCount() > 0 && headLy.getChildCount() < 6) {
				headLy.removeViewAt(0);
			} else if (headLy.getChildCount() == 6) {
				// Exactly 7: the more item at 5 and the first avatar are removed. Two users are
				// then added at 4 and 5, taken one index later when hasInterest.
				if (interestNum == 7) {
					headLy.removeViewAt(5);
					headLy.removeViewAt(0);
					if (hasInterest) {
						addReportHead(1, users.get(5), 4);
						addReportHead(1, users.get(6), 5);
					} else {
						addReportHead(1, users.get(4), 4);
						addReportHead(1, users.get(5), 5);
					}
				} else if (interestNum > 7) {
					// Above 7: after removing index 0 the more item sits at 4. Inserting the next
					// user at 4 pushes it back to 5.
					headLy.removeViewAt(0);
					if (hasInterest) {
						addReportHead(1, users.get(5), 4);
					} else {
						addReportHead(1, users.get(4), 4);

					}
				} else {
					headLy.removeViewAt(0);
				}
			}
		}

		// Both avatars and the more item send what 12 when tapped.
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handler.obtainMessage(12).sendToTarget();
			}
		});
	}

	public void refreshLocation(DateThemeDetail dateThemeDetail) {
		// Hides the map entry when either coordinate is missing, NaN or, for longitude, exactly 0.
		if (dateThemeDetail.getLocLatitude() == null
				|| dateThemeDetail.getLocLatitude().isNaN()
				|| dateThemeDetail.getLocLongitude() == null
				|| dateThemeDetail.getLocLongitude() == 0
				|| dateThemeDetail.getLocLongitude().isNaN()) {
			mapTx.setVisibility(View.GONE);
		} else {
			mapTx.setVisibility(View.VISIBLE);
		}
	}

	/** 想去 图标刷新 */
	public void refreshReportImg(Integer isInterest) {
		// Any value other than 0 or 1 leaves the icon unchanged. The tag check skips resetting a
		// drawable that is already showing.
		if (isInterest == 1) {
			if (!"1".equals(reportImg.getTag())) {
				reportImg.setImageResource(R.drawable.place_icon_collect);
				reportImg.setTag("1");
			}
		} else if (isInterest == 0) {
			if (!"0".equals(reportImg.getTag())) {
				reportImg.setImageResource(R.drawable.place_icon_uncollect);
				reportImg.setTag("0");
			}
		}
	}

	/** 更新 想去人数 */
	public void refreshWanGoNum(long interestNum) {
		// At zero the count row, its layout and the divider are hidden. numDefaultLy is not
		// touched in this branch.
		if (0 == interestNum) {
			wantGoNumRl.setVisibility(View.GONE);
			wantGoNumLy.setVisibility(View.GONE);
			defaultView.setVisibility(View.GONE);
		} else {
			wantGoNumTx.setText(interestNum + "");
			numDefaultLy.setVisibility(View.GONE);
			wantGoNumRl.setVisibility(View.VISIBLE);
			wantGoNumLy.setVisibility(View.VISIBLE);
			defaultView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置值
	 * 
	 * @param title
	 *            活动标题
	 * @param users
	 *            想去的人
	 * @param hasInterest
	 *            是否有我
	 * @param interestNum
	 *            想去人的总数
	 */
	public void setValue(String title, List<User> users, boolean hasInterest,
			long interestNum) {
		// Stored first, because addReportHead reads interestNum while the avatars are being added.
		this.interestNum = interestNum;
		refreshWanGoNum(interestNum);
		this.hasInterest = hasInterest;

		if (hasInterest) {
			reportImg.setImageResource(R.drawable.place_icon_collect);
			reportImg.setTag("1");
		} else {
			reportImg.setImageResource(R.drawable.place_icon_uncollect);
			reportImg.setTag("0");
		}

		if (users != null && users.size() > 0) {
			// Moves the current user to the front of the caller's list in place. For example, [A,
			// me, B] becomes [me, A, B].
			if (hasInterest && MyApplication.user != null) {
				int count = -1;
				for (int i = 0; i < users.size(); i++) {
					if (MyApplication.getUserId_2().longValue() == users.get(i).getUserId().longValue()) {
						count = i;
						break;
					}
				}
				if (-1 != count && count > 0) {
					User user = users.get(count);
					users.remove(count);
					users.add(0, user);
				}
			}

			this.users = users;
			// flag is the last index shown, capped at 5 so at most six avatars appear. Three users
			// give flag 2, and ten users give 5.
			int flag = 5;
			if (users.size() > 6)
				flag = 5;
			else
				flag = users.size() - 1;
			// Each insert goes to index 0, so walking backwards leaves users[0] leftmost.
			for (int i = flag; i >= 0; i--) {
				addReportHead(Integer.valueOf(1), users.get(i), 0);
				// A total above six turns the sixth slot into the more item through the null-user
				// branch.
				if (i == 0 && interestNum > 6) {
					addReportHead(Integer.valueOf(1), null, 0);
				}
			}
		}
		titleTx.setText(title);
	}

}
