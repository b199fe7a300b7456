// Stand-in for the Tencent LBS search SDK class com.tencent.lbssearch.object.result.Geo2AddressResultObject: the
// answer of TencentSearch.geo2address.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {

    public Result result;

    public static class Result {

        public String address;
    }
}
