/*
 * RequestThread that posts the request's form parameters with its content type; the request's
 * headers and resultKey are not passed on.
 */
package frame.http.task;

import frame.http.HttpRequester;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;

public class PostThread extends RequestThread {

	@Override
	public JsonResponse doRequest(HttpRequest request, Boolean noNetworkCheck) {
		HttpRequester httpRequester = new HttpRequester(noNetworkCheck);
		return httpRequester.post(request.getUrl(), request.getFormParams(), request.getContentType());
	}

}
