package app.location;

import android.annotation.SuppressLint;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Listens for GPS status and location updates and forwards them to the handler.
 */
final class GpsListener implements GpsStatus.Listener, LocationListener {
	/** latest fixed time, UTC millis */
	long lastFixTime = 0L;
	/**
	 * Gps location provider state.
	 * Bit 1: GPS started, bit 2: fix received;
	 * 4 after the provider is enabled, 0 after it is disabled, 1024 initially.
	 */
	int gpsState = 1024;
	/** satellite count, include used stars */ 
	int satelliteCount = 0;
	/** used satellite count */
	int usedSatellites = 0;
	/** last GPS status snapshot */
	private GpsStatus gpsStatus;
	/**
	 * 信号分析器
	 */
	private SignalAnalyzer signalAnalyzer;
	/** buffer for the transformed coordinates */
	final double[] coords = new double[2];
	/** master location handler */
	final LocationHandler callback;
	volatile boolean indoor;
	/** whether the coordinates are transformed before being attached */
	boolean transformCoords;
	/**
	 * Creates a new instance.
	 * @param callback instance {@link LocationHandler}
	 */
	public GpsListener(LocationHandler callback) {
		this.callback = callback;
		signalAnalyzer = SignalAnalyzer.getInstance();
	}
	/**
	 * 是否是整数.
	 * @param value double
	 * @return boolean
	 */
	private static boolean isWhole(double value) {
		// A difference below Double.MIN_VALUE is exactly zero, so only exact integral values pass:
		// 30.0 is whole, 30.0000001 is not.
		return Math.abs(Double.valueOf(Double.valueOf(value).longValue())
				- value) < Double.MIN_VALUE;
	}

	/**
	 * Attaches coordinates and the signal level to the location extras.
	 * @param location mutual {@link Location} instance
	 * @param wgsLat latitude
	 * @param wgsLng longitude
	 * @param satelliteCount signal level derived from the used satellite count
	 */
	private static void attachSignal(Location location, double wgsLat,
			double wgsLng, int satelliteCount) {
		// A location may carry no extras; a new Bundle only takes effect once setExtras stores it
		// back.
		Bundle extras = location.getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putDouble("lat", wgsLat);
		extras.putDouble("lng", wgsLng);
		extras.putInt("rssi", satelliteCount);
		location.setExtras(extras);
	}

	/**
	 * Checks if a location should be dropped: when the GPS provider is off
	 * or the location comes from a mock provider.
	 * @param location instance {@link Location}, to check
	 * @return true = skip, otherwise false
	 */
	@SuppressLint("NewApi")
	private boolean shouldSkip(Location location) {
		// enabled?
		if (!FeatureFlags.enabled) {
			// With the flag off nothing is skipped, mock locations included.
			return false;
		}
		try {
			if (!callback.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				return true;
			}
			// isFromMockProvider exists from API 18; the NoSuchMethodError catch covers devices
			// without it, and any exception keeps the location.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				if (location.isFromMockProvider()) {
					// skip mock locations
					return true;
				}
			}
		} catch (Exception e) {
			// ignore
		} catch (NoSuchMethodError e) {
			// isFromMockProvider not available
		}
		return false;
	}
	/**
	 * Counts for satellite receiver used to fix the location.
	 * @return used stars count, or invalid result -1
	 */
	private int countUsedSatellites() {
		int usedCount = 0;
		GpsStatus status = callback.locationManager.getGpsStatus(null);
		if (status != null) {
			// maximum stars we should get
			int max = status.getMaxSatellites();
			// get stars
			Iterator<GpsSatellite> it = status.getSatellites().iterator();
			if (it != null) {
				// count used stars
				while (it.hasNext() && usedCount <= max) {
					GpsSatellite gs = it.next();
					if (gs.usedInFix()) { // is used in positioning
						usedCount++;
					}
				}
			} else { // no satellite data
				usedCount = -1;
			}
		} else { // no satellite data
			usedCount = -1;
		}
		return usedCount;
	}
	/**
	 * Counts for satellite receiver.
	 * @return stars count, or invalid result -1
	 */
	private int countSatellites() {
		int totalCount = 0;
		GpsStatus gs = callback.locationManager.getGpsStatus(null);
		if (gs != null) {
			int max = gs.getMaxSatellites();
			Iterator<GpsSatellite> it = gs.getSatellites().iterator();
			if (it != null) {
				// At most max + 1 satellites are counted; a null status gives -1.
				for (int i = 0; it.hasNext() && i <= max; i++) {
					it.next();
					totalCount++;
				}
			} else {
				totalCount = -1;
			}
		} else {
			totalCount = -1;
		}
		return totalCount;
	}
	/**
	 * Recounts the visible and the used satellites.
	 */
	private void resetSatelliteCounts() {
		// Both counters are zeroed first, so a null status leaves 0 rather than earlier counts.
		this.usedSatellites = this.satelliteCount = 0;
		GpsStatus gs = callback.locationManager.getGpsStatus(null);
		if (gs != null) {
			int max = gs.getMaxSatellites();
			Iterator<GpsSatellite> it = gs.getSatellites().iterator();
			if (it != null) { // increase star counts
				while (it.hasNext() && this.satelliteCount <= max) {
					this.satelliteCount++;
					GpsSatellite gsat = it.next();
					if (gsat.usedInFix()) {
						this.usedSatellites++;
					}
				}
			}
		}
	}
	/**
	 * Returns whether a fix was received and the last fix is younger
	 * than the configured interval.
	 * @return true if the last fix is recent, otherwise false
	 */
	public final boolean isFixStale() {
		// True only when the fix bit is set and the last fix is younger than the configured
		// interval.
		return ((this.gpsState & 2)
				== 2) ? (System.currentTimeMillis()
						- this.lastFixTime) < ConfigProvider.getInstance().getInterval() : false;
	}

	/**
	 * Returns the switch state of gps device.
	 */
	public final boolean isGpsEnabled() {
		boolean enabled = false;
		LocationManager locationManager = this.callback.locationManager;
		try {
			enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) { // consume
		} catch (Error e) { // consume
		}
		return enabled;
	}
	/**
	 * Posts the GPS provider state to the handler.
	 */
	final void notifyStatus() {
		// state: 1,enabled/0,disabled/-1,otherwise
		int status = -1;
		// Only the exact values 0 and 4 map to a state; 1024 initially, or 6 after a fix on an
		// enabled provider, posts -1.
		if (this.gpsState == 0) {
			status = 0;
		} else if (this.gpsState == 4) {
			status = 1;
		}
		Message message = new Message();
		message.what = 12999;
		message.arg1 = 12002;
		message.arg2 = status;
		this.callback.sendMessage(message);
	}
	@Override // GpsStatus.Listener
	public final void onGpsStatusChanged(int event) {
		switch (event) {
			case GpsStatus.GPS_EVENT_FIRST_FIX: { // first fix
				// Bits are OR-ed onto the current value, so the initial 1024 stays set: 1024 | 1 =
				// 1025.
				this.gpsState |= 2;
				break;
			} case GpsStatus.GPS_EVENT_STARTED: { // on
				this.gpsState |= 1;
				break;
			} case GpsStatus.GPS_EVENT_STOPPED: { // off
				// Stopping clears every bit, the fix bit included.
				this.gpsState = 0;
				break;
			} case GpsStatus.GPS_EVENT_SATELLITE_STATUS: { // gps status changed
				LocationManager lm = callback.locationManager;
				// getGpsStatus fills a passed snapshot in place, so one object is reused across
				// satellite events.
				if (gpsStatus != null) {
					lm.getGpsStatus(gpsStatus);
				} else {
					gpsStatus = lm.getGpsStatus(null);
				}
				boolean result = true;
				if (null != gpsStatus) {
					SignalAnalyzer analyzer = signalAnalyzer;
					GpsStatus status = gpsStatus;
					int max = status.getMaxSatellites();
					Iterator<GpsSatellite> it = status.getSatellites().iterator();
					// Cleared on every event, so the list holds only this snapshot's SNR values.
					analyzer.snrValues.clear();
					// diagnostic text, built but not used
					StringBuilder builder = new StringBuilder();
					int count = 0;
					while (it.hasNext() && count <= max) {
						GpsSatellite satellite = it.next();
						count++;
						analyzer.snrValues.add(Float.valueOf(satellite.getSnr()));
					}
					builder.append(count + "\u9897\u536b\u661f,");
					// With fewer than five satellites both flags keep their earlier values and the
					// previous outdoor result is posted.
					if (analyzer.snrValues.size() >= 5) {
						float[] snrs = new float[analyzer.snrValues.size()];
						for (int k = 0; k < snrs.length; k++) {
							snrs[k] = analyzer.snrValues.get(k).floatValue();
						}
						Arrays.sort(snrs);
						// the five strongest signals and their average
						float[] strongest = new float[5];
						float sum = 0.0F;
						for (int k = 0; k < 5; k++) {
							// After the ascending sort the five strongest are read from the end;
							// SNRs 10, 20, 30, 40, 45, 50 give 50, 45, 40, 30, 20, average 37.
							strongest[k] = snrs[snrs.length - 1 - k];
							sum += strongest[k];
						}
						float average = sum / 5.0F;
						builder.append("\n");
						builder.append("\u7edd\u5bf9\u5224\u65ad\uff1a");
						if (strongest[0] > 35.0F) {
							analyzer.outdoorByLevel = true;
							builder.append("\u5ba4\u5916|");
						} else if (average > 30.0F) {
							analyzer.outdoorByLevel = true;
							builder.append("\u5ba4\u5916|");
						}
						// This runs after the outdoor checks and wins: strongest 40 with average
						// 20 ends as indoor.
						if (average < 22.0F) {
							builder.append("\u5ba4\u5185|");
							analyzer.outdoorByLevel = false;
						}
						builder.append("avg" + average);
						builder.append("avg'" + (average - analyzer.lastAverage));
						builder.append("avgMax" + analyzer.maxAverage);
						builder.append("avgMin" + analyzer.minAverage);
						builder.append(analyzer.outdoorByLevel);
						builder.append("\n");
						if (analyzer.maxAverage < average) {
							analyzer.maxAverage = average;
						}
						if (analyzer.minAverage > average) {
							analyzer.minAverage = average;
						}
						builder.append("\u76f8\u5bf9\u5224\u65ad\uff1a");
						if (average - analyzer.lastAverage > 3.0F) {
							builder.append("\u4fe1\u53f7\u589e\u5f3a");
						}
						// A drop of more than 2 clears outdoor, but the midpoint check below can
						// set it again in the same event.
						if (analyzer.lastAverage - average > 2.0F) {
							builder.append("\u4fe1\u53f7\u8870\u5f31");
							analyzer.outdoor = false;
						}
						// Updated only after both delta comparisons, which need the previous
						// average.
						analyzer.lastAverage = average;
						// Midpoint of the extremes seen so far; max 40 and min 20 make any average
						// above 30 outdoor.
						if (average > (analyzer.maxAverage + analyzer.minAverage) / 2.0F) {
							analyzer.outdoor = true;
						} else if (average < 22.0F) {
							analyzer.outdoor = false;
						}
						if (analyzer.outdoorByLevel != analyzer.outdoor) {
							builder.append("\n\u51b2\u7a81" + analyzer.outdoorByLevel + "|" + analyzer.outdoor);
						}
						builder.append("\n\u6700\u7ec8\u7ed3\u679c" + analyzer.outdoor);
					}
					// A null snapshot leaves result true, so outdoor (3) is posted.
					result = analyzer.outdoor;
				}
				// state: 3,outdoor/4,indoor
				int status = (!result) ? 4 : 3;
				Message message = new Message();
				message.what = 12999;
				message.arg1 = 12004;
				message.arg2 = status;
				this.callback.sendMessage(message);
				break;
			}
		}
		// Satellite counters are refreshed after every status event, whatever its type.
		this.resetSatelliteCounts();
		this.countSatellites();
		this.countUsedSatellites();
	}

	@Override // LocationListener
	public final void onLocationChanged(Location location) {
		// Any exception or error below is swallowed, so a failing location is dropped without
		// notice.
		try {
			if (location == null || !LocationManager.GPS_PROVIDER
					.equals(location.getProvider())) {
				return; // invalide location
			}
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			// check if a valid location is offered
			boolean isOk = false;
			// The first matching test decides: (0, 0) is rejected as whole numbers before the
			// near-zero test, while (1e-9, 50.5) is accepted.
			if (location.getAccuracy() > 1000.) { // dismiss
				isOk = false;
			} else if (isWhole(latitude) && isWhole(longitude)) {
				isOk = false;
			} else if (latitude == 29.999998211860657E0
					|| longitude == 1.0399999916553497E2) {
				isOk = false;
			} else if (Math.abs(latitude) < 1e-8
					|| Math.abs(longitude) < 1e-8) {
				isOk = true; // near-zero coordinates skip the remaining checks
			} else if (Math.abs(latitude - 1.0) < 1e-8
					|| Math.abs(longitude - 1.0) < 1e-8) {
				isOk = false; // dismiss 1,1
			} else if (latitude < -90.0 || latitude > 90.0
					|| longitude < -180.0 || longitude > 180.0) {
				isOk = false;
			} else {
				isOk = true;
			}
			if (isOk) {
				// recount satellites
				this.resetSatelliteCounts();
				// mark that a fix was received
				this.gpsState |= 2;
				if (this.shouldSkip(location)) { // check valid location
					return;
				}
				this.lastFixTime = System.currentTimeMillis();
				// signal level: 0 below 3 used satellites, 1 for 3, 2 for 4..6, 3 for 7 or more
				int satState = 0;
				if (this.usedSatellites == 3) {
					satState = 1;
				} else if (this.usedSatellites >= 4
						&& this.usedSatellites <= 6) {
					satState = 2;
				} else if (this.usedSatellites >= 7) {
					satState = 3;
				}
				if (!transformCoords)
					attachSignal(location, location.getLatitude(), location.getLongitude(), satState);
				else {
					// coords is shared between calls and read right away; its values hold only
					// until the next location.
					GeoUtil.transform(location, coords);
					attachSignal(location, coords[0], coords[1], satState);
				}
				// post the location event to the master handler
				LocationEvent evt = new LocationEvent(location, 
						this.lastFixTime, this.satelliteCount, this.usedSatellites, this.gpsState);
				this.callback.sendMessage(evt);
			}
		} catch (Exception e) {
			// consume
		} catch (Error e) {
			// consume
		}
	}
	@Override // LocationListener
	public final void onProviderDisabled(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			this.satelliteCount = this.usedSatellites = 0;
			this.lastFixTime = 0L;
			// Disabling clears counts, fix time and every state bit.
			this.gpsState = 0;
			this.notifyStatus();
		}
	}

	@Override // LocationListener
	public final void onProviderEnabled(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			// Replaces the whole state, so earlier started and fix bits are dropped.
			this.gpsState = 4;
			this.notifyStatus();
		}
	}

	@Override // LocationListener
	public final void onStatusChanged(String provider, int status,
									  Bundle extras) {
		// 目前空实现
	}
}
