package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Task;
import cn.pelderix.meetoftuhao.bean.TasksToday;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;

import frame.http.model.JsonResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 赚银币：服务器给出的任务及完成状态（完善资料、上传照片/视频、发布约会、今日任务）。
 */
public class GainFcionActivity extends BaseActivity {
	private static final int TASKS = 111;
	private ListView taskLv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_find_gain_fcoin);
		((LinearLayout) findViewById(R.id.gain_fcoin_back_ly)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		taskLv = (ListView) findViewById(R.id.gain_fcoin_lv);
		showMyProgressDialog("tasks");
		YhHttpInterface.tasks().sendWithTag(getThis(), TASKS, "tasks");
	}

	@Override
	public void successHC(JsonResponse jsonResponse, int requestCode) {
		if (requestCode != TASKS) {
			return;
		}
		dismissDialog();
		if (jsonResponse.toJsonObject().optInt("ret") != 0) {
			showToast(jsonResponse.toJsonObject().optString("msg"));
			return;
		}
		Task t = JsonToObj.jsonToTasks(jsonResponse.toJsonObject());
		List<String> rows = new ArrayList<String>();
		rows.add(row("注册", t.isRegist()));
		rows.add(row("完善个人资料", t.isInfo()));
		rows.add(row("上传1张照片", t.isOnePhoto()));
		rows.add(row("上传5张照片", t.isFivePhono()));
		rows.add(row("上传9张照片", t.isNinePhono()));
		rows.add(row("上传1个视频", t.isOneVideo()));
		rows.add(row("上传2个视频", t.isTwoVideo()));
		rows.add(row("发布约会", t.isCreateDate()));
		for (TasksToday today : t.getTasksToday()) {
			rows.add("今日：" + today.getTasks_name() + "（" + today.getTasks_description() + "） "
					+ today.getTask_status_value1() + "/" + today.getTask_status_value2());
		}
		taskLv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	private static String row(String name, boolean done) {
		return name + (done ? "  已完成" : "  未完成");
	}
}
