package app.location;

import android.location.Location;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;

/**
 * Checks that a location stays within 6 km of the first location
 * cached for the same cell (lac, cid).
 */
final class CellCheck extends CheckRule {
	/** caches the first location seen per cell, key -> (latitude, longitude) */
	private SparseArray<Pair<Double, Double>> cellCache = new SparseArray<Pair<Double, Double>>();
	/**
	 * Creates a new instance.
	 * @param name rule name
	 */
	public CellCheck(String name) {
		super(name, "check cell");
	}
	@Override
	public final void reset() {
		super.reset();
		cellCache.clear();
	}
	@Override
	protected final boolean check(Bundle data) {
		int lac = data.getInt("lac"), cid = data.getInt("cid");
		Location loc = data.getParcelable("location");
		// invalid cell or missing location
		if (lac == 0 || cid == 0 || loc == null) {
			return false;
		}
		// the key for caching the current location
		int locationKey = (lac << 16) + cid;
		// get cached location
		Pair<Double, Double> location = cellCache.get(locationKey);
		if (location != null) {
			// check the distance between the cell location and the given location
			double distance = GeoUtil.distance(loc.getLatitude(),
					loc.getLongitude(), location.first, location.second);
			// Only the first location per cell is cached; later ones are compared but never
			// replace it.
			return distance < 6e3;
		}
		// add location into cache
		location = Pair.create(loc.getLatitude(), loc.getLongitude());
		cellCache.put(locationKey, location);
		// SparseArray keeps keys sorted, so keyAt(0) drops the smallest key, keeping at most 320
		// cells.
		if (cellCache.size() > 320) {
			int index = cellCache.keyAt(0);
			cellCache.delete(index);
		}
		return true;
	}
}
