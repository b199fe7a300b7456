// Stand-in for the Tencent LBS search SDK class com.tencent.lbssearch.TencentSearch: place search and reverse
// geocoding, answered from the small place list in PlaceTable instead of the vendor's web service. The request is
// read when it is made (callers reuse and change one param object) and the answer reaches the listener later on the
// main thread, as a network answer would.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TencentSearch {

    private static final int OK = 200;
    private static final int BAD_REQUEST = 400;
    private static final int NOT_FOUND = 404;
    private static final int DEFAULT_PAGE_SIZE = 10;
    /** A point gets the address of the nearest place within this many metres. */
    private static final double ADDRESS_RADIUS = 1000;
    private static final double EARTH_RADIUS = 6371000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    /**
     * Places whose name, category or address holds the keyword, inside the boundary: within r metres of the point,
     * nearest first, or in the city, in list order. Pages count from 1; a page size of 0 means 10.
     */
    public void search(SearchParam param, HttpResponseListener listener) {
        if (param.keyword == null || param.keyword.length() == 0) {
            fail(listener, BAD_REQUEST, "keyword is required");
            return;
        }
        final List<PlaceTable.Place> found = new ArrayList<PlaceTable.Place>();
        if (param.nearby != null && param.nearby.point != null) {
            final Location point = param.nearby.point;
            for (PlaceTable.Place place : PlaceTable.PLACES) {
                if (distance(point, place) <= param.nearby.radius && matches(place, param.keyword)) {
                    found.add(place);
                }
            }
            Collections.sort(found, new Comparator<PlaceTable.Place>() {
                @Override
                public int compare(PlaceTable.Place a, PlaceTable.Place b) {
                    return Double.compare(distance(point, a), distance(point, b));
                }
            });
        } else if (param.region != null && param.region.city != null) {
            String city = cityName(param.region.city);
            for (PlaceTable.Place place : PlaceTable.PLACES) {
                if (cityName(place.city).equals(city) && matches(place, param.keyword)) {
                    found.add(place);
                }
            }
        } else {
            fail(listener, BAD_REQUEST, "boundary is required");
            return;
        }
        int size = param.pageSize > 0 ? param.pageSize : DEFAULT_PAGE_SIZE;
        int index = param.pageIndex > 0 ? param.pageIndex : 1;
        SearchResultObject result = new SearchResultObject();
        result.data = new ArrayList<SearchResultObject.SearchResultData>();
        for (int i = (index - 1) * size; i < found.size() && i < index * size; i++) {
            PlaceTable.Place place = found.get(i);
            SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
            data.title = place.title;
            data.address = place.address;
            data.location = new Location().lat((float) place.lat).lng((float) place.lng);
            result.data.add(data);
        }
        succeed(listener, result);
    }

    /** The address of the nearest place within ADDRESS_RADIUS of the point. */
    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        if (param.location == null) {
            fail(listener, BAD_REQUEST, "location is required");
            return;
        }
        PlaceTable.Place nearest = null;
        for (PlaceTable.Place place : PlaceTable.PLACES) {
            if (nearest == null || distance(param.location, place) < distance(param.location, nearest)) {
                nearest = place;
            }
        }
        if (nearest == null || distance(param.location, nearest) > ADDRESS_RADIUS) {
            fail(listener, NOT_FOUND, "no address near " + param.location.lat + "," + param.location.lng);
            return;
        }
        Geo2AddressResultObject result = new Geo2AddressResultObject();
        result.result = new Geo2AddressResultObject.Result();
        result.result.address = nearest.address;
        succeed(listener, result);
    }

    private static boolean matches(PlaceTable.Place place, String keyword) {
        return place.title.contains(keyword) || place.category.contains(keyword) || place.address.contains(keyword);
    }

    /** "北京市" and "北京" name the same city. */
    private static String cityName(String city) {
        String name = city.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    /** Great-circle distance in metres. */
    private static double distance(Location point, PlaceTable.Place place) {
        double lat1 = Math.toRadians(point.lat);
        double lat2 = Math.toRadians(place.lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(place.lng - point.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private void succeed(final HttpResponseListener listener, final BaseObject result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(OK, new Header[0], result);
            }
        });
    }

    private void fail(final HttpResponseListener listener, final int status, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(status, new Header[0], message, null);
            }
        });
    }
}
