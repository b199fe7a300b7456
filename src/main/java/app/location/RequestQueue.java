/*
 * Compresses JSON request bodies, picks a server URL for each and keeps them in a queue bounded to
 * three pending requests. enqueue favours the newest request, and retryIfNeeded requeues a failed
 * one while it has retries left.
 */
package app.location;

import android.os.SystemClock;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

final class RequestQueue {
	final LinkedBlockingQueue<PendingRequest> pendingRequests;
	
	long firstTime;

	long lastTime;
	long minInterval;
	long timeout;
	final RequestListener callback;
	volatile boolean running;

	RequestQueue(RequestListener callback) {
		super();
		this.callback = callback;
		this.pendingRequests = new LinkedBlockingQueue<PendingRequest>(3);
	}

	private static String checkEncoded(byte[] data, int platform) {
		try {
			// A non-negative native check result selects ServerUrls entry 1, otherwise entry 0; if
			// the native library is missing, the UnsatisfiedLinkError yields null.
			final boolean valid = data != null && com.tencent.tencentmap.lbssdk.service.e.o(data, 1) >= 0;
			return valid ? ServerUrls.get(platform, 1) : ServerUrls.get(platform, 0);
		} catch (UnsatisfiedLinkError e) {
			return null;
		}
	}

	final void retryIfNeeded(PendingRequest request) {
		--request.retryTimes;
		boolean exists = false;
		Iterator<PendingRequest> itr = pendingRequests.iterator();
		while (itr.hasNext()) {
			PendingRequest pending = itr.next();
			if (pending.id == request.id) {
				exists = true;
				break;
			}
		}
		// A request with retryTimes 2 is requeued once and dropped on the next call; offer fails
		// without blocking when the queue is full.
		if (request.retryTimes > 0 && !exists) {
			StringBuilder sb = new StringBuilder();
			sb.append("retryIfNeed: times=");
			sb.append(request.retryTimes);
			pendingRequests.offer(request);
		}
	}

	public final void enqueue(String jsonData, ResponseCallback request, int mode) {
		SystemClock.elapsedRealtime();
		try {
			// The body is encoded as GBK before compression; an unsupported charset drops the
			// request.
			byte[] gzip = GeoUtil.compress(jsonData.getBytes("GBK"));
			String encoded = checkEncoded(gzip, mode);
			PendingRequest data = new PendingRequest(gzip, encoded, request);
			data.json = jsonData;
			// With no URL or a full queue, every waiting request is discarded so the new one can
			// be queued.
			if (data.url == null || !this.pendingRequests.offer(data)) {
				this.pendingRequests.clear();
				this.pendingRequests.offer(data);
			}
		} catch (UnsupportedEncodingException e) {
			// the request is dropped
		}
	}
}
