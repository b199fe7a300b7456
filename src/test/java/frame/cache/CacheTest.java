package frame.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.pelderix.meetoftuhao.module.user.activity.Accounts;

/** Values survive the memory cache: CacheStore falls back to DiskCache files, SharedPrefs to the prefs file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = frame.TestFrameApplication.class)
public class CacheTest {

	@Test
	public void cacheStoreKeepsValuesOnDisk() throws Exception {
		CacheStore.put("list", new ArrayList<String>(Arrays.asList("a", "b")));
		Accounts.until(() -> CacheStore.diskCache.getObject("list") != null); // written on the cache's own thread
		CacheStore.memoryCache.clear();
		ArrayList<String> read = new CacheStore<ArrayList<String>>().get("list");
		assertEquals(Arrays.asList("a", "b"), read);

		CacheStore.remove("list");
		CacheStore.memoryCache.clear();
		assertNull(new CacheStore<ArrayList<String>>().get("list"));
	}

	@Test
	public void writingAKeyAgainKeepsItsData() throws Exception {
		DiskCache small = DiskCache.open(java.nio.file.Files.createTempDirectory("disk").toFile(), 10, 10);
		small.putBytes("k", new byte[6]);
		small.putBytes("k", new byte[6]); // the old 6 bytes go, so the new ones fit in 10
		assertArrayEquals(new byte[6], small.getBytes("k"));
	}

	@Test
	public void sharedPrefsPutStoresByTheValuesType() {
		SharedPrefs.put("appointmentID", Long.valueOf(42L));
		SharedPrefs.put("wantGoPositiob", 3);
		SharedPrefs.put("loginOut", true);
		SharedPrefs.put("pageTag", "home");
		SharedPrefs.put("versionInfo", null);
		assertEquals(42L, SharedPrefs.getLong("appointmentID"));
		assertEquals(3, SharedPrefs.getInt("wantGoPositiob"));
		assertTrue(SharedPrefs.getBoolean("loginOut"));
		assertEquals("home", SharedPrefs.getString("pageTag"));
		assertNull(SharedPrefs.getString("versionInfo"));
		assertFalse(SharedPrefs.contains("never"));
	}
}
