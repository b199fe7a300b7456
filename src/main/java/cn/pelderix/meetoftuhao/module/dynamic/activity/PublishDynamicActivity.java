package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.base.activity.RecordVideoActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PublishDynamicPicAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.tools.DynamicPublishManager;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.imageloader.ImageFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 发布动态：文字、最多 PIC_MAXNUM 张图片或一段视频、话题，交给 DynamicPublishManager 在后台上传发布。
 * Extra "PublishDynamic": "Dynamic"、"DynamicTopic"(+ "topic_content")、"DynamicUploadState"(+ "mposition"，重试失败的上传)、
 * "VideoAndPhoto"(+ "videoPicType" 1 图片 / 2 视频，发布成功后以 "dynamic" 返回 RESULT_OK)。
 */
public class PublishDynamicActivity extends BaseActivity {

	private static final int PIC_MAXNUM = 4;
	private static final int REQUEST_PIC = 1;
	private static final int REQUEST_VIDEO = 2;

	private EditText contentEt;
	private GridView picGv;
	private LinearLayout videoLl;
	private TextView videoTx, topicTx;
	private PublishDynamicPicAdapter picAdapter;
	private LinkedList<String> picList = new LinkedList<String>();
	private String from;
	private String topicContent;
	private int videoPicType;
	private String videoPath;
	private Double rotate;
	private String cutposition;
	/** 重试时沿用的失败任务，已上传的图片不再上传 */
	private PublishStateBean retryBean;
	private boolean waitResult;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1177: // 添加图片
				Intent intent = new Intent(getThis(), PhotoSelectorActivity.class);
				intent.putExtra("multiselect", true);
				intent.putStringArrayListExtra("pathList", new ArrayList<String>(picList));
				startActivityForResult(intent, REQUEST_PIC);
				break;
			case 114: // 查看图片
				Intent show = new Intent(getThis(), ImageDetailActivity.class);
				show.putExtra("photoUri", Uri.fromFile(new File(picList.get(msg.arg1))));
				startActivity(show);
				break;
			case 115: // 删除图片
				if (msg.arg1 < picList.size()) { // "添加"格子也带删除键
					picList.remove(msg.arg1);
					picAdapter.notifyDataSetChanged();
					showVideo();
				}
				break;
			default:
				break;
			}
		}
	};

	private OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dynamic_publish_back_ly:
				finish();
				break;
			case R.id.dynamic_publish_send_btn:
				publish();
				break;
			case R.id.dynamic_publish_record_btn:
				startActivityForResult(new Intent(getThis(), RecordVideoActivity.class), REQUEST_VIDEO);
				break;
			case R.id.dynamic_publish_local_video_btn:
				startActivityForResult(new Intent(getThis(), ChoiceVideoActivity.class), REQUEST_VIDEO);
				break;
			case R.id.dynamic_publish_video_clear_btn:
				videoPath = null;
				showVideo();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_publish);
		contentEt = (EditText) findViewById(R.id.dynamic_publish_content_et);
		picGv = (GridView) findViewById(R.id.dynamic_publish_pic_gv);
		videoLl = (LinearLayout) findViewById(R.id.dynamic_publish_video_ll);
		videoTx = (TextView) findViewById(R.id.dynamic_publish_video_tx);
		topicTx = (TextView) findViewById(R.id.dynamic_publish_topic_tx);
		findViewById(R.id.dynamic_publish_back_ly).setOnClickListener(onClick);
		findViewById(R.id.dynamic_publish_send_btn).setOnClickListener(onClick);
		findViewById(R.id.dynamic_publish_record_btn).setOnClickListener(onClick);
		findViewById(R.id.dynamic_publish_local_video_btn).setOnClickListener(onClick);
		findViewById(R.id.dynamic_publish_video_clear_btn).setOnClickListener(onClick);

		from = getIntent().getStringExtra("PublishDynamic");
		videoPicType = getIntent().getIntExtra("videoPicType", 0);
		if ("DynamicTopic".equals(from)) {
			topicContent = getIntent().getStringExtra("topic_content");
		} else if ("DynamicUploadState".equals(from)) {
			int p = getIntent().getIntExtra("mposition", -1);
			if (p >= 0 && p < DynamicPublishManager.list.size()) {
				retryBean = DynamicPublishManager.list.get(p);
				fillFrom(retryBean);
			}
		}
		picAdapter = new PublishDynamicPicAdapter(this, handler, picList, PIC_MAXNUM);
		picGv.setAdapter(picAdapter);
		if (!TextUtils.isEmpty(topicContent)) {
			topicTx.setVisibility(View.VISIBLE);
			topicTx.setText("#" + topicContent + "#");
		} else {
			topicTx.setVisibility(View.GONE);
		}
		showVideo();
	}

	/** 重试：恢复失败任务的内容 */
	private void fillFrom(PublishStateBean bean) {
		contentEt.setText(bean.getContent());
		videoPicType = bean.getVideoPicType();
		if (bean.getTopicList() != null && !bean.getTopicList().isEmpty()) {
			topicContent = bean.getTopicList().get(0);
		}
		if (bean.getImgFileList() != null) {
			for (PublishImgFileBean img : bean.getImgFileList()) {
				picList.add(img.getLocalImgUrl());
			}
		}
		videoPath = bean.getLocalVideoUrl();
		rotate = bean.getRotate();
		cutposition = bean.getCutposition();
	}

	/** 图片与视频二选一；"VideoAndPhoto" 只给所要的一种 */
	private void showVideo() {
		boolean hasVideo = !TextUtils.isEmpty(videoPath);
		picGv.setVisibility(hasVideo || videoPicType == 2 ? View.GONE : View.VISIBLE);
		videoLl.setVisibility(picList.isEmpty() && videoPicType != 1 ? View.VISIBLE : View.GONE);
		videoTx.setText(hasVideo ? new File(videoPath).getName() : "");
		findViewById(R.id.dynamic_publish_video_clear_btn).setVisibility(hasVideo ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_PIC) {
			List<String> paths = data.getStringArrayListExtra("pathList");
			if (paths != null) {
				picList.clear();
				picList.addAll(paths.subList(0, Math.min(PIC_MAXNUM, paths.size())));
			}
			picAdapter.notifyDataSetChanged();
		} else if (requestCode == REQUEST_VIDEO) {
			videoPath = data.getStringExtra("path");
			rotate = (Double) data.getSerializableExtra("rotate");
			cutposition = data.getStringExtra("cutposition");
		}
		showVideo();
	}

	private void publish() {
		String content = contentEt.getText().toString().trim();
		boolean hasVideo = !TextUtils.isEmpty(videoPath);
		if (TextUtils.isEmpty(content) && picList.isEmpty() && !hasVideo) {
			showToast("说点什么吧，或添加图片、视频");
			return;
		}
		if (videoPicType == 1 && picList.isEmpty()) {
			showToast("请添加图片");
			return;
		}
		if (videoPicType == 2 && !hasVideo) {
			showToast("请添加视频");
			return;
		}
		PublishStateBean bean = retryBean != null ? retryBean : new PublishStateBean();
		bean.setContent(content);
		bean.setVideoPicType(videoPicType);
		bean.setSync(videoPicType != 0 ? 1 : 0);
		List<String> topics = new ArrayList<String>();
		if (!TextUtils.isEmpty(topicContent)) {
			topics.add(topicContent);
		}
		bean.setTopicList(topics);
		if (hasVideo) {
			bean.setType(2);
			if (!videoPath.equals(bean.getLocalVideoUrl())) {
				bean.setFileName(null);
			}
			bean.setLocalVideoUrl(videoPath);
			bean.setRotate(rotate);
			bean.setCutposition(cutposition);
			bean.setImgFileList(new ArrayList<PublishImgFileBean>());
		} else if (!picList.isEmpty()) {
			bean.setType(1);
			bean.setImgFileList(imgFiles(bean.getImgFileList()));
		} else {
			bean.setType(0);
			bean.setImgFileList(new ArrayList<PublishImgFileBean>());
		}
		bean.setState(0);
		DynamicPublishManager.list.remove(bean);
		if ("VideoAndPhoto".equals(from)) {
			// 相册页等待发布结果，返回发布后的动态
			waitResult = true;
			registerReceiver(stateReceiver, new IntentFilter(DynamicPublishManager.M_REFRESH_STATE_ACTION));
			showDialog("发布中");
		}
		DynamicPublishManager.doPublish(bean);
		if (!waitResult) {
			showToast("动态发布中");
			finish();
		}
	}

	/** 保留已上传过的同一路径图片，其余新建 */
	private List<PublishImgFileBean> imgFiles(List<PublishImgFileBean> old) {
		List<PublishImgFileBean> files = new ArrayList<PublishImgFileBean>();
		for (String path : picList) {
			PublishImgFileBean f = null;
			if (old != null) {
				for (PublishImgFileBean o : old) {
					if (path.equals(o.getLocalImgUrl())) {
						f = o;
					}
				}
			}
			if (f == null) {
				f = new PublishImgFileBean();
				f.setLocalImgUrl(path);
				BitmapFactory.Options options = ImageFetcher.getBounds(path);
				if (options != null) {
					f.setImgWidth(options.outWidth);
					f.setImgHeight(options.outHeight);
				}
			}
			files.add(f);
		}
		return files;
	}

	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int state = intent.getIntExtra("dynamic_state_tag", 0);
			if (state == 0) {
				return;
			}
			unregisterReceiver(this);
			waitResult = false;
			dismissDialog();
			if (state == 1) {
				Intent data = new Intent();
				data.putExtra("dynamic", MyApplication.dynamic);
				PublishDynamicActivity.this.setResult(RESULT_OK, data);
			} else {
				showToast("发布失败，可在上传状态中重试");
			}
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		if (waitResult) {
			unregisterReceiver(stateReceiver);
		}
		super.onDestroy();
	}
}
