/*
 * Runs a request by POSTing its tag string as a JSON body with the request's headers, through a
 * fresh PostClient that receives the cancelled flag given for this call.
 */
package frame.analytics.request.json;

import frame.analytics.request.PostClient;
import frame.cache.Logger;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;
import frame.http.task.RequestThread;

public class JsonPostThread extends RequestThread {

    @Override
    public JsonResponse doRequest(HttpRequest request, Boolean cancelled) {
        PostClient postClient = new PostClient(cancelled);
        Logger.log("HttpThread", "HttpPostJsonThread");
        return postClient.postString(request.getUrl(), request.getHeaders(), request.getTag(), "application/json;charset=UTF-8");
    }



}
