/*
 * Shows a swipeable full-screen gallery of the photos passed in the launching intent, with a page
 * counter and the praise and comment counts of the current photo. onCreate reads the photo list,
 * start index and owner flag, then wires the views, the pager and its adapter, while
 * onPageSelected keeps mpos and the header in step. Tapping praise or comment opens a detail
 * screen for request 551, and the counts it returns are copied back onto the matching photo. Each
 * page loads its image through Fresco, and a postprocessor scales the bitmap and hands it to a
 * main-thread Handler that shows it in the zoomable view. The list, with any changed counts or a
 * deleted photo, is returned as the result on back, on close and after a successful delete.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.http.model.JsonResponse;
import frame.cache.Logger;
import frame.imageloader.ImageFetcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Acts as its own page-change and click listener, so a single onClick switch handles the back,
 * praise, comment and delete buttons.
 */
public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private LinearLayout backLy;
	private TextView topTx;
	private HackyViewPager mViewPager;
	private PhotoDetailPagerAdapter pagerAdapter;

	private LinearLayout praiseLy;
	private TextView praiseNumTx;
	private LinearLayout commentLy;
	private TextView commentNumTx;
	
	private ImageView deleteBtn;

	/**
	 * Holds one inflated page per photo, built up front in initPagerView and reused by index in
	 * instantiateItem; its size is the pager's page count.
	 */
	private List<View> views;
	private List<Pic> listphoto;
	/**
	 * Index into listphoto of the photo on screen, read by initValue, the praise and comment
	 * action and delete.
	 */
	private int mpos;
	/**
	 * When false, initView hides the delete button, so only the owner's view can delete.
	 */
	private boolean isMe = false;

	/**
	 * Treats a null Long as 0, so callers can test for a positive id without a separate null
	 * check.
	 */
	private long getLongValue(Long so) {
		if (so == null) {
			return 0;
		}
		long v = Long.valueOf(so);
		return v;
	}

	private void initPagerView() {
		views = new ArrayList<View>();
		LayoutInflater lf = getLayoutInflater();
		for (int i = 0; i < listphoto.size(); i++) {
			View v = lf.inflate(R.layout.yh_user_photo_detail_page_item, null);
			views.add(v);
		}
		// Keeps at most one page on each side of the current one alive; pages further away go
		// through destroyItem and are rebuilt, with a new image request, when they come back.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setPageMargin(1); // 设置每页的间距
		pagerAdapter = new PhotoDetailPagerAdapter();
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(mpos);
		// The listener is attached after setCurrentItem, so the initial position raises no
		// onPageSelected; onCreate calls initValue itself to fill the header.
		mViewPager.setOnPageChangeListener(this);
	}

	/**
	 * Expects mpos to be a valid index into listphoto.
	 */
	private void initValue() {
		// mpos + 1 is added as numbers before the string joins, so mpos 2 of 5 photos shows "3/5".
		topTx.setText(mpos + 1 + "/" + listphoto.size());
		praiseNumTx.setText(String.valueOf(listphoto.get(mpos).getZanNum()));
		commentNumTx
				.setText(String.valueOf(listphoto.get(mpos).getCommentNum()));
	}

	private void initView() {
		backLy = (LinearLayout) findViewById(R.id.yh_user_photo_detail_back_ly);
		topTx = (TextView) findViewById(R.id.yh_user_photo_detail_top_tx);
		mViewPager = (HackyViewPager) findViewById(R.id.yh_user_photo_detail_viewpager);
		praiseLy = (LinearLayout) findViewById(R.id.yh_user_photo_detail_praise_ly);
		commentLy = (LinearLayout) findViewById(R.id.yh_user_photo_detail_comment_ly);

		praiseNumTx = (TextView) findViewById(R.id.yh_user_photo_detail_praise_num);
		commentNumTx = (TextView) findViewById(R.id.yh_user_photo_detail_comment_num);
		
		deleteBtn = (ImageView) findViewById(R.id.yh_user_photo_detail_del);
		// isMe must already be read from the intent at this point, which onCreate ensures by
		// setting it before calling initView.
		if(!isMe){
			deleteBtn.setVisibility(View.GONE);
		}
	}

	private void setOnClick() {
		backLy.setOnClickListener(this);
		praiseLy.setOnClickListener(this);
		commentLy.setOnClickListener(this);
		
		deleteBtn.setOnClickListener(this);
	}

	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		// Stores the result before the base back handling, so leaving with the back key also
		// returns the updated list.
		setResultData();
		return super.doback(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// Only answers the request started by the praise and comment buttons; the first element of
		// the returned "dynamic" list carries the new counts.
		case 551:
			ArrayList<Dynamic> listDy = (ArrayList<Dynamic>) data
					.getSerializableExtra("dynamic");
			Dynamic dynamic = null;
			dynamic = listDy.get(0);
			// Copy the updated praise and comment counts back to the matching photo
			for (Pic p : listphoto) {
				// A photo with a positive dynamic id is matched on that id; otherwise the photo id
				// and the linked id are compared through their string forms.
				if (getLongValue(p.getDynamicId()) > 0
						&& p.getDynamicId().equals(dynamic.getDynamicId())) {
					p.setZanNum(dynamic.getZanNo());
					p.setCommentNum(dynamic.getCommentNo());
				}else if((""+p.getId()).equals(""+dynamic.getLinkedId())){
					p.setZanNum(dynamic.getZanNo());
					p.setCommentNum(dynamic.getCommentNo());
				}
			}
			// Redraws the header so the current photo shows the counts just copied back.
			initValue();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.yh_user_photo_detail_back_ly:
			setResultData();
			finish();
			break;
		case R.id.yh_user_photo_detail_praise_ly:
		case R.id.yh_user_photo_detail_comment_ly:
			// Wraps the current photo in a one-item list as a type 1 Dynamic linked to the photo
			// id, with its counts and a single picture, and opens it at position 0.
			Pic pd = listphoto.get(mpos);
			List<Dynamic> listD = new ArrayList<Dynamic>();
			Dynamic dy = new Dynamic();
			dy.setDynamicId(pd.getDynamicId());
			dy.setLinkedId(pd.getId());
			dy.setDynamicType(1);
			dy.setLinkedType(1);
			dy.setZanNo(pd.getZanNum());
			dy.setCommentNo(pd.getCommentNum());
			ArrayList<MultiPictureBean> imgFileList = new ArrayList<MultiPictureBean>();
			MultiPictureBean mpb = new MultiPictureBean();
			mpb.setImgUrl(pd.getUrl());
			mpb.setImgSmallUrl(pd.getSmallUrl());
			mpb.setImgIdx(pd.getImgIdx());
			imgFileList.add(mpb);
			dy.setImgFileList(imgFileList);
			listD.add(dy);
			Intent intent = new Intent(getThis(),
					DynamicVideoPicDetailActivity.class);
			intent.putExtra("dynamic", (Serializable) listD);
			intent.putExtra("p", 0);
			startActivityForResult(intent, 551);
			break;
		case R.id.yh_user_photo_detail_del:
			// The video id list stays empty, so the delete request names only the current photo;
			// both lists are final because the confirm listener captures them.
			final List<String> listV = new ArrayList<String>();
			final List<String> listP = new ArrayList<String>();
			listP.add(""+listphoto.get(mpos).getId());
			DatePromptDialog dialog = new DatePromptDialog(getThis(),R.style.Dialog);
			dialog.setPromptTx("确定要删除吗?");
			dialog.setConfirmClickListener(new DatePromptDialog.onConfirmClickListener() {
				
				@Override
				public void onClickListener() {
					// The progress tag matches the request tag; the reply arrives in successHC
					// with id 223.
					showMyProgressDialog("dele");
					YhHttpInterface.delVideoOrPhoto(listV, listP)
							.sendWithTag(getThis(), 223, "dele");
				}
			});
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: listphoto, mpos and isMe are all read before initView, initPagerView
		// and initValue use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_photo_detail_page);
		listphoto = (ArrayList<Pic>) getIntent().getSerializableExtra(
				"listphoto");
		mpos = getIntent().getIntExtra("p", 0);
		
		isMe = getIntent().getBooleanExtra("isMe", false);
		initView();
		setOnClick();
		initPagerView();
		initValue();
		
	}

	class PhotoDetailPagerAdapter extends PagerAdapter {

		// Shows the processed bitmap on the main thread and hides the preview and loading views
		private Handler aHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// Message 100 comes from MyPostprocessor; once the scaled bitmap is in the
				// PhotoView, the Fresco preview is cleared and hidden so the zoomable view is what
				// shows.
				case 100:
					ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) msg.obj;
					if (map != null) {
						PhotoView photoView = (PhotoView) map.get("pimg");
						Bitmap bitmap = (Bitmap) map.get("bitmap");
						if(photoView!=null && bitmap !=null){
							photoView.setImageBitmap(bitmap);
							SimpleDraweeView simg = (SimpleDraweeView) map.get("simg");
							if(simg!=null){
								simg.setImageBitmap(null);
								simg.setVisibility(View.GONE);
							}
						}
						ImageView ll_loading = (ImageView) map.get("limg");
						if (ll_loading != null) {
							AnimationDrawable anim = (AnimationDrawable) ll_loading
									.getDrawable();
							anim.stop();
							ll_loading.setVisibility(View.GONE);
						}
					}
					break;
				}
			};
		};

		/**
		 * Fresco can run postprocessors off the main thread, so process does not touch views and
		 * posts them to aHandler together with the scaled bitmap.
		 */
		class MyPostprocessor extends BasePostprocessor {
			private PhotoView mPhotoView;
			private SimpleDraweeView mSimpleDraweeView;
			private ImageView mLoadingImg;

			public MyPostprocessor(PhotoView photoView,
					SimpleDraweeView simpleDraweeView, ImageView loadingImg) {
				this.mPhotoView = photoView;
				this.mSimpleDraweeView = simpleDraweeView;
				this.mLoadingImg = loadingImg;
			}

			@Override
			public String getName() {
				return "redMeshPostprocessor";
			}

			@Override
			public void process(Bitmap bitmap) {
				// Scale the bitmap, keeping it within the maximum texture size
				int w = MyApplication.phoneInfo.screenW / 3 * 2;
				int h = MyApplication.phoneInfo.screenH / 3 * 2;
				if (bitmap.getWidth() > MyApplication.phoneInfo.maxTextureSize
						|| bitmap.getHeight() > MyApplication.phoneInfo.maxTextureSize) {
					if (bitmap.getWidth() > bitmap.getHeight()) {
						w = MyApplication.phoneInfo.maxTextureSize;
					} else {
						h = MyApplication.phoneInfo.maxTextureSize;
					}
				}
				Bitmap bit = ImageFetcher.scaleBitmap(bitmap, w, h);
				// ConcurrentHashMap refuses null values, so every entry put here has to be
				// non-null.
				ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();
				map.put("pimg", mPhotoView);
				map.put("bitmap", bit);
				map.put("simg", mSimpleDraweeView);
				map.put("limg", mLoadingImg);
				Message msg = aHandler.obtainMessage(100, map);

				msg.sendToTarget();
			}
		}

		/**
		 * Drives the loading animation for one page, starting it at construction and stopping it
		 * when the final image is set or the load fails.
		 */
		class MyControllerListener extends BaseControllerListener<ImageInfo> {
			private ImageView mLoadingImg;
			private SimpleDraweeView mSimpleDraweeView;
			private Uri lowResUri;
			private PhotoView mPhotoView;
			private AnimationDrawable animationDrawable;

			public MyControllerListener(ImageView loadingImg,
					SimpleDraweeView simpleDraweeView, Uri lowres,
					PhotoView mPhotoView) {
				this.mLoadingImg = loadingImg;
				this.mSimpleDraweeView = simpleDraweeView;
				this.lowResUri = lowres;
				this.mPhotoView = mPhotoView;
				animationDrawable = (AnimationDrawable) loadingImg
						.getDrawable();

				// The indicator is GONE after an earlier load, so a rebuilt page does not restart
				// the animation.
				if (loadingImg.getVisibility() == View.VISIBLE) {
					animationDrawable.start();
				}
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				// On failure, loads the small URL at half screen size through the same
				// postprocessor; the new controller has no listener, so a second failure has no
				// further fallback.
				animationDrawable.stop();
				mLoadingImg.setVisibility(View.GONE);

				// Fall back to the low resolution image
				ImageRequest request = ImageRequestBuilder
						.newBuilderWithSource(lowResUri)
						.setResizeOptions(
								new ResizeOptions(
										MyApplication.phoneInfo.screenW / 2,
										MyApplication.phoneInfo.screenH / 2))
						.setPostprocessor(
								new MyPostprocessor(mPhotoView, mSimpleDraweeView, mLoadingImg)).build();
				PipelineDraweeControllerBuilder controller = Fresco
						.newDraweeControllerBuilder()
						.setImageRequest(request)
						.setOldController(mSimpleDraweeView.getController());
				mSimpleDraweeView.setController(controller.build());
			}

			@Override
			public void onFinalImageSet(String s,
					@Nullable  ImageInfo imageInfo, @Nullable Animatable animatable) {
				// Only stops the animation; the processed bitmap reaches the PhotoView separately
				// through aHandler.
				animationDrawable.stop();
				mLoadingImg.setVisibility(View.GONE);
			}
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the pager only; it stays in views and is added again by
			// instantiateItem.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			System.out.println("pos:" + position);
			View view = views.get(position);
			ImageView ll_loading = (ImageView) view
					.findViewById(R.id.yh_user_photo_detail_item_loading);
			PhotoView photoView = (PhotoView) view
					.findViewById(R.id.yh_user_photo_detail_item_img);
			SimpleDraweeView simg = (SimpleDraweeView) view
					.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			// Shown again because aHandler hides it after an earlier load of this page.
			simg.setVisibility(View.VISIBLE);

			// The small URL serves both as the quick preview and as the fallback source in
			// onFailure.
			Uri uri = Uri.parse(Tool.checkUrl(listphoto.get(position)
					.getSmallUrl()));
			// The full image is decoded at half screen size and then rescaled by the postprocessor
			// before display.
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(
							Uri.parse(Tool.checkUrl(listphoto.get(position)
									.getUrl())))
					.setResizeOptions(
							new ResizeOptions(
									MyApplication.phoneInfo.screenW / 2,
									MyApplication.phoneInfo.screenH / 2))
					.setPostprocessor(
							new MyPostprocessor(photoView, simg, ll_loading))
					.build();

			MyControllerListener listener = new MyControllerListener(
					ll_loading, simg, uri, photoView);

			PipelineDraweeControllerBuilder controller = Fresco
					.newDraweeControllerBuilder()
					.setControllerListener(listener)
					.setLowResImageRequest(ImageRequest.fromUri(uri))
					.setImageRequest(request)
					.setOldController(simg.getController());

			simg.setController(controller.build());
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	};

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mViewPager != null) {
			mViewPager.invalidate();
		}
	}

	@Override
	public void onPageSelected(int pos) {
		// Tracks the selected page so the header and the button actions refer to the photo on
		// screen.
		mpos = pos;
		initValue();
	}

	/**
	 * Returns the whole list as the result; callers invoke it before finish so the result is set
	 * in time.
	 */
	public void setResultData() {
		Intent i = new Intent();
		i.putExtra("listphoto", (Serializable) listphoto);
		setResult(RESULT_OK, i);
	}

	@Override
	public void successHC(JsonResponse res, int fid) {
		dismissDialog();
		JSONObject json = res.toJsonObject();
		Logger.log("json", json.toString());
		// 223 is the delete request; on ret 0 the current photo is removed before the list is
		// returned, otherwise the server's msg is shown.
		if (fid == 223) {
			if (json.optInt("ret") == 0) {
				showToast("删除成功");
				listphoto.remove(mpos);
				setResultData();
				finish();
			} else {
				showToast(json.optString("msg"));
			}
		}
	}
}
