// Stand-in for the Tencent Map SDK (raster) class com.tencent.mapsdk.raster.model.BitmapDescriptorFactory. The SDK's
// pin image is not shipped: the default marker is a plain placeholder, a solid red block the size of a pin.
package com.tencent.mapsdk.raster.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private static final int MARKER_WIDTH = 24;
    private static final int MARKER_HEIGHT = 36;
    private static final int MARKER_COLOR = 0xFFE53935;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker() {
        Bitmap bitmap = Bitmap.createBitmap(MARKER_WIDTH, MARKER_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(MARKER_COLOR);
        return new BitmapDescriptor(bitmap);
    }
}
