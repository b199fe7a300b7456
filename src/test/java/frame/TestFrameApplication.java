package frame;

import java.lang.reflect.Method;
import java.util.List;

import org.robolectric.TestLifecycleApplication;

import cn.pelderix.meetoftuhao.utils.TestMyApplication;
import com.facebook.soloader.SoLoader;

import frame.base.FrameApplication;

/**
 * FrameApplication for tests: Robolectric has no native library dir, so Fresco's SoLoader runs in test mode. After a
 * test the threads it started have ended, as after the app's tests (TestMyApplication.endThreads).
 */
public class TestFrameApplication extends FrameApplication implements TestLifecycleApplication {
	@Override
	public void onCreate() {
		TestMyApplication.noteRunnerThreads();
		SoLoader.setInTestMode();
		super.onCreate();
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		List<String> running;
		try {
			running = TestMyApplication.endThreads();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (!running.isEmpty()) throw new IllegalStateException("threads the test started still run: " + running);
	}
}
