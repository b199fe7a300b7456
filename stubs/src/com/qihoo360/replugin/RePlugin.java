// Stand-in for RePlugin's static entry point (com.qihoo360.replugin.RePlugin, RePlugin host library),
// which can't be had (it also rewires the class loader and needs classes its Gradle plug-in makes).
// This host loads no plug-ins: install answers null, nothing is ever installed, and starting a
// plug-in activity reports the plug-in as missing, so the app's "not installed" paths run.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class RePlugin {

    private static final String TAG = "RePlugin";

    private static Application host;
    private static RePluginConfig config;
    private static RePluginCallbacks callbacks;
    private static final Set<String> certSignatures = new LinkedHashSet<String>();

    /** The host Application, once attached. */
    public static Context getHostContext() {
        return host;
    }

    /** Adds a certificate hash that plug-ins may be signed with. */
    public static synchronized boolean addCertSignature(String signature) {
        return signature != null && certSignatures.add(signature.toUpperCase());
    }

    /** Installs the plug-in file at path: this host loads none, so it answers null and reports why. */
    public static PluginInfo install(String path) {
        RePluginEventCallbacks.InstallResult reason = path != null && new File(path).isFile()
                ? RePluginEventCallbacks.InstallResult.NOT_SUPPORTED
                : RePluginEventCallbacks.InstallResult.FILE_NOT_FOUND;
        Log.d(TAG, "install " + path + ": " + reason);
        RePluginEventCallbacks events = config == null ? null : config.getEventCallbacks();
        if (events != null) {
            events.onInstallPluginFailed(path, reason);
        }
        return null;
    }

    public static boolean uninstall(String pluginName) {
        return false;
    }

    public static boolean isPluginInstalled(String pluginName) {
        return false;
    }

    public static PluginInfo getPluginInfo(String pluginName) {
        return null;
    }

    /** Loads an installed plug-in ahead of use; there is none to load. */
    public static boolean preload(PluginInfo info) {
        return false;
    }

    /** An intent for the given activity of the given plug-in. */
    public static Intent createIntent(String pluginName, String activityClass) {
        return new Intent().setComponent(new ComponentName(pluginName, activityClass));
    }

    /** Starts a plug-in activity: the plug-in is never installed, so the host is told and false returned. */
    public static boolean startActivity(Context context, Intent intent) {
        ComponentName component = intent == null ? null : intent.getComponent();
        String plugin = component == null ? null : component.getPackageName();
        String activity = component == null ? null : component.getClassName();
        RePluginCallbacks cb = callbacks != null ? callbacks : new RePluginCallbacks(host);
        cb.onPluginNotExistsForActivity(context, plugin, intent, 0);
        RePluginEventCallbacks events = config == null ? null : config.getEventCallbacks();
        if (events != null) {
            events.onStartActivityCompleted(plugin, activity, false);
        }
        return false;
    }

    /** The calls the host Application makes at each stage of its life. */
    public static class App {

        /** Attaches with the Application's own settings (RePluginApplication). */
        static void attach(Application application, RePluginConfig cfg, RePluginCallbacks cbs) {
            host = application;
            config = cfg != null ? cfg : new RePluginConfig();
            callbacks = cbs != null ? cbs : new RePluginCallbacks(application);
        }

        /** Attaches with default settings, unless the Application has already attached. */
        public static void attachBaseContext(Application application) {
            if (host != application) {
                attach(application, null, null);
            }
        }

        public static void onCreate() {
        }

        public static void onTrimMemory(int level) {
        }

        public static void onConfigurationChanged(Configuration newConfig) {
        }
    }
}
