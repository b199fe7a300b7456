package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateMapActivityTest {

	@Test
	public void showsThePlaceAndLooksUpItsAddress() {
		Intent intent = new Intent()
				.putExtra("addressLatitude", 39.9203)
				.putExtra("addressLongitude", 116.4381)
				.putExtra("title", "约会地点")
				.putExtra("place", "悦来酒店");
		DateMapActivity activity = Robolectric.buildActivity(DateMapActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("约会地点", ((TextView) activity.findViewById(R.id.yh_map_prompt_top_tx)).getText().toString());
		assertEquals("北京市朝阳区朝阳门外大街1号",
				((TextView) activity.findViewById(R.id.yh_date_datemap_addr_tx)).getText().toString());
		MapView map = (MapView) activity.findViewById(R.id.mapviewOverlay);
		assertEquals(39.9203, map.getMap().getMapCenter().getLatitude(), 1e-9);
		assertEquals(15, map.getMap().getZoomLevel());
		// the marker's icon and its open info window
		assertEquals(2, map.getChildCount());
	}
}
