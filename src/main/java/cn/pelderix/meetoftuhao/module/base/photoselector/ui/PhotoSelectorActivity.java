/*
 * Lets the user pick one photo, or up to four in multi-select mode, from the device's albums and
 * returns the choice as an activity result. onCreate reads the intent, builds the grid and album
 * list and configures the global ImageLoader. It then asks PhotoSelectorDomain for all photos and
 * the album list, which come back through reccentListener and albumListener. Grid cells report
 * taps through handler, which keeps pathList, the shared record of chosen paths, up to date.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.module.base.photoselector.domain.PhotoSelectorDomain;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.AlbumModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片选择器页面
 * 
 */
public class PhotoSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final int HORIZENTAL_NUM = 3;
	/**
	 * Display name of the pseudo-album holding all photos; onItemClick compares album names with
	 * it to choose between loading all photos and loading one named album.
	 */
	public static final String ALL_PHOTO = "全部照片";
	
	/**
	 * Upper bound on photos in multi-select mode; handler refuses a fifth selection, and the
	 * counter reads, for example, "2/4".
	 */
	private static final int PIC_MAXNUM = 4;

	private boolean isMultiSelect;//是否为多选模式
	/**
	 * Selected file paths in the order chosen. It is seeded from the "pathList" extra, grows on
	 * message 333, shrinks on 444, and is returned when finishing.
	 */
	private ArrayList<String> pathList = new ArrayList<String>();//已选路径集合

	private int itemWidth;//列表中每个图片的宽度

	private GridView gvPhotos;

	private TextView nullTx;
	private LinearLayout backLy;
	private LinearLayout centerLy;
	private TextView centerTx;
	private ImageView centerImg;
	
	private RelativeLayout bottomRl;
	private LinearLayout finishLy;
	private TextView choiceNumTx;
	
	private RelativeLayout overflowRl;
	private RelativeLayout overflowBgRl;
	private ListView lvAblum;//listview显示相册文件夹

	private TranslateAnimation showAnim;
	private TranslateAnimation dismissAnim;
	/**
	 * Set by showFloat and cleared by dismissFloat as soon as they start, not when the slide ends,
	 * so a second tap during an animation already sees the new state.
	 */
	private boolean flag=false;//文件夹是否开着
	
	// gridview的adapter(所有图片)
	private PhotoSelectorAdapter photoAdapter;
	// listview的adapter(相册)
	private AlbumAdapter albumAdapter;
	private PhotoSelectorDomain photoSelectorDomain;


	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		// While the album panel is open, back only closes it and returns false instead of passing
		// the key to BaseActivity.
		if(flag){
			dismissFloat(lvAblum);
			return false;
		}else{
			return super.doback(keyCode, event);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_choice_photo);
		
		PhoneInfo p=MyApplication.phoneInfo;
		// Three columns share the screen width minus the value getDensityInt gives for 20. With
		// screenW 1080 and 60 for that margin, each cell is 1020/3 = 340, and cells load
		// thumbnails at half that, 170.
		itemWidth = (p.screenW-p.getDensityInt(20)) / HORIZENTAL_NUM;
		// Needs itemWidth, so it follows the line above; it must also run before any grid or album
		// cell calls ImageLoader.getInstance().displayImage.
		initImageLoader();
		photoSelectorDomain = new PhotoSelectorDomain(getApplicationContext());
		
		
		nullTx=(TextView) findViewById(R.id.nullTx);
		backLy=(LinearLayout) findViewById(R.id.top_default_back_ll);
		centerLy=(LinearLayout)findViewById(R.id.top_default_center_ly);
		centerTx=(TextView) findViewById(R.id.top_default_center_tx);
		centerImg=(ImageView) findViewById(R.id.top_default_center_img);
		
		
		gvPhotos = (GridView) findViewById(R.id.photo_choice_girdview);//gridview
		bottomRl = (RelativeLayout) findViewById(R.id.photo_choice_bottom_rl);
		finishLy = (LinearLayout) findViewById(R.id.photo_choice_finish_ly);
		choiceNumTx = (TextView) findViewById(R.id.photo_choice_choice_num_tx);
		
		overflowRl=(RelativeLayout) findViewById(R.id.photo_folder_float_rl);
		overflowBgRl=(RelativeLayout) findViewById(R.id.photo_folder_float_bg_rl);
		lvAblum=(ListView) findViewById(R.id.photo_folder_listview);//listview 相册
		
		ViewGroup.LayoutParams lp=lvAblum.getLayoutParams();
		// Integer arithmetic: with screenH 1920 the panel is 1920*4/7 = 1097.
		lp.height=MyApplication.phoneInfo.screenH*4/7;//相册文件夹的高度为全屏的4/7
		setAnimation();
	
		centerTx.setMaxWidth(MyApplication.phoneInfo.screenW/2);
		centerTx.setText(ALL_PHOTO);
		
		isMultiSelect = getIntent().getBooleanExtra("multiselect", false);
		if(isMultiSelect){
			bottomRl.setVisibility(View.VISIBLE);
			List<String> list=getIntent().getStringArrayListExtra("pathList");
			// Only a non-null, non-empty list is copied, so a missing extra leaves pathList empty.
			if(list!=null?!list.isEmpty():false){
				pathList.addAll(list);
			}
			choiceNumTx.setText(pathList.size() + "/" + PIC_MAXNUM);
			finishLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finishing with nothing chosen reports RESULT_CANCELED; otherwise the paths
					// go back under "pathList" with RESULT_OK.
					if(pathList.isEmpty()){
						setResult(RESULT_CANCELED);
					}else{
						Intent intent=new Intent();
						intent.putStringArrayListExtra("pathList", pathList);
						setResult(RESULT_OK,intent);
					}
					finish();
				}

			});
		}else{
			bottomRl.setVisibility(View.GONE);
		}
		overflowBgRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flag){
					dismissFloat(lvAblum);
				}
			}
		});
		backLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flag){
					dismissFloat(lvAblum);
				}else{
					finish();
				}
			}
		});
		centerLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!flag){
					showFloat(lvAblum);
				}else{
					dismissFloat(lvAblum);
				}
			}
		});
		lvAblum.setOnItemClickListener(this);
		// The adapter gets handler so every PhotoItem reports taps to this activity, and itemWidth
		// so its cells are square.
		photoAdapter = new PhotoSelectorAdapter(getApplicationContext(), new ArrayList<PhotoModel>(), handler, itemWidth);
		gvPhotos.setAdapter(photoAdapter);
		

		albumAdapter = new AlbumAdapter(getApplicationContext(), new ArrayList<AlbumModel>());
		lvAblum.setAdapter(albumAdapter);
		lvAblum.setOnItemClickListener(this);
		
		// The grid and album list start empty and are filled only when the domain invokes
		// reccentListener and albumListener.
		photoSelectorDomain.getReccent(reccentListener);
		photoSelectorDomain.updateAlbum(albumListener);
	}

	private void setAnimation() {
		// The panel slides on the Y axis from one parent height above into place; dismissAnim runs
		// the same path in reverse, both in 200 ms.
		showAnim=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, -1, TranslateAnimation.RELATIVE_TO_PARENT, 0);
		showAnim.setDuration(200);
		dismissAnim=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, -1);
		dismissAnim.setDuration(200);
		dismissAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the overlay only after the slide ends keeps the panel visible while it
				// moves out; showFloat, by contrast, makes it visible before sliding in.
				overflowRl.setVisibility(View.GONE);
			}
		});
	}

	private void showFloat(View view){
		flag=true;
		centerImg.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
		overflowRl.setVisibility(View.VISIBLE);
		view.startAnimation(showAnim);
	}
	
	private void dismissFloat(View view){
		flag=false;
		centerImg.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
		view.startAnimation(dismissAnim);
	}
	
	
	/**
	 * 初始化图片显示类
	 * 
	 */
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_picture_loading)
				.showImageOnFail(R.drawable.ic_picture_loadfailed)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.resetViewBeforeLoading(false)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		// Decoded bitmaps kept in memory are limited to one grid cell, itemWidth by itemWidth.
		// LIFO order serves the newest requests first, so after fast scrolling the cells now on
		// screen load before those already scrolled past.
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(this)
		.memoryCacheExtraOptions(itemWidth, itemWidth)
		.diskCacheExtraOptions(itemWidth, itemWidth, null)
		.threadPoolSize(5)
		.threadPriority(5)
		.tasksProcessingOrder(QueueProcessingType.LIFO) 
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(
				2*1024 * 1024))
		.memoryCacheSize(2*1024 * 1024)
		.memoryCacheSizePercentage(13)
		.diskCache(new UnlimitedDiskCache(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(this,true)))
		.diskCacheSize(50 * 1024 * 1024)
		.diskCacheFileCount(100)
		.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())
		.imageDownloader(new BaseImageDownloader(this))
		.imageDecoder(new BaseImageDecoder(false))
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		.defaultDisplayImageOptions(options)
		.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(flag){//关闭相册文件夹
			dismissFloat(lvAblum);
		}
	
		AlbumModel album = (AlbumModel) parent.getItemAtPosition(position);
		// Clicking the album already shown only closes the panel and reloads nothing.
		if(album.isCheck()){
			return;
		}
		// Exactly one album ends up checked, which AlbumItem paints with the selected background
		// once the adapter refreshes.
		for(int i=0;i<parent.getCount();i++){
			AlbumModel album2 = (AlbumModel) parent.getItemAtPosition(i);
			if(i==position){
				album2.setCheck(true);
			}else{
				album2.setCheck(false);
			}
		}
		
		albumAdapter.notifyDataSetChanged();
		//更改头部显示的文件名称
		centerTx.setText(album.getName());

		// Either query reports to reccentListener, so the grid is replaced by the chosen album's
		// photos.
		if (album.getName().equals(ALL_PHOTO)) {
			photoSelectorDomain.getReccent(reccentListener);
		} else {
			photoSelectorDomain.getAlbum(album.getName(), reccentListener);
		}
	}

	private OnLocalReccentListener reccentListener = new OnLocalReccentListener() {
		@Override
		public void onPhotoLoaded(List<PhotoModel> photos) {
			// On a null or empty result the grid keeps what it showed before.
			if(photos==null || photos.isEmpty()){
				nullTx.setVisibility(View.GONE);
			}else{
				// Re-marks photos whose path is already in pathList, so selections made in another
				// album, or passed in by the intent, show their shadow here too.
				for(PhotoModel model:photos){
					if(pathList.contains(model.getOriginalPath())){
						model.setChecked(true);
					}
				}
				photoAdapter.update(photos);
				gvPhotos.smoothScrollToPosition(0);
			}
		}};

	private OnLocalAlbumListener albumListener = new OnLocalAlbumListener() {
		@Override
		public void onAlbumLoaded(List<AlbumModel> albums) {
			albumAdapter.update(albums);
		}
	};

	private Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 444:
				String path=(String) msg.obj;
				// PhotoItem has already unchecked the model and hidden the shadow; only the path
				// list and the counter change here.
				pathList.remove(path);
				choiceNumTx.setText(pathList.size() + "/" + PIC_MAXNUM);
				break;
			case 333:
				// 将所选的图片路径返回
				PhotoModel p=(PhotoModel) msg.getData().get("photo");
				if (isMultiSelect) {
					// With four already chosen, showCenterToast is called and the photo stays
					// unmarked, so "4/4" stays.
					if (pathList.size() >= PIC_MAXNUM) {
						showCenterToast("您最多只能添加 "+PIC_MAXNUM+" 张照片");
						return;
					}
					// The sender's shadow view arrives in obj, so it is shown here directly rather
					// than by refreshing the whole grid.
					LinearLayout ly=(LinearLayout) msg.obj;
					p.setChecked(true);
					ly.setVisibility(View.VISIBLE);//显示选中
					
					pathList.add(p.getOriginalPath());
					
					choiceNumTx.setText(pathList.size() + "/" + PIC_MAXNUM);
				} else {
					// Single-select mode returns the tapped photo at once under "filePath" and
					// closes.
					Intent intent=new Intent();
					intent.putExtra("filePath", p.getOriginalPath());
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			}
		};
	};

	/**
	 * Callback through which PhotoSelectorDomain delivers a photo list, both for all photos and
	 * for a single album.
	 */
	public interface OnLocalReccentListener {
		public void onPhotoLoaded(List<PhotoModel> photos);
	}

	public interface OnLocalAlbumListener {
		public void onAlbumLoaded(List<AlbumModel> albums);
	}
}
