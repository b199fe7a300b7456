// Stand-in for the support library's MultiDex (com.android.support:multidex). On the JVM all classes
// are on one class path, so there are no secondary dex files to load and install() does nothing.
// (The real aar fails under Robolectric.)
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /** Nothing to install: the JVM's class path already holds every class. */
    public static void install(Context context) {
    }
}
