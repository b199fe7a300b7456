/*
 * RequestThread that performs a GET with only the request's URL and headers; form parameters and
 * content type are not sent.
 */
package frame.http.task;

import frame.cache.Logger;
import frame.http.HttpRequester;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;

public class GetThread extends RequestThread {

	@Override
	public JsonResponse doRequest(HttpRequest request, Boolean noNetworkCheck) {
		HttpRequester httpRequester = new HttpRequester(noNetworkCheck);
		Logger.log("xxx","HttpGetMethodThread");
		return httpRequester.get(request.getUrl(), request.getHeaders());
	}


}
