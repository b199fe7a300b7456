/*
 * Takes one queued post described by a PublishStateBean through its upload steps and then
 * publishes it. run() branches on the bean's type. Type 0 publishes at once. Type 1 compresses
 * images on a worker thread, then uploads them through the handler. Type 2 uploads the video
 * first. Server replies arrive in successHC, keyed by request code 202 (video) or 333 (publish).
 * Progress is shared through the bean's fields and the picok counter. failed() and success() set
 * the bean's state and broadcast "refreshState".
 */
package cn.pelderix.meetoftuhao.module.dynamic.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.JsonResponse;
import frame.click.ProgressListener;
import frame.cache.SharedPrefs;
import frame.cache.Logger;
import frame.imageloader.ImageFetcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态发布
 */
public class DynamicPublishRunnable extends BaseRunable {

	/**
	 * Each step writes its results back here (file names, compressed paths, URLs, sizes, state),
	 * and later steps read them.
	 */
	private PublishStateBean psBean;

	/**
	 * Application context, used for toasts and broadcasts after any screen has gone.
	 */
	private Context context;

	public DynamicPublishRunnable(PublishStateBean psBean) {
		this.psBean = psBean;
		context = MyApplication.getInstance();
	}

	/**
	 * Counts images that are ready: those that already had a file name plus uploads reported as
	 * successful through message 201.
	 */
	private int picok = 0;

	/**
	 * A Handler made without a Looper binds to the constructing thread's looper, so message 114
	 * from the compression thread runs uploadAllPic back on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 114:
					Logger.log("compress", "over");
					uploadAllPic();
					break;

				case 201:
					// Message 201 carries a Boolean; null or false counts as a failed upload and
					// fails the whole post.
					Boolean ok = (Boolean) msg.obj;
					if (ok != null && ok) {
						picok++;
						// publish() fires once picok reaches the full list size; images that
						// already had a file name were counted in uploadAllPic.
						if (picok >= psBean.getImgFileList().size()) {
							publish();
						}
					} else {
						failed();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Images that already have a file name count as done at once; the others get an
	 * UploadPicRunnable tied to this handler. The check after the loop publishes when nothing
	 * needs uploading, including an empty list (0 >= 0). Example: with 3 images, 1 of them named,
	 * picok is 1 here, and two successful 201 messages bring it to 3.
	 */
	private void uploadAllPic() {
		for (PublishImgFileBean bean : psBean.getImgFileList()) {
			if (TextUtils.isEmpty(bean.getFileName())) {
				new UploadPicRunnable(handler, bean).run();
			} else {
				picok++;
			}
		}
		if (picok >= psBean.getImgFileList().size()) {
			publish();
		}
	}

	/**
	 * Skips images that are already uploaded or whose earlier compressed file still exists, so a
	 * retry reuses that output. A null result leaves compImgUrl as it was, and message 114 is sent
	 * even if some images fail.
	 */
	private void compressAllPic() {
		new Thread(new Runnable() {
			public void run() {
				for (PublishImgFileBean bean : psBean.getImgFileList()) {
					if (TextUtils.isEmpty(bean.getFileName())) {
						if (!TextUtils.isEmpty(bean.getCompImgUrl()) && new File(bean.getCompImgUrl()).exists()) {
							continue;
						}
						String path = doCompress(bean);
						if (path != null) {
							bean.setCompImgUrl(path);
						}
					}
				}
				handler.obtainMessage(114).sendToTarget();
			}
		}).start();
	}

	private String doCompress(PublishImgFileBean bean) {
		Logger.log("doCompress()", "" + bean.getLocalImgUrl());
		File fimg = new File(bean.getLocalImgUrl());
		long flength = fimg.length();
		// Size in KB, rounded up: 1024 bytes gives 1, 1025 gives 2, and an empty file gives 1,
		// since -1/1024 truncates to 0.
		int kb = (int) ((flength - 1) / 1024 + 1);
		Logger.log("before compress", kb + "kb");
		// Files under 100 KB are not compressed; null tells the caller to keep compImgUrl
		// unchanged.
		if (kb < 100) {
			return null;
		}
		// Quality tiers: 100–199 KB uses 80, 200–399 KB uses 50, and 400 KB or more uses 30. For
		// example, a 350 KB file is encoded at 50.
		int quality = 80;
		if (kb < 200) {
			quality = 80;
		} else if (kb < 400) {
			quality = 50;

		} else {
			quality = 30;
		}

		File ftp = null;
		Bitmap bm = null;
		try {
			ftp = new File(MyApplication.IMAGE_CACHE, "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
			if (!ftp.exists()) {
				ftp.getParentFile().mkdirs();
				ftp.createNewFile();
			}
			// Stays 0 if decoding fails, which forces the scaling path below.
			int afterqk = 0;

			bm = ImageFetcher.decodeFile(fimg, 0);
			if (bm != null) {
				Logger.log("quality", quality + "");
				FileOutputStream fos = new FileOutputStream(ftp);
				try {
					bm.compress(Bitmap.CompressFormat.JPEG, quality, fos);
				} finally {
					fos.close();
				}
				flength = ftp.length();
				afterqk = (int) ((flength - 1) / 1024 + 1);
				Logger.log("after quality compress", afterqk + "kb");
			}
			// Scaling is used when decoding failed or the re-encoded JPEG came out larger than the
			// source. Example: a 150 KB source re-encoded at 80 to 180 KB.
			if (afterqk == 0 || afterqk > kb) {
				// quality compression did not help, fall back to scaling down
				Logger.log("quality compress fail", "use dimen compress");
				// Decodes within 720×1280 bounds and recreates the temp file, so the quality
				// attempt's bytes are replaced.
				bm = ImageFetcher.decodeScaled(bean.getLocalImgUrl(), 720, 1280);

				if (ftp.exists()) {
					ftp.delete();
				}
				ftp.createNewFile();
				FileOutputStream fos = new FileOutputStream(ftp);
				try {
					bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				} finally {
					fos.close();
				}
				flength = ftp.length();
				int afterdk = (int) ((flength - 1) / 1024 + 1);
				Logger.log("after dimen compress", afterdk + "kb");
				Logger.log("ow", bean.getImgWidth() + "");
				Logger.log("oh", bean.getImgHeight() + "");
				Logger.log("nw", bm.getWidth() + "");
				Logger.log("nh", bm.getHeight() + "");

				// On success, the bean takes the scaled bitmap's size so the publish request
				// reports the new dimensions; quality is only recorded on the other path.
				if (afterdk == 0 || afterdk > kb) {
					Logger.log("compress fail", "use original");
					return null;
				} else {
					bean.setImgWidth(bm.getWidth());
					bean.setImgHeight(bm.getHeight());
					return ftp.getPath();
				}
			}
			bean.setQuality(quality);
			return ftp.getPath();
		} catch (Exception e) {
			Logger.log("", "图片解析失败");
		} finally {
			recycle(bm);
		}
		return null;
	}

	private void uploadVideo() {
		// A file name already set means the video was uploaded earlier, so it goes straight to
		// publishing.
		if (!TextUtils.isEmpty(psBean.getFileName())) {
			publish();
			return;
		}

		try {
			// The reply comes back through successHC with request code 202; a missing file fails
			// the post.
			YhHttpInterface.dynamicPOV(new File(psBean.getLocalVideoUrl()), 1, psBean.getRotate(), psBean.getCutposition(), proListener, 0, 0, 0).sendWithTag(this, 202, "uploadImg");

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			failed();
		}
	}

	@Override
	public void run() {
		Logger.log("psBean", psBean.toString());
		switch (psBean.getType()) {
			case 0:
				publish();
				break;
			case 1:
				compressAllPic();
				break;
			case 2:
				uploadVideo();
				break;
			default:
				failed();
				break;
		}

		Logger.log("end", "end");
	}

	private void publish() {
		// Tag 333 routes the reply to the publish branch of successHC.
		YhHttpInterface.dynamicPublish(psBean.getContent(), psBean.getType(), psBean.getFileName(), psBean.getSync(), psBean.getTopicList(), psBean.getImgWidth(), psBean.getImgHeight(), null, psBean.getImgFileList())
				.sendWithTag(this, 333, "publish");
	}

	@Override
	public void nullResultHC(int requestCode) {
		failed();
	}

	@Override
	public void successHC(JsonResponse result, int requestCode) {
		JSONObject json = result.toJsonObject();
		Logger.log("json", json + "");
		if (json == null) {
			failed();
			return;
		}
		// optInt gives 0 when "ret" is absent, and the branches below treat 0 as success.
		int ret = json.optInt("ret");
		switch (requestCode) {
			case 202:

				switch (ret) {
					case 0:
						JSONObject pic = json.optJSONObject("video_pic");
						// Stores the uploaded video's names and URLs on the bean, so publish sends
						// the file name and the local Dynamic gets the URLs.
						psBean.setFileName(pic.optString("file_name"));
						psBean.setImgUrl(pic.optString("img_url"));
						psBean.setImgSmallUrl(pic.optString("img_small_url"));
						psBean.setViedoUrl(pic.optString("url"));
						publish();
						break;
					default:
						failed();
						break;
				}
				break;

			case 333:
				// The preference is set whenever topics are present, before ret is checked, so it
				// is set even when publishing then fails.
				if (!(psBean.getTopicList() == null ? false : !psBean.getTopicList().isEmpty())) {

				} else {
					// 如果动态带了话题，即需要打开本地可加载作品开关
					SharedPrefs.put("LocalLoadingJudgment", true);

				}
				// ret 0 and 3 go on to build the local Dynamic (3 also shows the server's
				// message); 1, 2 and any other value fail.
				switch (ret) {
					case 0:// 成功

						break;
					case 1:
						Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
						failed();
						return;
					case 2:
						Toast.makeText(context, "视频数量已达到上限，不如去删除一些再来上传吧", Toast.LENGTH_SHORT).show();
						failed();
						return;
					case 3:
						Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
						break;
					default:
						failed();
						return;
				}

				if (MyApplication.dataConfig != null && MyApplication.dataConfig.isContentAudit()) {
					// The review notice is picked by videoPicType: 2 for video, 1 for photo,
					// anything else generic.
					if (psBean.getVideoPicType() == 2) {

						Toast.makeText(context, "视频审核中，请耐心等待", Toast.LENGTH_SHORT).show();
					} else if (psBean.getVideoPicType() == 1) {

						Toast.makeText(context, "照片审核中，请耐心等待", Toast.LENGTH_SHORT).show();
					} else {

						Toast.makeText(context, "动态审核中，请耐心等待", Toast.LENGTH_SHORT).show();
					}
				}
				// Assembled from the bean and the reply, stored in MyApplication.dynamic, and only
				// then is success() broadcast.
				Dynamic dynamic = new Dynamic();
				dynamic.setContent(psBean.getContent());
				dynamic.setLinkedId(json.optLong("linked_id"));
				if (psBean.getImgSmallUrl() != null) {
					dynamic.setImg(psBean.getImgUrl());
					dynamic.setImgSmall(psBean.getImgSmallUrl());
				}
				if (psBean.getViedoUrl() != null) {
					dynamic.setVideo(psBean.getViedoUrl());
				}

				if (!(psBean.getImgFileList() == null ? false : !psBean.getImgFileList().isEmpty())) {
				} else {
					JSONArray linkedIdL = json.optJSONArray("linked_id_list");
					ArrayList<MultiPictureBean> imgLList = new ArrayList<MultiPictureBean>();
					// Each image takes the linked id at the same index in linked_id_list when the
					// list has one; imgIdx keeps the list position.
					for (int i = 0; i < psBean.getImgFileList().size(); i++) {
						MultiPictureBean mBean = new MultiPictureBean();
						PublishImgFileBean imgFile = psBean.getImgFileList().get(i);
						if (linkedIdL != null && linkedIdL.length() > i) {
							mBean.setLinkedId(linkedIdL.optLong(i));
						}
						mBean.setImgUrl(imgFile.getImgUrl());
						mBean.setImgSmallUrl(imgFile.getImgSmallUrl());
						mBean.setImgWidth(imgFile.getImgWidth());
						mBean.setImgHeight(imgFile.getImgHeight());
						mBean.setImgIdx(i);
						imgLList.add(mBean);
					}
					dynamic.setImgFileList(imgLList);
				}

				int dynamicType = -1;
				// Maps bean type to dynamic type: 0→2, 1→1, 2→0; any other type gives -1.
				switch (psBean.getType()) {
					case 0:
						dynamicType = 2;
						break;
					case 1:
						dynamicType = 1;
						break;
					case 2:
						dynamicType = 0;
						break;
					default:
						break;
				}
				dynamic.setDynamicType(dynamicType);
				dynamic.setDynamicId(json.optLong("dynamic_id"));
				dynamic.setUser(MyApplication.user);
				dynamic.getUser().setLocCity(MyApplication.getCity());
				dynamic.getUser().setLocProvince(MyApplication.getProvince());
				dynamic.setCreateTime("刚刚");
				dynamic.setCommentNo(0);
				dynamic.setComments(new ArrayList<>());
				ArrayList<Topics> topicList = new ArrayList<Topics>();
				JSONArray topicContext = json.optJSONArray("topic_content");
				JSONArray topiId = json.optJSONArray("topic_id");
				// Pairs topic text with ids up to the shorter array. For example, 3 texts and 2
				// ids give 2 topics.
				if (topicContext != null && topiId != null) {
					int size = 0;
					if (topicContext.length() <= topiId.length()) {
						size = topicContext.length();
					} else {
						size = topiId.length();
					}
					for (int i = 0; i < size; i++) {
						Topics topic = new Topics();
						topic.setTopic_context(topicContext.optString(i));
						topic.setTopic_id(topiId.optLong(i));
						topicList.add(topic);
					}
				}
				dynamic.setToppic(topicList);
				dynamic.setIsZan(false);
				dynamic.setZanNo(0);
				dynamic.setZanlList(new ArrayList<>());
				MyApplication.dynamic = dynamic;
				success();
				break;

			default:
				failed();
		}
	}

	private void failed() {
		// State 2 leaves the bean in DynamicPublishManager.list, unlike success(), which removes
		// it.
		psBean.setState(2);
		sendBroadcast(2);
	}

	private void success() {
		psBean.setState(1);
		DynamicPublishManager.list.remove(psBean);
		sendBroadcast(1);
	}

	private void sendBroadcast(int state) {
		Intent intent = new Intent();
		intent.setAction("refreshState");
		// The receiver reads dynamic_state_tag: 1 for success, 2 for failure.
		intent.putExtra("dynamic_state_tag", state);
		context.sendBroadcast(intent);
	}

	private void recycle(Bitmap bitmap) {
		// Skips null bitmaps and ones already recycled, so double recycling cannot occur.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Passed to the video upload; progress values are ignored.
	 */
	ProgressListener proListener = new ProgressListener() {
		public void getProgress(int progress) {
		}
	};
}
