package cn.pelderix.meetoftuhao.module.date.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;

import com.tencent.a.a.c;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapActivityTest {

	@After
	public void noFix() {
		c.clearFix();
	}

	private static void tapRow(ListView list, int position) {
		list.getAdapter().getView(position, null, list).findViewById(R.id.map_arounditem_ly).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void picksANearbyPlaceOrOneFoundByKeywordAndReturnsIt() {
		c.setFix(39.9203, 116.4381, "北京市", "北京市", "朝阳区");
		MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// nearby places around the fix (seven keyword searches within 500 m)
		ListView around = (ListView) activity.findViewById(R.id.date_map_around_listview);
		assertTrue(around.getAdapter().getCount() >= 7);
		tapRow(around, 0);
		assertEquals(MapActivity.curResultData, around.getAdapter().getItem(0));

		// keyword search in the located city; a pick from it becomes the choice
		activity.findViewById(R.id.date_map_search_ly).performClick();
		((EditText) activity.findViewById(R.id.date_map_searchpage_et)).setText("美食");
		activity.findViewById(R.id.date_map_searchpage_confirm_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView found = (ListView) activity.findViewById(R.id.date_map_search_listview);
		assertEquals(3, found.getAdapter().getCount());
		tapRow(found, 0);

		activity.findViewById(R.id.date_map_ok_ly).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		String title = result.getStringExtra("address");
		assertTrue(title, title.contains("美食") || title.contains("涮肉") || title.contains("小馆"));
		assertEquals(MapActivity.curResultData.location.lat, Double.parseDouble(result.getStringExtra("address_latitude")), 1e-4);
	}
}
