// Stand-in for AMap (location SDK): the location client. The device's position comes from the
// system properties amap.location.lat and amap.location.lng (degrees) and amap.location.address
// (given when the option asks for an address), read at each fix. Without both coordinates the fix
// fails with error 13 (no Wi-Fi, cell or GPS position). Fixes reach the listener on the main
// looper: one after startLocation when the option asks for a single latest fix, else one every
// 2 s until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final long INTERVAL = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
            if (!option.onceLocationLatest) {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        String lat = System.getProperty("amap.location.lat"), lng = System.getProperty("amap.location.lng");
        if (lat == null || lng == null) {
            location.errorCode = 13;
            location.errorInfo = "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用";
            return location;
        }
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        location.setTime(System.currentTimeMillis());
        if (option.needAddress) {
            location.address = System.getProperty("amap.location.address", "");
        }
        return location;
    }
}
