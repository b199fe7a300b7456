/*
 * RequestThread that sends the form parameters through HttpRequester.postMultipart with the
 * content type and the request's resultHolder listener.
 */
package frame.http.task;

import frame.http.HttpRequester;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;

public class PostMultipartThread extends RequestThread {

	@Override
	public JsonResponse doRequest(HttpRequest request, Boolean noNetworkCheck) {
		HttpRequester httpRequester = new HttpRequester(noNetworkCheck);
		return httpRequester.postMultipart(request.getUrl(), request.getFormParams(), request.getContentType(),
				request.resultHolder);

	}

}
