// Stand-in for an internal of the Tencent Map SDK (raster) that the project's copy of its marker engine
// (MarkerOverlay) uses: the context of one map, i.e. its view, marker listeners, screen projection and the list of its
// overlays. The projection is Web Mercator with 256-pixel tiles around the map's centre and zoom; no tile is drawn.
package com.tencent.mapsdk.region;

import android.content.Context;
import android.graphics.Point;

import com.tencent.mapsdk.overlay.marker.MarkerOverlay;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.util.ArrayList;
import java.util.List;

public class OverlayManager {

    private static Context context;

    private final MapView mapView;
    private final MarkerListeners markerListeners = new MarkerListeners();
    private final Projection projection = new Projection();
    private final OverlayLayer overlayLayer = new OverlayLayer();

    public OverlayManager(MapView mapView) {
        this.mapView = mapView;
        Context app = mapView.getContext().getApplicationContext();
        context = app != null ? app : mapView.getContext();
    }

    /** The application context of the latest map; markers build their views with it. */
    public static Context getContext() {
        return context;
    }

    public MapView getMapView() {
        return mapView;
    }

    public MarkerListeners getMarkerListeners() {
        return markerListeners;
    }

    public Projection getProjection() {
        return projection;
    }

    public OverlayLayer getOverlayLayer() {
        return overlayLayer;
    }

    /** Converts between coordinates and pixels of the map view. */
    public final class Projection {

        private static final double TILE_SIZE = 256.0;
        private static final double MAX_LATITUDE = 85.05112878;

        private double worldSize() {
            return TILE_SIZE * Math.pow(2, mapView.getMap().getZoomLevel());
        }

        private double worldX(double lng, double size) {
            return (lng + 180.0) / 360.0 * size;
        }

        private double worldY(double lat, double size) {
            double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat))));
            return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        }

        public Point toScreenLocation(LatLng point) {
            double size = worldSize();
            LatLng center = mapView.getMap().getMapCenter();
            double x = worldX(point.getLongitude(), size) - worldX(center.getLongitude(), size) + mapView.getWidth() / 2.0;
            double y = worldY(point.getLatitude(), size) - worldY(center.getLatitude(), size) + mapView.getHeight() / 2.0;
            return new Point((int) Math.round(x), (int) Math.round(y));
        }

        public LatLng toLatLng(int x, int y) {
            double size = worldSize();
            LatLng center = mapView.getMap().getMapCenter();
            double wx = x - mapView.getWidth() / 2.0 + worldX(center.getLongitude(), size);
            double wy = y - mapView.getHeight() / 2.0 + worldY(center.getLatitude(), size);
            double lng = wx / size * 360.0 - 180.0;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * wy / size)));
            return new LatLng(lat, lng);
        }
    }

    /** The markers on the map, by id. */
    public final class OverlayLayer {

        private final List<MarkerOverlay> overlays = new ArrayList<MarkerOverlay>();

        public void addOverlay(MarkerOverlay overlay) {
            overlays.add(overlay);
        }

        public void removeOverlay(String id) {
            for (int i = 0; i < overlays.size(); i++) {
                if (overlays.get(i).getId().equals(id)) {
                    overlays.remove(i).removeWithAnimation();
                    return;
                }
            }
        }
    }
}
