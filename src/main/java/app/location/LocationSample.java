/*
 * Reduces a LocationInfo to longitude, latitude, time and a coarse accuracy level, printed as
 * "[lon,lat]".
 */
package app.location;

import com.tencent.location.core.LocationInfo;
import com.tencent.location.core.LocationInfoUtil;

class LocationSample {

    double longitude;
    double latitude;
    long time;
    int level;

    static LocationSample fromBuilder(LocationInfo builder) {

        LocationSample o = new LocationSample();
        o.longitude = builder.getLongitude();
        o.latitude = builder.getLatitude();
        o.time = builder.getTime();

        builder.getProvider();
        // GPS fixes rate one level higher: GPS accuracy 50 gives 3 and 150 gives 2, while a
        // non-GPS accuracy of 300 gives 2 and 800 gives 1.
        if (!LocationInfoUtil.isGps(builder)) {
            o.level = builder.getAccuracy() < 500f ? 2 : 1;
        } else {
            o.level = builder.getAccuracy() < 100f ? 3 : 2;
        }
        return o;
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder();
        b.append("[");
        b.append(longitude);
        b.append(",");
        b.append(latitude);
        b.append("]");
        return b.toString();
    }
}
