// Stand-in for the Tencent Location SDK's location fix type under the second name app/location uses
// (com.tencent.location.api.LocationInfo); the same fix as com.tencent.location.core.LocationInfo.
package com.tencent.location.api;

public interface LocationInfo extends com.tencent.location.core.LocationInfo {
}
