// Stand-in for AMap (map SDK): the map handed out by MapView. The map is a renderer, so this keeps
// what the screens put on it (markers, circles, polygons, lines), the camera their moves lead to,
// and the my-location fix its LocationSource delivers; getMarkers/getCircles/getPolygons/
// getPolylines/getCameraPosition/getMyLocation read them back. Screen pixels map to the earth by
// Web Mercator (256 px tiles, zoom 3..20) around the camera target, ignoring tilt and bearing; a
// fit-to-box move made before the view has a size is redone when it gets one.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private static final int TILE = 256;
    private static final float MIN_ZOOM = 3, MAX_ZOOM = 20;
    /** How far (dp) from a marker's anchor a touch still hits it. */
    private static final float HIT_DP = 24;

    private final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final List<Polygon> polygons = new ArrayList<Polygon>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    /** The SDK's initial view: Beijing at zoom 10. */
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private CameraUpdate pendingFit;
    private LocationSource locationSource;
    private boolean locationActive;
    private Location myLocation;
    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;
    OnMarkerDragListener markerDragListener;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        circles.clear();
        polygons.clear();
        polylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        pendingFit = null;
        CameraPosition to = update.position;
        if (update.bounds != null) {
            to = fit(update.bounds, update.padding);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                pendingFit = update;
            }
        }
        camera = new CameraPosition(to.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom)), to.tilt, to.bearing);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** The map moves its camera to each fix the source reports. */
    public void setMyLocationEnabled(boolean enabled) {
        if (!enabled) {
            deactivate();
        } else if (!locationActive && locationSource != null) {
            locationActive = true;
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    camera = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                            camera.zoom, camera.tilt, camera.bearing);
                }
            });
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public List<Circle> getCircles() {
        return new ArrayList<Circle>(circles);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<Polygon>(polygons);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    void sizeChanged() {
        if (pendingFit != null) {
            moveCamera(pendingFit);
        }
    }

    void destroy() {
        deactivate();
        clear();
    }

    private void deactivate() {
        if (locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    /** A tap: the topmost marker under it gets the click (by default its info window opens), else the map does. */
    void tap(float x, float y) {
        Marker marker = markerAt(x, y, false);
        if (marker == null) {
            if (mapClickListener != null) {
                mapClickListener.onMapClick(fromScreen(x, y));
            }
        } else if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            for (Marker other : markers) {
                other.hideInfoWindow();
            }
            marker.showInfoWindow();
        }
    }

    /**
     * Whether a touch hits a marker is decided by a fixed-radius circle around the marker's
     * position, not by the drawn icon as in the real map, which draws the icon and tests against
     * it.
     */
    Marker markerAt(float x, float y, boolean draggable) {
        double scale = scale();
        double radius = HIT_DP * view.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible() || draggable && !marker.isDraggable()) {
                continue;
            }
            double dx = (mercX(marker.getPosition().longitude) - mercX(camera.target.longitude)) * scale + view.getWidth() / 2.0 - x;
            double dy = (mercY(marker.getPosition().latitude) - mercY(camera.target.latitude)) * scale + view.getHeight() / 2.0 - y;
            if (Math.hypot(dx, dy) <= radius) {
                return marker;
            }
        }
        return null;
    }

    LatLng fromScreen(float x, float y) {
        double scale = scale();
        return fromMerc(mercX(camera.target.longitude) + (x - view.getWidth() / 2.0) / scale,
                mercY(camera.target.latitude) + (y - view.getHeight() / 2.0) / scale);
    }

    private CameraPosition fit(LatLngBounds bounds, int padding) {
        double x1 = mercX(bounds.southwest.longitude), x2 = mercX(bounds.northeast.longitude);
        double y1 = mercY(bounds.northeast.latitude), y2 = mercY(bounds.southwest.latitude);
        double width = view.getWidth() - 2 * padding, height = view.getHeight() - 2 * padding;
        float zoom = camera.zoom;
        if (width > 0 && height > 0) {
            zoom = (float) (Math.log(Math.min(width / ((x2 - x1) * TILE), height / ((y2 - y1) * TILE))) / Math.log(2));
        }
        return new CameraPosition(fromMerc((x1 + x2) / 2, (y1 + y2) / 2), zoom, 0, 0);
    }

    private double scale() {
        return TILE * Math.pow(2, camera.zoom);
    }

    private static double mercX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng fromMerc(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }
}
