/*
 * Shows an event-details screen whose return row closes it and whose question text toggles the
 * details text between visible and gone.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/** 活动细节 */
public class EventDetailsActivity extends BaseActivity {

	private LinearLayout return_ll;
	private TextView questionText, detailsText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details_main);

		return_ll = (LinearLayout) findViewById(R.id.event_detail_return_ll);
		return_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		detailsText = (TextView) findViewById(R.id.event_detail_details_tv);
		questionText = (TextView) findViewById(R.id.event_detail_question_tv);
		questionText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 切换活动细节的显示
				if (detailsText.getVisibility() != View.VISIBLE) {
					detailsText.setVisibility(View.VISIBLE);
				} else {
					detailsText.setVisibility(View.GONE);
				}

			}
		});
	}

}
