package frame.http;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.net.NetUtil;

import frame.base.FrameApplication;
import frame.cache.Logger;
import frame.http.model.ContentTypedFilePart;
import frame.http.model.JsonResponse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 阻塞式 HTTP 请求（commons-httpclient）：GET、表单 POST、带进度的 multipart POST。
 * 任何失败都返回包着 null 的 {@link JsonResponse}，从不返回 null。
 */
public class HttpRequester {

	private static final int TIMEOUT = 20000;

	/** 返回结果解析key（由请求带入） */
	public String resultKey;
	/** multipart 请求体总字节数，用于算上传进度 */
	long totalSize;
	private final boolean noNetworkCheck;

	public HttpRequester() {
		this(false);
	}

	/**
	 * @param noNetworkCheck 为true时不先检查网络
	 */
	public HttpRequester(Boolean noNetworkCheck) {
		this.noNetworkCheck = noNetworkCheck != null && noNetworkCheck;
	}

	/**
	 * GET，headers 作为请求头（可为null）
	 */
	public JsonResponse get(String url, Map<String, String> headers) {
		GetMethod get = new GetMethod(url);
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if (!TextUtils.isEmpty(entry.getKey())) {
					get.setRequestHeader(entry.getKey(), entry.getValue());
				}
			}
		}
		return execute(get);
	}

	/**
	 * 表单 POST；参数里有 File 时改走 multipart，contentType 用作文件段的类型
	 */
	public JsonResponse post(String url, Map params, String contentType) {
		if (params != null) {
			for (Object value : params.values()) {
				if (value instanceof File) {
					return postMultipart(url, params, contentType, null);
				}
			}
		}
		PostMethod post = new UtfPostMethod(this, url);
		post.getParams().setContentCharset("UTF-8");
		if (params != null) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Object o : params.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				if (entry.getKey() != null && entry.getValue() != null) {
					pairs.add(new NameValuePair(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
				}
			}
			post.setRequestBody(pairs.toArray(new NameValuePair[pairs.size()]));
		}
		return execute(post);
	}

	/**
	 * multipart POST：File 值为文件段（类型 contentType），其余为 UTF-8 文本段；
	 * listener 不为null时按已写字节回报百分比
	 */
	public JsonResponse postMultipart(String url, Map params, String contentType,
			frame.click.ProgressListener listener) {
		PostMethod post = new UtfPostMethod(this, url);
		try {
			List<Part> parts = new ArrayList<Part>();
			if (params != null) {
				for (Object o : params.entrySet()) {
					Map.Entry entry = (Map.Entry) o;
					String name = String.valueOf(entry.getKey());
					Object value = entry.getValue();
					if (value instanceof File) {
						parts.add(new ContentTypedFilePart(name, (File) value, contentType));
					} else if (value != null) {
						parts.add(new CharsetStringPart(this, name, String.valueOf(value)));
					}
				}
			}
			ProgressListener progress = listener == null ? new ProgressListener() {
				@Override
				public void onProgress(long written) {
				}
			} : new ProgressUpdater(this, listener);
			ProgressMultipartEntity entity = new ProgressMultipartEntity(parts.toArray(new Part[parts.size()]),
					post.getParams(), progress);
			totalSize = entity.getContentLength();
			post.setRequestEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
			return new JsonResponse(null);
		}
		return execute(post);
	}

	private JsonResponse execute(HttpMethod method) {
		if (!noNetworkCheck && !NetUtil.checkNetworkState(FrameApplication.getInstance())) {
			Logger.log("HttpRequester", "no network: " + method.getPath());
			return new JsonResponse(null);
		}
		try {
			HttpClient client = new HttpClient();
			client.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT);
			client.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT);
			int code = client.executeMethod(method);
			if (code == HttpStatus.SC_OK) {
				byte[] body = method.getResponseBody();
				String result = body == null ? null : new String(body, StandardCharsets.UTF_8);
				if (result != null && result.trim().length() > 0) {
					Logger.log("HttpRequester", result);
					return new JsonResponse(result);
				}
			}
			Logger.log("HttpRequester", "code=" + code);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			method.releaseConnection();
		}
		return new JsonResponse(null);
	}
}
