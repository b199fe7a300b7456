// Stand-in for the Tencent Location SDK's location fix type under the name the copied SDK internals in
// app/location use (com.tencent.location.core.LocationInfo). The stand-in's fix, com.tencent.a.a.b,
// implements it.
package com.tencent.location.core;

public interface LocationInfo {

    double getLatitude();

    double getLongitude();

    /** When the fix was made, in ms since the epoch. */
    long getTime();

    /** "gps" or "network". */
    String getProvider();

    /** In metres. */
    float getAccuracy();
}
