// Stand-in for an internal of the Tencent Map SDK (raster) that the project's copy of its marker engine
// (MarkerOverlay) uses for markers placed from GPS fixes: converts a WGS-84 coordinate to the GCJ-02 coordinates that
// maps in China use. Points outside China (the project's ChinaBoundary outline) are not shifted.
package com.tencent.mapsdk.overlay.marker;

import com.tencent.mapsdk.region.ChinaBoundary;

final class CoordinateConverter {

    private static final double AXIS = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double MERCATOR_RADIUS = 6378137.0;

    private CoordinateConverter() {
    }

    /** Returns {lng, lat} in GCJ-02 for a WGS-84 lng/lat. */
    static double[] convert(double lng, double lat) {
        double mx = Math.toRadians(lng) * MERCATOR_RADIUS;
        double my = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * MERCATOR_RADIUS;
        if (!ChinaBoundary.isInside(mx, my)) {
            return new double[]{lng, lat};
        }
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + wave(x) + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + wave(x) + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = Math.toRadians(lat);
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((AXIS * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lng + dLng, lat + dLat};
    }

    private static double wave(double x) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
    }
}
