/*
 * Handles the pull-to-refresh gesture: it cancels any running load-more request and closes the
 * footer, then requests the default page flag with the fragment's refreshCode, or, offline, toasts
 * and closes the header after 200 ms.
 */
package frame.fragment;

import android.os.Handler;

import cn.pelderix.meetoftuhao.net.NetUtil;

import frame.view.OnRefreshListener;

final class RefreshListener implements OnRefreshListener {
    final PageListfragment fragment;

    RefreshListener(PageListfragment f) {
        fragment = f;
    }

    @Override
    public void onRefresh() {
        fragment.stopRunThread("loadmore");
        fragment.listView.onLoadComplete();
        if (NetUtil.checkNetworkState(fragment.getActivity())) {
            fragment.startThread(fragment.adapter.getDefaulePageFlag(), "refresh", fragment.refreshCode);
        } else {
            new Handler().postDelayed(new StopRefreshDelayTask(this), 200);
            fragment.showCenterToast("无网络连接");
        }
    }
}
