/*
 * Converts a byte count into a whole-number percent of owner.totalSize for the click-side
 * listener.
 */
package frame.http;

final class ProgressUpdater implements ProgressListener {

	final HttpRequester owner;
	final frame.click.ProgressListener callback;

	ProgressUpdater(HttpRequester httpRequester2,
			frame.click.ProgressListener listener) {
		owner = httpRequester2;
		callback = listener;
	}

	@Override
	public void onProgress(long progress) {
		// Float division, then truncation: 512 of 2048 bytes gives 25.
		callback.getProgress((int) ((float) progress / owner.totalSize * 100.0F));
	}

}
