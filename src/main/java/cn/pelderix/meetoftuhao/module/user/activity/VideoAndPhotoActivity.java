/*
 * Shows one user's videos and photos in a single pull-to-refresh list: videos sit in a grid inside
 * the list header and photos are the list rows. onCreate reads the target user id, sets isMe by
 * comparing it with the logged-in user, builds the views and requests page 0; for the owner,
 * cached lists are shown first. Server replies come back through successHC by request id (111
 * first load, 112 pull refresh, 113 load more, 223 delete). listvideo and listphoto are shared
 * state read by the adapters, the edit mode, the screens this one starts and the result it returns
 * on exit. The owner can add items through the publish screen, mark and delete items in edit mode,
 * and on leaving passes thumbnail URLs back to the caller.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicShowStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.user.adapter.PhotoAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.VideoAdapter;
import cn.pelderix.meetoftuhao.module.user.view.VideoAndPhotoHeadView;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.CacheStore;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;
import frame.view.OnLoadMoreListener;
import frame.view.OnRefreshListener;
import frame.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoAndPhotoActivity extends DynamicShowStateActivity {

	// 上方状态栏
	private RelativeLayout topRl;// 左上角那块地 点击回到最顶部
	private LinearLayout back_ly; // 返回事件
	private LinearLayout editLy; // 编辑按钮
	private LinearLayout deleteLy; // 删除按钮
	private TextView editTx; // 编辑到完成变化
	private LinearLayout bottomLy;
	private VideoAndPhotoHeadView headView;

	private Long userId; // 用户id
	/**
	 * Passed to both adapters on every notifyDataSetChanged call, so it decides whether their
	 * selection boxes are drawn.
	 */
	private Boolean isEdit = false;// 是否是编辑模式（true时多选框展现，都未选定，块恢复原样）
	/**
	 * Also decides whether lists are cached, whether edit, add and delete controls respond, and
	 * whether back() sets a result.
	 */
	private Boolean isMe = false;// 是否是自己(判断走的缓存是不是同一个)
	/**
	 * Height 1 is used when there are at most two videos, height 2 when there are more; both are
	 * set in initValue.
	 */
	private int videotPlyHeight1, videotPlyHeight2; // 默认第一行高度，大于一行时高度
	/**
	 * Next photo page to request; it stays 0 until a response reports pic_has_next, then becomes
	 * that response's pic_page + 1.
	 */
	private int picPage = 0;
	private List<Video> listvideo = new ArrayList<Video>();
	private List<Pic> listphoto = new ArrayList<Pic>();
	private CacheStore<List<Video>> vCache;
	private CacheStore<List<Pic>> pCache;
	private DatePromptDialog promptDialog;

	private RefreshListView vpListView;
	private VideoAdapter videoAdapter;
	private PhotoAdapter photoAdapter;

	/**
	 * Adapters and the click listener post here. Code 33 adds a photo and 35 adds a video; both
	 * are ignored in edit mode and share request code 331. Code 34 opens the photo detail and 36
	 * the video detail, each at position arg1.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 35: // 添加视频
					if (!isEdit) {
						// Publishing a video is only offered from API level 14; older devices get
						// an alert instead.
						if (Build.VERSION.SDK_INT >= 14) {
							Intent intent = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
							intent.putExtra("PublishDynamic", "VideoAndPhoto");
							intent.putExtra("videoPicType", 2);
							startActivityForResult(intent, 331);
						} else {
							showMyAlertDialog();
						}
					}
					break;
				case 33: // 添加图片
					if (!isEdit) {
						Intent intent = new Intent(VideoAndPhotoActivity.this, PublishDynamicActivity.class);
						intent.putExtra("PublishDynamic", "VideoAndPhoto");
						intent.putExtra("videoPicType", 1);
						startActivityForResult(intent, 331);
					}
					break;
				case 34:
					Intent intent = new Intent(getThis(), PhotoDetailActivity.class);
					// The whole photo list is sent, and the detail screen's result for 551
					// replaces it.
					intent.putExtra("listphoto", (Serializable) listphoto);
					intent.putExtra("p", msg.arg1);
					intent.putExtra("isMe", isMe);
					startActivityForResult(intent, 551);
					break;
				case 36:
					// The video detail screen takes Dynamic items, so each video becomes a dynamic
					// of type 0. The order is kept, so arg1 still points at the tapped video.
					List<Dynamic> list = new ArrayList<Dynamic>();
					for (int i = 0; i < listvideo.size(); i++) {
						Dynamic dynamic = new Dynamic();
						dynamic.setDynamicId(listvideo.get(i).getDynamicId());
						dynamic.setLinkedId(listvideo.get(i).getId());
						dynamic.setDynamicType(0);
						dynamic.setLinkedType(0);
						dynamic.setVideo(listvideo.get(i).getVideoUrl());
						dynamic.setImg(listvideo.get(i).getImgUrl());
						list.add(dynamic);
					}
					Intent intent1 = new Intent(getThis(), DynamicVideoPicDetailActivity.class);
					intent1.putExtra("dynamic", (Serializable) list);
					intent1.putExtra("p", msg.arg1);
					startActivityForResult(intent1, 552);
					break;
				default:
					break;
			}
		}
	};
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.user_videoandphoto_addphoto_btn:
					mHandler.sendEmptyMessage(33);
					break;
				case R.id.user_videoandphoto_addvideo_btn:
					mHandler.sendEmptyMessage(35);
					break;
				case R.id.user_videoandphoto_back_ly:
					// 返回
					if (isMe) {
						if (videoAdapter != null && photoAdapter != null) {
							back();
						}
					}
					finish();
					break;
				case R.id.user_videoandphoto_edit_ly:// 编辑
					if (isEdit) {
						resetIsDel();
						editTx.setText("编辑");
						bottomLy.setVisibility(View.GONE);
						isEdit = false;
					} else {
						// With both lists empty, edit mode is not entered, and the break also
						// skips the adapter refresh below.
						if ((listphoto == null || listphoto.size() == 0)
								&& (listvideo == null || listvideo.size() == 0)) {
							// 为空的时候 不进行操作
							break;
						} else {
							editTx.setText("完成");
							bottomLy.setVisibility(View.VISIBLE);
							isEdit = true;
						}

					}
					// Both adapters redraw with the new flag, so selection boxes appear or
					// disappear together.
					videoAdapter.notifyDataSetChanged(listvideo, isEdit);
					photoAdapter.notifyDataSetChanged(listphoto, isEdit);
					break;
				case R.id.user_videoandphoto_top_rl: // 返回第一行
					vpListView.smoothScrollToPosition(0);
					break;
				case R.id.user_videoandphoto_delete_ly:// 删除图片或视频
					// Only ids of items marked isDel are sent, as strings. The local lists are
					// changed only after the server confirms in successHC with id 223.
					List<String> listP = new ArrayList<String>();
					List<String> listV = new ArrayList<String>();
					for (int i = 0; i < listvideo.size(); i++) {
						if (listvideo.get(i).getIsDel()) {
							listV.add(listvideo.get(i).getId() + "");
						}
					}
					for (int i = 0; i < listphoto.size(); i++) {
						if (listphoto.get(i).getIsDel()) {
							listP.add(listphoto.get(i).getId() + "");
						}
					}
					if (listP.size() == 0 && listV.size() == 0) {
						showToast("请选择要删除图片或视频");
						return;
					}
					promptDialog = new DatePromptDialog(getThis(), R.style.Dialog);
					promptDialog.setPromptTx("确定要删除吗?");
					promptDialog.setConfirmClickListener(new DatePromptDialog.onConfirmClickListener() {

						@Override
						public void onClickListener() {
							// 删除
							showMyProgressDialog("dele");
							// The "dele" tag matches the progress dialog shown just before this
							// request.
							YhHttpInterface.delVideoOrPhoto(listV, listP).sendWithTag(getThis(), 223, "dele");
						}
					});
					promptDialog.show();
					break;
				default:
					break;
			}
		}
	};
	/** 下拉刷新 */
	private OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Refresh and load more each cancel the other's request by tag and close the other's
			// indicator, so only one of them runs at a time.
			stopRunThread("loadmore");
			vpListView.onLoadComplete();
			if (NetUtil.checkNetworkState(VideoAndPhotoActivity.this)) {
				YhHttpInterface.myPhotoAndVideo(userId, 0).sendWithTag(getThis(), 112, "refresh");
			} else {
				// Without a network the refresh indicator is closed after a 200 ms delay rather
				// than at once.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						vpListView.onRefreshComplete();
					}
				}, 200);
				showToast("您的网络不给力，请稍后重试");
			}
		}
	};
	/** 加载更多 */
	OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			stopRunThread("refresh");
			vpListView.onRefreshComplete();
			if (NetUtil.checkNetworkState(VideoAndPhotoActivity.this)) {
				// picPage was set by the last successful refresh or load-more response.
				YhHttpInterface.myPhotoAndVideo(userId, picPage).sendWithTag(getThis(), 113, "loadmore");
			} else {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						vpListView.onLoadComplete();
					}
				}, 200);
				showToast("您的网络不给力，请稍后重试");
			}
		}
	};

	private void loadData() {
		showMyProgressDialog("videoAndPhoto");
		// Request id 111 is handled by refresh(), the same as pull refresh.
		YhHttpInterface.myPhotoAndVideo(userId, 0).sendWithTag(getThis(), 111, "videoAndPhoto");
	}

	/**
	 * Replaces both lists with page 0. For the owner, it writes them to the per-user cache keys
	 * that getCacheAndLoadData reads on the next visit. Load more is enabled only when
	 * pic_has_next is true. For example, pic_page 0 with pic_has_next true sets picPage to 1.
	 */
	private void refresh(JSONObject obj) {
		vpListView.onRefreshComplete();
		if (obj.optInt("ret") == 0) {
			listvideo = JsonToObj.jsonToVideo(obj);
			listphoto = JsonToObj.jsonToPics(obj);
			if (isMe) {
				CacheStore.put("myVideoCache_" + userId, listvideo);
				CacheStore.put("myPhotoCache_" + userId, listphoto);
			}
			// 是否有下一页
			if (obj.optBoolean("pic_has_next", false)) {
				picPage = obj.optInt("pic_page") + 1;
				vpListView.setOnLoadListener(loadMoreListener);
			} else {
				vpListView.setCanLoadMore(false);
			}
			// 负责刷新视频数量限制高度
			refurbish();
		} else {
			showToast(obj.optString("msg"));
		}
		// Pull refresh is re-enabled whether or not ret was 0.
		vpListView.setCanRefresh(true);
	}

	/**
	 * Only photos are paged: new photos are appended, videos are left as they are, and the cache
	 * is not updated.
	 */
	private void loadmore(JSONObject obj) {
		vpListView.onLoadComplete();
		if (obj.optInt("ret") == 0) {
			List<Pic> list = JsonToObj.jsonToPics(obj);
			listphoto.addAll(list);
			if (obj.optBoolean("pic_has_next", false)) {
				picPage = obj.optInt("pic_page") + 1;
				vpListView.setOnLoadListener(loadMoreListener);
			} else {
				vpListView.setCanLoadMore(false);
			}
			photoAdapter.notifyDataSetChanged();
		} else {
			showToast(obj.optString("msg"));
		}
	}

	/** 初始化视图 */
	private void initView() {
		topRl = (RelativeLayout) findViewById(R.id.user_videoandphoto_top_rl);
		topRl.setOnClickListener(clickListener);
		back_ly = (LinearLayout) findViewById(R.id.user_videoandphoto_back_ly);
		back_ly.setOnClickListener(clickListener);
		editLy = (LinearLayout) findViewById(R.id.user_videoandphoto_edit_ly);

		bottomLy = (LinearLayout) findViewById(R.id.user_videoandphoto_bottom_ly);

		deleteLy = (LinearLayout) findViewById(R.id.user_videoandphoto_delete_ly);
		editTx = (TextView) findViewById(R.id.user_videoandphoto_edit_tx);

		vpListView = (RefreshListView) findViewById(R.id.user_videoandphoto_photo_gw);
	}

	/** 初始化值 */
	private void initValue() {
		// Sizes go through getDensityInt, which scales a density-independent amount for this
		// screen.
		videotPlyHeight1 = MyApplication.phoneInfo.getDensityInt(169);
		// 不是第一行的情况
		videotPlyHeight2 = (MyApplication.phoneInfo.screenW
				- MyApplication.phoneInfo.getDensityInt(20)) / 3
				+ MyApplication.phoneInfo.getDensityInt(174);

		// Only the owner gets listeners on edit, add and delete. For anyone else, the add buttons
		// are relabelled as empty-state text and have no click handling.
		if (isMe) {
			editLy.setVisibility(View.VISIBLE);
			editLy.setOnClickListener(clickListener);
			headView.addphotoBtn.setOnClickListener(clickListener);
			headView.addvideoBtn.setOnClickListener(clickListener);
			deleteLy.setOnClickListener(clickListener);
		} else {
			headView.addphotoBtn.setText("他的相册空空如也");
			headView.addvideoBtn.setText("他还没有视频呢");
		}
	}

	/** 初始化ListView头部 */
	private void initListView() {
		// Must run before initValue, which reads headView's buttons; onCreate keeps this order.
		headView = new VideoAndPhotoHeadView(this);
		vpListView.addHeaderView(headView.view);

		ArrayList<Video> listVideo = new ArrayList<Video>();
		// Both adapters start empty; data reaches them later through notifyDataSetChanged(list,
		// isEdit).
		videoAdapter = new VideoAdapter(mHandler, getThis(), listVideo, isEdit, isMe);
		headView.videotGv.setAdapter(videoAdapter);

		ArrayList<Pic> listPhoto = new ArrayList<Pic>();
		photoAdapter = new PhotoAdapter(mHandler, getThis(), listPhoto, isEdit, isMe);
		vpListView.setAdapter(photoAdapter);

		vpListView.setCanRefresh(true);
		vpListView.setOnRefreshListener(refreshListener);
		vpListView.setCanLoadMore(false);
		// Load more stays off until a response reports another photo page.
		vpListView.setOnLoadListener(null);
	}

	/** 处理发布页与详情页的返回结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed child screens leave the lists untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		Logger.log("requestCode", requestCode + "");
		long voidPicId;
		switch (requestCode) {
			// From the publish screen, a new item is put at index 0: dynamic type 2 becomes a
			// video, type 1 a photo, and any other type is ignored.
			case 331:
				Dynamic dynamic = (Dynamic) data.getSerializableExtra("dynamic");
				if (dynamic != null) {
					Pic pic;
					Video video;
					switch (dynamic.getDynamicType()) {
					case 2: // 视频
						video = new Video();
						video.setId(dynamic.getLinkedId());
						video.setImgUrl(dynamic.getImgSmall());
						video.setVideoUrl(dynamic.getVideo());
						listvideo.add(0, video);
						refurbishVideo();
						break;
					case 1: // 图片
						pic = new Pic();
						pic.setId(dynamic.getLinkedId());
						pic.setSmallUrl(dynamic.getImgSmall());
						pic.setUrl(dynamic.getImg());
						listphoto.add(0, pic);
						refurbishPhoto();
						break;
					}
				}
				break;
			case 551:
				// The photo detail screen returns the full list, which replaces the current one in
				// place.
				List<Pic> list = (List<Pic>) data.getSerializableExtra("listphoto");
				if (list != null) {
					listphoto.clear();
					listphoto.addAll(list);
					refurbishPhoto();
				}
				break;
			case 552:
				// The video detail screen returns a removed video's id as a string; entries with
				// that id are dropped.
				String voidId = data.getStringExtra("voidPicId"); // 视频id
				if (voidId != null && listvideo != null) {
					voidPicId = Long.valueOf(voidId);
					for (int i = 0; i < listvideo.size(); i++) {
						if (listvideo.get(i).getId() == voidPicId) {
							listvideo.remove(i);
							refurbishVideo();
						}
					}

				}
				break;
			default:
				break;
		}
	}

	/** 刷新视频区域，按视频数量调整高度 */
	private void refurbishVideo() {
		// 视频是否刷新高度
		if (listvideo != null && listvideo.size() != 0) {
			headView.videotLy.setVisibility(View.GONE);
			// The empty-state view shows only when there are no videos. Three or more videos use
			// the taller height: 2 videos give height 1, 3 give height 2.
			headView.videotPly.getLayoutParams().height = listvideo.size() > 2 ? videotPlyHeight2
					: videotPlyHeight1;
		} else {
			headView.videotLy.setVisibility(View.VISIBLE);
			headView.videotPly.getLayoutParams().height = videotPlyHeight1;
		}

		videoAdapter.notifyDataSetChanged(listvideo, isEdit);
	}

	/** 照片选择更新 */
	private void refurbishPhoto() {
		// The photo empty-state view is visible only when there are no photos.
		if (listphoto == null || listphoto.size() == 0) {
			headView.phtotLy.setVisibility(View.VISIBLE);
		} else {
			headView.phtotLy.setVisibility(View.GONE);
		}
		photoAdapter.notifyDataSetChanged(listphoto, isEdit);
	}

	/** 清除所有视频和照片的删除选中状态 */
	private void resetIsDel() {
		// Clears every mark so that leaving edit mode does not carry selections into the next one.
		if (listvideo != null && listvideo.size() > 0) {
			for (int i = 0; i < listvideo.size(); i++) {
				listvideo.get(i).setIsDel(false);
			}
		}
		if (listphoto != null && listphoto.size() > 0) {
			for (int i = 0; i < listphoto.size(); i++) {
				listphoto.get(i).setIsDel(false);
			}
		}
	}

	@Override
	protected void refreshData() {
		super.refreshData();
		if (MyApplication.dynamic != null) {
			if (MyApplication.dynamic.getDynamicType() == 0) {

				// 视频展示
				Video video = new Video();
				video.setId(MyApplication.dynamic.getLinkedId());
				video.setImgUrl(MyApplication.dynamic.getImgSmall());
				video.setVideoUrl(MyApplication.dynamic.getVideo());
				video.setDynamicId(MyApplication.dynamic.getDynamicId());
				if (MyApplication.dataConfig != null && MyApplication.dataConfig.isContentAudit()) {
					video.setVideoAudit(1);
				}
				if (listvideo == null) {
					listvideo = new ArrayList<Video>();
				}
				listvideo.add(0, video);
				refurbishVideo();
			} else if (MyApplication.dynamic.getDynamicType() == 1
					&& MyApplication.dynamic.getImgFileList() != null) {
				// 图片展示
				for (MultiPictureBean bean : MyApplication.dynamic.getImgFileList()) {
					Pic pic = new Pic();
					pic.setId(bean.getLinkedId());
					pic.setUrl(bean.getImgUrl());
					pic.setSmallUrl(bean.getImgSmallUrl());
					pic.setImgIdx(bean.getImgIdx());
					pic.setDynamicId(MyApplication.dynamic.getDynamicId());
					if (MyApplication.dataConfig != null && MyApplication.dataConfig.isContentAudit()) {
						pic.setPhotoAudit(1);
					}
					if (listphoto == null) {
						listphoto = new ArrayList<Pic>();
					}
					listphoto.add(0, pic);
				}

				refurbishPhoto();
			}
			// Clearing the shared item means it is inserted only once.
			MyApplication.dynamic = null;
		}

	}

	/**
	 * Updates photos first, then videos, each with its empty-state view and adapter.
	 */
	void refurbish() {
		refurbishPhoto();
		refurbishVideo();
	}

	// 有缓存的时候只是针对自己
	private void getCacheAndLoadData() {
		// 是自己
		if (isMe) {
			vCache = new CacheStore<List<Video>>();
			pCache = new CacheStore<List<Pic>>();
			// Cached lists are shown at once and then overwritten when loadData returns; a missing
			// cache leaves the lists empty.
			listvideo = vCache.get("myVideoCache_" + userId);
			listphoto = pCache.get("myPhotoCache_" + userId);
			if (listvideo == null) {
				listvideo = new ArrayList<Video>();
			}
			if (listphoto == null) {
				listphoto = new ArrayList<Pic>();
			}
			refurbish();
		}
		loadData();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_videoandphoto);

		// The caller must store the target user id under this key before opening this screen.
		userId = SharedPrefs.getLong("videoAndPhoto_userId");
		if (MyApplication.user.getUserId().longValue() == userId.longValue()) {
			isMe = true;
		} else {
			isMe = false;
		}
		// Drops any item left from earlier so refreshData does not insert it here.
		MyApplication.dynamic = null;
		initView();
		initListView();
		initValue();
		getCacheAndLoadData();
		initStateView();
	}

	@Override
	public void successHC(JsonResponse response, int id) {
		// Closes whichever progress dialog is showing, whatever the request id.
		dismissDialog();

		JSONObject obj = response.toJsonObject();
		Logger.log("json", obj.toString());
		if (id == 111) {
			refresh(obj);
		} else if (id == 112) {
			refresh(obj);
		} else if (id == 113) {
			loadmore(obj);
		} else if (id == 223) {// 删除图片视频返回情况
			// On success, every item marked isDel is removed locally, edit mode is left and both
			// areas are redrawn.
			if (obj.optInt("ret") == 0) {
				showToast("删除成功");
				List<Video> delListVideo = new ArrayList<Video>();
				for (Video m : listvideo) {
					if (m.getIsDel()) {
						delListVideo.add(m);
					}
				}
				listvideo.removeAll(delListVideo);

				List<Pic> delListPhoto = new ArrayList<Pic>();
				for (Pic m : listphoto) {
					if (m.getIsDel()) {
						delListPhoto.add(m);
					}
				}
				listphoto.removeAll(delListPhoto);
				editTx.setText("编辑");
				bottomLy.setVisibility(View.GONE);
				isEdit = false;
				refurbish();
			} else {
				showToast(obj.optString("msg"));
			}
		}
	}

	@Override
	public void nullResultHC(int id) {
		super.nullResultHC(id);
		vpListView.onRefreshComplete();
		vpListView.onLoadComplete();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: // 监控/拦截返回键
				// In edit mode, Back only leaves edit mode; returning false skips the default
				// handling, so the screen stays open.
				if (isEdit) {
					resetIsDel();
					editTx.setText("编辑");
					bottomLy.setVisibility(View.GONE);
					isEdit = false;
					videoAdapter.notifyDataSetChanged(listvideo, isEdit);
					photoAdapter.notifyDataSetChanged(listphoto, isEdit);
					return false;
				}
				break;
		}
		// For the owner, the result is set before the default Back handling closes the screen.
		if (isMe) {
			if (videoAdapter != null && photoAdapter != null) {
				back();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the result: "videos" holds the video image URLs and "pics" the small photo URLs, both
	 * in list order. A key is left out when its list is empty.
	 */
	void back() {
		Intent i = new Intent();
		if (listvideo != null && listvideo.size() > 0) {
			String[] videoImg = new String[listvideo.size()];
			for (int j = 0; j < listvideo.size(); j++) {
				videoImg[j] = listvideo.get(j).getImgUrl();
			}
			i.putExtra("videos", videoImg);
		}
		if (listphoto != null && listphoto.size() > 0) {
			String[] phtotImg = new String[listphoto.size()];
			for (int j = 0; j < listphoto.size(); j++) {
				phtotImg[j] = listphoto.get(j).getSmallUrl();
			}
			i.putExtra("pics", phtotImg);

		}
		setResult(RESULT_OK, i);
	}
}
