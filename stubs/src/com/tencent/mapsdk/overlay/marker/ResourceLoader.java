// Stand-in for an internal of the Tencent Map SDK (raster) that the project's copy of its info window (InfoWindowView)
// uses: loads a drawable that the SDK ships as an asset. The stand-in reads the app's assets; the SDK's own images
// are not shipped, so a missing asset throws and the caller goes without it.
package com.tencent.mapsdk.overlay.marker;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

final class ResourceLoader {

    private ResourceLoader() {
    }

    static Drawable loadDrawable(Context context, String asset) throws IOException {
        InputStream in = context.getAssets().open(asset);
        try {
            Drawable drawable = Drawable.createFromStream(in, asset);
            if (drawable == null) {
                throw new IOException("not an image: " + asset);
            }
            return drawable;
        } finally {
            in.close();
        }
    }
}
