/*
 * Hands a CancellableTask and a tag string to the implementer through runThread.
 */
package frame.http;

import frame.base.CancellableTask;

/**
 * 用于不在UI线程上运行的回调
 * 
 */
public interface ThreadCallback extends TaskOwner {

	void runThread(CancellableTask task, String tag);

}
