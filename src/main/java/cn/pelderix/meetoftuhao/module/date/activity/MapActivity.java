/*
 * Lets the user pick a place on a Tencent map and returns its title and coordinates to the calling
 * activity. Location updates start in onResume and stop in onPause, and the first successful fix
 * centres the marker and sends several nearby keyword searches whose results fill myList. A
 * separate search page queries the current city by keyword into searchList. Search callbacks post
 * numbered messages to the handler, which refreshes the adapters and progress bars. Messages 33
 * and 34 carry a result that becomes the static curResultData, which the confirm button returns.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.adapter.MapAroundAdapter;

import com.tencent.a.a.a_2;
import com.tencent.a.a.b;
import com.tencent.a.a.c;
import com.tencent.a.a.e;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

import frame.cache.Logger;

import java.util.Vector;

import org.apache.http.Header;

public class MapActivity extends com.tencent.tencentmap.mapsdk.map.MapActivity implements a_2{

	/**
	 * Selected place read by the confirm button; because it is static it is cleared in onCreate,
	 * otherwise a choice from an earlier instance would survive and could be confirmed without a
	 * new pick.
	 */
	public static SearchResultData curResultData;
	private ImageView backImg;
	private LinearLayout okLy;
	private ListView aroundListview;
	private MapAroundAdapter aroundAdapter;
	private MapView mMapView;
	private TencentMap tencentMap;
	private b mLocation;
	private ProgressBar aroundPb,searchPb;
	private LinearLayout searchpagely,searchpagecancelLy,searchpageconfirmLy;
	private ImageView searchpageBackImg;
	private Button searchpagecancelBtn,searchpageconfirmBtn;
	private EditText searchpageEt;
	private ImageView melocationImg;
	private c mLocationManager;
	private Marker mMarker;
	private TencentSearch tencentSearch = null;
	private LinearLayout earchLy;
	private ListView searchlistview;
	private MapAroundAdapter searchAdapter;
	/**
	 * Nearby results from every keyword search, appended in the order replies arrive;
	 * aroundAdapter wraps this same list, so changes show only after notifyDataSetChanged.
	 */
	private Vector<SearchResultData> myList = new Vector<SearchResultData>();
	/**
	 * Results of the typed city search, emptied by message 223 before each new query.
	 */
	private Vector<SearchResultData> searchList = new Vector<SearchResultData>();
	private String city;//所搜城市用
	/**
	 * True until the first successful fix, so the jump to the user's position and the nearby
	 * search run once per instance rather than on every update.
	 */
	private boolean isF = true;
	
	/**
	 * Created on the main thread, so messages sent from the search callbacks are handled on that
	 * thread, where the views may be changed.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 111 is sent after any nearby search reply that has data; with seven keyword requests
			// it can arrive up to seven times, and each one refreshes the list.
			case 111:
				aroundPb.setVisibility(View.GONE);
				aroundAdapter.notifyDataSetChanged();
				break;
			// 222 ends a city search on both success and failure; an empty list at this point
			// means nothing matched.
			case 222:
				if(searchList.size()==0)
					Toast.makeText(MapActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
				searchPb.setVisibility(View.GONE);
				searchAdapter.notifyDataSetChanged();
				break;
			// 223 is sent before a city search starts, so old results disappear while the spinner
			// shows.
			case 223:
				searchPb.setVisibility(View.VISIBLE);
				searchList.clear();
				searchAdapter.notifyDataSetChanged();
				break;
			// 333 means a city search was asked for before any fix supplied a city name.
			case 333:
				Toast.makeText(MapActivity.this, "正在获取当前所在城市", Toast.LENGTH_SHORT).show();
				break;
			// 33 and 34 carry the chosen SearchResultData in obj; 34 also closes the search page
			// and inserts the choice at index 0 of the nearby list so it appears there.
			case 33:
				curResultData = (SearchResultData) msg.obj;
				gotoSelectedLocation(curResultData);
				aroundAdapter.notifyDataSetChanged();
				break;
			case 34:
				searchpagely.setVisibility(View.GONE);
				curResultData = (SearchResultData) msg.obj;
				myList.add(0, curResultData);
				gotoSelectedLocation(curResultData);
				aroundAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_map);
		
		curResultData = null;
		
		//返回按钮
		backImg = (ImageView) findViewById(R.id.date_map_back_img);
		backImg.setOnClickListener(clickListener);
		//确定按钮
		okLy = (LinearLayout) findViewById(R.id.date_map_ok_ly);
		okLy.setOnClickListener(clickListener);
		//进度条
		aroundPb = (ProgressBar) findViewById(R.id.date_map_around_pb);
		searchPb = (ProgressBar) findViewById(R.id.date_map_search_pb);
		
		//搜索页面
		searchpagely = (LinearLayout) findViewById(R.id.date_map_searchpage_ly);
		searchpageBackImg = (ImageView) findViewById(R.id.date_map_searchpage_back_img);//返回按钮
		searchpageBackImg.setOnClickListener(clickListener);
		searchpagecancelLy = (LinearLayout) findViewById(R.id.date_map_searchpage_cancel_ly);//清除按钮Ly
		searchpagecancelLy.setOnClickListener(clickListener);
		searchpageconfirmLy = (LinearLayout) findViewById(R.id.date_map_searchpage_confirm_ly);//确认按钮Ly
		searchpageconfirmLy.setOnClickListener(clickListener);
		searchpagecancelBtn = (Button) findViewById(R.id.date_map_searchpage_cancel_btn);//清除按钮
		searchpagecancelBtn.setOnClickListener(clickListener);
		searchpageconfirmBtn = (Button) findViewById(R.id.date_map_searchpage_confirm_btn);//确认按钮
		searchpageconfirmBtn.setOnClickListener(clickListener);
		searchpageEt = (EditText) findViewById(R.id.date_map_searchpage_et);
		
		
		//当前位置
		melocationImg = (ImageView) findViewById(R.id.date_map_melocation_img);
		melocationImg.setOnClickListener(clickListener);
		
		//搜索
		earchLy = (LinearLayout) findViewById(R.id.date_map_search_ly);
		earchLy.setOnClickListener(clickListener);
		
		mLocationManager = c.b(this);
		
		mMapView = (MapView) findViewById(R.id.mapviewOverlay);
		
		//列表
		aroundListview = (ListView) findViewById(R.id.date_map_around_listview);
		// Both adapters get this handler so they can post messages to it; they differ in the list
		// they wrap and their last flag.
		aroundAdapter = new MapAroundAdapter(this, myList, handler,true);
		aroundListview.setAdapter(aroundAdapter);
		
		searchlistview = (ListView) findViewById(R.id.date_map_search_listview);
		searchAdapter = new MapAroundAdapter(this, searchList, handler,false);
		searchlistview.setAdapter(searchAdapter);
		
		UiSettings mUiSettings = mMapView.getUiSettings();
        mUiSettings.setScaleViewPosition(1);
        mUiSettings.setZoomGesturesEnabled(true);
		tencentMap = mMapView.getMap();
		// The single marker is created here and afterwards only moved by gotoLocation; an anchor
		// of 0.5, 0.5 centres the icon on the point.
		mMarker = tencentMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker()));
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_map_back_img://返回键
				finish();
				break;
			case R.id.date_map_ok_ly://确定键
				// Confirm does nothing until a place is selected; coordinates are passed as
				// strings, so a latitude of 39.9 is sent as "39.9".
				if(curResultData != null){
					Intent intent = new Intent();
					intent.putExtra("address", curResultData.title);
					intent.putExtra("address_latitude", String.valueOf(curResultData.location.lat));
					intent.putExtra("address_longitude", String.valueOf(curResultData.location.lng));
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			case R.id.date_map_search_ly://搜索按钮
				searchpagely.setVisibility(View.VISIBLE);
				searchpageEt.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as the search
				// page's back button does.
				imm.showSoftInput(searchpageEt, InputMethodManager.SHOW_FORCED);
				break;
			case R.id.date_map_melocation_img://我的位置
				gotoCenterLocation();
				break;
			case R.id.date_map_searchpage_back_img://返回按钮
				searchpagely.setVisibility(View.GONE);
				InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(searchpageEt.getWindowToken(),0);
				break;
			// Each layout and its inner button share one action, so a tap on either area clears
			// the text or starts the search.
			case R.id.date_map_searchpage_cancel_ly:
				searchpageEt.setText("");
				break;
			case R.id.date_map_searchpage_cancel_btn:
				searchpageEt.setText("");
				break;
			case R.id.date_map_searchpage_confirm_ly:
				searchCity();
				break;
			case R.id.date_map_searchpage_confirm_btn:
				searchCity();
				break;
			}
		}
	};
	
	/**
	 * Builds one 500 m nearby query and reuses it for seven keywords, changing the keyword and
	 * page size before each send; one page yields at most 3+3+5+10+10+5+2 = 38 results in myList.
	 */
	private void doSearch(b location,int pageIndex) {
		Location pb = new Location().lat((float) mLocation.g()).lng((float) mLocation.a());
		SearchParam.Nearby nearby = new SearchParam.Nearby().point(pb).r(500);//范围
		SearchParam pParam = new SearchParam().boundary(nearby).page_index(pageIndex);//附近内容
		
		searchPoiItem(pParam.keyword("地铁").page_size(3));
		searchPoiItem(pParam.keyword("小区").page_size(3));
		searchPoiItem(pParam.keyword("娱乐休闲").page_size(5));
		searchPoiItem(pParam.keyword("美食").page_size(10));
		searchPoiItem(pParam.keyword("酒店").page_size(10));
		searchPoiItem(pParam.keyword("超市").page_size(5));
		searchPoiItem(pParam.keyword("学校").page_size(2));
	}
	
	private void gotoCenterLocation(){
		// With no fix yet there is nothing to centre on, so the button is ignored.
		if(mLocation == null){
			return;
		}
		
		LatLng l = new LatLng(mLocation.g(), mLocation.a());
		gotoLocation(l,"你的位置");
	}
	
	/**
	 * Used for both the user's own position and a selected result: it animates the camera, sets
	 * zoom 15, and moves the single marker with its title, opening the info window only when it is
	 * closed.
	 */
	private void gotoLocation(LatLng l,String title){
		tencentMap.animateTo(l);
		tencentMap.setZoom(15);
		mMarker.setPosition(l);
		mMarker.setTitle(title);
		if (!mMarker.isInfoWindowShown()) {
			mMarker.showInfoWindow();
		}
	}
	
	private void gotoSelectedLocation(SearchResultData data){
		if(data == null){
			return;
		}
		LatLng l = new LatLng(data.location.lat, data.location.lng);
		gotoLocation(l,data.title);
	}
	
	/**
	 * Creates the shared TencentSearch on first use and reuses it for all nearby searches; a reply
	 * whose data is null adds nothing and sends no message.
	 */
	private void searchPoiItem(SearchParam poiParam) {
		if(tencentSearch==null)
			tencentSearch = new TencentSearch(this);
		
		tencentSearch.search(poiParam, new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseObject baseObject) {
                SearchResultObject oj = (SearchResultObject) baseObject;
                if (oj.data!=null) {
                    for (SearchResultObject.SearchResultData poi : oj.data) {
                        myList.add(poi);
                    }
                    handler.sendEmptyMessage(111);
                }
            }
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            }
        });
	}
	
	private void startLocation(){
        e request = e.j();
        request.c(0L);
        request.a(3);
        // Updates run only while the activity is in the foreground: onResume starts them and
        // onPause removes them, and this activity is passed as the callback both times.
        mLocationManager.a(request, this);
    }

    private void stopLocation(){
        mLocationManager.d(this);
    }
    
	@Override
	public void onLocationChanged(b loc, int error, String reason) {
		// Only error 0 is used; any other code leaves mLocation and city unchanged.
		if (error == 0) {
			mLocation = loc;
			mMapView.invalidate();
			
			// city is only overwritten with a non-null value, so a later fix without one keeps the
			// earlier name for city search.
			if(mLocation.j()!=null){
				city = mLocation.j();
				Logger.log("", "city:"+mLocation.h());
				Logger.log("坐标1", mLocation.g()+"yy"+mLocation.a());
			}
			if(isF){
				gotoCenterLocation();
				doSearch(mLocation, 1);
				isF = false;
			}
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {}
	
	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		startLocation();
	}
	
	/**
	 * Trimmed blank input does nothing. Without a city from a fix the search is refused through
	 * message 333; otherwise one query for up to 40 results in that city runs between messages 223
	 * and 222.
	 */
	void searchCity(){
		String searchContent = searchpageEt.getText().toString().trim();
		if(searchContent.length()>0){
			//隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchpageEt.getWindowToken(),0);
			if(city==null){
				handler.sendEmptyMessage(333);
				return;
			}
			handler.sendEmptyMessage(223);
			// A new TencentSearch is made for each query, unlike the shared field that the nearby
			// searches use.
			TencentSearch tencentSearch = new TencentSearch(this);
			SearchParam.Region region = new SearchParam.Region().poi(city);
			SearchParam searchParam = new SearchParam().keyword(searchContent).boundary(region).page_index(1).page_size(40);
			tencentSearch.search(searchParam, new HttpResponseListener(){
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					handler.sendEmptyMessage(222);
				}
				
				@Override
				public void onSuccess(int arg0, Header[] arg1, BaseObject baseObject) {
					SearchResultObject oj = (SearchResultObject) baseObject;
					if (oj.data!=null) {
						Logger.log("", "oj.data："+oj.data.size());
						for (SearchResultObject.SearchResultData poi : oj.data) {
							searchList.add(poi);
						}
					}
					handler.sendEmptyMessage(222);
				}
			});
		}
	}
	
	/**
	 * Back first closes an open search page and consumes the key; only when the page is hidden
	 * does it leave the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (searchpagely.isShown()) {
				searchpagely.setVisibility(View.GONE);
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
