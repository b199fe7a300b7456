// Stand-in for the Tencent LBS search SDK class com.tencent.lbssearch.object.param.SearchParam: a place search by
// keyword, either near a point (Nearby) or inside a city (Region), one page at a time.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {

    /** The request as TencentSearch reads it; the boundary is either nearby or region. */
    public String keyword;
    public Nearby nearby;
    public Region region;
    public int pageIndex;
    public int pageSize;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Nearby nearby) {
        this.nearby = nearby;
        this.region = null;
        return this;
    }

    public SearchParam boundary(Region region) {
        this.region = region;
        this.nearby = null;
        return this;
    }

    public SearchParam page_index(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public SearchParam page_size(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /** Places within r metres of a point. */
    public static class Nearby {

        public Location point;
        public int radius;

        public Nearby point(Location point) {
            this.point = point;
            return this;
        }

        public Nearby r(int radius) {
            this.radius = radius;
            return this;
        }
    }

    /** Places in one city, named as in "北京市" or "北京". */
    public static class Region {

        public String city;

        public Region poi(String city) {
            this.city = city;
            return this;
        }
    }
}
