/*
 * Handles the load-more gesture: it cancels any running refresh request and closes the header,
 * then requests the adapter's next page flag with request code 3, or, offline, toasts and closes
 * the footer after 200 ms.
 */
package frame.fragment;

import android.os.Handler;

import cn.pelderix.meetoftuhao.net.NetUtil;

import frame.view.OnLoadMoreListener;

final class LoadMoreListener implements OnLoadMoreListener {
    final PageListfragment fragment;

    LoadMoreListener(PageListfragment f) {
        fragment = f;
    }

    @Override
    public void onLoadMore() {
        fragment.stopRunThread("refresh");
        fragment.listView.onRefreshComplete();
        if (NetUtil.checkNetworkState(fragment.getActivity())) {
            fragment.startThread(fragment.adapter.getPageFlag(), "loadmore", 3);
        } else {
            new Handler().postDelayed(new StopLoadMoreDelayTask(this), 200);
            fragment.showCenterToast("无网络连接");
        }
    }
}
