/*
 * Implements the location callback with empty method bodies, so every location change and status
 * update it receives is discarded.
 */
package app.location;

/**
 * Callback that ignores all updates.
 */
class NoopLocationCallback implements com.tencent.location.api.LocationCallback {
	@Override
	public final void onLocationChanged(com.tencent.location.api.LocationInfo info,
			int errCode, String reason) {}
	@Override
	public final void onStatusUpdate(String provider, int status,
			String reason) {}
}
