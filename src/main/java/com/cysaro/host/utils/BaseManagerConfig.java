package com.cysaro.host.utils;

import android.app.Application;
import android.content.Context;

/**
 * 宿主的基础配置：应用 Context 和共用的 Config
 */
public class BaseManagerConfig {
    private final Application mApplication;
    private final Config mSpConfig;

    public BaseManagerConfig(Application application) {
        this.mApplication = application;
        this.mSpConfig = new Config(application);
    }

    public Context getContext() {
        return mApplication;
    }

    public Config getSpConfig() {
        return mSpConfig;
    }
}
