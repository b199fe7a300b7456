/*
 * Sends POST requests through Apache HttpClient, trying a list of access addresses in turn,
 * following redirects by hand, turning failures into negative result codes and dispatching a
 * report for each attempt. execute stamps the start time and wraps sendWithRetry, mapping any
 * throwable to -19. sendWithRetry builds the URL and headers for each attempt and calls
 * createHttpClient, which builds one shared client lazily and resets its timeouts from the current
 * network type on every call. buildRequest parses a URL string into the HttpRequestParams that
 * execute expects.
 */
package app.location;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

/** 网络请求 */
public final class HttpRequestExecutor {

	/**
	 * Shared client built on first use, so the scheme setup chosen by that first request's
	 * useHttps stays for later requests; timeouts, retry handler and keep-alive are reapplied on
	 * each call.
	 */
	private DefaultHttpClient httpClient = null;

	/**
	 * Redirect handling is switched off so 3xx responses reach sendWithRetry, which follows them
	 * itself and counts them.
	 */
	private DefaultHttpClient createHttpClient(HttpRequestParams request) {
		int connectionTimeoutSec = 15;

		if (httpClient == null) {
			BasicHttpParams httpParams = new BasicHttpParams();
			// 设置不主动处理302重定向
			HttpClientParams.setRedirecting(httpParams, false);

			httpClient = new DefaultHttpClient(httpParams);

			if (!request.useHttps) {
				httpClient = new DefaultHttpClient(httpParams);
			} else { // 使用https
				// The key store is loaded empty (null stream and password) and passed with the
				// host name to TrustSocketFactory; the registry maps https to 443 and http to 80
				// under a thread-safe connection manager. Any exception here leaves the field
				// null.
				try {
					KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
					trustStore.load(null, null);

					SSLSocketFactory sf = new TrustSocketFactory(trustStore, request.hostName);
					sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

					SchemeRegistry registry = new SchemeRegistry();
					registry.register(new Scheme("https", sf, 443));
					registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

					ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(httpParams, registry);

					httpClient = new DefaultHttpClient(ccm, httpParams);
				} catch (Exception e) {
					e.printStackTrace();
					httpClient = null;
				}
			}
		}
		NetworkState.setHttpClient(httpClient);

		// 每次按网络类型设置超时
		int soTimeout = 20; // 读超时
		if (NetworkState.isWifi()) {
			connectionTimeoutSec = 5;
			soTimeout = 5;
		} else if (NetworkState.isMobile()) {
			connectionTimeoutSec = 15;
			soTimeout = 15;
		} else if (NetworkState.isSlowNetwork()) {
			connectionTimeoutSec = 15;
			soTimeout = 10;
		} else { // other defaults
			connectionTimeoutSec = 10;
			soTimeout = 20;
		}

		httpClient.getParams().setParameter("http.connection.timeout", connectionTimeoutSec * 1000);
		httpClient.getParams().setParameter("http.socket.timeout", soTimeout * 1000);

		// Zero retries inside HttpClient, because retrying across addresses is done by
		// sendWithRetry.
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

		// 尝试设置Keep Alive属性
		try {
			// Any Throwable from setting the strategy is swallowed, leaving the client's default
			// keep-alive handling.
			httpClient.setKeepAliveStrategy(new KeepAliveStrategy());
		} catch (Throwable e) { // 设置失败时忽略
		}

		return httpClient;
	}

	/**
	 * 执行请求，出现异常时返回错误码-19
	 * 
	 * @param request
	 * @return
	 */
	public final HttpResponseResult execute(BaseRequest request) {
		try {
			HttpRequestParams params = (HttpRequestParams) request;
			// The start time set here drives the overall timeout check, initialCost and totalCost
			// inside sendWithRetry. A request that is not HttpRequestParams fails the cast and
			// ends as -19.
			params.startTime = System.currentTimeMillis();
			new StringBuilder("doRequest... key:").append(request.getKey());
			RequestLogger.logEnd();
			ResponseResult response = sendWithRetry(params);
			long costTime = System.currentTimeMillis() - params.startTime;
			new StringBuilder("endRequest... key:").append(request.getKey()).append("costTime: ").append(costTime);
			RequestLogger.logEnd();
			return response;
		} catch (Throwable e) {
			// Covers errors thrown out of sendWithRetry as well; the result carries only the code.
			ResponseResult response = new ResponseResult();
			response.code = -19;
			return response;
		}
	}

	/**
	 * 在单线程内按接入IP列表依次重试发送请求
	 * 
	 * @param request
	 * @return
	 * @throws Throwable
	 */
	private ResponseResult sendWithRetry(HttpRequestParams request) throws Throwable {
		// Each loop pass is one attempt with its own response and report; the last pass's response
		// is returned.
		ResponseResult response = new ResponseResult();
		RequestContext ctx = new RequestContext(request);

		// get IPs
		List<HostAddress> ipList = ctx.hostList;
		String backupHostIP = ctx.hostName;

		int hostIndex = 0; // 当前重试序号
		boolean bFallbackIP = false; // 是否使用兜底IP
		String redirectUrl = ""; // 302/301重定向
		boolean bLastIP = false;
		int redirectCount = 0; // 重定向的次数，有些网络下会形成两级302
		String contentType = "";
		// Every address except the last is sent with Host and x-tx-host headers; the last is the
		// fallback. Example: with 3 addresses, indexes 0 and 1 get the headers, index 2 does not.
		int retryLimit = ipList.size() - 1; // 索引小于该值的IP访问时带Host头
		int ipCount = ipList.size();
		// Measured once before the loop and copied into every attempt's report as initialCost.
		final int elapsedTime = (int) (System.currentTimeMillis() - request.startTime);

		// Up to maxRetries + 1 indexes are tried; following a redirect keeps the same index, so
		// redirects do not use up attempts until more than 6 occur in a row. bLastIP stops the
		// loop after a fallback attempt.
		while (hostIndex <= request.maxRetries && !bLastIP) {
			boolean isFinalRetry = false;

			long startTime = System.currentTimeMillis();

			HostAddress accessIP = null;
			response = new ResponseResult();

			String urlString = null;
			DefaultHttpClient client = null;
			RequestReport report = new RequestReport();
			report.host = backupHostIP;
			report.initialCost = elapsedTime;
			report.operator = ctx.operator;
			int stage = 2; // 出错阶段，随错误信息上报

			if (hostIndex == request.maxRetries) {
				isFinalRetry = true;
			} else {
				isFinalRetry = false;
			}
			try {
				// 使用兜底IP还是接入IP
				int realRetryIndex = hostIndex % ipCount;
				if (realRetryIndex < retryLimit) {
					report.useHostHeader = true;
					request.addHeader("Host", request.hostName);
					request.addHeader("x-tx-host", request.hostName);
				}
				accessIP = ipList.get(realRetryIndex);
				report.accessAddress = accessIP;
				report.forceHost = request.forceHost;
				report.useHttps = request.useHttps;
				report.retryLimit = request.maxRetries;

				// 判断是否超时，超时则用最后一个兜底IP做最后一次尝试
				long timeoutMillis = request.timeoutMillis;

				// Once total time since execute exceeds timeoutMillis, this attempt switches to
				// the last address and is the final pass.
				if (System.currentTimeMillis() - request.startTime > timeoutMillis) {
					accessIP = ipList.get(ipList.size() - 1); // 最后一个兜底IP
					bLastIP = true; // last try
					report.isFallback = true;
				}

				// A Location taken from the previous response replaces the built URL for exactly
				// one attempt.
				if (!TextUtils.isEmpty(redirectUrl)) {
					urlString = redirectUrl;
					report.redirectUrl = redirectUrl;
					// 重定向地址只使用一次
					redirectUrl = null;
				} else {
					// build url
					if (request.useHttps) {
						if (accessIP.port == -1) {// 未指定端口号
							urlString = "https://" + accessIP.host;
						} else {
							urlString = "https://" + accessIP.host + ":" + accessIP.port;
						}
					} else {
						if (accessIP.port == -1) {// 未指定端口号，端口号默认80
							urlString = "http://" + accessIP.host;
						} else {
							urlString = "http://" + accessIP.host + ":" + accessIP.port;
						}
					}
					if (!TextUtils.isEmpty(request.path)) {
						// 添加路径
						String path = request.path;

						if (!path.startsWith("/")) {
							urlString = urlString + "/" + path;
						} else {
							urlString = urlString + path;
						}
					}
					report.url = urlString;
				}

				// stage records how far the attempt got and prefixes errorMessage when an
				// exception is caught.
				stage = 3;
				StringBuilder contentHelp = new StringBuilder("retry:");

				contentHelp.append(hostIndex).append(",url:").append(urlString);
				contentHelp.append(",isJump:").append(bFallbackIP).append(",accessIP:").append(accessIP);
				RequestLogger.logDebug();

				// 初始化请求参数
				HttpUriRequest req = null;

				req = new HttpPost(urlString);

				req.setHeader("User-Agent", "HalleyAccess");

				// Before any redirect, request headers are copied only when present, plus
				// X-Online-Host with the configured host name. After a redirect bFallbackIP stays
				// true for the rest of the loop, and the headers are set below with X-Online-Host
				// taken from the redirect URL's host.
				Map<String, String> headers = new HashMap<String, String>();
				headers.putAll(request.headers);
				if (headers.size() > 0) {
					if (!bFallbackIP) {
						Set<String> keys = headers.keySet();
						for (String key : keys) {
							req.setHeader(key, headers.get(key));
						}

						if (NetworkState.onlineHeaderEnabled) {
							req.setHeader("X-Online-Host", request.hostName);
						}
					}
				}

				// Same requestKey-hostIndex value as the report's requestId, so a server log line
				// can be matched to a report.
				String sdkInfo = "sdk:" + DeviceInfo.getSdkVersion() + " key:" + request.requestKey + "-" + hostIndex;
				req.setHeader("Halley-sdk", sdkInfo);

				if (bFallbackIP) { // 使用兜底IP
					Set<String> keys = headers.keySet();
					for (String key : keys) {
						req.setHeader(key, headers.get(key));
					}

					// 兜底IP也需要传递ONLINE HOST
					if (NetworkState.onlineHeaderEnabled) {
						req.setHeader("X-Online-Host", UrlUtils.getHost(urlString));
					}
				}

				// 设置请求体数据，目前只支持POST
				// + 如果设置了body信息
				byte[] bodyData = request.body;
				// The request is always a POST; an entity is attached only for a non-empty body.
				if ((null != bodyData) && (bodyData.length > 0)) {
					ByteArrayEntity entity = new ByteArrayEntity(bodyData);
					((HttpPost) req).setEntity(entity);
				}
				stage = 4;

				// 创建客户端HTTP Client
				client = createHttpClient(request);
				stage = 5;
				report.prepareCost = (int) (System.currentTimeMillis() - startTime);

				long connectStartTime = System.currentTimeMillis();
				HttpResponse httpResponse = client.execute(req);
				response.connectTime = (int) (System.currentTimeMillis() - connectStartTime);
				stage = 6;
				new StringBuilder("connectTime:").append(response.connectTime);
				RequestLogger.logDebug();
				int httpCode = httpResponse.getStatusLine().getStatusCode();
				response.response = httpResponse;
				if (httpResponse != null && (null != httpResponse.getFirstHeader("Content-Type"))) {
					contentType = httpResponse.getFirstHeader("Content-Type").getValue();
				}
				report.connectTime = response.connectTime;
				stage = 7;
				// Consuming the entity of a non-200 response lets HttpClient release the
				// connection.
				if (httpCode != 200 && httpResponse.getEntity() != null) {
					httpResponse.getEntity().consumeContent();
				}

				// 依据 HTTP 响应码构建返回码
				switch (httpCode) {
				case 200:
					InputStream inputstream = httpResponse.getEntity().getContent();
					// A 200 marks this attempt as final for reporting, even if the body is then
					// rejected as too long.
					isFinalRetry = true;
					stage = 8;
					if (request.readBody) {
						// 读网络
						int size = 0;
						// The body must be strictly shorter than maxSize: with maxSize 1024, a
						// 300-byte body yields a 300-byte array and code 0, while a body that
						// fills all 1024 bytes gives -1.
						int buffSize = request.maxSize;
						byte[] buff = null;
						try {
							buff = new byte[buffSize];
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							try {
								inputstream.close();
							} catch (Exception ex1) {
								ex1.printStackTrace();
							}
							// This return, like every return inside the try, still runs the
							// finally block, so the attempt is counted and reported.
							response.code = -8;
							report.errorMessage = "OutOfMemory buffSize:" + buffSize;
							report.bodySize = buffSize;
							return response;
						}
						long readStartTime = System.currentTimeMillis();
						int readLen = 0;
						int len = 0;
						while (readLen < buffSize) {
							len = inputstream.read(buff, readLen, buffSize - readLen);
							if (len == -1) {
								break;
							}
							readLen += len;
						}
						stage = 9;
						response.readTime = (int) (System.currentTimeMillis() - readStartTime);
						report.readTime = response.readTime;
						report.bodySize = readLen;
						size = readLen;
						if (size < buffSize) {
							byte[] content = null;
							try {
								content = new byte[size];
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
								try {
									inputstream.close();
								} catch (Exception ex1) {
									ex1.printStackTrace();
								}
								response.code = -8;
								report.errorMessage = "OutOfMemory buffSize:" + buffSize;
								return response;
							}
							System.arraycopy(buff, 0, content, 0, size);
							response.data = content;
							response.code = 0;
						} else {
							report.errorMessage = "Response data too long,size:" + size;
							response.code = -1;
						}
						try {
							inputstream.close();
						} catch (Exception closeError) {
							closeError.printStackTrace();
						}
					} else {
						// Nothing is read; the caller gets the open HttpResponse in
						// response.response.
						RequestLogger.logEnd();
						response.code = 0;
					}
					// Only success returns here; -1 breaks out and the loop moves on to the next
					// index.
					if (response.code == 0) {
						report.success = 0;
						return response;
					}

					break;
				case 204:
				case 408:
				case 502:
				case 503:
				case 504:
					// These statuses become the result code and the loop goes on to the next
					// index.
					response.code = httpCode;
					break;
				case 301:
				case 302:
				case 303:
				case 307:
					// -21 marks a redirect being followed; such attempts are not reported. With no
					// Location the code becomes -6 and the index advances; with noJump set, -7 is
					// returned at once and is reported.
					response.code = -21;
					stage = 10;
					// 获取302/301时的重定向字段
					Header header = httpResponse.getFirstHeader("location");
					if (header != null) {
						redirectUrl = header.getValue();
						RequestLogger.logEnd();
					}
					report.hasResponse = true;
					bFallbackIP = true;

					if (TextUtils.isEmpty(redirectUrl)) {
						// 没有重定向地址
						redirectUrl = null;
						response.code = -6;
					} else if (request.noJump) {
						// 不跟随重定向，直接返回
						RequestLogger.logEnd();
						response.code = -7;
						return response;
					}
					break;
				default:
					response.code = httpCode;
					break;
				}
			} catch (Exception e) {
				// The network check comes first, so no connectivity gives -4 whatever the
				// exception. HttpHostConnectException is a SocketException subclass, so it is
				// tested before SocketException to get -15, not -12.
				RequestLogger.logError();
				report.exceptionName = e.getClass().getSimpleName();
				report.errorMessage = stage + " " + UrlUtils.getExceptionMessage(e);
				if (!NetworkState.isNetworkAvailable()) {
					response.code = -4;
				} else if (e instanceof ConnectTimeoutException) {
					response.code = -10;
				} else if (e instanceof SocketTimeoutException) {
					response.code = -11;
				} else if (e instanceof NoHttpResponseException) {
					response.code = -13;
				} else if (e instanceof UnknownHostException) {
					response.code = -14;
				} else if (e instanceof HttpHostConnectException) {
					response.code = -15;
				} else if (e instanceof IllegalArgumentException) {
					response.code = -16;
				} else if (e instanceof IllegalStateException) {
					response.code = -22;
				} else if (e instanceof SocketException) {
					response.code = -12;
				} else if (e instanceof SSLHandshakeException) {
					response.code = -24;
				} else {
					response.code = -3;
				}
				// 缺少权限
				if (report.errorMessage.contains("Permission")) {
					// A message containing Permission overrides any code chosen above.
					response.code = -18;
				}
			} catch (Throwable e) {
				// 其他错误不设置返回码，继续下一次尝试
			} finally {
				report.requestId = request.requestKey + "-" + hostIndex;
				report.retryIndex = hostIndex;
				// 是否是重定向或重定向超限
				if (!TextUtils.isEmpty(redirectUrl)) {
					++redirectCount;
					if (redirectCount > 6) {
						redirectCount = 0;
						++hostIndex;
						response.code = -5;
					}
				} else {
					// 其他错误
					++hostIndex;
					redirectCount = 0;
				}
				// report，跟随中的重定向不上报
				if (!TextUtils.isEmpty(DeviceInfo.getDeviceId()) && response.code != -21) {
					response.totalCost = (int) (System.currentTimeMillis() - request.startTime);
					report.resultCode = response.code;
					report.contentType = contentType;
					report.totalCost = response.totalCost;
					report.totalTime = (int) (System.currentTimeMillis() - startTime);
					report.redirectUrl = redirectUrl;
					if (request.body == null) {
						report.bodyLength = 0;
					} else {
						report.bodyLength = request.body.length;
					}
					report.isLastAttempt = isFinalRetry;
					if (isFinalRetry && report.resultCode != 0) {
						report.success = 1;
					}
					report.sourceType = request.sourceType;

					// Reporting failures are caught so they cannot change the result or stop the
					// loop.
					try {
						EventDispatcher.getInstance().dispatch(new ReportEvent(report));
						request.onReport(report);
						report.toString();
						report.toString();
						RequestLogger.logEnd();
					} catch (Throwable throwable) {
						throwable.printStackTrace();
					}
				}

				// The loop ends early on -4, on -17, or when this single attempt ran past its
				// per-network limit.
				boolean bTimeout = isTimedOut(startTime);

				// 无网络、-17或本次尝试超时则不再重试
				if (response.code == -4 || response.code == -17 || bTimeout) {
					break;
				}
			}
		}

		return response;
	}

	/**
	 * Limit is 6 s on wifi and 10 s otherwise. Example: an attempt started 7000 ms ago is timed
	 * out on wifi but not on mobile.
	 */
	private static boolean isTimedOut(long startTime) {
		// 本次尝试是否超时：wifi下6秒，其他10秒
		boolean bTimeout = false;
		if (NetworkState.isWifi()) {
			if ((System.currentTimeMillis() - startTime) > 6000) {
				bTimeout = true;
			}
		} else if (NetworkState.isMobile()) {
			if ((System.currentTimeMillis() - startTime) > 10000) {
				bTimeout = true;
			}
		} else {
			if ((System.currentTimeMillis() - startTime) > 10000) {
				bTimeout = true;
			}
		}
		return bTimeout;
	}

	public static BaseRequest buildRequest(String url, byte[] body) throws RequestException {
		try {
			URL temp = new URL(UrlUtils.normalizeUrl(url));
			int[] ports = new int[1];
			ports[0] = temp.getPort();

			HttpRequestParams request = new HttpRequestParams(temp.getHost(), ports);

			if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("https://")) {
				request.useHttps = true;
			}

			request.path = temp.getFile();
			request.body = body;
			return request;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new RequestException("url format error:" + url);
		}
	}

}
