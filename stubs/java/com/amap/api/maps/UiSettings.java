// Stand-in for AMap (map SDK): the map's on-screen controls. The stand-in map view draws no
// controls, so there is nothing to switch.
package com.amap.api.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
