/*
 * Declares the calls that HostCommUtils routes to the plugin side.
 */
package com.cysaro.host.utils;

import com.cysaro.host.utils.mode.CommonParams;

/**
 * <p>插件回调给宿主</p>
 */
public interface PluginCallback {
    void sendGift(CommonParams params);

    void callRefuse(String accepetedId,String recordId);
}
