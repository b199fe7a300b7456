// Stand-in for the Tencent Location SDK's location listener, under the obfuscated name the app uses
// (com.tencent.a.a.a_2; LoadingActivity and MapActivity implement it).
package com.tencent.a.a;

public interface a_2 {

    /** A fix (errorCode 0) or a failure (errorCode not 0, location null). */
    void onLocationChanged(b location, int errorCode, String reason);

    void onStatusUpdate(String provider, int status, String reason);
}
