package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.SharedPrefs;

/**
 * A user's name inside a comment line: a tap opens that user's home page (the own one for the
 * logged-in user). clickTime lets the line's own click listener ignore the same tap.
 */
public class UserClickSpan extends ClickableSpan {
	private Context context;
	private String userId;
	private String name;
	public static long clickTime;

	public UserClickSpan(Context context, String userId, String name) {
		this.context = context;
		this.userId = userId;
		this.name = name;
	}

	@Override
	public void onClick(View widget) {
		clickTime = System.currentTimeMillis();
		long id;
		try {
			id = Long.parseLong(userId);
		} catch (Exception e) {
			return;
		}
		Intent intent = new Intent();
		if (MyApplication.user != null && id == MyApplication.user.getUserId().longValue()) {
			intent.setClass(context, MeHomeActivity.class);
		} else {
			SharedPrefs.putLong("othersHome_userId", id);
			intent.setClass(context, OthersHomeActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		context.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(context.getResources().getColor(R.color.view_user_name));
		ds.setUnderlineText(false);
	}
}
