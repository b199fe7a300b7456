// Stand-in for the Tencent LBS search SDK class com.tencent.lbssearch.object.Location: a point of a search request or
// of a search result.
package com.tencent.lbssearch.object;

public class Location {

    public float lat;
    public float lng;

    public Location lat(float lat) {
        this.lat = lat;
        return this;
    }

    public Location lng(float lng) {
        this.lng = lng;
        return this;
    }
}
