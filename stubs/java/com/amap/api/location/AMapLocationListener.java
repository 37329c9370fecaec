// Stand-in for AMap (location SDK): receives the location client's fixes on the main looper.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
