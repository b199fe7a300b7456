package com.cysaro.host.utils.common;

/**
 * 插件通知宿主：直播间已关闭（宿主的送礼界面实现它）
 */
public interface ILiveCloseListener {
    void liveClosed();
}
