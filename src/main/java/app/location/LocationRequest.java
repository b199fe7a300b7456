/*
 * Collects a mode, provider, location and optional JSON, then builds a TxLocation from them.
 */
package app.location;

import android.location.Location;
import android.location.LocationManager;

import org.json.JSONException;

public class LocationRequest {

    public int mode;
    private Location location;
    public String provider = LocationManager.NETWORK_PROVIDER;

    public String json;
    public TxLocation defaultParams;

    /**
     * Stores a copy of the given Location, so later changes by the caller do not reach the built
     * result.
     */
    public final LocationRequest setLocation(Location location) {
        this.location = new Location(location);
        return this;
    }

    /**
     * Parses json when set and otherwise derives params from defaultParams; a JSON parse error
     * returns TxLocation.INVALID before the access$ chain and LocationHooks.afterBuild run.
     */
    public final TxLocation build() {
        TxLocation params;
        if (json == null) {
            params = TxLocation.access$6200(defaultParams);
        } else {
            try {
                params = new TxLocation(json);
            } catch (JSONException e) {
                return TxLocation.INVALID;
            }
        }

        TxLocation.access$6900(TxLocation.access$7400(TxLocation.access$7000(params, mode), provider), location);
        LocationHooks.afterBuild();
        return params;
    }
}
