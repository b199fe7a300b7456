// Stand-in for RePlugin's host Application base class (com.qihoo360.replugin, RePlugin host
// library), which can't be had. It is a plain Application that hands its createConfig() and
// createCallbacks() to the RePlugin stand-in.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        RePlugin.App.attach(this, createConfig(), createCallbacks());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RePlugin.App.onCreate();
    }

    /** The configuration to use; subclasses change it. */
    protected RePluginConfig createConfig() {
        return new RePluginConfig();
    }

    /** The callbacks to use; null means the default ones. */
    protected RePluginCallbacks createCallbacks() {
        return null;
    }
}
