package frame.http.task;

import frame.base.CancellableTask;
import frame.http.ResultCallback;
import frame.http.ThreadCallback;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;

/**
 * 请求线程基类：子类在 {@link #doRequest} 里发请求，结果先在线程里回调 *InThreadHC，
 * 再经 {@link ResultHandler} 回到发起线程（819 无结果，820 成功）
 */
public abstract class RequestThread extends CancellableTask {

	HttpRequest request;
	ResultCallback resultCallback;
	int requestCode;
	boolean noNetworkCheck;
	private ResultHandler handler;

	/**
	 * 按请求指定的线程类建一个请求线程
	 * @return 类为空或无法实例化时返回null
	 */
	public static RequestThread create(Class resultClass) {
		if (resultClass == null) {
			return null;
		}
		try {
			return (RequestThread) resultClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 须在要接收结果的线程（一般是主线程）上调用
	 */
	public void setup(HttpRequest request, ResultCallback resultCallback, int requestCode, boolean noNetworkCheck) {
		this.request = request;
		this.resultCallback = resultCallback;
		this.requestCode = requestCode;
		this.noNetworkCheck = noNetworkCheck;
		this.handler = new ResultHandler(this);
	}

	/**
	 * 交给发起者运行（发起者经 RequestRunner 启动线程）
	 */
	public void startRequest(ThreadCallback threadCallback, String tag) {
		runWith(threadCallback, tag);
	}

	public abstract JsonResponse doRequest(HttpRequest request, Boolean noNetworkCheck);

	@Override
	public void run() {
		JsonResponse response = doRequest(request, noNetworkCheck);
		if (cancelled) {
			return;
		}
		if (response == null || response.getRawJson() == null) {
			resultCallback.nullResultInThreadHC(requestCode);
			handler.sendEmptyMessage(819);
		} else {
			resultCallback.successInThreadHC(response, requestCode);
			handler.obtainMessage(820, response).sendToTarget();
		}
	}
}
