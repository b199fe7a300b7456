package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.view.HostChangeDevDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** the splash's developer-mode host switch stays behind its passphrase */
@RunWith(RobolectricTestRunner.class)
public class DeveloperModeTest {

	@Test
	public void quickTapsOnTheSplashAskForThePassphraseAndAWrongOneIsRefused() {
		MyApplication.user = null;
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		for (int i = 0; i < 12 && !(ShadowDialog.getLatestDialog() instanceof HostChangeDevDialog); i++) {
			splash.findViewById(R.id.start_id_img).performClick();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof HostChangeDevDialog);
		((EditText) dialog.findViewById(R.id.yh_setting_pass_comparison_edit)).setText("letmein");
		dialog.findViewById(R.id.yh_setting_pass_comparison_confirm).performClick();

		assertEquals("口令错误", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(View.GONE, splash.findViewById(R.id.host_switch_ll).getVisibility());
	}
}
