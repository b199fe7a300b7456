/*
 * Holds a display title, an icon Drawable and an Intent for one selectable app.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
