// Stand-in for the Tencent Location SDK's location fix, under the obfuscated name the app uses
// (com.tencent.a.a.b): g() latitude, a() longitude, c() province, j() city, f() district, h() the
// city as MapActivity logs it. It is also the fix type app/location reads.
package com.tencent.a.a;

public class b implements com.tencent.location.api.LocationInfo {

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final long time;

    b(double latitude, double longitude, String province, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.time = System.currentTimeMillis();
    }

    public double g() {
        return latitude;
    }

    public double a() {
        return longitude;
    }

    public String c() {
        return province;
    }

    public String j() {
        return city;
    }

    public String f() {
        return district;
    }

    public String h() {
        return city;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public long getTime() {
        return time;
    }

    /** The fix is given by a setting, not measured: it counts as a network fix. */
    @Override
    public String getProvider() {
        return "network";
    }

    @Override
    public float getAccuracy() {
        return 0f;
    }
}
