/*
 * Wraps a BluetoothManagerService that runs as a bound Android service. The constructor stores the
 * two listeners, and bindService starts the binding. The service reference only arrives later, in
 * onServiceConnected, which also hands the listeners to the service through init. Until then, each
 * boolean method returns false without calling the service, so callers must wait for that callback
 * even after bindService returns true. unBindService disconnects the device, detaches the
 * listeners, unbinds and clears the reference.
 */
package com.cyrevo.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class BluetoothSDKBase {
    private static final String TAG = "BluetoothSDKBase";
    private Context context;
    protected BluetoothManagerService bluetoothManagerService;
    private IDataListener dataListener;
    private BTStatusListener btStatusListener;

    /**
     * The reference set here is what every other method checks for null before forwarding a call.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder service) {
            Log.i(TAG, "onServiceConnected");
            bluetoothManagerService = ((BluetoothManagerService.LocalBinder) service).getService();
            // The listeners reach the service only here, so the pair fixed in the constructor is
            // used for every connection.
            bluetoothManagerService.init(btStatusListener, dataListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Log.i(TAG, "onServiceDisconnected");
            // Runs when the service's process is lost, so it calls disconnectBT on the old
            // instance before dropping it.
            bluetoothManagerService.disconnectBT();
            bluetoothManagerService = null;
        }
    };


    public BluetoothSDKBase(Context context, BTStatusListener btStatusListener, IDataListener dataListener){
        // Holds the application context because the binding can outlive the caller, for example an
        // Activity.
        this.context = context.getApplicationContext();
        this.btStatusListener = btStatusListener;
        this.dataListener = dataListener;
    }

    public boolean bindService() {
        Intent intent = new Intent(context, BluetoothManagerService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; a true result only means the
        // bind was requested.
        boolean ret = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (ret) {
            Log.i(TAG, "Bind Service Success");
        } else {
            Log.i(TAG, "Bind Service Failed");
        }
        return ret;
    }

    public boolean connectBT(String macAddress, String deviceNo) {
        // The service takes the device number first and the MAC address second, the reverse of
        // this method's parameters.
        return bluetoothManagerService != null && bluetoothManagerService.connectBT(deviceNo, macAddress);
    }

    public boolean weightVisitorWoman(int age, int weight) throws BTNotReadyException {
        // The service takes weight before age, the reverse of this method's parameters.
        return bluetoothManagerService != null && bluetoothManagerService.weightVisitorWoman(weight, age);
    }

    public boolean weightVisitorMan(int age, int weight) throws BTNotReadyException {
        return bluetoothManagerService != null && bluetoothManagerService.weightVisitorMan(weight, age);
    }

    public boolean weighVisitor(int id, int age, int weight) throws BTNotReadyException {
        // Forwarded in the order weight, age, id.
        return bluetoothManagerService != null && bluetoothManagerService.weighVisitor(weight, age, id);

    }

    public boolean readHardwareID() throws BTNotReadyException {
        return bluetoothManagerService != null && bluetoothManagerService.readHardwareID();
    }

    public boolean resetHardWareId() throws BTNotReadyException {
        return bluetoothManagerService != null && bluetoothManagerService.resetHardWareId();
    }

    public boolean readHardwareSoftVar() throws BTNotReadyException {
        return bluetoothManagerService != null && bluetoothManagerService.readHardwareSoftVar();
    }

    public boolean setHardwareID(String deviceNo) throws BTNotReadyException {
        return bluetoothManagerService != null && bluetoothManagerService.setHardwareID(deviceNo);
    }

    public void unBindService() {
        Log.i(TAG, "UnbindService");
        if (bluetoothManagerService != null) {
            bluetoothManagerService.disconnectBT();
            bluetoothManagerService.removeListeners();
        }
        // Android throws IllegalArgumentException if this connection was never bound.
        context.unbindService(serviceConnection);
        bluetoothManagerService = null;
    }

    public boolean isConnectedBT(){
        return bluetoothManagerService != null && bluetoothManagerService.isConnected();
    }

    public void disconnectBT(){
        if(bluetoothManagerService != null){
            bluetoothManagerService.disconnectBT();
        }
    }
}
