// Stand-in for AMap (map SDK): the map view. The map is a renderer, so this is a plain FrameLayout
// that draws no map; it hands out one AMap, keeps the camera from onSaveInstanceState to onCreate,
// lets go of the map (and its location source) in onDestroy, and turns touches into the map's
// events: a tap clicks the marker under it or the map, and a long press on a draggable marker
// drags it until the finger lifts.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private static final String CAMERA = "amap.camera";
    private final AMap map;
    private float downX, downY;
    private boolean moved, held;
    private Marker dragged;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            held = true;
            dragged = map.markerAt(downX, downY, true);
            if (dragged != null && map.markerDragListener != null) {
                map.markerDragListener.onMarkerDragStart(dragged);
            }
        }
    };

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA);
        if (c != null) {
            map.camera = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]);
        }
    }

    /** Nothing is drawn, so there is no drawing to resume. */
    public void onResume() {
    }

    /** Nothing is drawn, so there is no drawing to pause. */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.camera;
        outState.putDoubleArray(CAMERA, new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    public void onDestroy() {
        removeCallbacks(longPress);
        map.destroy();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.sizeChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                held = false;
                dragged = null;
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.setPosition(map.fromScreen(event.getX(), event.getY()));
                    if (map.markerDragListener != null) {
                        map.markerDragListener.onMarkerDrag(dragged);
                    }
                } else if (Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                    removeCallbacks(longPress);
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                if (dragged != null) {
                    if (map.markerDragListener != null) {
                        map.markerDragListener.onMarkerDragEnd(dragged);
                    }
                } else if (!moved && !held) {
                    map.tap(event.getX(), event.getY());
                }
                dragged = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                dragged = null;
                break;
        }
        return true;
    }
}
