// Stand-in for the Tencent Location SDK's location listener under the name app/location uses
// (com.tencent.location.api.LocationCallback).
package com.tencent.location.api;

public interface LocationCallback {

    /** A fix (errorCode 0) or a failure (errorCode not 0, info may be null). */
    void onLocationChanged(LocationInfo info, int errorCode, String reason);

    void onStatusUpdate(String provider, int status, String reason);
}
