// Stand-in for the Tencent LBS search SDK class com.tencent.lbssearch.object.result.SearchResultObject: one page of
// places found by TencentSearch.search.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class SearchResultObject extends BaseObject {

    public List<SearchResultData> data;

    /** One place: its name, its address and where it is. */
    public static class SearchResultData {

        public String title;
        public String address;
        public Location location;
    }
}
