package cn.pelderix.meetoftuhao.module.calling;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import backend.State;

import cn.pelderix.meetoftuhao.module.agoracall.replugin.RePluginUtils;
import cn.pelderix.meetoftuhao.module.date.DateJobs;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.Accounts;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.cysaro.host.utils.HostCommUtils;
import com.qihoo360.replugin.RePlugin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** What the live plug-in's job tests share: a VIP whose home screen installs the live plug-in and logs it in. */
public final class LiveJobs {

	private LiveJobs() {
	}

	/**
	 * The seed user, a VIP with the server's talk switch on and the Agora plug-in installed, opens the home screen
	 * (BaseWithRedActivity.onResume): the live plug-in downloads and installs, and its welcome logs in at the live host.
	 */
	public static NearbyActivity vipAtHome() throws Exception {
		State.User me = DateJobs.signUp();
		me.vipLevel = 1;
		me.vipEnd = "2099-01-01 00:00:00";
		MyApplication.user.setVipLevel(1);
		MyApplication.dataConfig.setTalk_config(true);
		RePluginUtils.getInstance().installPlugin(RePluginUtils.AGORA_PLUGIN_NAME, RePluginUtils.AGORA_PLUGIN_URL);
		Accounts.until(() -> RePlugin.isPluginInstalled(RePluginUtils.AGORA_PLUGIN_NAME));
		NearbyActivity home = Robolectric.buildActivity(NearbyActivity.class).setup().get();
		Accounts.until(() -> HostCommUtils.getInstance().getmUserMode() != null);
		return home;
	}

	/** how many screens take the plug-in's gift results (send_gift_success and the rest) from any app, not only this one */
	public static int giftResultsOpenToOtherApps() {
		int open = 0;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.intentFilter.hasAction("send_gift_success") && (w.flags & Context.RECEIVER_NOT_EXPORTED) == 0) open++;
		}
		return open;
	}
}
