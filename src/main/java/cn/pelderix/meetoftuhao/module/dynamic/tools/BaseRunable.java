/*
 * No-op base for background HTTP work. run and every callback are empty, so a subclass overrides
 * only the ones it needs. runThread and stopRunThread start and cancel a task through
 * RequestRunner, with this object as the callback.
 */
package cn.pelderix.meetoftuhao.module.dynamic.tools;

import frame.http.RequestRunner;
import frame.http.model.JsonResponse;
import frame.http.HttpCallback2;
import frame.base.CancellableTask;

public class BaseRunable implements Runnable,HttpCallback2 {

	 
	@Override
	public void run() {
	}

	protected HttpCallback2 getThis() {
		return this;
	}

	@Override
	public void nullResultHC(int mflag) {
	}

	@Override
	public void nullResultInThreadHC(int mflag) {
	}

	@Override
	public void successHC(JsonResponse rs, int mflag) {
	}

	@Override
	public void successInThreadHC(JsonResponse rs, int mflag) {
	}

	@Override
	public void testDataHC(int mflag) {
	}

	/**
	 * Same as runThread(task, tag), with a null tag.
	 */
	public void runThread(CancellableTask task) {
		RequestRunner.start(this, task, null);
	}
	@Override
	public void runThread(CancellableTask task, String tag) {
		RequestRunner.start(this, task, tag);
	}
	public void stopRunThread(String tag) {
		RequestRunner.cancel(this, null, tag);
	}

}
