/*
 * RequestThread that posts with the content type "text/plan", passing the request's headers map
 * where PostThread passes form parameters. It first copies resultKey to the requester when
 * resultKey is set.
 */
package frame.http.task;

import frame.cache.Logger;
import frame.http.HttpRequester;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;

public class PostMapThread extends RequestThread {

	@Override
	public JsonResponse doRequest(HttpRequest request, Boolean noNetworkCheck) {
		Logger.log("xxx","HttpPostMapThread");
		HttpRequester httpRequester = new HttpRequester(noNetworkCheck);
		if(request.resultKey!=null)
		{
			httpRequester.resultKey = request.resultKey;
		}
		return httpRequester.post(request.getUrl(), request.getHeaders(),"text/plan");
	}


}
