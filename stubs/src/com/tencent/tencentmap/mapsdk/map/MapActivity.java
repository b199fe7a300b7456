// Stand-in for the Tencent Map SDK (raster) class com.tencent.tencentmap.mapsdk.map.MapActivity, the base activity of
// screens that show a MapView. The stand-in map keeps no native state, so a plain Activity is all the screens need.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
