/*
 * Shows a pull-to-refresh, paged list of hall entries and opens a user's info screen when one is
 * tapped. The pull-down and load-more listeners set the page and request type, then ask
 * CallingModelImpl for that page. The model reports back through mHandler, which closes the
 * refresh header or load footer, saves the last entry's user id as the cursor for later pages, and
 * hands the data to HallAdapter. mPage is the state the two paths share: load-more raises it
 * before asking and a failure lowers it again. onResume starts a refresh only while BaseManager's
 * anchor-list flag is set, and tapping an entry clears that flag.
 */
package cn.pelderix.meetoftuhao.module.calling.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.calling.adapter.HallAdapter;
import cn.pelderix.meetoftuhao.module.calling.data.CallingData;
import cn.pelderix.meetoftuhao.module.calling.model.CallingModelImpl;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import frame.view.RefreshListView;

import com.cysaro.host.utils.ClickControlUtil;
import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.host.utils.common.NetworkUtil;

import java.util.ArrayList;

/** 大厅列表页*/
public class HallFragment extends Fragment implements HallAdapter.ItemClickListener
{
    /**
     * Handler codes: 2 means list data is ready in mModel; 3 (a failed load) blocks the main thread
     * for 500 ms, then ends the refresh or load.
     */
    private RefreshListView   mRefreshLv        = null;

    /**
     * Gates item taps through checkClickLock.
     */
    private ClickControlUtil  mClickControl     = null;
    private HallAdapter       mAdapter          = null;
    /**
     * Page being requested; 1 means a pull-down refresh, higher values are load-more pages.
     */
    private int               mPage             = 1;
    /**
     * User id of the last entry in the latest successful result, sent with each request; an empty
     * result leaves it unchanged.
     */
    private String            mLastId           = "";
    /**
     * Built with mHandler, which is where its results arrive.
     */
    private CallingModelImpl mModel           = null;

    public static final int SRC_TYPE_1 = 1;  // 下拉刷新请求的数据
    public static final int SRC_TYPE_2 = 2;
    public static final int SRC_TYPE_3 = 3;
    public static final int SRC_TYPE_4 = 4;
    public static final int SRC_TYPE_5 = 5;  // 上滑加载更多请求的数据
    /**
     * Static, so one value is shared by every instance of this fragment and is overwritten by
     * refresh, load-more and onPause.
     */
    public static int REQUEST_TYPE = HallFragment.SRC_TYPE_1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler    = new Handler()
    {
                                    @Override
                                    public void handleMessage(Message msg)
                                    {
                                        switch (msg.what)
                                        {
                                            // Load succeeded: the model's more-pages flag both
                                            // enables load-more and is passed to setData.
                                            case CallingModelImpl.MSG_WHAT_GET_HALL_SUCCESS:
                                                ArrayList<CallingData> data = mModel.getHallData();
                                                mRefreshLv.setCanLoadMore(mModel.getIsMore());
                                                mRefreshLv.setData(mModel.getIsMore());
                                                // Compares the page, not the request type, with
                                                // SRC_TYPE_1: page 1 closes the refresh header, and
                                                // any later page closes the load footer.
                                                if(HallFragment.SRC_TYPE_1 == mPage) {
                                                    mRefreshLv.onRefreshComplete();
                                                } else {
                                                    mRefreshLv.onLoadComplete();
                                                }

                                                if(data.size() > 0){
                                                    mLastId = data.get(data.size()-1).getUserId();
                                                }

                                                // The adapter's content is replaced with whatever
                                                // list the model now holds.
                                                mAdapter.resetData(data);
                                                // Only a first-page result jumps back to the top; a
                                                // load-more result keeps the scroll position.
                                                if(1 == mPage) {
                                                    mRefreshLv.setSelection(0); //刷新显示第一个Item
                                                }
                                                break;
                                            case CallingModelImpl.MSG_WHAT_GET_HALL_FAIL:

                                                try {
                                                    Thread.sleep(500);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                // A failed load gives its page back, so the next
                                                // load asks for it again.
                                                if(HallFragment.SRC_TYPE_1 == mPage) {
                                                    mRefreshLv.onRefreshComplete();
                                                } else {
                                                    mPage--;
                                                    mRefreshLv.onLoadComplete();
                                                }
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                };

    private View initView(LayoutInflater inflater) {
        // Lazy creation keeps the model, adapter and click gate when the view is rebuilt, so a new
        // view gets the old adapter and the model keeps posting to the same handler.
        if (mClickControl == null) {
            mClickControl = new ClickControlUtil();
        }
        if (mModel == null) {
            mModel = new CallingModelImpl(mHandler);
        }

        View view = inflater.inflate(R.layout.plugin_fgt_list_layout, null);
        mRefreshLv = (RefreshListView) view.findViewById(R.id.plugin_fgt_refresh_lv);
        mRefreshLv.setCanRefresh(true);
        // Load-more stays off until a successful result reports that more pages exist.
        mRefreshLv.setCanLoadMore(false);
        if (mAdapter == null) {
            mAdapter = new HallAdapter(getActivity());
            mAdapter.setItemCliakListener(this);
        }
        mRefreshLv.setAdapter(mAdapter);
        addListener();
        return view;
    }

    private void addListener() {
        mRefreshLv.setOnRefreshListener(() -> {
            // A pull-down always restarts from page 1.
            REQUEST_TYPE = SRC_TYPE_1;
            mPage = 1;
            getFirstPageData(REQUEST_TYPE);
        });

        mRefreshLv.setOnLoadListener(() -> {
            // Offline, the page is not advanced and the footer is closed after 200 ms.
            if (NetworkUtil.isNetworkAvaliable(getActivity())) {
                REQUEST_TYPE = SRC_TYPE_5;
                // The page is advanced before the request; a failure steps it back.
                mPage++;
                mModel.getHallList(mPage, mLastId, REQUEST_TYPE,0);
            } else {
                mHandler.postDelayed(() -> {
                    mRefreshLv.onLoadComplete();
                }, 200);
            }
        });
    }

    private void getFirstPageData(int type) {
        // Offline, nothing is requested and the header is closed after 200 ms on mHandler.
        if (NetworkUtil.isNetworkAvaliable(getActivity())) {   // 有网
            // No request is made without a session; the refresh header is then closed at once.
            if (!TextUtils.isEmpty(HostCommUtils.getInstance().getSession())) {
                // Example: after pages 1 to 3 have loaded, a refresh asks for page 1 again.
                mPage = 1;
                mModel.getHallList(mPage, mLastId, type, 0);
            } else {
                Log.e("HallFragment", " session :  null");
                mRefreshLv.onRefreshComplete();
            }
        } else {
            mHandler.postDelayed(() -> {
                mRefreshLv.onRefreshComplete();
            }, 200);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater);
    }

    public void onResume() {
        super.onResume();
        // itemClick clears this flag, so coming back from a user info screen opened from this list
        // does not reload unless something sets the flag again.
        if (BaseManager.getInstance().isGetAnchorList()) {
            mRefreshLv.startRefresh();
        }
    }

    public void onPause() {
        super.onPause();
        // Marks the shared request type as SRC_TYPE_3 while this page is not shown.
        REQUEST_TYPE = SRC_TYPE_3;
    }

    @Override
    public void itemClick(int index, CallingData data) {
        // The user info screen opens only when checkClickLock returns false.
        if (!mClickControl.checkClickLock()) {
            BaseManager.getInstance().setGetAnchorList(false);
            Bundle bundle=new Bundle();
            bundle.putString("userId", data.getUserId());
            // The bundle carries the tapped entry's user id, type 2 and isFromLive false; the cast
            // below needs the host activity to be a BaseWithRedActivity.
            bundle.putInt("type",2);
            bundle.putBoolean("isFromLive", false);
            BaseManager.getInstance().openUserInfoActivityEx((BaseWithRedActivity) getActivity(), bundle);
        }
    }
}
