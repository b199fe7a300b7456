/*
 * Base request parameters that turn a relative path into a full https URL. They also attach the
 * common parameters taken from HostCommUtils: session, platform, versions, product, channel and
 * VIP flag.
 */
package com.cysaro.host.utils.mode;

import android.text.TextUtils;

import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.host.utils.mvp.model.BaseApiParams;

public abstract class YxApiParams extends BaseApiParams {

    /**
     * setUrl reads this when it is called, so subclasses must switch the session off before setUrl
     * to keep "ss" out.
     */
    protected boolean isUseSession() {
        return true;
    }

    protected boolean isUseGeneralParam() {
        return true;
    }

    @Override
    public BaseApiParams setCustomUrl(String customUrl) {
        return super.setCustomUrl(customUrl);
    }

    public YxApiParams setNameOfParse(String nameOfParse) {
        super.setParseName(nameOfParse);
        return this;
    }

    @Override
    public YxApiParams setParseName(String parseName) {
        super.setParseName(parseName);
        return this;
    }

    @Override
    public BaseApiParams setUrl(String url) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://");
        stringBuffer.append(HostCommUtils.getInstance().getmServerHost());

        String mServerFile = HostCommUtils.getInstance().getmServerFile() ;
        if(!TextUtils.isEmpty(mServerFile)){
            stringBuffer.append("/" + mServerFile) ;
        }
        stringBuffer.append("/api/").append(HostCommUtils.getInstance().getmServerVersion());

        stringBuffer.append("/").append(url);

        if (isUseSession()) {
            getParamsMap().put("ss", HostCommUtils.getInstance().getSession());
        }
        getParamsMap().put("platform", "1");
        // A stored version that is missing is sent as an empty string.
        String hostVersion = HostCommUtils.getInstance().getSpConfig().getString("host_version", "") ;
        String pluginVersion = HostCommUtils.getInstance().getSpConfig().getString("cysaro_version", "") ;
        getParamsMap().put("version", hostVersion);
        getParamsMap().put("pluginVersion", pluginVersion);
        getParamsMap().put("product", HostCommUtils.getInstance().getProductId()) ;
        getParamsMap().put("channel", HostCommUtils.getInstance().getAPKChannel());
        getParamsMap().put("isVip", HostCommUtils.getInstance().isVip() ? "1" : "0");

        // The parent receives the full URL, not the relative path that was passed in.
        return super.setUrl(stringBuffer.toString());
    }
}
