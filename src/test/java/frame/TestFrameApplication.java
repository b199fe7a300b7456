package frame;

import com.facebook.soloader.SoLoader;

import frame.base.FrameApplication;

/** FrameApplication for tests: Robolectric has no native library dir, so Fresco's SoLoader runs in test mode. */
public class TestFrameApplication extends FrameApplication {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
