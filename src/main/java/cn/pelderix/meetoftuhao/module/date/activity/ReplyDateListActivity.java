/*
 * Shows the signed-in user's replies to dates in a list fragment and carries out the actions taken
 * on each row. The adapter posts row actions to mHandler with a message code and that row's
 * ReplyDateList. The handler saves the row in replyDatelist, then opens a dialog or a page, or
 * sends a request tagged with a task id. Server replies come back through successHC, which picks a
 * branch by task id; on ret 0 it changes the saved row and refreshes the adapter, otherwise it
 * shows the server message. Every reply edits whichever row was saved last, so a second row action
 * before an answer arrives redirects that answer.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ReplyDateList;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.date.adapter.ReplyDateListAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.ReplyDateListFragment;
import cn.pelderix.meetoftuhao.module.date.view.DateCreditDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.date.view.TopDateManageView;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.JsonResponse;
import frame.base.bean.PageList;
import frame.cache.SharedPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ReplyDateListActivity extends BaseActivity {

	private TopDateManageView topDateManageView;
	private ReplyDateListFragment fragment;
	private ReplyDateListAdapter adapter;
	private PageList<ReplyDateList> pageList;
	private RelativeLayout contentRl;
	private FragmentTransaction ft;
	
	private DateCreditDialog creditDialog;
	private DateListDialog dateListDialog;
	private DatePromptDialog datePromptDialog;
	
	/**
	 * Passed to the fragment when it is built; the shown code never changes it.
	 */
	private int condition = -1;
	/**
	 * Added to the row's coin when task 116 succeeds.
	 */
	private double add_coin;
	/**
	 * The row chosen by the latest handler message; every success branch in successHC edits this
	 * object.
	 */
	private ReplyDateList replyDatelist;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Without a logged-in user, starts login with this class as the page to come back to, then
		// closes. The return skips layout and list setup, which is why onDestroy checks for a null
		// top view.
		if(MyApplication.user==null){
			Jump.jumpForLogin(getThis(), ReplyDateListActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_date_replydatelist);
		init();

		// The same PageList goes to the adapter, and the adapter goes to the fragment, so the rows
		// the fragment loads are what the adapter draws.
		pageList = new PageList<ReplyDateList>();
		adapter = new ReplyDateListAdapter(mHandler, getThis(), pageList);
		fragment = new ReplyDateListFragment(adapter, condition);
		ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.replydatelist_content_rl, fragment);
		ft.commit();
	}

	void init() {
		topDateManageView = new TopDateManageView(getThis(),findViewById(R.id.datemanage_top));
		contentRl = (RelativeLayout) findViewById(R.id.replydatelist_content_rl);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without a login the page closes before the top view is made.
		if (topDateManageView != null) {
			topDateManageView.onDestroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Lets the top view act on back before the normal back handling runs.
			topDateManageView.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the reply tab as selected each time the page comes to the front.
		topDateManageView.checkBtn(topDateManageView.replyBtn);
		
	}
	@Override
	public void successHC(JsonResponse response, int taskID) {
		JSONObject data = response.toJsonObject();
		// Each task id matches the tag given to sendWithTag. 113, 117, 118 and 119 are sent from
		// mHandler below.
		if (taskID == 112) {
			replyting_cancelBack(data);
		} else if (taskID == 113) {
			deleteBack(data);
		} else if (taskID == 114) {
			waiting_cancelBack(data);
		} else if (taskID == 115) {
			payHBack(data);
		} else if (taskID == 116) {
			addHBack(data);
		} else if (taskID == 117) {
			dismissDialog();
			if (data.optInt("ret") == 0) {
				showToast("评价成功");
				// Marks the row as scored, so the adapter can reflect the rating without
				// reloading.
				replyDatelist.setIsScored(1);
				adapter.notifyDataSetChanged();
			} else {
				showToast(data.optString("msg"));
			}
		} else if (taskID == 119) {
			dismissDialog();
			if(data.optInt("ret")==0){
				// Task 119 is the confirm-meeting request, sent with state 2; it sets status 3.
				replyDatelist.setStatus(3);
				adapter.notifyDataSetChanged();
			}else{
				showToast(data.optString("msg"));
			}
		} else if (taskID == 118) {
			dismissDialog();
			if(data.optInt("ret")==0){
				MobclickAgentUtil.onEventMissDate();
				// Task 118 is the missed-date request, sent with state 3; it sets status 9.
				replyDatelist.setStatus(9);
				adapter.notifyDataSetChanged();
			}else{
				showToast(data.optString("msg"));
			}
		}
	}

	void waiting_cancelBack(JSONObject data) {
		dismissDialog();
		if (data.optInt("ret") == 0) {
			showToast("取消成功");
			replyDatelist.setStatus(7);
			// The cancel sets status 7 and halves the row's coin, so 30 becomes 15.
			replyDatelist.setCoin(replyDatelist.getCoin()/2);
			adapter.notifyDataSetChanged();
		} else {
			showToast(data.optString("msg"));
		}
	}

	void replyting_cancelBack(JSONObject data) {
		dismissDialog();
		if (data.optInt("ret") == 0) {
			showToast("取消成功");
			replyDatelist.setStatus(5);
			// Also lowers the parent date's reply count by one, keeping the count in step with the
			// cancelled reply.
			replyDatelist.getDate().setReplyNum(
					replyDatelist.getDate().getReplyNum() - 1);
			adapter.notifyDataSetChanged();
		} else {
			showToast(data.optString("msg"));
		}
	}

	void deleteBack(JSONObject data) {
		dismissDialog();
		if (data.optInt("ret") == 0) {
			showToast("删除成功");
			// Takes the row out of the adapter's list instead of changing its status.
			adapter.pageList.removeItem(replyDatelist);
			adapter.notifyDataSetChanged();
		} else {
			showToast(data.optString("msg"));
		}
	}

	void payHBack(JSONObject data) {
		dismissDialog();
		if (data.optInt("ret") == 0) {
			showToast("成功");
			replyDatelist.setStatus(3);
			adapter.notifyDataSetChanged();
		} else {
			showToast(data.optString("msg"));
		}
	}

	void addHBack(JSONObject data) {
		dismissDialog();
		dismissDialog();
		if (data.optInt("ret") == 0) {
			showToast("加价成功");
			replyDatelist.setCoin(replyDatelist.getCoin()+add_coin);
			// The top flag comes from the server's is_top field, not from local state.
			replyDatelist.setIsTop(data.optInt("is_top"));
			adapter.notifyDataSetChanged();
		} else {
			showToast(data.optString("msg"));
		}
	}

	/**
	 * Receives row actions from the adapter. Each case first saves msg.obj in replyDatelist so
	 * later replies know which row to change.
	 */
	private Handler mHandler = new Handler() {
		Intent intent;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33:// 头像
				replyDatelist = (ReplyDateList) msg.obj;
				// Hands the sponsor's user id to the profile page through shared preferences
				// instead of an Intent extra.
				SharedPrefs.put("othersHome_userId",
                        replyDatelist.getDate().getSponsor().getUserId());
				jump(OthersHomeActivity.class);
				break;
			case 50://删除应约
				replyDatelist = (ReplyDateList) msg.obj;
				dateListDialog = new DateListDialog(getThis(),R.style.Dialog);
				dateListDialog.SetcustomTx("删除应约");
				dateListDialog.setListDialogClickListener(new DateListDialog.onDateListDialogClickListener() {
					@Override
					public void onClickListener() {
						// The request is sent only after the user confirms in the dialog, with
						// task id 113 and the same tag as the progress dialog.
						showMyProgressDialog("replyDatelist");
						YhHttpInterface.deleteDate(
								replyDatelist.getReplyId() + "", null, 1)
								.sendWithTag(getThis(), 113, "replyDatelist");
					}
				});
				dateListDialog.show();
				break;
			case 51:// 评价
				replyDatelist = (ReplyDateList) msg.obj;
				creditDialog = new DateCreditDialog(getThis(), R.style.Dialog);
				creditDialog.confirmBtn
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// A null score means no rating was picked. The dialog then stays
								// open and no request is sent.
								if (creditDialog.score == null) {
									showToast("请选择评价级别");
								} else {
									creditDialog.dismiss();
									showMyProgressDialog("scoreDate");
									// The chosen level is multiplied by 20, so level 4 sends 80.
									// The rating goes to the date's sponsor for that date id.
									YhHttpInterface
											.scoreDate(
													creditDialog.score * 20,
                                                    replyDatelist.getDate()
                                                            .getSponsor()
                                                            .getUserId(),
                                                    replyDatelist.getDate()
                                                            .getDateID())
											.sendWithTag(getThis(), 117, "scoreDate");
								}
							}
						});
				creditDialog.show();
				break;
			case 35:// 约会详情
                replyDatelist = (ReplyDateList) msg.obj;
				// The date id and a page tag naming this list go through shared preferences before
				// the detail page opens.
				SharedPrefs.put("appointmentID",
						replyDatelist.getDate().getDateID());
				SharedPrefs.putString("pageTag", "ReplyDateList");
				jump(DetailTestActivitiy.class);
				break;
			case 37:
				replyDatelist = (ReplyDateList) msg.obj;
				dateListDialog = new DateListDialog(getThis(),R.style.Dialog);
				dateListDialog.SetcustomTx("取消约会");
                dateListDialog.setListDialogClickListener(new DateListDialog.onDateListDialogClickListener() {
                    @Override
                    public void onClickListener() {
                        showMyProgressDialog(null);
                    }
                });
                dateListDialog.show();
				break;
			case 10:// 确认见面
				MobclickAgentUtil.onEventFinishMeet();
				replyDatelist = (ReplyDateList) msg.obj;
				// Both meeting outcomes use one request. The state (2 met, 3 missed) and the task
				// id decide which branch of successHC handles the answer.
				requestConfirmJm(replyDatelist.getReplyId(),2,119);
				break;
			case 11:// 爽约
				replyDatelist = (ReplyDateList) msg.obj;
				requestConfirmJm(replyDatelist.getReplyId(),3,118);
				break;
			}
		};
	};

	/**
	 * Returns the seconds from now until the saved row's date time, negative if that time has
	 * passed, and 0 if either string fails to parse.
	 */
	long getdeductTime() {
		long time = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		Date date = null;
		Date curDate = null;
		try {
			date = simpleDateFormat.parse(replyDatelist.getDate()
					.getDateTime());
			// Formatting and then parsing the current time drops its milliseconds, so both values
			// are whole seconds. A date two hours ahead gives 7200.
			curDate = simpleDateFormat.parse(simpleDateFormat.format(
					new Date()).toString());
		} catch (ParseException e) {
			e.printStackTrace();
			return time;
		}
		time = (date.getTime() - curDate.getTime()) / 1000; // 差值单位为秒
		return time;
	}
	/**
	 * Shows a progress dialog tagged confirm_jm and sends the request under the same tag. The
	 * caller's request code becomes the task id seen in successHC.
	 */
	protected void requestConfirmJm(String replyId, int state,int requestCode) {
		showMyProgressDialog("confirm_jm");
		YhHttpInterface.confirmJm(replyId, state).sendWithTag(getThis(), requestCode, "confirm_jm");
	}
}
