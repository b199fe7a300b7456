// Stand-in for the Tencent Location SDK's location manager, under the obfuscated name the app uses
// (com.tencent.a.a.c): b(ctx) the manager, a(request, listener) starts answers, d(listener) stops them.
// There is no device position and no Tencent server here: the fix is a setting, either given by
// setFix(...) or by the system properties tencent.location.latitude / .longitude / .province /
// .city / .district (a missing name is answered as "Unknown"). Without a setting each answer is a
// failure (error code 1). Answers are posted to the looper of the thread that asked (else the main
// looper).
package com.tencent.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class c {

    /** Error code of an answer without a fix. */
    public static final int ERROR_NO_FIX = 1;

    private static c instance;
    private static b fix;

    private final Map<a_2, Runnable> requests = new HashMap<a_2, Runnable>();

    private c() {
    }

    public static synchronized c b(Context context) {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    /** Sets the fix every request answers with; a name left null is answered as "Unknown". */
    public static synchronized void setFix(double latitude, double longitude, String province, String city,
            String district) {
        fix = new b(latitude, longitude, province, city, district);
    }

    /** Clears the fix set by setFix, so the system properties apply again. */
    public static synchronized void clearFix() {
        fix = null;
    }

    /** Starts answering the listener as the request says; 0 when started. */
    public synchronized int a(final e request, final a_2 listener) {
        d(listener);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                synchronized (c.this) {
                    if (requests.get(listener) != this) {
                        return;
                    }
                    if (request.interval > 0) {
                        handler.postDelayed(this, request.interval);
                    } else {
                        requests.remove(listener);
                    }
                }
                b location = currentFix(request.level);
                if (location != null) {
                    listener.onLocationChanged(location, 0, "OK");
                } else {
                    listener.onLocationChanged(null, ERROR_NO_FIX, "no location set");
                }
            }
        };
        requests.put(listener, answer);
        handler.post(answer);
        return 0;
    }

    /** Stops the answers to the listener. */
    public synchronized void d(a_2 listener) {
        requests.remove(listener);
    }

    private static synchronized b currentFix(int level) {
        b set = fix;
        if (set == null) {
            String lat = System.getProperty("tencent.location.latitude");
            String lng = System.getProperty("tencent.location.longitude");
            if (lat == null || lng == null) {
                return null;
            }
            try {
                set = new b(Double.parseDouble(lat), Double.parseDouble(lng),
                        System.getProperty("tencent.location.province"), System.getProperty("tencent.location.city"),
                        System.getProperty("tencent.location.district"));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return level > 0 ? new b(set.g(), set.a(), named(set.c()), named(set.j()), named(set.f()))
                : new b(set.g(), set.a(), null, null, null);
    }

    private static String named(String name) {
        return name == null || name.length() == 0 ? "Unknown" : name;
    }
}
