/*
 * Shared header for the date-management screens. A radio group switches between the created and
 * replied date lists, and a back control closes all of them. Each constructor adds its Activity to
 * a static list, onDestroy removes it, and finish closes every entry at once.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.ContextClickListener;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;

public class TopDateManageView extends ContextClickListener {
	/**
	 * Static, so it is shared by every instance across all screens that show this header.
	 */
	static List<Activity> list = new ArrayList<Activity>();
	public TextView newsTx;
	public RadioButton replyBtn;
	public RadioButton createBtn;
	public  RadioGroup radioGroup;
	/**
	 * -1 means nothing is checked yet. onClick compares the tapped view's id against this value to
	 * ignore repeat taps.
	 */
	public int nowcheckedId=-1;
	public ImageView backImg;
	public LinearLayout backLl;
	public View view ; 
	public TopDateManageView(Context context ,View view) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		list.add((Activity) context);
		this.view=view;
		init();
	}
	
	public void checkBtn(RadioButton btn){
		radioGroup.check(btn.getId());
		// Recording the id makes a later tap on the same button a no-op in onClick.
		nowcheckedId=btn.getId();
		
	}

	@Override
	public void finish() {
		// Finishes every tracked Activity, not only this one, then empties the list in a single
		// step after the loop.
		for (int i=0;i<list.size();i++) {
			list.get(i).finish();
			Logger.log("-------name------", list.get(i).getClass().getName());
		}
		list.clear();
	}

	/** Drops this view's Activity from the list once it is destroyed, however it was closed. */
	public void onDestroy() {
		list.remove(context);
	}
	

	void init(){
		radioGroup=(RadioGroup)view.findViewById(R.id.top_datemanage_radioGroup);
		replyBtn = (RadioButton)view.findViewById(R.id.top_datemanage_replydate_btn);
		createBtn = (RadioButton)view.findViewById(R.id.top_datemanage_createdate_btn);
		backImg=(ImageView)view.findViewById(R.id.top_datemanage_back_img);
		newsTx=(TextView)view.findViewById(R.id.top_datemanage_news_tx);
		backLl=(LinearLayout)view.findViewById(R.id.top_datemanage_back_ll);
		
		createBtn.setOnClickListener(this);
		replyBtn.setOnClickListener(this);
		backImg.setOnClickListener(this);
		backLl.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if(nowcheckedId==v.getId()){
			return ;
		}
		if(v.getId()==R.id.top_datemanage_createdate_btn){
			nowcheckedId=v.getId();
			jumpBefore(CreateDateListActivity.class);
		}else if(v.getId()==R.id.top_datemanage_replydate_btn){
			nowcheckedId=v.getId();
			// Opening the replied list resets the agreed-date count on the shared redPointNews
			// before switching screens.
			MyApplication.redPointNews.setAgreedNum(0);
			jumpBefore(ReplyDateListActivity.class);
		}else if(v.getId()==R.id.top_datemanage_back_ll||v.getId()==R.id.top_datemanage_back_img){
			// Both backImg and backLl finish the pages.
			finish();
		}
	}
  

}
