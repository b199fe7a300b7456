// Stand-in for RePlugin's static entry point (com.qihoo360.replugin.RePlugin, RePlugin host library),
// which can't be had (it also rewires the class loader and needs classes its Gradle plug-in makes).
// Real plug-in APKs can't be had either, so a plug-in file here is a plain description, a Java
// properties text: name, version, lowInterfaceApi, highInterfaceApi and, optionally, entry: the class
// (in stubs/) that stands for the plug-in's code; its static startActivity(Context, Intent) is handed
// each screen of the plug-in that the host starts. install(path) keeps a copy of the file in the host's
// "plugins" folder, which is what is installed; a missing or unreadable file fails.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.Properties;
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

    /** Installs the plug-in file at path: its description is read and kept; null when it can't be read. */
    public static synchronized PluginInfo install(String path) {
        RePluginEventCallbacks events = config == null ? null : config.getEventCallbacks();
        Properties p = path == null ? null : read(new File(path));
        String name = p == null ? null : p.getProperty("name");
        if (name == null || name.isEmpty()) {
            Log.d(TAG, "install " + path + ": not a plug-in file");
            if (events != null) {
                events.onInstallPluginFailed(path, path != null && new File(path).isFile()
                        ? RePluginEventCallbacks.InstallResult.READ_PKG_INFO_FAIL
                        : RePluginEventCallbacks.InstallResult.FILE_NOT_FOUND);
            }
            return null;
        }
        try (OutputStream out = new FileOutputStream(installed(name))) {
            p.store(out, "installed plug-in");
        } catch (Exception e) {
            Log.d(TAG, "install " + path + ": " + e);
            if (events != null) {
                events.onInstallPluginFailed(path, RePluginEventCallbacks.InstallResult.COPY_APK_FAIL);
            }
            return null;
        }
        PluginInfo info = info(p);
        Log.d(TAG, "install " + path + ": " + info);
        if (events != null) {
            events.onInstallPluginSucceed(info);
        }
        return info;
    }

    public static synchronized boolean uninstall(String pluginName) {
        return pluginName != null && installed(pluginName).delete();
    }

    public static boolean isPluginInstalled(String pluginName) {
        return getPluginInfo(pluginName) != null;
    }

    public static synchronized PluginInfo getPluginInfo(String pluginName) {
        Properties p = description(pluginName);
        return p == null ? null : info(p);
    }

    /** Loads an installed plug-in ahead of use; true when it is installed. */
    public static boolean preload(PluginInfo info) {
        return info != null && isPluginInstalled(info.getName());
    }

    /** An intent for the given activity of the given plug-in. */
    public static Intent createIntent(String pluginName, String activityClass) {
        return new Intent().setComponent(new ComponentName(pluginName, activityClass));
    }

    /**
     * Starts a plug-in activity: an installed plug-in's code is handed the intent and true is returned; for a
     * plug-in that is not installed the host is told and false returned.
     */
    public static boolean startActivity(Context context, Intent intent) {
        ComponentName component = intent == null ? null : intent.getComponent();
        String plugin = component == null ? null : component.getPackageName();
        String activity = component == null ? null : component.getClassName();
        boolean started = false;
        Properties installed = description(plugin);
        if (installed != null) {
            // the class standing for the plug-in's code, when its file names one
            String entry = installed.getProperty("entry", "");
            try {
                if (!entry.isEmpty()) {
                    Class.forName(entry).getMethod("startActivity", Context.class, Intent.class).invoke(null, context, intent);
                }
                started = true;
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "start " + activity + " of " + plugin, e);
            }
        } else {
            RePluginCallbacks cb = callbacks != null ? callbacks : new RePluginCallbacks(host);
            cb.onPluginNotExistsForActivity(context, plugin, intent, 0);
        }
        RePluginEventCallbacks events = config == null ? null : config.getEventCallbacks();
        if (events != null) {
            events.onStartActivityCompleted(plugin, activity, started);
        }
        return started;
    }

    /** The installed plug-in's description, or null when it is not installed. */
    private static Properties description(String name) {
        return name == null || host == null ? null : read(installed(name));
    }

    private static File installed(String name) {
        return new File(host.getDir("plugins", Context.MODE_PRIVATE), name + ".plugin");
    }

    private static Properties read(File file) {
        if (!file.isFile()) {
            return null;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    private static PluginInfo info(Properties p) {
        return new PluginInfo(p.getProperty("name"), number(p, "version"), number(p, "lowInterfaceApi"),
                number(p, "highInterfaceApi"));
    }

    private static int number(Properties p, String key) {
        try {
            return Integer.parseInt(p.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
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
