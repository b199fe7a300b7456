/*
 * Carries a GPS fix with its time and satellite counts and status, plus a copy constructor and a
 * readable toString.
 */
package app.location;

import android.location.Location;

public final class TxGpsInfo extends BaseInfo {
	
	public final Location location;
	public final long gpsTime;
	private int visibleSatelliteNum;
	public final int usedSatelliteNum;
	private int gpsStatus;

	public TxGpsInfo(Location location, long gpsTime, int vis, int use, int sta) {
		this.location = location;
		this.gpsTime = gpsTime;
		this.visibleSatelliteNum = vis;
		this.usedSatelliteNum = use;
		this.gpsStatus = sta;
	}

	/**
	 * The Location is duplicated rather than shared, so changing the copy's location leaves the
	 * source untouched; a null location stays null.
	 */
	public TxGpsInfo(TxGpsInfo info) {
		if (info.location != null) {
			location = new Location(info.location);
		} else {
			location = null;
		}
		gpsTime = info.gpsTime;
		visibleSatelliteNum = info.visibleSatelliteNum;
		usedSatelliteNum = info.usedSatelliteNum;
		gpsStatus = info.gpsStatus;
	}

	public String toString() {
		return String.format("TxGpsInfo [location=%s, gpsTime=%s, visbleSatelliteNum=%s, usedSatelliteNum=%s, gpsStatus=%s]", new Object[] { location, gpsTime, visibleSatelliteNum, usedSatelliteNum, gpsStatus });
	}
}
