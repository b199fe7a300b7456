/*
 * Request parameters whose setters return CommonParams so that calls can be chained. They add an
 * API type, a session switch and a lazily created attached object.
 */
package com.cysaro.host.utils.mode;

public class CommonParams extends YxApiParams {

    private Object obj;
    private int mApiType;
    /**
     * Starts as true, so setUrl adds the session key unless the flag is turned off first.
     */
    private boolean mIsUserSession = true;

    public int getApiType() {
        return mApiType;
    }

    public Object getObj() {
        // A new Object is created on the first read when none was set, so getObj never returns
        // null.
        if (null == obj) {
            obj = new Object();
        }
        return obj;
    }

    @Override
    public boolean isUseSession() {
        return mIsUserSession;
    }

    @Override
    public CommonParams put(String key, Object value) {
        super.put(key, value);
        return this;
    }

    @Override
    public CommonParams putHeader(String headerName, String headerValue) {
        super.putHeader(headerName, headerValue);
        return this;
    }

    public CommonParams setApiType(int apiType) {
        mApiType = apiType;
        return this;
    }

    @Override
    public CommonParams setCustomUrl(String url) {
        super.setCustomUrl(url);
        return this;
    }

    /**
     * Turning the session off after setUrl removes the "ss" entry that setUrl added; turning it
     * off before setUrl makes setUrl skip that entry.
     */
    public CommonParams setIsUseSession(boolean statu) {
        if (!statu) {
            if (getParamsMap().containsKey("ss")) {
                getParamsMap().remove("ss");
            }
        }
        mIsUserSession = statu;
        return this;
    }

    @Override
    public CommonParams setNameOfParse(String nameOfParse) {
        // Delegates to setParseName, so both setters set the same value.
        super.setParseName(nameOfParse);
        return this;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    @Override
    public CommonParams setParseName(String parseName) {
        super.setParseName(parseName);
        return this;
    }

    @Override
    public CommonParams setUrl(String path) {
        super.setUrl(path);
        return this;
    }
}
