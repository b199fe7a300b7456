/*
 * Reads the version code and channel once, at class load, as strings used in request headers.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.utils.MyApplication;

public class AppInfo {

    public static final String versionCode = String.valueOf(MyApplication.getInstance().getVersionCode());

    public static final String channel = MyApplication.getUMENG_CHANNEL();

}
