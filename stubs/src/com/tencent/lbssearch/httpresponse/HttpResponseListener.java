// Stand-in for the Tencent LBS search SDK interface com.tencent.lbssearch.httpresponse.HttpResponseListener (the old
// form with Apache headers): the callback that TencentSearch answers on the main thread.
package com.tencent.lbssearch.httpresponse;

import org.apache.http.Header;

public interface HttpResponseListener {

    void onSuccess(int statusCode, Header[] headers, BaseObject object);

    void onFailure(int statusCode, Header[] headers, String response, Throwable error);
}
