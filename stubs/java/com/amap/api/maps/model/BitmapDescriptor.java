// Stand-in for AMap (map SDK): a marker icon. It keeps the bitmap a screen gives; a default marker
// has none (the stand-in map draws nothing, so the hue of a default marker is not kept).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
