/*
 * Keeps one remembered BLE device address in private SharedPreferences, in a file named after the
 * class's simple name and under a fixed key. getInstance creates a single instance under a static
 * lock and reuses it, so the Context from the first call serves every later read and write. Writes
 * use apply, which queues the disk write while later reads in the same process see the new value
 * at once.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.content.Context;
import android.content.SharedPreferences;

public class BleAddressStore {

    private static BleAddressStore instance;

    private BleAddressStore(Context context) {
        this.context = context;
    }

    private Context context;
    private final String tag = this.getClass().getSimpleName();
    private  final String prefsName = this.tag;
    private final int prefsMode = Context.MODE_PRIVATE;
    private final String addressKey = "BLE_DEVICE_ADDRESS_KEY";

    private static Object lock = new Object();

    public static BleAddressStore getInstance(Context context) {

        synchronized (lock) {
            if (instance != null) {
                return instance;
            }
            instance = new BleAddressStore(context);
            return instance;
        }
    }

    public String getSavedAddress(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(this.prefsName,this.prefsMode);
        // Returns null when no address has been saved or after clearAddress.
        return sharedPreferences.getString(addressKey,null);
    }

    public void saveAddress(String address) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(this.prefsName,this.prefsMode);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(addressKey, address);
        editor.apply();
    }

    public void clearAddress(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(this.prefsName,this.prefsMode);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(addressKey);
        editor.apply();
    }
}
