// Stand-in for AMap (map SDK): a circle on the map; a point is inside when its great-circle
// distance to the centre is at most the radius in metres.
package com.amap.api.maps.model;

import com.amap.api.maps.AMapUtils;

public final class Circle {
    private final LatLng center;
    private final double radius;

    public Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public boolean contains(LatLng point) {
        return AMapUtils.calculateLineDistance(center, point) <= radius;
    }
}
