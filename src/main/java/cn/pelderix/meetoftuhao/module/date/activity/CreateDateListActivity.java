/*
 * Hosts a fragment that pages through the logged-in user's own dates and handles the actions
 * raised from that list. The adapter gets mHandler and posts messages whose obj is the tapped
 * CreateDateList. The Handler stores that item in createDateList and then either opens another
 * screen, passing its inputs through SharedPrefs keys, or shows a dialog that sends a request.
 * Replies come back to successHC by request code: 113 for delete, 117 for score and 118 for
 * republish. Each reply acts on whatever createDateList holds when it arrives, and a result from
 * the reply list updates the same item in place.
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
import cn.pelderix.meetoftuhao.bean.CreateDateList;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.date.adapter.CreateDateListAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.CreateDateListFragment;
import cn.pelderix.meetoftuhao.module.date.view.DateCreditDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.DatePasswordDialog;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.date.view.TimeSelectDialog;
import cn.pelderix.meetoftuhao.module.date.view.TopDateManageView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.JsonResponse;
import frame.base.bean.PageList;
import frame.cache.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 我发布的约会
 */
public class CreateDateListActivity extends BaseActivity {

    private RelativeLayout contentRl;
    private FragmentTransaction ft;
    private CreateDateListFragment fragment;
    private PageList<CreateDateList> pageList;
    private CreateDateListAdapter adapter;

    /**
     * Passed once to the fragment in onCreate and not changed anywhere here.
     */
    private int condition = -1;

    private DateListDialog dateListDialog;
    /**
     * The item from the most recent Handler message. Dialog callbacks, successHC and
     * onActivityResult all read this field rather than a captured local, so they act on the latest
     * tapped item.
     */
    private CreateDateList createDateList;
    private ReplyMessage replyMessage;
    private DateCreditDialog creditDialog;
    private TopDateManageView topDateManageView;

    private List<String> dateList;
    /**
     * Built by initTime from dateList and handed to the time picker together with times.
     */
    private String[] dates;
    private List<String> timeList;
    private String[] times;
    private TimeSelectDialog timeSelectDialog;
    private DatePasswordDialog datePasswordDialog;
    private DatePromptDialog datePromptDialog;

    /**
     * Formats days as yyyy-MM-dd, both for the picker's day entries and for the seven-day deadline
     * in publishAgain.
     */
    private SimpleDateFormat df_date = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat df_time = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Bound to the looper of the thread that creates the activity, so list callbacks run on the UI
     * thread. Every case below first casts msg.obj to CreateDateList.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
                // 查看回复列表
                case 33:
                    createDateList = (CreateDateList) msg.obj;
                    // Clears the new-reply count and redraws before leaving, so the item shows no
                    // pending replies when the user comes back.
                    createDateList.setNewReplyNumbe(0);
                    adapter.notifyDataSetChanged();
                    intent = new Intent(CreateDateListActivity.this,
                            ReplyListActivity.class);
                    // ReplyListActivity gets its inputs from SharedPrefs, not intent extras, so
                    // all four keys must be written before startActivityForResult.
                    SharedPrefs.put("replyList_dateId", createDateList.getDate()
                            .getDateID());
                    SharedPrefs.put("replyList_sponsorUserId", MyApplication.user.getUserId());
                    SharedPrefs.putString("replyList_pageTag",
                            "CreateDateList");
                    SharedPrefs.putInt("replyList_dateStatus", 0);
                    // Request code 3. onActivityResult switches on the result code, and reply data
                    // is applied only when the result code is also 3.
                    startActivityForResult(intent, 3);
                    break;

                // 跳去个人主页
                case 34:
                    createDateList = (CreateDateList) msg.obj;
                    // A replyer who is the current user opens the user's own home page. Any other
                    // replyer's id is stored first so the other user's page can find it.
                    if (createDateList.getReplyer().getUserId() == MyApplication.user
                            .getUserId()) {
                        jump(MeHomeActivity.class);
                    } else {
                        SharedPrefs.put("othersHome_userId", createDateList
                                .getReplyer().getUserId());
                        jump(OthersHomeActivity.class);
                    }
                    break;

                // 查看约会详情
                case 36:
                    createDateList = (CreateDateList) msg.obj;
                    SharedPrefs.put("appointmentID", createDateList.getDate()
                            .getDateID());
                    // The current user is stored as the issuer, since every date on this list was
                    // published by that user.
                    SharedPrefs.put("issueID", MyApplication.user.getUserId());
                    SharedPrefs.putString("pageTag", "CreateDateList");
                    jump(DetailTestActivitiy.class);
                    break;

                // 删除
                case 50:
                    createDateList = (CreateDateList) msg.obj;
                    // The confirm callback reads the createDateList field at click time, and
                    // request 113 is handled in successHC.
                    dateListDialog = new DateListDialog(
                            CreateDateListActivity.this, R.style.Dialog);
                    dateListDialog.SetcustomTx("\u5220\u9664\u7ea6\u4f1a");
                    dateListDialog
                            .setListDialogClickListener(new DateListDialog.onDateListDialogClickListener() {
                                @Override
                                public void onClickListener() {
                                    showMyProgressDialog(null);
                                    YhHttpInterface.deleteDate(null,
                                            createDateList.getDate().getDateID()
                                                    + "", 0).send(getThis(),
                                            113);
                                }
                            });
                    dateListDialog.show();
                    break;

                // 评价
                case 51:
                    createDateList = (CreateDateList) msg.obj;
                    creditDialog = new DateCreditDialog(
                            CreateDateListActivity.this, R.style.Dialog);
                    creditDialog.confirmBtn
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // With no level picked, the dialog stays open and nothing is
                                    // sent.
                                    if (creditDialog.score == null) {
                                        showToast("请选择评价级别");
                                    } else {
                                        creditDialog.dismiss();
                                        showMyProgressDialog("scoreDate");
                                        // The chosen level is scaled by 20, so a level of 4 is
                                        // sent as 80. The reply arrives under request code 117.
                                        YhHttpInterface
                                                .scoreDate(
                                                        creditDialog.score * 20,
                                                        createDateList
                                                                .getReplyer()
                                                                .getUserId(),
                                                        createDateList
                                                                .getDate()
                                                                .getDateID())
                                                .sendWithTag(getThis(),
                                                        117,
                                                        "scoreDate");
                                    }

                                }
                            });
                    creditDialog.show();
                    break;

                // 再次发布
                case 52:
                    createDateList = (CreateDateList) msg.obj;
                    // Must run before the dialog is built, because newTimeSelectDialog takes dates
                    // and times as arguments.
                    initTime();


                    // The dialog is built once and then reused. Its listener republishes whatever
                    // createDateList holds when the user confirms, and dates[1] is the day entry
                    // that follows the seven-day option.
                    if (timeSelectDialog == null) {
                        timeSelectDialog = TimeSelectDialog.newTimeSelectDialog(
                                getThis(), R.style.Dialog, dates[1],
                                dates, times);
                        timeSelectDialog.setTimeSelectListener(new TimeSelectDialog.TimeSelectConfirmListener() {
                            @Override
                            public void onConfirm(String time1, int time2) {
                                publishAgain(time1, time2, createDateList);
                            }
                        });

                    }

                    timeSelectDialog.show();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Maps the picker's time index to a limit code and a time of day. Index 0 gives 1 and
     * 23:59:59, 1 gives 3 and 12:00:00, 2 gives 4 and 18:00:00, and 3 gives 5 and 23:59:59. For
     * example, day D with index 2 is sent as "D 18:00:00" with limit 4.
     */
    private void publishAgain(String date, int time, CreateDateList item) {
        int limitTime = -1;
        String t = null;

        switch (time) {
            case 0:
                limitTime = 1;
                t = " 23:59:59";
                break;
            case 1:
                limitTime = 3;
                t = " 12:00:00";
                break;
            case 2:
                limitTime = 4;
                t = " 18:00:00";
                break;
            case 3:
                limitTime = 5;
                t = " 23:59:59";
                break;
            default:
                break;
        }

        // The seven-day entry overrides the time choice: the limit becomes 2 and the deadline is
        // today plus seven days at 23:59:59. A lenient Calendar rolls that day over into the next
        // month when needed.
        if (date.contains("七天内有效")) {
            limitTime = 2;
            Calendar ca = Calendar.getInstance();
            ca.set(Calendar.DATE, ca.get(Calendar.DATE) + 7);
            date = df_date.format(ca.getTime()) + " 23:59:59";
        } else {
            date = date + t;
        }

        showMyProgressDialog("publish_again_atm");
        // Request 118. A successful reply refreshes the fragment's list.
        YhHttpInterface.publishAgain(date, limitTime, item.getDate()
                .getDateID()).sendWithTag(getThis(),
                118, "publish_again_atm");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a user, this redirects to login and returns before the layout and views exist,
        // so init never runs.
        if (MyApplication.user == null) {
            Jump.jumpForLogin(getThis(), CreateDateListActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.yh_date_createdatelist);
        init();

        pageList = new PageList<CreateDateList>();
        // The adapter shares pageList with this activity and reports taps back through mHandler.
        adapter = new CreateDateListAdapter(mHandler, getThis(), pageList);
        fragment = new CreateDateListFragment(adapter, condition);
        ft = getSupportFragmentManager().beginTransaction();
        // Places the fragment into the content container, replacing anything already in it.
        ft.replace(R.id.createdatelist_content_rl, fragment);
        ft.commit();
    }

    void init() {
        topDateManageView = new TopDateManageView(getThis(),
                findViewById(R.id.datemanage_top));
        contentRl = (RelativeLayout) findViewById(R.id.createdatelist_content_rl);
    }

    /**
     * 初始化时间
     */
    protected void initTime() {
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());
        if (dateList == null)
            dateList = new ArrayList<String>();
        // On a fill into an empty list, index 0 is the seven-day option, index 1 is today and
        // indexes 2 to 14 are the next 13 days, which makes 15 entries.
        dateList.add("七天内有效");
        dateList.add(df_date.format(ca.getTime()));

        for (int i = 0; i < 13; i++) {
            // Adding 1 to DATE relies on the lenient Calendar to roll over into the next month or
            // year.
            ca.set(Calendar.DATE, ca.get(Calendar.DATE) + 1);
            dateList.add(df_date.format(ca.getTime()));
        }
        int length = dateList.size();
        dates = dateList.toArray(new String[length]);

        // The four time labels are fixed, so the array is built only on the first call.
        if (times == null) {
            if (timeList == null) {
                timeList = new ArrayList<String>();
                timeList.add("时间随意");
                timeList.add("上午");
                timeList.add("下午");
                timeList.add("晚上");

            }
            int count = timeList.size();
            times = timeList.toArray(new String[count]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 3 is expected to carry a "replyMessage" extra. When present, the item becomes
        // status 1 and takes the replyer, coin and pay mode from the reply.
        switch (resultCode) {
            case 3:
                Bundle bundle = data.getExtras();
                replyMessage = (ReplyMessage) bundle.get("replyMessage");
                if (replyMessage != null) {
                    createDateList.setStatus(1);
                    createDateList.setReplyer(replyMessage.getReplyer());
                    createDateList.setCoin(replyMessage.getReplyCoin());
                    createDateList.setPayMode(replyMessage.getPayMode());
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a login the page closes before the top view is made.
        if (topDateManageView != null) {
            topDateManageView.onDestroy();
        }
    }

    // 捕捉back键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Lets the top view finish first, then the default back handling runs.
                topDateManageView.finish();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, this re-selects the create tab and shows the agreed count as a badge
        // only when the count is above zero.
        topDateManageView.checkBtn(topDateManageView.createBtn);
        if (MyApplication.redPointNews.getAgreedNum() > 0) {
            topDateManageView.newsTx.setVisibility(View.VISIBLE);
            topDateManageView.newsTx.setText(MyApplication.redPointNews
                    .getAgreedNum() + "");
        } else {
            topDateManageView.newsTx.setVisibility(View.GONE);
        }
    }

    @Override
    public void successHC(JsonResponse response, int reqCode) {
        // Each branch closes the progress dialog and treats ret 0 as success; otherwise it shows
        // the server's msg.
        JSONObject jsonObject = response.toJsonObject();
        if (reqCode == 117) {
            dismissDialog();
            int ret = jsonObject.optInt("ret");
            if (ret == 0) {
                showToast("评价成功");
                // Marks the current item as scored so the list can redraw it in that state.
                createDateList.setIsScored(1);
                adapter.notifyDataSetChanged();
            } else {
                showToast(jsonObject.optString("msg"));
            }
        } else if (reqCode == 118) {
            dismissDialog();
            int ret = jsonObject.optInt("ret");
            if (ret == 0) {
                showToast("发布成功");
                fragment.listView.startRefresh();
            } else {
                showToast(jsonObject.optString("msg"));
            }
        } else if (reqCode == 113) {
            dismissDialog();
            int ret = jsonObject.optInt("ret");
            if (ret == 0) {
                showToast("删除约会成功");
                CreateDateListAdapter createDateListAdapter = adapter;
                // Removes the deleted item from the same PageList the adapter displays, then
                // redraws the list.
                createDateListAdapter.pageList.removeItem(createDateList);
                adapter.notifyDataSetChanged();
            } else {
                showToast(jsonObject.optString("msg"));
            }
        }
    }

}
