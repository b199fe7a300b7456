/*
 * Shows one place on a map. The coordinates, title, address and place name come from intent
 * extras, and the map is centred on the place at zoom 15 with a marker labelled by the place name.
 * The address line shows the address extra, or, when that extra is empty, the result of an
 * asynchronous reverse-geocode request. initView must run before initValue because initValue
 * writes into the views that initView looks up.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.apache.http.Header;

/**
 * 地图
 */
public class DateMapActivity extends MapActivity {

    private LinearLayout backLy;
    private TextView titleTx;
    private MapView mMapView;

    private TextView mAddrTx;

    /**
     * Boxed values. When the extras are missing, they hold 0.
     */
    private Double addressLatitude;
    private Double addressLongitude;
    private String title;
    private String address;
    private String place;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_date_datemap);
        // A missing extra yields 0, which would put the map at latitude 0, longitude 0.
        addressLongitude = getIntent().getDoubleExtra("addressLongitude", 0);
        addressLatitude = getIntent().getDoubleExtra("addressLatitude", 0);
        title = getIntent().getStringExtra("title");
        address = getIntent().getStringExtra("address");
        place = getIntent().getStringExtra("place");

        initView();
        initValue();

    }

    private void initValue() {
        titleTx.setText(title);

        // TextUtils.isEmpty treats both null and "" as empty, and either one triggers the reverse
        // lookup.
        if (!TextUtils.isEmpty(address)) {
            mAddrTx.setText(address);
        } else {
            getAddressFromLatLng();
        }

        // The same point serves as both the map centre and the marker position.
        LatLng latLngCenter = new LatLng(addressLatitude, addressLongitude);

        mMapView.getUiSettings().setZoomGesturesEnabled(true);
        TencentMap tencentMap = mMapView.getMap();
        tencentMap.setCenter(latLngCenter);
        tencentMap.setZoom(15);
        // Anchor 0.5, 0.5 centres the icon on the point, and showInfoWindow opens the place-name
        // bubble right away.
        tencentMap.addMarker(new MarkerOptions()
                .position(latLngCenter).title(place).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker()))
                .showInfoWindow();

    }

    /**
     * 标点 - 反查地址
     */
    private void getAddressFromLatLng() {
        if (addressLatitude == null || addressLongitude == null) {
            return;
        }

        // The search SDK's Location takes floats, so the coordinates are narrowed here.
        float latitude = addressLatitude.floatValue();
        float longitude = addressLongitude.floatValue();
        TencentSearch tencentSearch = new TencentSearch(this);

        Geo2AddressParam param = new Geo2AddressParam().location(new Location()
                .lat(latitude).lng(longitude));
        // The request is asynchronous, and the address line stays as the layout left it until
        // onSuccess sets it.
        tencentSearch.geo2address(param, new HttpResponseListener() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
                // A null body or a null result leaves the address text unchanged.
                if (arg2 == null) {
                    return;
                }
                Geo2AddressResultObject obj = (Geo2AddressResultObject) arg2;
                if (obj.result != null) {
                    mAddrTx.setText(obj.result.address);
                }
            }

            // A failure is ignored, so the address line stays blank.
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
            }

        });
    }

    private void initView() {
        backLy = (LinearLayout) findViewById(R.id.date_datemap_back_ly);
        titleTx = (TextView) findViewById(R.id.yh_map_prompt_top_tx);

        mMapView = (MapView) findViewById(R.id.mapviewOverlay);

        mAddrTx = (TextView) findViewById(R.id.yh_date_datemap_addr_tx);

        // The back area just closes this screen.
        backLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
