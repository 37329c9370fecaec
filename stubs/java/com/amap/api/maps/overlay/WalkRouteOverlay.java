// Stand-in for AMap (map SDK): draws a walking route on the map, a start and an end marker and the
// path's line, and fits the camera to it (50 px padding).
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the path into map points when built; addToMap() adds start and end markers and one line,
 * removeFromMap() takes them off, zoomToSpan() fits all points with 50 px padding.
 */
public class WalkRouteOverlay {
    private final AMap map;
    private final LatLng start, end;
    private final List<LatLng> points = new ArrayList<LatLng>();
    private final List<Marker> markers = new ArrayList<Marker>();
    private Polyline line;

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.end = new LatLng(end.getLatitude(), end.getLongitude());
        for (LatLonPoint point : path.getPolyline()) {
            points.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
    }

    public void addToMap() {
        markers.add(map.addMarker(new MarkerOptions().position(start).title("起点")));
        markers.add(map.addMarker(new MarkerOptions().position(end).title("终点")));
        line = map.addPolyline(new PolylineOptions().addAll(points));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder().include(start).include(end);
        for (LatLng point : points) {
            builder.include(point);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}
