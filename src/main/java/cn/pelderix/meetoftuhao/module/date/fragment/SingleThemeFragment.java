/*
 * Lists the places under one theme as pages, under a header with the theme's image and
 * description. Before each load, startThread fills the header from values cached under this theme
 * id. resultToPageList then takes the image, description and title from each reply. successHC
 * writes them back to the cache for flags 1 and 2, so the next opening of this theme can show its
 * header before the network replies.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.bean.PageList;
import frame.cache.CacheStore;
import frame.cache.Logger;
import frame.fragment.PageListfragment;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;

public class SingleThemeFragment extends PageListfragment<HotPlace> {
	private CacheStore<String> cache;

	private View headerView;
	private TextView headerTitleTx, headerDescTx;
	private SimpleDraweeView headerImg;
	private SingleTheme singleTheme;

	private String themeTitle, themeDesc, themeID, themeImg;

	private PhoneInfo info;
	/**
	 * Header image height; e.g. a screen 720 wide gives 450, and one 1080 wide gives 675. The
	 * image keeps a 720:450 shape on any width.
	 */
	private int height;

	@SuppressLint("ValidFragment")
	public SingleThemeFragment(HotPlaceAdapter adapter, String themeID,
			String msgTag) {
		super(adapter, msgTag);
		this.themeID = themeID;
		// MyApplication.phoneInfo must be set before this constructor runs, because the height is
		// computed from it at once.
		info = MyApplication.phoneInfo;
		height = info.screenW * 450 / 720;
	}

	public SingleThemeFragment() {
	}

	@Override
	public void addTopView() {
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.yh_date_single_theme_header, null);
		headerImg = (SimpleDraweeView) headerView
				.findViewById(R.id.yh_date_single_theme_header_img);
		// The height is set before the header is added, so the image is laid out at that size from
		// the start.
		headerImg.getLayoutParams().height = height;
		headerTitleTx = (TextView) headerView
				.findViewById(R.id.yh_date_single_theme_header_titledesc_tx);
		listView.addHeaderView(headerView);
	}
	
	@Override
	public void initList() {
		// Pull-to-refresh is on and load-more starts off.
		listView.setOnRefreshListener(rf);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
	}

	@Override
	public void startThread(String type, String maxid, int flag) {

		cache = new CacheStore<String>();
		// Keys end with the theme id, e.g. theme "12" reads "single_theme_img12"; a theme with
		// nothing cached yields empty values.
		themeImg = cache.get("single_theme_img" + themeID);
		themeDesc = cache.get("single_theme_desc" + themeID);

		// The header is filled from the cache only when a cached image exists; otherwise it waits
		// for the reply.
		if (!TextUtils.isEmpty(themeImg)) {
			refreshHeader();
		}

		showMyProgressDialog(maxid);
		super.startThread(type, maxid, flag);
	}

	@Override
	public void successHC(JsonResponse json, int flag) {
		// The dialog opened in startThread closes before the base class handles the reply.
		dismissDialog();
		super.successHC(json, flag);

		switch (flag) {
		case 1:
		case 2:
			// Caches the image and description that resultToPageList set from the latest parsed
			// reply.
			CacheStore.put("single_theme_img" + themeID, themeImg);
			CacheStore
					.put("single_theme_desc" + themeID, themeDesc);
			break;
		}
	}

	@Override
	public HttpRequest getHttpRequestBean(String maxid) {
		// Both themeID and the page marker must be numeric strings, e.g. "12" and "0" become 12L
		// and 0.
		return YhHttpInterface.getSingleThemeChild(Long.parseLong(themeID),
				Integer.parseInt(maxid));
	}

	@Override
	public PageList<HotPlace> resultToPageList(JsonResponse json) {
		singleTheme = JsonToObj.jsonToSingleThemeChild(json.toJsonObject());
		// Kept in fields for refreshHeader and for the cache write in successHC.
		themeImg = singleTheme.getThemeTitleImg();
		themeDesc = singleTheme.getThemeDesc();
		themeTitle = singleTheme.getThemeTitle();

		return singleTheme.getPageList();
	}

	@Override
	public void refreshHeader() {
		// When both image and description are empty, the image's height is set to 0 to collapse
		// the header. Otherwise the image loads through Tool.checkUrl and the description is
		// indented with two full-width spaces; the title is only logged.
		if(TextUtils.isEmpty(themeImg)&&TextUtils.isEmpty(themeDesc)){
			headerImg.getLayoutParams().height=0;
		}else {
			headerImg.setImageURI(Uri.parse((Tool.checkUrl(themeImg))));
			Logger.log("refreshHeader", "" + themeTitle);
			headerTitleTx.setText("　　" + themeDesc);
		}
	}

	@Override
	public int layout() {
		return R.layout.yh_datelist_nearby_listview;
	}

	@Override
	public int listViewID() {
		return R.id.date_lv;
	}

	@Override
	public int nullTxViewID() {
		return R.id.date_lv_nullTx;
	}
}
