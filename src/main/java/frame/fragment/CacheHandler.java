/*
 * Continues the first load after the cache read: a cache miss starts a network refresh, or toasts
 * and closes the header when offline, while a cache hit fills the adapter at once and still
 * refreshes from the network with request code 1.
 */
package frame.fragment;

import android.os.Handler;
import android.os.Message;

import cn.pelderix.meetoftuhao.net.NetUtil;

import frame.base.bean.PageList;
import frame.cache.Logger;

final class CacheHandler extends Handler {
    final PageListfragment fragment;

    CacheHandler(PageListfragment f) {
        fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        PageList<?> p = (PageList<?>) msg.obj;
        // A null list, null items and zero items all count as a miss.
        if (p == null || p.getItems() == null || p.getItems().size() <= 0) {
            fragment.doBeforeFirstLoading();
            if (NetUtil.checkNetworkState(fragment.getActivity())) {
                fragment.startThread(fragment.adapter.getDefaulePageFlag(), "refresh", 1);
            } else {
                new Handler().postDelayed(new NoNetStopRefreshTask(this), 200);
                fragment.showCenterToast("无网络连接");
            }
            return;
        }
        Logger.log("取缓存", "取缓存");
        fragment.adapter.getPageList().replaceWith((PageList) p);
        fragment.adapter.notifyDataSetChanged();
        fragment.startThread(fragment.adapter.getDefaulePageFlag(), "refresh", 1);
    }
}
