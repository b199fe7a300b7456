/*
 * Lazily creates one shared HttpRequestExecutor; synchronization keeps concurrent first calls from
 * creating two.
 */
package app.location;

public final class HttpRequestExecutorProvider {

	private static HttpRequestExecutor instance = null;

	public synchronized static HttpRequestExecutor getInstance() {
		if (instance == null) {
			instance = new HttpRequestExecutor();
		}
		return instance;
	}

}
