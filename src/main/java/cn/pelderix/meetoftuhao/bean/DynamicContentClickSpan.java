/*
 * Makes a piece of text tappable, colored and not underlined, and on tap opens a topic screen or a
 * detail screen. The two-argument constructor builds a span whose clicks do nothing; the
 * four-argument one keeps a Dynamic and optional Topics, and onClick writes the ids the target
 * screen reads into SharedPrefs before starting it.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;

import frame.cache.SharedPrefs;

public class DynamicContentClickSpan extends ClickableSpan {
	private int color;
	private Context context;
	private boolean isDynamicPreMsg;
    private Dynamic dynamic;
    /**
     * Static and set to the current time on each click that passes the first check, so it is
     * shared by every span in the process.
     */
    public  static long clickTime;
    private Topics topics;
	
    public DynamicContentClickSpan(Context context,int color){
    	this.context = context;
    	this.color = color;
    	isDynamicPreMsg = true;
    }
 
    public DynamicContentClickSpan(Context context,Dynamic dynamic,int color,Topics topics){
    	this.dynamic = dynamic;
    	this.context = context;
    	this.color = color;
    	this.topics = topics;
    	isDynamicPreMsg = false;
    }
    
	
	@Override
	public void onClick(View widget) { 
		if(isDynamicPreMsg){
			return;
		}
		clickTime = System.currentTimeMillis();
		Intent intent = new  Intent();
		// A non-null Topics wins: its id and text go to SharedPrefs and the method returns before
		// dynamic is read, so dynamic may be null on this path.
		if (topics!=null){
			intent.setClass(context, DynamicTopicActivity.class);
			SharedPrefs.putLong("newhome_topicsId", topics.getTopic_id());
			SharedPrefs.putString("newhome_topic_content", topics.getTopic_context());
			context.startActivity(intent);
			return;
		}
		// Only type 5 starts a screen; any other type just leaves clickTime updated.
		switch (dynamic.getDynamicType()) {
		case 5:
			
			SharedPrefs.putLong("appointmentID", Long.valueOf(dynamic.getTag_id()));
			
			SharedPrefs.putString("pageTag", "dynamic");
			intent.setClass(context, DetailTestActivitiy.class);
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}
	@Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
