// Stand-in for the Tencent LBS search SDK class com.tencent.lbssearch.object.param.Geo2AddressParam: a reverse
// geocoding request (the point whose address is wanted).
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {

    /** Read by TencentSearch. */
    public Location location;

    public Geo2AddressParam location(Location location) {
        this.location = location;
        return this;
    }
}
