// Stand-in for a Tencent Location SDK helper under the name app/location uses
// (com.tencent.location.core.LocationInfoUtil).
package com.tencent.location.core;

public class LocationInfoUtil {

    /** Whether the fix came from the GPS. */
    public static boolean isGps(LocationInfo info) {
        return info != null && "gps".equals(info.getProvider());
    }
}
