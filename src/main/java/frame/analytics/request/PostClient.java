/*
 * Sends one HTTP POST with Apache Commons HttpClient and wraps the reply text in a JsonResponse.
 * postString encodes a string body as UTF-8 and hands it to postBytes. postBytes adds the headers,
 * an optional proxy read from shared preferences and both timeouts before executing. There, an
 * exception, a status other than 200 or a blank body each end in a JsonResponse built from null
 * instead of a thrown error.
 */
package frame.analytics.request;

import android.text.TextUtils;

import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;

public class PostClient {

    /**
     * Milliseconds, passed as the connection-manager timeout, which is the wait for a connection
     * from the connection manager.
     */
    private int connectTimeout = 20000;
    /**
     * Checked once, just before executing, so it can only stop a request before it is sent; a null
     * value fails unboxing inside the try and yields an empty response.
     */
    private Boolean cancelled = false;
	private int socketTimeout = 20000;

    public PostClient() {
    }

    public PostClient(Boolean cancelled) {
        this.cancelled = cancelled;
    }

    public JsonResponse postString(String url, Map<String, String> headers,
								   String param, String contentType) {
        byte[] bodyData;
        try {
            Logger.log("请求参数", param);
            bodyData = param.getBytes("utf-8");
            return postBytes(url, headers, bodyData, contentType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new JsonResponse(null);
    }

    public JsonResponse postBytes(String url, Map<String, String> headers, byte[] body, String contentType) {
        Logger.log("请求url", url);
        try {
			long begintime = System.currentTimeMillis();

			PostMethod post = new PostMethod(url);
			RequestEntity se = new ByteArrayRequestEntity(body, contentType);
			post.setRequestEntity(se);

			if(headers != null) {
				Set<Map.Entry<String, String>> entrys = headers.entrySet();
				for (Map.Entry<String, String> entry : entrys) {
					String name = entry.getKey();
					if (!TextUtils.isEmpty(name)) {
						post.setRequestHeader(name, entry.getValue());
					}
				}
			}

			HttpClient client = new HttpClient();

			// A proxy is used only when the "proxy_ip" preference is non-empty; its port comes
			// from "proxy_port".
			if (!TextUtils.isEmpty(SharedPrefs.getString("proxy_ip"))) {
				client.getHostConfiguration().setProxy(SharedPrefs.getString("proxy_ip"), SharedPrefs.getInt("proxy_port"));
			}

			client.getParams().setConnectionManagerTimeout(connectTimeout);
			client.getParams().setSoTimeout(socketTimeout);

			if (cancelled) return new JsonResponse(null);

			int code = client.executeMethod(post);
			if(code == HttpStatus.SC_OK) {
				String result = post.getResponseBodyAsString();

				long totalTime = System.currentTimeMillis() - begintime;

				Logger.log("请求结束 ", "请求耗时：" + totalTime + "ms");

				// A 200 reply with an empty or whitespace-only body falls through to the failure
				// log below.
				if (result != null && result.trim().length() > 0) {
					Logger.log("请求结果", result);
					return new JsonResponse(result);
				}
			}
			Logger.log("请求失败","code=" + code);

        } catch (Exception e) {
			e.printStackTrace();
        }
        return new JsonResponse(null);
    }

}
