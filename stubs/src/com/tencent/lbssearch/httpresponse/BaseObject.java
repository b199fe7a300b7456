// Stand-in for the Tencent LBS search SDK class com.tencent.lbssearch.httpresponse.BaseObject: the base type of the
// answers that HttpResponseListener.onSuccess hands back (SearchResultObject, Geo2AddressResultObject).
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
