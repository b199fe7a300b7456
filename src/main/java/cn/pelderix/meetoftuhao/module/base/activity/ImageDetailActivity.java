/*
 * Shows one photo full screen, loading it with Fresco into a drawee view while an animated spinner
 * runs. When both a full photo and a thumbnail URI are supplied, the thumbnail is the
 * low-resolution preview; otherwise whichever URI exists is loaded, and with neither the screen
 * shows an error toast and closes. A postprocessor scales each decoded bitmap and posts it to the
 * handler, which puts it in the zoomable PhotoView and hides the drawee. Tapping the photo closes
 * the activity.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewAttacher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.imageloader.ImageFetcher;

public class ImageDetailActivity extends BaseActivity {
	private PhotoView mPhotoView;
	private SimpleDraweeView mSimpleDraweeView;
	private ImageView mLoadingImg;
	private Uri photoUri, thumbUri;
	private String textMark;
	private AnimationDrawable animationDrawable;

	/**
	 * Created with no Looper while the activity is built, so messages run on that thread's looper,
	 * which is where these view calls happen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// scaled bitmap posted by MyPostprocessor
			case 100:
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {
					mPhotoView.setImageBitmap(bitmap);
					mSimpleDraweeView.setImageBitmap(null);
					mSimpleDraweeView.setVisibility(View.GONE);
				}
				animationDrawable.stop();
				mLoadingImg.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.image_detail);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);

		photoUri = (Uri) this.getIntent().getParcelableExtra("photoUri");
		thumbUri = (Uri) this.getIntent().getParcelableExtra("thumbUri");
		textMark = this.getIntent().getStringExtra("textMark");

		// Views must be bound first, because newInitValue reads the spinner's drawable.
		newInitView();
		newInitValue();
	}

	private void newInitView() {
		mLoadingImg = (ImageView) findViewById(R.id.image_detail_loading);
		mPhotoView = (PhotoView) findViewById(R.id.image_detail_img);
		mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.image_detail_sdvimg);
		mSimpleDraweeView.setVisibility(View.VISIBLE);

		mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});

	}

	private void newInitValue() {
		// The layout must give the loading image an AnimationDrawable, or this cast throws.
		animationDrawable = (AnimationDrawable) mLoadingImg.getDrawable();
		animationDrawable.start();

		if (photoUri != null && thumbUri != null) {
			setController();
		} else if (photoUri != null) {
			setController(photoUri);
		} else if (thumbUri != null) {
			setController(thumbUri);
		} else {
			showToast("出现错误");
			finish();
		}
	}

	/**
	 * Used only when both URIs exist: Fresco shows the thumbnail until the full photo arrives, and
	 * the listener reacts to the outcome.
	 */
	private void setController() {
		ImageRequest requestLow = ImageRequest.fromUri(thumbUri);
		ImageRequestBuilder requestbuider1 = ImageRequestBuilder.newBuilderWithSource(photoUri);
		// The decode target is half the screen, so a 1080x1920 screen asks for about 540x960.
		ResizeOptions resizeOptions = new ResizeOptions(MyApplication.phoneInfo.screenW / 2,
				MyApplication.phoneInfo.screenH / 2);
		ImageRequest request = requestbuider1.setResizeOptions(resizeOptions)
				.setPostprocessor(new MyPostprocessor()).build();

		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
				.setControllerListener(new MyControllerListener())
				.setLowResImageRequest(requestLow).setImageRequest(request)
				.setOldController(mSimpleDraweeView.getController()).build();

		mSimpleDraweeView.setController(controller);
	}

	/**
	 * This controller has no listener, so a failure here does not start another fallback.
	 */
	private void setController(Uri uri) {
		ImageRequestBuilder requestbuider1 = ImageRequestBuilder.newBuilderWithSource(uri);
		ResizeOptions resizeOptions = new ResizeOptions(MyApplication.phoneInfo.screenW / 2,
				MyApplication.phoneInfo.screenH / 2);
		ImageRequest request = requestbuider1.setResizeOptions(resizeOptions)
				.setPostprocessor(new MyPostprocessor()).build();

		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request).setOldController(mSimpleDraweeView.getController()).build();
		mSimpleDraweeView.setController(controller);
	}

	class MyControllerListener extends BaseControllerListener<ImageInfo> {
		@Override
		public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
			animationDrawable.stop();
			mLoadingImg.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(String id, Throwable throwable) {
			animationDrawable.stop();
			mLoadingImg.setVisibility(View.GONE);
			setController(thumbUri);
		}
	}

	/**
	 * Leaves Fresco's bitmap unchanged and instead hands a scaled copy to the handler under
	 * message 100.
	 */
	class MyPostprocessor extends BasePostprocessor {
		@Override
		public String getName() {
			return "redMeshPostprocessor";
		}

		@Override
		public void process(Bitmap bitmap) {
			// Integer division happens before the multiply, so a 1000-pixel width gives 1000/3 =
			// 333, then 666.
			Bitmap newbitmap = ImageFetcher.scaleBitmap(bitmap, MyApplication.phoneInfo.screenW / 3 * 2,
					MyApplication.phoneInfo.screenH / 3 * 2);
			handler.obtainMessage(100, newbitmap).sendToTarget();
		}
	}


}
