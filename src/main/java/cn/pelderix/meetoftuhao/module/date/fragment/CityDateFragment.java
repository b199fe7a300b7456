/*
 * Shows a pull-to-refresh list of same-city dates inside DateListActivity, with theme cards
 * inserted among the server's date entries. When the view is first created it shows the last
 * cached list and then requests page 1. successHC merges each reply, numbers the entries, updates
 * the adapter and the list view state, and caches refreshed data. Row actions arrive as Messages
 * on the handler given to CityDateAdapter, and requests carry an action type (4, 21, 22, 444) that
 * successHC switches on; pendingPosition and replyAppointment hold the chosen row until the reply
 * comes back.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.CityDateAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.utils.APKUtils;
import cn.pelderix.meetoftuhao.utils.JsonUtils;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsEvents;
import frame.cache.CacheStore;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class CityDateFragment extends BaseFragment {
	private DateListActivity mActivity;
	private CityDateAdapter mAdapter;
	private DateListDialog dateListDialog;
	public HomeListView listView;
	private TextView nullTx;
	private View view;
	private CacheStore<CityDate> cache;

	/**
	 * Row index saved when the block dialog opens; successHC removes this index after action 4
	 * succeeds.
	 */
	private int pendingPosition;
	/**
	 * replyAppointment is the row whose reply request (action 444) is in flight; detailAppointment
	 * is the row opened in the detail screen, updated in onActivityResult.
	 */
	private AppointmentMessage replyAppointment, detailAppointment;
	private onRefreshCityListener mCallback;
	/**
	 * Request code for the detail screen; onActivityResult matches it before touching
	 * detailAppointment.
	 */
	private final int REQUEST_CODE = 150;
	/**
	 * Receives row actions from the adapter; msg.obj carries the row object, except in case 36
	 * where it carries a list index.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:// 屏蔽相亲
				final AppointmentMessage am = (AppointmentMessage) msg.obj;
				pendingPosition = msg.arg1;
				// A new dialog is built only when none is showing, so repeated taps while it is
				// open do not stack dialogs.
				if (dateListDialog == null || !dateListDialog.isShowing()) {
					dateListDialog = new DateListDialog(getActivity(),
							R.style.Dialog);
					dateListDialog.SetcustomTx("屏蔽相亲");
					dateListDialog
							.setListDialogClickListener(new DateListDialog.onDateListDialogClickListener() {
								@Override
								public void onClickListener() {

									// Blocking needs a signed-in user; otherwise the login screen
									// opens with the goBackOnlyFinish flag set.
									if (MyApplication.user == null) {
										Jump.jumpForLoginToBack(getActivity(),
												getActivity().getClass(),
												"goBackOnlyFinish", true);
									} else {
										// Sent as action 4, so successHC removes pendingPosition
										// when ret is 0.
										YhHttpInterface.blockDate(am.getDateID(), 0)
												.sendWithTag(getThis(), 4,
														"blockDate");
									}
								}
							});
					dateListDialog.show();
				}
				break;
			case 34:// 进入活动，主题
				DateTheme dateTheme = (DateTheme) msg.obj;
				// Type 3 themes that have nodes open SingleThemeActivity; any other theme opens
				// DateThemeDetailActivity, both keyed by the theme id as a string.
				if (dateTheme.getThemeType() == 3 && dateTheme.getHas_nodes())
					Jump.jumpBefore(
							getActivity(),
							SingleThemeActivity.class,
							"theme_id",
							""
									+ dateTheme.getTheme_id());
				else
					Jump.jumpBefore(
							getActivity(),
							DateThemeDetailActivity.class,
							"theme_id",
							""
									+ dateTheme.getTheme_id());
				break;
			case 35:// 进入相亲详情
				
				MobclickAgentUtil.onEventSeeDate();
				mCallback.onRefreshFromCity(-1);
				detailAppointment = (AppointmentMessage) msg.obj;

				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(getActivity(), DetailTestActivitiy.class);

				// The date id, sponsor id and page tag reach the detail screen through SharedPrefs
				// rather than intent extras, so they are written before startActivityForResult.
				SharedPrefs.putLong("appointmentID",
						detailAppointment.getDateID());
				SharedPrefs.putLong("issueID", detailAppointment.getSponsor()
						.getUserId());
				SharedPrefs.put("pageTag", "MeetList");// 作为标记进入相亲详情页
				startActivityForResult(intent, REQUEST_CODE);
				break;
			case 36:// 回复相亲
				// Here msg.obj is an index into the current list, not the row itself, so it must
				// match cityDate's positions.
				replyAppointment = cityDate.getAms().get((Integer) msg.obj);
				dateStatusReminder(replyAppointment);
				break;
			case 37:
				Ad ad = (Ad) msg.obj;
				// tag2 is used as the package name and tag as the download URL.
				AnalyticsEvents.adClick(ad.getTag2());
				downBaoBaoAPP(ad.getTag2(), ad.getTag());
				break;
			default:
				break;
			}
		};
	};

	private CityDate cityDate = new CityDate();

	/**
	 * Puts the index in the arguments under "index", so it survives fragment recreation.
	 */
	public static CityDateFragment newInstance(int arg) {
		Bundle args = new Bundle();
		args.putInt("index", arg);
		CityDateFragment fragment = new CityDateFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (DateListActivity) activity;
		try {
			mCallback = (onRefreshCityListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so the views, the adapter and the
		// first load are set up once.
		if (view == null) {
			view = inflater.inflate(R.layout.yh_datelist_city_listview,
					container, false);
			initView();
			loadData();
		}

		// A reused view may still be attached to its old container, and Android throws if a view
		// that has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	public interface onRefreshCityListener {
		void onRefreshFromCity(int position);
	}

	/**
	 * The list cached under "yk_city_date_list" is shown first, then a network refresh replaces
	 * it; a successful refresh writes back under the same key.
	 */
	protected void loadData() {
		cache = new CacheStore<>();
		cityDate = cache.get("yk_city_date_list");
		if (cityDate != null)
			mAdapter.notifyDataSetChanged(cityDate.getAms());
		refreshData();
	}

	private void initView() {
		listView = (HomeListView) view.findViewById(R.id.date_lv);
		nullTx = (TextView) view.findViewById(R.id.date_lv_nullTx);
		nullTx.setText("暂无相亲");
		initListView();

		// The adapter starts on the list of the empty CityDate field; later updates hand it a new
		// list through notifyDataSetChanged(list).
		mAdapter = new CityDateAdapter(getActivity(), cityDate.getAms(),
				handler);
		listView.setAdapter(mAdapter);
	}

	/**
	 * Load more stays off with no listener until afterRefresh learns the server has another page.
	 */
	private void initListView() {
		listView.show_head();

		listView.setOnRefreshListener(rf);
		listView.setOnMyScroll(mActivity.onMyHomeScrollListener);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}

	public HomeListView.OnRefreshListener rf = new HomeListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Cancels any pending request tagged "loadmore" so a page load cannot finish on top of
			// this refresh.
			stopRunThread("loadmore");
			// 清除loadMoreListView
			listView.onLoadMoreComplete();
			if (NetUtil.checkNetworkState(getActivity())) {
				refreshData();
			} else {
				// With no network, the header is reset after 200 ms rather than at once, and a
				// no-network toast is shown.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Logger.log("rururuurur", "rurruuruu");
						listView.onRefreshComplete();
					}
				}, 200);
				showCenterToast("无网络连接");
			}
		}
	};

	HomeListView.OnLoadMoreListener loadMoreListener = new HomeListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Mirror of rf: cancels any in-flight request tagged "refresh" before loading the next
			// page.
			stopRunThread("refresh");
			// 清除refreshListView
			listView.onRefreshComplete();

			MobclickAgent.onEvent(getActivity(), "yuehui_fanye_01");

			if (NetUtil.checkNetworkState(getActivity())) {
				loadMoreData();
			} else {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.onLoadMoreComplete();
					}
				}, 200);
				showCenterToast("无网络连接");
			}
		}

	};

	@Override
	protected void lazyLoad() {

	}

	protected void refreshData() {
		Logger.log("xxx", "refreshData");
		
		// Maps the user's sex to the value sent: 0 becomes 1, 1 becomes 0, and 2, null or no user
		// give 2; for example sex 1 sends getSex 0.
		Integer sex = MyApplication.user == null ? Integer.valueOf(2) : MyApplication.user.getSex();
		Integer finalSexType=2;
		if (null!=sex&&sex==0) {
			finalSexType =  1;
		}
		
		else if(null!=sex&&sex==1){
			finalSexType = 0;
		}else if(null!=sex&&sex==2){
			finalSexType = 2;
		}
		// Always requests page "1" as action 21 with tag "refresh"; filters come from SharedPrefs
		// with defaults time 0, money 0, date type -1 and a default filter city.
		YhHttpInterface.sameCityYH(
				"1",//String pageMark
				finalSexType,//int getSex
				SharedPrefs.getInt("time", 0),//int time
				SharedPrefs.getInt("money", 0),//int money
				SharedPrefs.getInt("date_type_local", -1),
				SharedPrefs.getString("jm_filter_city", "北京市"),//City
				SharedPrefs.getString("jm_city"),//CurrentCity
				SharedPrefs.getString("jm_district"))
				.sendWithTag(getThis(), 21, "refresh");
	}

	protected void loadMoreData() {
		Logger.log("xxx", "loadMoreData");
		Integer sex = MyApplication.user == null ? Integer.valueOf(2) : MyApplication.user.getSex();
		Integer finalSexType=2;
		if (null!=sex&&sex==0) {
			finalSexType =  1;
		}
		
		else if(null!=sex&&sex==1){
			finalSexType = 0;
		}else if(null!=sex&&sex==2){
			finalSexType = 2;
		}
		// Sends the page number from the last reply, e.g. nextPage 3 sends "3"; same filters as
		// refreshData, action 22 with tag "loadmore".
		YhHttpInterface.sameCityYH(
				"" + (cityDate.getNextPage()),
				finalSexType,
				SharedPrefs.getInt("time", 0),
				SharedPrefs.getInt("money", 0),
				SharedPrefs.getInt("date_type_local", -1),
				SharedPrefs.getString("jm_filter_city", "北京市"),
				SharedPrefs.getString("jm_city"),
				SharedPrefs.getString("jm_district"))
				.sendWithTag(getThis(), 22, "loadmore");

	}

	@Override
	public void successHC(JsonResponse re, int actionType) {
		super.successHC(re, actionType);
		JSONObject jo = re.toJsonObject();
		switch (actionType) {
		case 4:// 屏蔽相亲
			// For every action here, ret 0 means success; any other value shows the server's msg.
			if (jo.optInt("ret") == 0) {
				CityDateFragment.this.remove(pendingPosition);
			} else
				showToast(jo.optString("msg"));

			break;
		case 21:// 网络请求 更新同城相亲列表
			if (jo.optInt("ret") == 0) {
				// Replaces the whole list; the empty text depends only on the server's dates,
				// since it is checked before theme cards are inserted.
				cityDate = JsonToObj.jsonToNewCityDates(re.toJsonObject());
				nullTx.setVisibility(cityDate.getAms().isEmpty() ? View.VISIBLE
						: View.GONE);
				// Themes are inserted before setNum so each entry's num equals its final position,
				// and the cache then stores the merged list.
				addThemeToList(cityDate.getAms(), re.toJsonObject());// 添加相亲主题
				setNum(cityDate.getAms());
				afterRefresh();
				CacheStore.put("yk_city_date_list", cityDate);
			} else {
				listView.onRefreshComplete();
				showToast(jo.optString("msg"));
			}

			break;
		case 22:// 网络请求 加载更多同城相亲
			if (jo.optInt("ret") == 0) {
				CityDate cd = JsonToObj.jsonToNewCityDates(re.toJsonObject());
				// Themes are placed into the new page on its own before merging, so an afterDateId
				// can only match a date on that page.
				addThemeToList(cd.getAms(), re.toJsonObject());
				cityDate.getAms().addAll(cd.getAms());
				cityDate.setHasNext(cd.isHasNext());
				cityDate.setNextPage(cd.getNextPage());
				setNum(cityDate.getAms());
				afterLoadMore();
			} else {
				listView.onLoadMoreComplete();
				showToast(jo.optString("msg"));
			}

			break;
		case 444:// 回复相亲
			dismissDialog();
			if (jo.optInt("ret") == 0) {
				// Only users who are not privilege VIPs have their daily reply count raised by
				// one, e.g. from 2 to 3.
				if (!MyApplication.isPrivilegeVip()) {
					MyApplication.dataConfig
							.setReplyNumToday(MyApplication.dataConfig
									.getReplyNumToday() + 1);
					Logger.log("xxx",
							"今天已应约次数             "
									+ MyApplication.dataConfig.getReplyNumToday());
				}
				// After a reply, the relation with the sponsor is updated and a chat message is
				// sent carrying reply JSON with the server's reply_id; the row is then marked
				// replied and the adapter redraws it.
				MessageUtil.updateRelationMap(replyAppointment.getSponsor()
						.getUserId() + "", null, true, false,
						replyAppointment.getDateID() + "");

				String replyJson = JsonUtils.createAddReplyJson("addreply",
						replyAppointment.getDateID(),
						Long.parseLong(jo.optString("reply_id")),
						MyApplication.user.getUserId(), "查看约会");
				MessageUtil.sendCommonMessage("我很有兴趣赴约，怎么联系你。",
						replyAppointment.getSponsor().getUserId() + "",
						replyJson, null, 0);
				MessageUtil.updateRelationMap(replyAppointment.getSponsor()
						.getUserId() + "", 1);
				MessageUtil.setRelationEstablish(replyAppointment.getSponsor()
						.getUserId() + "");
				AnalyticsEvents.dateDetailReply();
				replyAppointment.setIsReply(1);
				mAdapter.notifyDataSetChanged();
				showToast("应约成功，请耐心等待回复！");
			} else
				showToast(jo.optString("msg"));

			break;

		default:
			break;
		}
	}

	@Override
	public void nullResultHC(int actionType) {
		super.nullResultHC(actionType);
		// An empty result ends both the refresh and the load-more indicators, since either request
		// could have produced it.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE:
			// RESULT_OK marks the opened date as replied and result code 507 marks it not replied;
			// any other result leaves it unchanged.
			if (resultCode == Activity.RESULT_OK) {
				detailAppointment.setIsReply(1);
				mAdapter.notifyDataSetChanged();
			} else if (resultCode == 507) {
				detailAppointment.setIsReply(0);
				mAdapter.notifyDataSetChanged();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Each pushed theme becomes a placeholder entry with date type "400". A null afterDateId
	 * appends it, -1 puts it first, and any other id places it right after the first date with
	 * that id, e.g. [A(5), B(7)] with afterDateId 5 gives [A, T, B]; with no match the theme is
	 * not added. Several -1 themes end up in reverse order, since each goes to index 0.
	 */
	private void addThemeToList(List<AppointmentMessage> list, JSONObject js) {
		List<DateThemePush> themeList = JsonToObj.jsonToDateThemePush(js);
		for (int i = 0; i < themeList.size(); i++) {
			DateThemePush themeP = themeList.get(i);
			AppointmentMessage me = new AppointmentMessage();
			me.setDateType("400");
			me.setThemeList(themeP.getThemeList());
			if (themeP.getAfterDateId() == null)
				list.add(me);
			else {
				if (themeP.getAfterDateId() != -1) {
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).getDateID() != null
								&& list.get(j).getDateID()
										.equals(themeP.getAfterDateId())) {
							list.add(j + 1, me);
							break;
						}
					}
				} else {
					list.add(0, me);
				}
			}
		}

	}

	private void afterRefresh() {
		mAdapter.notifyDataSetChanged(cityDate.getAms());
		listView.onRefreshComplete();
		// Load more is enabled and its listener attached only when the server reports another
		// page.
		if (cityDate.isHasNext()) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);

	}

	private void afterLoadMore() {
		mAdapter.notifyDataSetChanged(cityDate.getAms());
		listView.onLoadMoreComplete();
		// Unlike afterRefresh, this never turns load more on; it only turns it off on the last
		// page.
		if (cityDate.isHasNext()) {
			listView.setOnLoadListener(loadMoreListener);
		} else {
			listView.setCanLoadMore(false);
		}

	}

	private void remove(int position) {
		// Removes by index, so position must still match the list as it was when the dialog
		// opened.
		cityDate.getAms().remove(position);
		mAdapter.notifyDataSetChanged(position);

	}

	/**
	 * Stores each entry's index as its num, e.g. the third entry gets 2.
	 */
	private void setNum(List<AppointmentMessage> ams) {
		for (int i = 0; i < ams.size(); i++) {
			ams.get(i).setNum(i);
		}
	}

	protected void setReplyDatePageParam(final AppointmentMessage appointment) {
		// A reply is sent without payment for privilege VIPs, or when needPay is null or truncates
		// to 0 (0.5 counts as free); otherwise the VIP screen opens.
		Double payAmount = appointment.getNeedPay();
		if (MyApplication.isPrivilegeVip()
				|| payAmount == null || payAmount.intValue() == 0) {
			showMyProgressDialog("addReply");
			YhHttpInterface.confirmDate(appointment.getDateID(), null, null, null, 0L, 0)
					.sendWithTag(getThis(), 444, "addReply");
		} else {
			jump(VipActivity.class);
		}
	}

	private void dateStatusReminder(AppointmentMessage message) {
		int status = message.getDateStatus();
		// Compares the sponsor's id with the current user's id by longValue, since boxed Longs
		// cannot be compared reliably with ==.
		if (message.getSponsor().getUserId().longValue() == MyApplication.getUserId_2().longValue()) {
			showToast("不能应约自己");
		} else {
			// Only status 0 with isReply 0 sends a reply; statuses 4, 5 and 6 share the cancelled
			// message, and other statuses do nothing.
			switch (status) {
			case 0:
				if (message.getIsReply() == 0) {// 未回复
					setReplyDatePageParam(message);
				} else if (message.getIsReply() == 1) {// 已回复
					showToast("您已应约过此次约会，不能再次应约");
				}
				break;
			case 1:// 已应约，再次应约
				showToast("您已应约过此次约会，不能再次应约");
				break;
			case 2:// 约会完成
				showToast("约会已完成");
				break;
			case 3:// 已过期
				showToast("约会已到期");
				break;
			case 4:// 约会已取消
			case 5:
			case 6:
				showToast("抱歉，约会已取消");
				break;
			default:
				break;
			}
		}

	}

	private void downBaoBaoAPP(String packageName, String downUrl) {
		// An installed app is opened and its package name is removed through APKUtils; otherwise
		// the APK is looked for as <package>.apk in the public Downloads folder.
		if (APKUtils.isAppInstalled(getContext(), packageName)) {
			APKUtils.openApp(getActivity(), packageName);
			APKUtils.removePackageName(packageName);
		} else {
			File downloadDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			File apkFile = new File(downloadDir, packageName + ".apk");
			// Stops when the package name makes the path resolve outside Downloads, for example a
			// name such as "../x".
			if (!isInsideFolder(downloadDir, apkFile)) {
				return;
			}
			if (APKUtils.isApkExists(apkFile)) {
				// A file that is present but incomplete is treated as still downloading; a
				// complete one is installed from its file Uri.
				if (APKUtils.isApkComplete(getContext(), apkFile.getPath())) {
					APKUtils.installApk(getContext(), Uri.fromFile(apkFile));
					APKUtils.addPackageName(packageName);
				} else {
					showToast("应用下载中...");
				}
			} else {
				if (NetUtil.checkNetworkState(getActivity())) {
					APKUtils.downloadApk(getContext(),
							downUrl, apkFile.getName());
					APKUtils.addPackageName(packageName);
					AnalyticsEvents.adDownloadRequest(packageName);
					showToast("应用开始下载");
				} else {
					showToast("请检查网络连接，稍后再试");
				}
			}
		}

	}

	/**
	 * Compares canonical paths with a trailing separator, so /sdcard/Download/a.apk passes but
	 * /sdcard/Download2/a.apk does not; an IOException gives false.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Same placement rules as addThemeToList, but only for ads of type 2, each wrapped as an entry
	 * with date type "444".
	 */
	private void addAdsToList(List<AppointmentMessage> list, JSONObject js) {
		List<Ad> adList = JsonToObj.jsonToDateAdsPush(js);
		for (int i = 0; i < adList.size(); i++) {
			Ad temp = adList.get(i);
			if (temp.getType() == 2) {
				AppointmentMessage adAm = new AppointmentMessage();
				adAm.setDateType("444");
				adAm.setAd(temp);
				if (temp.getAfterDateId() == null)
					list.add(adAm);
				else {
					if (temp.getAfterDateId() != -1) {
						for (int j = 0; j < list.size(); j++) {
							if (list.get(j).getDateID() != null
									&& list.get(j).getDateID()
											.equals(temp.getAfterDateId())) {
								list.add(j + 1, adAm);
								break;
							}
						}
					} else {
						list.add(0, adAm);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
