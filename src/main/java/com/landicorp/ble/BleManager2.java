/*
 * Manages one Bluetooth LE serial link through a single shared instance: it scans for LE devices,
 * connects a GATT client to a given address with timed retries, enables notifications on a fixed
 * characteristic, and then exchanges framed packets. Outgoing frames go from sendData through a
 * send HandlerThread, which writes them in 20-byte chunks and waits on notifyQueue for an
 * acknowledgement. The GATT callback queues incoming notifications, and a receive thread parses
 * them into frames, answers data frames with ACK or NAK, and hands replies back to the sender.
 * Results reach the caller's CommunicationCallback on a separate callback HandlerThread. The
 * object monitor guards the exchange state, while connectLock and writeLock pair the blocking
 * open, close and write steps with their GATT callbacks.
 */
package com.landicorp.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.landicorp.robert.comm.api.CommunicationCallback;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.protocol.BlockQueue;
import com.landicorp.robert.comm.protocol.Frame;
import com.landicorp.robert.comm.protocol.PacketBuffer;
import com.landicorp.robert.comm.protocol.PacketReader;
import com.landicorp.robert.comm.protocol.PacketWriter;
import com.landicorp.robert.comm.protocol.SequenceControl;
import com.landicorp.robert.comm.util.ByteUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Bluetooth low energy serial device support class.
 *
 */
@SuppressLint("NewApi")
public class BleManager2 extends CommunicationManagerBase
{
    /**
     * Capacity of the receive thread's frame assembly buffer; a frame that would grow past 8192
     * bytes makes the parser reset and drop what it had collected.
     */
    private final static int BUFFER_SIZE = 8 * 1024;
    /**
     * Milliseconds allowed between two notifications before a half-assembled frame is thrown away
     * by the parser.
     */
    private final static int BUFFER_TIMEOUT = 2000;

    /**
     * Incoming bytes are taken only from notifications on this characteristic;
     * onCharacteristicChanged ignores every other UUID.
     */
    protected final static UUID notifyCharacteristicUuid = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");
    /**
     * Outgoing frames are written to this characteristic, and onCharacteristicWrite wakes a
     * waiting writer only for this UUID.
     */
    protected final static UUID writeCharacteristicUuid = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
    /**
     * Built on the Bluetooth base UUID; ENABLE_NOTIFICATION_VALUE is written to this descriptor,
     * and the callback for that write is what completes a connection.
     */
    protected final static UUID clientConfigDescriptorUuid = uuidFromShortCode("2902");
    /**
     * Service that must hold both characteristics; if discovery does not find it, the attempt
     * counts as failed and openDevice2 retries.
     */
    protected final static UUID serviceUuid = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");

    /**
     * bluetooth status change lock
     */
    protected final Object bluetoothStateLock = new Object();	
	/**
	 * Lock guarding the connect, reconnect and disconnect handshakes.
	 */
    protected final Object connectLock = new Object();
	/**
	 * The lock to ensure writing operator is blocked to send package in serial by sending packet.
	 */    
    protected final Object writeLock = new Object();
	/**
	 * The success flag when finished writting to remote device.
	 */     
    protected boolean writeSucceeded = false;

    /**
     * mConnectFlag is true imply connect success
     */
    protected boolean connected = false;
    
    /**
     * mConnectPending is true imply connect not success and will retry to reconnect
     */
    protected boolean connectPending = false;  
    /**
     * True between a connected GATT callback and the next disconnect; open and close use it to
     * decide whether disconnect() must be called and waited for before close().
     */
    protected boolean gattConnected = false;
    
    /**
     * Whether the caller supplied its own timeout and reconnect count.
     */
    protected boolean reconnectEnabled = false;
    /**
     * Number of connectGatt attempts per open; openDevice2 puts it back to 5 unless
     * openDeviceWithRetry set it for this call.
     */
    protected int reconnectCount = 5;
    /**
     * Seconds to wait for each connect attempt, multiplied by 1000 for connectLock.wait. With the
     * defaults, 5 attempts that each time out and need no disconnect take about 5 × (6 s wait + 3
     * s pause) = 45 s before -1 is returned.
     */
    protected int connectTimeout = 6;
    /**
     * The Bluetooth connect service manage tool.
     */
    protected BluetoothManager bluetoothManager = null;
    /**
     * Obtained once in the constructor from the system BluetoothManager and reused for scanning,
     * enabling and connecting.
     */
    protected BluetoothAdapter bluetoothAdapter = null;
    
    /**
     * Is scan device now?
     */
    protected volatile boolean scanning = false;    
    /**
     * Main-looper handler that runs scanStopTask; it is cleared and rebuilt at the start of each
     * search.
     */
    protected Handler scanHandler = null;
    /**
     * Stop task for the current timed scan; it only acts while scanning is still true.
     */
    protected Runnable scanStopTask = null;
    
    /**
     * MODE_DUPLEX delivers received data in any state except closing or closed, while
     * MODE_MASTERSLAVE ties delivery, errors and timeouts to an active send and receive exchange.
     */
    protected CommunicationMode mode = CommunicationMode.MODE_DUPLEX;
    /**
     * Held weakly, so once the listener is garbage collected the callbacks built from it are
     * dropped rather than keeping it alive.
     */
    protected volatile WeakReference<CommunicationCallback> listenerRef = new WeakReference<CommunicationCallback>(null);
    /**
     * Context given to the first getInstance call; used for feature checks, receiver registration
     * and connectGatt.
     */
    protected Context context = null;
    
    /**
     * Is opening?
     */
    protected volatile boolean opening = false; 

    /**
     * Is closing?
     */
    protected volatile boolean closing = false;    

    /**
     * Is open?
     */
    protected volatile boolean opened = false;
    
    /**
     * The GATT fields are volatile because GATT callbacks, the send and receive threads and
     * callers all read or replace them.
     */
    protected volatile BluetoothGatt bluetoothGatt = null;
    protected volatile BluetoothDevice remoteDevice = null;
    protected volatile BluetoothGattService gattService = null;
    protected volatile BluetoothGattCharacteristic notifyCharacteristic = null;
    protected volatile BluetoothGattDescriptor clientConfigDescriptor = null;
    protected volatile BluetoothGattCharacteristic writeCharacteristic = null;
    
    /**
     * Addresses already reported in the current search, mapped to device names; cleared when each
     * search starts, so each device is reported once per search.
     */
    protected Map<String, String> foundDevices = new HashMap<String, String>();

    /**
     * Handler on callbackThread; every listener call goes through it.
     */
    protected CallbackHandler callbackHandler = null;

    /**
     * Call back thread,sed SDK message to APP.
     */     
    protected HandlerThread callbackThread = null;
    /**
     * Thread whose looper runs SendHandler; frames are written from here, never from the caller's
     * thread.
     */
    protected HandlerThread sendThread = null;
    protected SendHandler sendHandler = null;
    protected RecvThread recvThread = null;

	/**
	 * Queue of acknowledgements received for sent frames.
	 */
    protected BlockQueue<HandoutNotify> notifyQueue = new BlockQueue<HandoutNotify>();
    
    /**
     * Raw data received from the notify characteristic.
     */
    protected BlockQueue<byte[]> dataQueue = new BlockQueue<byte[]>();

    /**
     * Message frames (type 77) that arrive while a sent data frame still awaits its ACK;
     * handleSendSuccess later delivers them as progress in arrival order.
     */
    protected List<byte[]> pendingMessages = new ArrayList<byte[]>();
    /**
     * Data frames received during STATE_SENDING; it holds at most one entry because
     * handleIncomingData clears it before adding.
     */
    protected List<byte[]> pendingData = new ArrayList<byte[]>();

    /**
     * Single timer for the current exchange timeout; scheduleTimeout and cancelTimer replace or
     * drop it.
     */
    protected Timer timer = null;
    
    /**
     * Copy of the chunk most recently passed to setValue in writeData, checked again in
     * onCharacteristicWrite.
     */
    protected byte[] lastWrittenChunk = new byte[] {};
    
    /* bluetooth close confirm */
    protected boolean closeConfirmed = false;  
    
    /**
     * Listener for device search results.
     */
    protected WeakReference<DeviceSearchListener> searchListenerRef = new WeakReference<DeviceSearchListener>(null);

    /**
     * Exchange state: sendDataTo moves IDLE to SENDING, an acknowledged data frame moves SENDING
     * to RECVING, and a received data frame, error or timeout returns to IDLE.
     */
    private enum State 
    {
        STATE_CLOSED,
        STATE_OPENING,
        STATE_IDLE,
        STATE_SENDING,
        STATE_RECVING,
        STATE_CANCELING,
        STATE_CLOSING,
    }

    /**
     * Starts as STATE_CLOSED and becomes STATE_IDLE only when an open succeeds; closeDevice leaves
     * it as it is, so the opened flag is what stops activity after a close.
     */
    private volatile State state = State.STATE_CLOSED;

    private static BleManager2 instance = null;

    /**
     * Protected so that callers obtain the instance through getInstance; getAdapter may return
     * null on a device without a Bluetooth adapter.
     */
    protected BleManager2(Context context)
    {
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        this.context = context;
    }

    /**
     * Creates the shared manager on the first call with a non-null context and returns it on every
     * later call, ignoring later contexts. Returns null only while no instance exists and ctx is
     * null.
     */
    public static synchronized BleManager2 getInstance(Context ctx)
    {
    	Log.i("LEBluetoothManager", "acme android SDK version=1.1.9.0425");
        if (instance != null)
            return instance;

        if (ctx != null)
        {
            instance = new BleManager2(ctx);
            return instance;
        }

        return null;
    }
    
	/**
	 * Build a full Bluetooth base UUID from a 4-character short code.
	 *
	 * @param code The 4-character short code.
	 * @return The full UUID, or null if the code is not 4 characters long.
	 */

    public static UUID uuidFromShortCode(String code)
    {
        // Any four characters pass: "2902" gives 00002902-0000-1000-8000-00805f9b34fb, while "180"
        // or "18000" gives null. A null code throws NullPointerException.
        if (!code.matches(".{4}")) return null;

        return UUID.fromString("0000" + code + "-0000-1000-8000-00805f9b34fb");
    }

    /**
     * Same lookup as getInstance but never creates the manager, so it returns null until
     * getInstance has run with a context.
     */
    public static synchronized BleManager2 getExistingInstance()
    {
    	Log.i("LEBluetoothManager", "acme android SDK version=1.1.9.0425");
        if (instance != null)
            return instance;

        return null;
    }

    /**
     * Start scan bluetooth devices impl.
     *
     * @param timeout Scan duration in milliseconds.
     * @return <ul>
     *  <li>0 success</li>
     *  <li>-2 Bluetooth disabled and could not be enabled</li>
     *  <li>-3 Can not start scan device.</li>
     *  <li>-4 this device does not support Bluetooth LE.</li>
     *  <li>-5 Context or listener is null</li>
     * </ul>
     */
    public synchronized int searchDevices(DeviceSearchListener dsl, long timeout, Context context){
    	// Always asks for discoverComplete when the timed scan ends.
    	return searchDevicesNotify(dsl, timeout, context, true);
    }

    /**
     * Cancels any earlier scan and its stop task, switches Bluetooth on if needed (blocking up to
     * 12 s), starts a fresh LE scan and schedules its end after timeout milliseconds. Returns 0
     * once startLeScan accepts the scan; codes -2 to -5 are documented above searchDevices.
     */
    public synchronized int searchDevicesNotify(DeviceSearchListener dsl, long timeout, Context context, boolean needCompleteNotify)
    {
        Log.d("LEBluetoothManager","BLE searchDevices timeout:"+timeout +", needCompleteNotify:" + needCompleteNotify);

        if (context == null)
        {
            Log.e("LEBluetoothManager","searchDevices--ctx==null||dsl==null");
            return -5;
        }

        if (dsl == null)
        {
            Log.e("LEBluetoothManager","searchDevices--ctx==null||dsl==null");
            return -5;
        }
        
        PackageManager localPackageManager = context.getPackageManager();
        if (!localPackageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
        {
            Log.e("LEBluetoothManager","searchDevices--BTLE not support.");        	
            return -4;
        }        
        
        // A scan from the previous search may still be running; stopLeScan is only called while
        // the adapter is enabled.
        if ((bluetoothAdapter != null) && (bluetoothAdapter.isEnabled()))
        {
        	bluetoothAdapter.stopLeScan(leScanCallback);
        }
        
        // The pending stop task belongs to the previous search; removing it keeps an old timer
        // from cutting the new scan short, and clearing the handler makes the code below build a
        // new task.
        if(scanHandler!=null)
        {
        	scanHandler.removeCallbacks(scanStopTask);
        	scanHandler = null;
        	scanStopTask = null;
        }

        // Set before enabling Bluetooth so the scan and stop callbacks below report to this
        // caller's listener.
        searchListenerRef = new WeakReference<DeviceSearchListener>(dsl);

        if ((bluetoothAdapter == null) || (!bluetoothAdapter.isEnabled()))
        {
            // The caller holds bluetoothStateLock from before enable() until wait releases it, and
            // the receiver synchronizes on the same lock, so a state broadcast cannot notify
            // before this thread is waiting.
            synchronized (bluetoothStateLock)
            {
                Log.e("LEBluetoothManager","searchDevices--BluetoothAdapter is Unabled. Set enable!");
        		
        		// The receiver runs on its own HandlerThread so the state broadcast can be handled
        		// while this thread is blocked in wait.
        		HandlerThread thread = new HandlerThread("searchDevicesHandleThread");
        		thread.start();
        		Handler handler = new Handler(thread.getLooper());

                // Register for broadcasts on BluetoothAdapter state change
                IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                context.registerReceiver(bluetoothStateReceiver, filter, null, handler);
                
                // enable() returning false means the switch was not started; the receiver and its
                // thread are released before returning -2.
                if(!bluetoothAdapter.enable())
                {
        			Log.e("LEBluetoothManager", "[XXX]searchDevices BluetoothAdapter enable failure.");
                    context.unregisterReceiver(bluetoothStateReceiver);
        			thread.quit();
                    return -2;
                }
                
        		try {
        			// Wakes on STATE_ON, STATE_OFF, an unexpected state or after 12 s; the wake
        			// does not say which, so the adapter is checked again below.
        			bluetoothStateLock.wait(12000);
        		} catch (InterruptedException e) {
        			e.printStackTrace();
        		}
                context.unregisterReceiver(bluetoothStateReceiver);
    			thread.quit();
                
                if(!bluetoothAdapter.isEnabled())
                {
                    Log.e("LEBluetoothManager","searchDevices--BluetoothAdapter is Unabled.");                	
                    return -2;
                }
            }
        }

        // Cleared here, not when the scan stops, so addresses seen in an earlier search are
        // reported again in this one.
        if(foundDevices!=null)
        {
        	foundDevices.clear();
        }
        
        // If the scan cannot start, scanning stays false and no stop task is scheduled.
        if(!bluetoothAdapter.startLeScan(leScanCallback))
        {
			Log.e("LEBluetoothManager", "[XXX]startLeScan failure.");
			return -3;
        }
        
        // Tells the stop task and stopSearch that a scan is live; once stopSearch clears it, the
        // posted stop task does nothing.
        scanning = true;
        
        // Always null at this point because it was cleared above, so the new task captures this
        // call's needCompleteNotify.
        if(scanHandler==null)
        {
	        scanHandler = new Handler(Looper.getMainLooper());
	        scanStopTask = new Runnable()
	        {
	            @Override
	            public void run()
	            {
	                if (scanning)
	                {
	                    if (bluetoothAdapter != null)
	                    {
	                        bluetoothAdapter.stopLeScan(leScanCallback);
	                    }

	                    scanning = false;

	                    // notify search complete event.
	                    if (needCompleteNotify)
	                    {
	                        DeviceSearchListener searchListener = searchListenerRef.get();
	                        if (searchListener != null){
	                            Log.d("LEBluetoothManager","discoverComplete callback");
	                            searchListener.discoverComplete();
	                        }
	                    }
	                }
	            }
	        };

	        // Delay is in milliseconds; for example 10000 lets the scan run 10 s before the task
	        // stops it and reports completion.
	        scanHandler.postDelayed(scanStopTask, timeout);
        }
        
        return 0;
    }

    
    /**
     * Open Bluetooth Device.
     *
     * @param ref Remote Device handle. Here is the mac address.
     * @param lsn Bluetooth event notify interface .
     * @param mode Exchange mode.
     * @return
     * <ul>
     * <li>0 success</li>
     * <li>-6 Device is opening.</li>
     * <li>-4 this device does not support Bluetooth LE.</li>
     * <li>-5 Bluetooth MAC address is invalid or the GATT connection could not be started.</li>
     * <li>-2 The write characteristic was not found.</li>
     * <li>-1 Can not open the bluetooth device.</li>
     * </ul>
     */
    @Override
    public synchronized int openDevice2(String ref, CommunicationCallback lsn, CommunicationMode mode)
    {
    	// Without openDeviceWithRetry each open uses 5 attempts of 6 s; reconnectEnabled is
    	// cleared on every return, so custom values are applied only to one call.
    	if(!reconnectEnabled)
    	{
    		reconnectCount = 5;
    		connectTimeout = 6;
    	}
        Log.i("LEBluetoothManager", "openDevice() --- mac:"+ref+", mReconnectNum:" + reconnectCount+", mConnectOuttime:" + connectTimeout);

        // A second open during a running one returns -6 and leaves opening set for the open in
        // progress.
        if (opening){
        	Log.e("LEBluetoothManager", "In opening");
            reconnectEnabled = false;
        	return -6;
        }

        // From here on, each return path must clear opening again, or every later open would get
        // -6.
        this.opening = true;
        
        PackageManager localPackageManager = context.getPackageManager();
        if (!localPackageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
        {
            Log.e("LEBluetoothManager", "openDevice is not support BLE.");
            opening = false;
            reconnectEnabled = false;
            return -4;
        }

        // Checks format only; checkBluetoothAddress wants colon-separated upper-case hex such as
        // "00:11:22:AA:BB:CC", so lower-case letters give -5.
        if (!BluetoothAdapter.checkBluetoothAddress(ref))
        {
			Log.e("LEBluetoothManager", "openDevice mac address invalid." + ref);
            opening = false;  
            reconnectEnabled = false;
            return -5;  
        }
        
        // Listener and mode are replaced before the connection starts, so they stay replaced even
        // when the open fails.
        listenerRef = new WeakReference<CommunicationCallback>(lsn);
        this.mode = mode;

        int res = 0;

        // Opening the address that is already open returns 0 without reconnecting; a different
        // address closes the current link first.
        if (opened)
        {
            if (remoteDevice.getAddress().equals(ref)){
            	opening = false;   
                reconnectEnabled = false;
            	return res;
            }

            closeDevice();
        }
        
        // enable() only requests the switch and this path does not wait for it, so the first
        // connect attempt can start before the adapter is on.
        if(bluetoothAdapter != null)
        {
            if (!bluetoothAdapter.isEnabled())
            {                
            	bluetoothAdapter.enable();
            }
            
            // Stops any scan before connecting; a stop task still posted later finds scanning
            // false and does nothing.
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        
        scanning = false;
        cancelTimer();

        // Reset before the loop: connectPending keeps the loop running until the descriptor write
        // succeeds, and closeConfirmed lets a later disconnected callback be seen.
        gattConnected = false;
        
        opened = false;
        connected = false;
        connectPending = true;
        closeConfirmed = false;

		// Each pass calls connectGatt, waits for the GATT callbacks to signal connectLock and, if
		// still pending, tears the GATT down and pauses 3 s. The loop ends when onDescriptorWrite
		// clears connectPending or the attempts run out: with reconnectCount 3 and three failures,
		// i reaches 3 and the code falls through to -1.
		int i = 0;
		synchronized(connectLock){
			while(connectPending && i<reconnectCount){
				// connectGatt2 returns false only when getRemoteDevice or connectGatt throws; that
				// ends the open with -5 without further attempts.
				if(!connectGatt2(ref))
				{
					Log.e("LEBluetoothManager", "[XXX]ConnectToRemoteDevice failure.");
		            this.opening = false;
                    reconnectEnabled = false;
					return -5;					
				}

				try {
					// The connection-state, service-discovery and descriptor-write callbacks can
					// all notify early with connectPending still true, for example when
					// discoverServices fails, which ends this wait and triggers a retry.
					connectLock.wait(connectTimeout*1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(connectPending)
				{		 		
		    		Log.d("LEBluetoothManager", "reconnect go...");
					if(bluetoothGatt != null)
					{
			    		Log.d("LEBluetoothManager", "reconnect begin...");
			    		// A live link is disconnected first, waiting up to 10 s for the
			    		// disconnected callback to set closeConfirmed; close() then releases the
			    		// client whether or not that came.
			    		if(gattConnected)
			    		{
				    		Log.d("LEBluetoothManager", "disconnect...");
				    		bluetoothGatt.disconnect();
				    		try {
									connectLock.wait(10000);
								} catch (Exception e) {
									e.printStackTrace();
								}
				    		if(!closeConfirmed)
				    			Log.d("LEBluetoothManager", "openDevice close error--0");
				    		else
				    			Log.d("LEBluetoothManager", "openDevice close success--0");				    			
			    		}
			    		// Dropping the client reference makes the next pass build a new one
			    		// through connectGatt2.
			    		bluetoothGatt.close();
			    		bluetoothGatt = null;
			    		gattConnected = false;
		    		}
		    		//wait 3s
		    		try {
		    			// Pause between attempts, taken while still holding connectLock and the
		    			// manager monitor.
		    			Thread.sleep(3000);
		    		} catch (InterruptedException e) {
		    			e.printStackTrace();
		    		}
		    		i++;
				}
			}		
		
			// Success needs both a completed descriptor write (connected) and the discovered
			// service.
			if(connected && gattService!=null)
			{
				writeCharacteristic = gattService.getCharacteristic(writeCharacteristicUuid);
				// A service without the write characteristic fails with -2 at once, without
				// retrying, after the GATT is released.
				if (writeCharacteristic == null)
				{
		            if(bluetoothGatt != null)
		            {
		            	if(gattConnected)
		            	{
				            bluetoothGatt.disconnect();
				            try {
				 					connectLock.wait(10000);
				 				} catch (Exception e) {
				 					e.printStackTrace();
				 				}
								if(!closeConfirmed)
									Log.d("LEBluetoothManager", "openDevice close error--2");
								else
				    			Log.d("LEBluetoothManager", "openDevice close success--2");		    		
		            	}
			            bluetoothGatt.close();
			            bluetoothGatt = null;
				    	//wait 3s
				    	try {
				    		Thread.sleep(3000);
				    		} catch (InterruptedException e) {
				    			e.printStackTrace();
				    		}
		            }
		            
					Log.e("LEBluetoothManager", "[XXX] no write UUID." + writeCharacteristicUuid);
		            this.opening = false;  
	                reconnectEnabled = false;
					return -2;
				}
				// Default write type asks for a write response, which is the onCharacteristicWrite
				// callback writeData waits for after every chunk.
				writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
				
				// All three threads are started before opened is set, because postMessage and the
				// frame handlers do nothing while opened is false.
				startSendLoop();
				startRecvThread();
				startSendThread();
				
				state = State.STATE_IDLE;
				
				opened = true;
				this.opening = false;   
	            reconnectEnabled = false;
				return res;			
			}

			// Reached when the attempts ran out, or when connected was set but no service was
			// stored.
			Log.e("LEBluetoothManager", "openDevice failure. mConnectFlag="+connected+",mBluetoothGattService="+gattService+",mBluetoothGatt="+bluetoothGatt);
	        if(bluetoothGatt != null){
	        	if(gattConnected)
	        	{
		            bluetoothGatt.disconnect();
		            try {
		 					connectLock.wait(10000);
		 				} catch (Exception e) {
		 					e.printStackTrace();
		 				}
						if(!closeConfirmed)
							Log.d("LEBluetoothManager", "openDevice close error--1");
						else
			    			Log.d("LEBluetoothManager", "openDevice close success--1");		    		
	        	}
	            bluetoothGatt.close();
	            bluetoothGatt = null;
		    	//wait 3s
		    	try {
		    		Thread.sleep(3000);
		    		} catch (InterruptedException e) {
		    			e.printStackTrace();
		    		}
	        }
	        this.opening = false;  
	        reconnectEnabled = false;
			return -1;
		}
    }
     
    
	/**
	 * Open openDevice with retry.
	 *
	 * @param ref The bluetooth mac address.
	 * @param lsn The notify listener.
	 * @param mode Exchange mode.
	 * @param timeOut Set the time inteval connect to remote when Open Device.
	 * @param reConnectNum Numbers when reconnect Device.
	 * @return The same result codes as {@link #openDevice2}.
	 */
    @Override
	public int openDeviceWithRetry(String ref, CommunicationCallback lsn, CommunicationMode mode, int timeOut, int reConnectNum){
        // Not synchronized itself; it sets the retry fields and then enters the synchronized
        // openDevice2.
        Log.i("LEBluetoothManager", "openDevice --- timeOut:"+timeOut +", reConnectNum:" + reConnectNum);
    	
		// A non-positive value keeps whatever the field already holds, which may be a value from
		// an earlier openDeviceWithRetry, because openDevice2 skips its reset to 5 and 6 while
		// reconnectEnabled is true.
		if(timeOut > 0){
			connectTimeout = timeOut;	  
		}

		if(reConnectNum > 0)
			reconnectCount = reConnectNum;

		reconnectEnabled = true;
		
    	return openDevice2(ref, lsn, mode);
    }
    
    @Override
    public synchronized int sendData(List<Byte> data, long timeout)
    {
        // Sends with the listener already registered by the last open or send.
        return sendDataTo(data, timeout, listenerRef.get());
    }

    /**
     * Returns -2 when not open, and -1 in master-slave mode unless the state is idle, so only one
     * master-slave exchange is outstanding; duplex mode accepts a send in any state. Returns 0
     * once the frame is queued, not when it is acknowledged.
     */
    @Override
    public synchronized int sendDataTo(List<Byte> data, long timeout, CommunicationCallback lsn)
    {
        if (!opened) return -2;

        if ((State.STATE_IDLE != state) && (CommunicationMode.MODE_DUPLEX != mode))
        {
            return -1;
        }

        // The given listener replaces the registered one for this and all later callbacks, even
        // when it is null.
        listenerRef = new WeakReference<CommunicationCallback>(lsn);

        cancelTimer();

        // Leftovers from an earlier exchange are dropped so handleSendSuccess only delivers what
        // arrives during this send.
        pendingData.clear();
        pendingMessages.clear();

        // Set before the frame is queued, so frames that arrive meanwhile are kept in the pending
        // lists rather than delivered at once.
        state = State.STATE_SENDING;
        // 68: data frame
        sendPacket((byte) 68, ByteUtils.toByteArray(data));
 
        // Fires only in master-slave mode while the exchange is still sending or waiting for a
        // reply, so duplex sends never report a timeout; it drops queued outgoing frames and then
        // reports onTimeout.
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                synchronized (BleManager2.this)
                {
                    if (((State.STATE_RECVING == state) || (State.STATE_SENDING == state)) &&
                            (CommunicationMode.MODE_MASTERSLAVE == mode))
                    {
                    	removePendingMessages();
						Log.e("LEBluetoothManager", "[XXX] onTimeout...");
                        handleTimeout();
                    }
                }
            }
        };

        // Delay in milliseconds; 5000 reports after 5 s, while zero or a negative value schedules
        // nothing and the exchange waits without limit.
        scheduleTimeout(task, timeout);

        return 0;
    }

    /**
     * Start the callback thread that delivers events to the listener.
     */     
    protected void startSendThread()
    {
        // One looper thread runs every listener call in posting order, so listener code never runs
        // on a GATT callback thread or on the send or receive thread.
        callbackThread = new HandlerThread("Robert.BTLE.CallBackThread");
        callbackThread.setDaemon(true);
        callbackThread.start();

        callbackHandler = new CallbackHandler(callbackThread.getLooper());    
    }    
    
    /**
     * Send the packet in thread.
     *
     * @param type Packet type
     * @param data Packet data.
     */     
    public synchronized void sendPacket(byte type, byte[] data)
    {
        // Queued frames not yet handled are removed first, so a new packet replaces any older one
        // still waiting; a frame already being handled keeps going.
        removePendingMessages();
        postMessage(type, data);
    }

    /**
     * Notify error result.
     *
     * @param code The error code.
     * @param desc The error description.
     */    
    protected synchronized void notifyError(int code, String desc)
    {
        // Reported only while open and an exchange is active (sending, receiving, or a
        // master-slave cancel), or in duplex mode in any state but closing or closed. The timer is
        // cancelled and the state goes idle, so the same exchange cannot also report a timeout.
        if ((opened) &&
            ((State.STATE_RECVING == state) ||
             (State.STATE_SENDING == state) ||
             ((State.STATE_CANCELING == state) && (CommunicationMode.MODE_MASTERSLAVE == mode)) ||
             ((CommunicationMode.MODE_DUPLEX == mode) && (State.STATE_CLOSING != state) && (State.STATE_CLOSED != state))))
        {
            cancelTimer();
            state = State.STATE_IDLE;

            Log.w("LEBluetoothManager", "onError : onError [" + code + "] " + desc);

            if (callbackHandler != null)
            {
                callbackHandler.postError(code, desc, listenerRef.get());
            }
        }
    }

    /**
     * Schedule timeout tasks.
     *
     * @param task Timer task now.
     * @param delay Delay time.
     */      
    protected synchronized void scheduleTimeout(TimerTask task, long delay)
    {
        // A null task or a delay of zero or less leaves any existing timer as it is.
        if ((task != null) && (delay > 0))
        {
            if (timer != null)
                timer.cancel();

            // A new daemon Timer is built each time because a cancelled Timer accepts no further
            // tasks.
            timer = new Timer("Robert.BTLE.Exchange.Timer", true);
            timer.schedule(task, delay);
        }
    }

    /**
     * Handle received message frame.
     *
     * @param data Recieved raw data.
     */    
    protected synchronized void handleReceivedFrame(byte[] data)
    {
        // Message frames (type 77) are delivered as progress while receiving or in duplex mode,
        // buffered in pendingMessages while sending, and dropped in master-slave idle state.
        if (!opened) return;

        if ((State.STATE_RECVING == state) ||
            ((CommunicationMode.MODE_DUPLEX == mode) && (State.STATE_CLOSING != state) && (State.STATE_CLOSED != state)))
        {
            if (callbackHandler != null)
            {
                callbackHandler.postProgress(data, listenerRef.get());
            }
        }
        else if (State.STATE_SENDING == state)
        {
            pendingMessages.add(data);
            Log.i("LEBluetoothManager",
                "onData : sending but recv message,then add to messageList = " + pendingMessages.size());
        }
    }
    
    /**
     * Connect Gatt vis the mac address.
     *
     * @param ref The Bluetooth mac address.
     */    
    protected boolean connectGatt2(String ref)
    {
       	// Returns true once connectGatt returns without throwing; whether the link comes up is
       	// learned only from gattCallback, and each call replaces remoteDevice and bluetoothGatt.
       	boolean flag = false; 
 		try {
			Log.i("LEBluetoothManager", "connectGatt() --- mac:"+ref);
			
			// Here we want to directly connect to the device, so we are setting the autoConnect parameter to false.
			remoteDevice = bluetoothAdapter.getRemoteDevice(ref);
			bluetoothGatt = remoteDevice.connectGatt(context, false, gattCallback);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
 		return flag;
    }
    
    /**
	 * Start the receive thread.
	 */
	protected void startRecvThread(){
		// Daemon thread, so it does not keep the process alive if closeDevice never stops it.
		recvThread = new RecvThread();
		recvThread.setDaemon(true);
		recvThread.setName("Robert.BTLE.RecvThread");
		recvThread.start();    	
    }
    
    /**
     * Post message to the send thread.
     *
     * @param type Packet Type.
     * @param data Packet data.
     */       
    public synchronized void postMessage(byte type, byte[] data)
    {
        // Only types listed in Frame.PACKET_TYPES are queued and other types are ignored; the
        // message's what field carries the type that SendHandler switches on and
        // removePendingMessages removes by. The data is cloned so the caller may reuse its array.
        if (!opened) return;

		for (byte t : Frame.PACKET_TYPES)
        {
            if (t == type)
            {
            	// ACK (65) and NAK (78) are sent by the receive thread directly.
                if ((type != 65) && (type != 78))
                {
                    byte[] dt = (data != null) ? data.clone() : null;

                    sendHandler.obtainMessage(type, dt).sendToTarget();
                }
                
                break;
            }
        }
    }

    /**
     * Handle incoming data.
     *
     * @param data The recieved data.
     */  
    protected synchronized void handleIncomingData(byte[] data)
    {
        // Data frames (type 68) finish a receiving exchange: the timer is cancelled and the state
        // goes idle before onReceive is posted; while sending, only the latest one is kept until
        // the ACK arrives.
        if (!opened) return;

        if ((State.STATE_RECVING == state) ||
            ((CommunicationMode.MODE_DUPLEX == mode) && (State.STATE_CLOSING != state) && (State.STATE_CLOSED != state)))
        {
            cancelTimer();
            state = State.STATE_IDLE;

            Log.i("LEBluetoothManager", "onData : onReceive = " + data.length);        	
            if (callbackHandler != null)
            {
                callbackHandler.postReceived(data, listenerRef.get());
            }else{
            	Log.i("LEBluetoothManager", "mCallBackHandler is null");
            }
        }
        else if (State.STATE_SENDING == state)
        {
        	// While sending, keep only the latest received data.
            pendingData.clear();
            pendingData.add(data);
            Log.i("LEBluetoothManager","onData : sending but recv data,then add to dataList");
        }
    }
    
	/**
	 * Write data back to Bluetooth device by Characteristic interface. 
	 * 
	 * @param data The data need to wirte back to remote sevice.
	 * @return Write result. 0 is OK.
	 */
    protected int writeData(byte[] data)
    {
    	// Writes data in 20-byte chunks and waits up to 6 s for onCharacteristicWrite before the
    	// next chunk. Returns 0 on success, -1 for null data, -2 with no GATT or characteristic,
    	// -3 when a write cannot start, -4 when the wait throws and -5 when no successful callback
    	// came.
    	int ret = 0;
    	
        if (data == null)
        	return -1;
        
        int bytesToWrite = data.length;
		int dataOffset = 0;
		int srcOffset = 0;
        int chunkSize = 20;
        // Ceiling division: 45 bytes give (45 + 19) / 20 = 3 chunks of 20, 20 and 5 bytes; an
        // empty array gives 0 chunks, and the loop is skipped with 0 returned.
        int chunkCount = ((bytesToWrite + chunkSize) - 1) / chunkSize;

        // Local copies keep this call working on the same objects even if closeDevice nulls the
        // fields in the meantime.
        BluetoothGatt gatt = bluetoothGatt;
        BluetoothGattCharacteristic writeCh = writeCharacteristic;

        if(gatt != null && writeCh != null)
        {
            int i = 1;
            // writeLock lets only one of the send and receive threads write at a time, so chunks
            // of two frames cannot interleave, and it is the monitor that onCharacteristicWrite
            // notifies.
            synchronized (writeLock)
            {
                while(dataOffset < data.length)
                {
                    int dataLen;
                    // Only the last chunk takes the remainder; every earlier one is exactly
                    // chunkSize bytes.
                    if(i == chunkCount)
                        dataLen = data.length - dataOffset;
                    else
                        dataLen = chunkSize;
                        
        			lastWrittenChunk = new byte[dataLen];
        			srcOffset = dataOffset;
        			System.arraycopy(data, srcOffset, lastWrittenChunk, 0, dataLen);
        			
		            writeCh.setValue(lastWrittenChunk);

		            Log.i("LEBluetoothManager", "Ready to writeCharacteristic...");
		            // Cleared before each write so the flag reflects only this chunk's callback; a
		            // 6 s timeout leaves it false and gives -5.
		            writeSucceeded = false;
		            if(!gatt.writeCharacteristic(writeCh))
		            {
		    			Log.e("LEBluetoothManager", "[XXX]WriteData writeCharacteristic failure.");
		                ret = -3;	//WriteCharacteristic fail
		    			break;
		            }
	
					try {
						// wait releases writeLock so onCharacteristicWrite can enter and notify;
						// notifyWriteLock in closeDevice can also wake it, with writeSucceeded
						// false.
						writeLock.wait(6000); // write serial data timeout.
					} catch (Exception e) {
						Log.e("LEBluetoothManager", "mBTWriteLock wait interrupt : " + e.toString());
			            e.printStackTrace();
			            ret = -4; // wait interrupt.
			            break;
					}
		            
		            if(!writeSucceeded)
					{
		            	Log.e("LEBluetoothManager", "mBTWriteLock wait failure : " );
		        		ret = -5;
						break;	// writeSucceeded fail
					}

					// Advancing by chunkSize past the short last chunk still ends the loop,
					// because dataOffset then reaches or passes data.length.
					dataOffset += chunkSize;
                  i++;
              }
            }
    	}
    	else
    	{
			Log.e("LEBluetoothManager", "[XXX]Write Data BluetoothGatt & BluetoothGattCharacteristic == null.");
            ret = -2;	// GATT Write data param error.
    	}

		return ret;
    }    


    @Override
    public synchronized void disconnect()
    {
        closeDevice();
    }

    @Override
    public synchronized void closeDevice()
    {
        // A call made while a close is already running returns at once.
        if(closing){
        	Log.i("LEBluetoothManager", "In closing");
        	return;
        }

        closing = true;

        if(!opened){
        	//bluetooth already closed!
        	closing = false;
        	return;
        }

        cancelTimer();

        // opened is cleared first so postMessage, the frame handlers and the error and timeout
        // paths stop acting before the threads are torn down.
        opened = false;
        connected = false;
        
        if(sendThread!=null){
        	Log.i("LEBluetoothManager", "ready release sendThread");
	   		// Quitting the looper drops queued frames, quit2 ends a frame being handled, and
	   		// notifyWriteLock wakes a writer blocked on writeLock; the join then waits up to 8 s.
	   		sendHandler.getLooper().quit();
	   		sendHandler.quit2();
	
	   		//wait for the send thread to finish.
			this.notifyWriteLock();
	   		try {
				sendThread.join(1000*8);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }

        if(recvThread!=null){
        	Log.i("LEBluetoothManager", "ready release recvThread");
        	// stopThread sets the stop flag and interrupts the receive thread; the join waits up
        	// to 6 s, and the thread posts an exit notify as it leaves its loop.
        	recvThread.stopThread();
        	//wait for the receive thread to finish.
    		try {
    			recvThread.join(1000*6);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
        }
		if(callbackThread!=null){
			Log.i("LEBluetoothManager", "ready release callBackThread");
	   		callbackThread.quit();
	   		
	   		//wait for the callback thread to finish.
	   		if((callbackThread.getId()) != (Thread.currentThread().getId()))
	   		{
	    		try {
	    			callbackThread.join(1000*6);
	    		} catch (InterruptedException e) {
	    			e.printStackTrace();
	    		}
	   		}
	   		
	   		callbackThread = null;
	   		callbackHandler = null;
		}

		// Waiting on connectLock releases it so onConnectionStateChange can record the disconnect;
		// when a connection loss already set closeConfirmed, the wait is skipped.
		synchronized (connectLock) {
			if(bluetoothGatt != null)
	        {
	        	bluetoothGatt.disconnect();
	        	if(!closeConfirmed)
	    		{
	        		try {
						connectLock.wait(10000);
					} catch (Exception e) {
						e.printStackTrace();
					}
	    		}
				if(!closeConfirmed)
					Log.d("LEBluetoothManager", "close error");
				else
	    			Log.d("LEBluetoothManager", "close success");
	        	// close() runs whether or not the disconnect was confirmed, followed by a 3 s
	        	// pause before the next open can start.
	        	bluetoothGatt.close();
	        	bluetoothGatt = null;
	        	//wait 3s
	        	try {
	        		Thread.sleep(3000);
	        	} catch (InterruptedException e) {
	        		e.printStackTrace();
	        	}
	        }
        }

        // The GATT references are cleared last; an open after this sees opened false and builds
        // everything again.
        remoteDevice = null;

        gattService = null;

        writeCharacteristic = null;
        notifyCharacteristic = null;
        
        closing = false;

        Log.d("LEBluetoothManager","closeDevice End!");
    }

    @Override
    public synchronized boolean isConnected()
    {
        // Asks the system BluetoothManager for the live GATT state of the remote device instead of
        // trusting the local flags; returns false when not opened or when the query throws.
        if(opened){
			try {
				if (bluetoothManager != null && remoteDevice != null) {
					return (bluetoothManager.getConnectionState(remoteDevice, BluetoothGatt.GATT) == BluetoothGatt.STATE_CONNECTED);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("LEBluetoothManager", "unSupport Gatt!");
			}
        }
        return false;
    }

	/**
	 * reset has no effect on the link or the exchange state.
	 */
	@Override
	public void reset() {
	
	}

    /**
     * Start the send thread that writes frames and waits for acknowledgements.
     */
    protected void startSendLoop()
    {
        // Frames posted by postMessage are handled here one at a time, so one frame's write and
        // acknowledgement wait finish before the next frame starts.
        sendThread = new HandlerThread("Robert.BTLE.SendThread");
        sendThread.setDaemon(true);
        sendThread.start();

        sendHandler = new SendHandler(sendThread.getLooper());
    }


    /**
     * Runs listener calls on callbackThread; message codes are 1 send OK, 2 progress, 3 receive, 4
     * timeout and 5 error, and each message carries the listener captured when it was posted.
     */
    protected class CallbackHandler extends Handler
    {
        public class CallbackMessage
        {
            public CommunicationCallback listener = null;
            public byte[] data = null;
            public int code = 0;
            public String description = null;

            public CallbackMessage(CommunicationCallback sl)
            {
                listener = sl;
            }
        }

        public CallbackHandler(Looper l)
        {
            super(l);
        }

        /*
         * Post on error message,code and description.
         */        
        public void postError(int code, String desc, CommunicationCallback sl)
        {
            CallbackMessage msg = new CallbackMessage(sl);
            msg.code = code;
            msg.description = desc;

            obtainMessage(5, msg).sendToTarget();
        }

        /*
         * Post send OK message.
         */                
        public void postConnected(CommunicationCallback sl)
        {
            // Code 1 reaches onSendOK.
            obtainMessage(1, new CallbackMessage(sl)).sendToTarget();
        }
        
        /*
         * Post progress message,echo progress to make user aware.
         */                        
        public void postProgress(byte[] data, CommunicationCallback sl)
        {
            CallbackMessage msg = new CallbackMessage(sl);
            msg.data = data;

            obtainMessage(2, msg).sendToTarget();
        }

        /*
         * Post timeout message.
         */                                
        public void postClosed(CommunicationCallback sl)
        {
            // Code 4 reaches onTimeout; handleTimeout is its only caller.
            obtainMessage(4, new CallbackMessage(sl)).sendToTarget();
        }
        
        /*
         * Post on received message.
         */                                
        public void postReceived(byte[] data, CommunicationCallback sl)
        {
            CallbackMessage msg = new CallbackMessage(sl);
            msg.data = data;

            obtainMessage(3, msg).sendToTarget();
        }    
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Log.i("LEBluetoothManager","handleMessage:" + msg.what);
            CallbackMessage cbMsg = (CallbackMessage) msg.obj;
            // Messages posted when the listener was null or already collected are dropped here.
            if ((cbMsg == null) || (cbMsg.listener == null)) return;

            switch(msg.what)
            {
            case 1: // on send OK
                cbMsg.listener.onSendOK();
                break;

            case 3: // on recv
                cbMsg.listener.onReceive(cbMsg.data);
                break;

            case 4: // on timeout
                cbMsg.listener.onTimeout();
                break;

            case 2: // on progress
                cbMsg.listener.onProgress(cbMsg.data);
                break;

            case 5: // on error
                cbMsg.listener.onError(cbMsg.code, cbMsg.description);
                break;
            }
        }
    }

    /**
     * Reply handed from the receive thread to SendHandler: result 0 carries a received ACK, NAK or
     * cancel frame's type and sequence, while result 3 with type and sequence -1 tells SendHandler
     * to stop.
     */
    protected class HandoutNotify
    {
        private int sequence = 0;
        private int type = 0;
        /**
         * 3 is the exit result SendHandler checks for.
         */
        private int result = 3;
        private byte[] data = null;

        public HandoutNotify(int result, int type, int sequence, byte[] data)
        {
            this.result = result;
            this.type = type;
            this.sequence = sequence;
            this.data = data;
        }

        public int getSequence()
        {
            return this.sequence;
        }

        public int getResult()
        {
            return this.result;
        }

        public int getType()
        {
            return this.type;
        }
    }

    /**
     * Packs each frame with its own sequence number, writes it and waits for a matching reply,
     * retrying up to 3 times; it owns its PacketBuffer, separate from the receive thread's.
     */
    protected class SendHandler extends Handler
    {
        protected boolean exiting = false;
        
        protected Random random = new Random(32767);
        /**
         * Starting sequence; sendWriter and sendReader are the same PacketBuffer seen through two
         * interfaces.
         */
        protected short sequenceNumber = (short) (random.nextInt() % 32767);
        protected PacketBuffer sendBuffer = new PacketBuffer();
        protected PacketWriter sendWriter = sendBuffer;
        protected SequenceControl sendReader = sendBuffer;


        public SendHandler(Looper looper)
        {
            super(looper);
        }
        
        /*
         * Quit the handler thread.
         */        
        public void quit2(){
        	// exiting makes current and queued messages return; the interrupt and the queued exit
        	// notify each end a wait already in progress.
        	exiting = true;
			this.getLooper().getThread().interrupt();
			notifyQueue.put(new HandoutNotify(3, -1, -1, null));
        	Log.i("LEBluetoothManager", "curThreadID = "+getLooper().getThread().getId()+ " name:" +getLooper().getThread().getName());
        }

        /*
         * The send handle thread. Writes the frame and waits for its acknowledgement, retrying up to 3 times.
         */
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            if(exiting){
            	Log.i("LEBluetoothManager", "SendHandler - mExit is true,return and loss all msgs");
            	return;
            }
            
            byte[] data = (byte[]) msg.obj;
            switch (msg.what)
            {
                case 67: // cancel frame
                case 68: // data frame
                {
	                // The frame is packed once, so every retry resends the same bytes with the
	                // same sequence.
	                int packType = msg.what;
	                sendReader.reset();
	
	        		sendReader.setMaxSequence(32767);
	        		sendReader.setSequence(sequenceNumber);
	        		
                    sendWriter.pack((byte) packType, data);
                    // The next frame starts 8 past the buffer's sequence after this one is packed;
                    // for example, 100 gives 108.
                    sequenceNumber = (short) (sendReader.getSequence() + 8);                    
                    
                    // Up to 3 attempts, each waiting 3 s for a reply; only a missing or unmatched
                    // reply leads to another attempt, while write failures and exit requests
                    // return at once.
                    for (int retries = 0; retries < 3; retries++)
                    {
                        // Cleared before each attempt so replies left from an earlier frame or
                        // attempt cannot count as this frame's acknowledgement.
                        notifyQueue.clear();

            			Log.i("LEBluetoothManager", "SendHandler - send frame data :"+ ByteUtils.toHexDump(sendWriter.getFrame(0).toBytes(),true));                    	
        				int ret = writeData(sendWriter.getFrame(0).toBytes());

						// Any write failure is mapped to a description and reported as error 9,
						// and the frame is abandoned without another attempt.
						if(ret != 0){
							if(ret == -1){
								Log.e("LEBluetoothManager", "WriteData to Characteristics failure. Param error!");
								notifyError(9,"Write Data error. Param error!");
							}else if(ret == -2){
								Log.e("LEBluetoothManager", "WriteData to Characteristics failure. BluetoothGattWriteCharacteristic error!");
								notifyError(9,"Write Data error. BluetoothGattWriteCharacteristic error!");								
							}else if(ret == -3){
								Log.e("LEBluetoothManager", "WriteData to Characteristics failure. WriteCharacteristic method error!");
								notifyError(9,"Write Data error. WriteCharacteristic method error!");
							}else if(ret == -4){
								Log.e("LEBluetoothManager", "WriteData to Characteristics failure. WriteCharacteristic exception!");
								notifyError(9,"Write Data error. WriteCharacteristic exception!");
							}else if(ret == -5){
								Log.e("LEBluetoothManager", "WriteData to Characteristics failure.");
								notifyError(9,"Write Data error.");
							}else if(ret == -6){
								Log.e("LEBluetoothManager", "WriteData to Characteristics failure. BeginReliableWrite error!");
								notifyError(9,"Write Data error. BeginReliableWrite error!");
							}else if(ret == -7){
								Log.e("LEBluetoothManager", "WriteData to Characteristics failure. ExecuteReliableWrite error!");
								notifyError(9,"Write Data error. ExecuteReliableWrite error!");
							}else if(ret == -8){
								Log.e("LEBluetoothManager", "WriteData to Characteristics failure. Creadit zero timeout!");
								notifyError(9,"Write Data error. Creadit zero timeout!");
							}
							
	                        //stop without retrying.
	                        return;
	                    }
						
                        Log.e("LEBluetoothManager","SendHandler - packtype: "+ packType);

                        Log.e("LEBluetoothManager","SendHandler - data frame.");
                        // Blocks up to 3000 ms and returns null on timeout.
                        HandoutNotify hrd = notifyQueue.poll(3000);
                        if (exiting)
                        {
                            Log.w("LEBluetoothManager","SendHandler - mExit is true,return");
                            return;
                        }

                        if (hrd != null)
                        {
                        	Log.w("LEBluetoothManager","SendHandler - hrd is not null");
                            if (hrd.getResult() == 3)
                            {
                            	Log.w("LEBluetoothManager","SendHandler - HanoutNotify.REQ_EXIT");
                                return;
                            }
                            else if (hrd.getResult() == 0) 
                            {
                            	// The ACK must carry this frame's sequence plus one, matching the
                            	// receive thread, which answers data frames with sequence + 1:
                            	// frame 100 is accepted only with ACK 101, while a NAK or another
                            	// number falls through to the next attempt.
                            	Log.w("LEBluetoothManager","SendHandler - HanoutNotify.REQ_SUCC");
                                // data frame acknowledged by an ACK (65) with the next sequence number
                                if ((packType == 68) &&
                                      (hrd.getType() == 65) &&
                                      (hrd.getSequence() == (short) (sendWriter.getFrame(0).getSequence() + 1)))
                                {
									Log.i("LEBluetoothManager", "SendHandler - HanoutNotify.REQ_SUCC recv ACK");
									handleSendSuccess();
                                    return;
                                }
                                else if ((packType == 67) && (packType == hrd.getType()))
                                {
									Log.i("LEBluetoothManager", "SendHandler - HanoutNotify.REQ_SUCC recv "+ packType);
									// A cancel frame answered by a cancel frame is reported
									// through onError with code 12.
									notifyError(12,"cancel successs.");
                                    return;
                                }
                                else
                                {
                                	Log.i("LEBluetoothManager", "SendHandler - HanoutNotify error ");
                                }
                            }
                            else
                            {
                            	Log.e("LEBluetoothManager", "SendHandler - HanoutNotify.FAIL");                	
                            }
                        }
                        else
                        {
                        	Log.w("LEBluetoothManager", "SendHandler - hrd is null! No:" + sendWriter.getFrame(0).getSequence());
                        	if(exiting){
                            	Log.i("LEBluetoothManager", "SendHandler - mHandoutNotifyQueue.decrease null but mExit = true");
                            	return;
                        	}
                        	else
                        		Log.i("LEBluetoothManager", "SendHandler - mHandoutNotifyQueue.decrease null but mExit = false");
                        }
                    }
                    
                	// All 3 attempts ended without a matching reply.
                	Log.e("LEBluetoothManager", "[XXX]write data failure...");
                	notifyError(9,"Write Data error. No ack returns.");
                }
            }
        }
    }

    /**
     * Takes notification chunks from dataQueue, assembles them into frames, checks each with its
     * PacketBuffer and dispatches the result; ACK and NAK replies are written directly with
     * writeData, not through the send thread.
     */
    protected class RecvThread extends Thread
    {
        protected boolean stopped = false;

        /**
         * True until the first frame is accepted; while true, the expected sequence is primed from
         * the frame before.
         */
        protected boolean firstFrame = true;

        protected PacketBuffer recvPacketBuffer = new PacketBuffer();
        /**
         * A separate buffer builds ACK and NAK frames so SendHandler's buffer and sequence are
         * left untouched.
         */
        protected PacketBuffer sendPacketBuffer = new PacketBuffer();
        
        protected PacketReader recvPacketReader = recvPacketBuffer;
        protected SequenceControl recvPacketWriter = recvPacketBuffer;
        protected PacketWriter sendPacketWriter = sendPacketBuffer;
        protected SequenceControl sendPacketReader = sendPacketBuffer;

        // for parsing process
        private int bufferSize = BUFFER_SIZE;
        private byte[] buffer = new byte[bufferSize];
        private int bufferPos = 0;

        private int packetSize = 0;

        // Bytes left in a notification after a completed frame, parsed on the next call.
        private byte[] remaining = null;

        private Date lastActivity = new Date();
        private final int parseTimeoutMs = BUFFER_TIMEOUT;

        protected RecvThread()
        {
        }

        /**
         * Sets the flag checked at the end of each loop pass and interrupts the thread.
         */
        public void stopThread()
        {
            stopped = true;
            interrupt();
        }

        /**
         * Packs one frame with the given sequence and writes it; a failure is only logged, with no
         * retry and no wait for a reply.
         */
        protected void sendDataWithoutAck(byte type, short sequence, byte[] data)
        {
        	Log.i("LEBluetoothManager", "RecvThread SendDataWithoutACK ["+type+"]["+sequence+"]");
        	
            sendPacketReader.reset();

			sendPacketReader.setMaxSequence(32767);
			sendPacketReader.setSequence(sequence);

            sendPacketWriter.pack(type, data);
            
            int ret = writeData(sendPacketWriter.getFrame(0).toBytes());

			if(ret != 0){
            	Log.e("LEBluetoothManager", "[XXX]SendDataWithoutACK WriteData Failure.");
            }
        }        

        // Frame layout: 0x02 start byte, length at bytes 4-5, 8 bytes overhead, 0x03 end byte.
        protected byte[] parsePacket(byte[] data)
        {
        	// Returns one complete frame or null; a partial frame stays in buffer and bufferPos
        	// between calls, so a frame split over several notifications is finished by later
        	// calls.
        	byte[] ret = null;
        	
        	// A gap over 2 s since the previous call discards a partial frame, so a lost chunk
        	// cannot merge with the start of the next frame.
        	if(isParseTimedOut())
        	{
				Log.d("LEBluetoothManager","parseDataTimeout...");
				resetParser();
        	}
        	
            if (data != null && data.length != 0)
            {
            	final int dataLen = data.length; 
            	for(int i = 0; i < dataLen; i++)
                {
                	// Bytes before a start byte are skipped.
                	if(bufferPos == 0 && data[i] == 2)
                	{
                        Log.d("LEBluetoothManager","Parse pack begin...");

                        buffer[bufferPos++] = 2;
                	}
                	else if(bufferPos != 0)
                	{
	                	// On overflow the parser resets and i-- makes the same byte be checked
	                	// again as a possible start byte.
	                	if(bufferPos >= buffer.length)
	                    {
	                        Log.e("LEBluetoothManager","data parse error??? data is too long.");
	                        resetParser();
	                        // examine this byte again as a possible frame start
	                        i--;
	                		continue;
	                    }
	
	                	byte oneByte = data[i];
	                	switch(bufferPos)
	                	{
	                	case 5:
	                		buffer[bufferPos++] = oneByte;
	                		
	                		// Big-endian length from bytes 4 and 5: 0x00 0x0A gives packetSize 10,
	                		// so the frame is complete at bufferPos 18.
	                		packetSize =
									(int)((buffer[4] << 8) & 0xff00) |
	                				(int)(buffer[5] & 0xff);
	                		
	    		            Log.d("LEBluetoothManager","Pack size:" + packetSize);
							break;
							
	                	default:
	                        buffer[bufferPos++] = oneByte;
	                		break;
	                	}
	                	
                    	// packetSize is set when bufferPos reaches 6, before 8 bytes exist, so
                    	// this check cannot match early.
                    	if((packetSize + 8) == bufferPos)
                    	{
                    		// A frame with the wrong end byte is dropped, and the parser still
                    		// resets.
                    		if(buffer[bufferPos-1] == 3)
                    		{
                    			ret = new byte[bufferPos];
                    			System.arraycopy(buffer, 0, ret, 0, ret.length);
                    			
                                Log.d("LEBluetoothManager","Parse pack end...");
                    		}
                    		
                            resetParser();                            
                    		
                    		// Only one frame is returned per call. Any bytes after the end of that
                    		// frame in the same notification are kept for the next call.
                    		if (i + 1 < dataLen)
                    		{
                    			remaining = new byte[dataLen - i - 1];
                    			System.arraycopy(data, i + 1, remaining, 0, remaining.length);
                    		}
                    		break;
                    	}
                	}
                }
            }
            
        	return ret;
        }
        
        /**
         * Also refreshes the timestamp, so each call measures the gap since the previous call.
         */
        protected boolean isParseTimedOut()
        {
            Date current = new Date();
            long elapse = current.getTime() - lastActivity.getTime();
            lastActivity = new Date();

            return elapse > parseTimeoutMs;
        }
        
        protected void resetParser()
        {
            packetSize = 0;
            bufferPos = 0;
        }
        
        @Override
        public void run()
        {
            super.run();

            // Sequence of the most recent frame, used for replies and for priming the reader.
            short recvNumbers = 0;
            byte[] data = null;
            int frameType = 0;

            do
            {
                Log.d("LEBluetoothManager","begin decrease");
                byte[] queueData;
                // Leftover bytes from the last notification are parsed before a new one is taken,
                // keeping the byte order.
                if (remaining != null)
                {
                    queueData = remaining;
                    remaining = null;
                }
                else
                {
                    queueData = dataQueue.take();
                }
                byte[] parseData = parsePacket(queueData);
                
                if (parseData != null)
                {
                    Frame frame = new Frame(parseData);
                    
                    Log.d("LEBluetoothManager", "SetPackNum");

					// Until a frame is accepted, the reader's expected sequence is set to the
					// previous frame's sequence minus one, which is -1 before any frame has
					// arrived.
					if(firstFrame)
					{
						recvPacketWriter.setSequence((short) (recvNumbers - 1));
					}
					
                    Log.d("LEBluetoothManager", "Begin Add Pack");                    
                    // 0 means a complete frame; -10 and -11 are treated as not finished or
                    // repeated, and any other value as a failure.
                    int addResult = recvPacketReader.addFrame(frame);
                    frameType = frame.getType();
                    recvNumbers = frame.getSequence();
                    frame.getLength();
                    frame.getFlag();
                    
                    Log.d("LEBluetoothManager", "Add Pack result:"+ addResult);

                    if (addResult == 0)
                    {
						firstFrame = false;
                        data = recvPacketReader.getData();

                        Log.i("LEBluetoothManager", "RecvThread - FRAME_SUCCESS - " + frameType);                        
                        // ACK (65), NAK (78) and cancel (67) answer a sent frame
                        if ((frameType == 65) ||
                            (frameType == 78) ||
                            (frameType == 67))
                        {
                            // Replies go to SendHandler with result 0 and the frame's type and
                            // sequence.
                            notifyQueue.put(new HandoutNotify(0, frameType, recvNumbers, data));
                        }

                        // Type 77 message frames go to handleReceivedFrame, and type 68 data
                        // frames are acknowledged with sequence + 1 before delivery, so data frame
                        // 200 gets ACK 201.
                        if (frameType == 77)
                        {                        	
                        	// message frame
                        	handleReceivedFrame(data);
                        }
                        else if (frameType == 68)
                        {
                            // acknowledge the data frame
                            sendDataWithoutAck((byte) 65, (short)(recvNumbers + 1), null);
                            
                            handleIncomingData(data);
                        }
                        else
                        {
                            Log.i("LEBluetoothManager", "RecvThread - FRAME_SUCCESS - ??? " + frameType);
                        }
                    }
                    else if ((-10 != addResult) &&
                    		  -11 != addResult)
                    {
                    	Log.i("LEBluetoothManager", "RecvThread - FRAME_FAIL " + addResult
                    			+ " and SEND NAK " + (recvNumbers + 1));

                        // A failed data frame gets a NAK with sequence + 1; failed frames of other
                        // types get no reply.
                        if (frame.getType() == 68)
                        {
                        	sendDataWithoutAck((byte) 78, (short)(recvNumbers + 1), null);                            
                        }
                    }
                    else
                    {
                    	Log.i("LEBluetoothManager", "RecvThread - FRAME_NOT_OVER or REPEAT " + addResult);
                    	
                        // Unfinished or repeated data frames are still acknowledged, so a frame
                        // resent after a lost ACK is acknowledged again.
                        if (frame.getType() == 68)
                        {
                            sendDataWithoutAck((byte) 65, (short)(recvNumbers + 1), null);
                        }                    	
                    }
                }

            } while (!stopped);

            // The exit notify stops a SendHandler still waiting for a reply.
            notifyQueue.put(new HandoutNotify(3, -1, -1, null));
        }
    }


    /**
     * GATT results are handed to the waiting threads through connectLock, writeLock and dataQueue,
     * never by calling into them.
     */
    protected class GattCallback extends BluetoothGattCallback {

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			if (characteristic.getUuid().equals(notifyCharacteristicUuid)) {
				Log.i("LEBluetoothManager", "onCharacteristicChanged len:" + characteristic.getValue().length);
				// The value is queued as delivered; framing is left to RecvThread.
				dataQueue.put(characteristic.getValue());
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {

			Log.i("LEBluetoothManager", "onCharacteristicWrite...");

			synchronized (writeLock) {
				if (characteristic.getUuid().equals(writeCharacteristicUuid)) {
					Log.i("LEBluetoothManager",
							"onCharacteristicWrite...write operator...");

					if (status != BluetoothGatt.GATT_SUCCESS || !characteristic.getValue().equals(lastWrittenChunk)) {
						Log.e("LEBluetoothManager",
								"onCharacteristicWrite failure... 1");
						writeSucceeded = false;
					} else {
						Log.i("LEBluetoothManager",
								"onCharacteristicWrite success... 1");
						writeSucceeded = true;
					}
					
					// Wakes writeData; it reads writeSucceeded to decide between the next chunk
					// and -5.
					writeLock.notify();
				} else {
					Log.w("LEBluetoothManager", "onCharacteristicWrite..."
							+ characteristic.getUuid() + ",status=" + status);

					if (status == BluetoothGatt.GATT_SUCCESS)
						Log.i("LEBluetoothManager",
								"onCharacteristicWrite success... 2");
					else
						Log.e("LEBluetoothManager",
								"onCharacteristicWrite failure... 2");
				}
			}
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			boolean connectionLost = false;
			synchronized (connectLock) {
				Log.i("LEBluetoothManager", "onConnectionStateChange newState="
						+ newState + ", status=" + status + ", gatt=" + gatt);

				// After an open has finished, any disconnect counts as a connection loss, whatever
				// its status; before that, disconnects follow the status branches below and wake
				// the waiting open.
				if (opened && newState == BluetoothProfile.STATE_DISCONNECTED) {
					Log.i("LEBluetoothManager", "connection loss...");
					gattConnected = false;
					closeConfirmed = true;
					connectionLost = true;
				} else if (status == BluetoothGatt.GATT_SUCCESS) {
					if (newState == BluetoothProfile.STATE_CONNECTED) {
						// Repeated connected callbacks are ignored; service discovery continues
						// the handshake in onServicesDiscovered, and nothing is notified on
						// success, so openDevice2 keeps waiting.
						if (!gattConnected) {
							if (gatt == null) {
								Log.e("LEBluetoothManager", "gatt is null!");
							} else {
								Log.i("LEBluetoothManager",
										"onConnectionState connected...");
								gattConnected = true;
								if (!gatt.discoverServices()) {
									Log.e("LEBluetoothManager",
											"[XXX]discoverServices failure.");
									connected = false;
									connectPending = true;
									connectLock.notify();
								}
								Log.i("LEBluetoothManager",
										"discoverServices...");			
							}
						}
					} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
						Log.i("LEBluetoothManager",
								"onConnectionState disconnected...");
						// Wakes an open or close waiting on connectLock and marks the disconnect
						// as confirmed.
						gattConnected = false;
						closeConfirmed = true;
						opened = false;
						connected = false;
						connectPending = true;
						connectLock.notify();
					}
				} else {
					// A non-success status marks the attempt pending, records whether a link
					// exists, and wakes the waiting open so it tears down and retries.
					Log.d("LEBluetoothManager", "Reconnect...");
					connectPending = true;
					if (newState == BluetoothProfile.STATE_CONNECTED) {
						gattConnected = true;
					} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
						gattConnected = false;
					}

					connectLock.notify();
				}
			}
			// Reported and torn down after connectLock is released, so closeDevice takes the
			// manager lock and connectLock in its own order.
			if (connectionLost) {
				// Error 20 reaches the listener only if notifyError's state checks allow it.
				notifyError(20,
						"Remote device connection loss.");
				closeDevice();
			}
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			Log.d("LEBluetoothManager", "onDescriptorWrite status:" + status);
			// Last step of the connect handshake: success sets connected and clears
			// connectPending, which ends the retry loop in openDevice2.
			synchronized (connectLock) {
				// the only client configuration descriptor should be set.
				if (status == BluetoothGatt.GATT_SUCCESS) {
					Log.i("LEBluetoothManager", "onDescriptorWrite success.");
					 connected = true;
					 connectPending = false;
				} else {
					Log.e("LEBluetoothManager", "[XXX]onDescriptorWrite failure.");
					 connected = false;
					 connectPending = true;
				}
				
				connectLock.notify();
			}
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			Log.i("LEBluetoothManager", "onReliableWriteCompleted...");
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// Walks service, notify characteristic and descriptor in turn; each missing piece
			// wakes openDevice2 with connectPending true so it retries, while full success only
			// starts the descriptor write and lets onDescriptorWrite finish.
			synchronized (connectLock) {
				Log.i("LEBluetoothManager", "onServicesDiscovered.");

				if (status == BluetoothGatt.GATT_SUCCESS) {
					gattService = gatt.getService(serviceUuid);
					if (gattService == null) {
						Log.e("LEBluetoothManager",
								"[XXX] no this server UUID." + serviceUuid);
						connected = false;
						connectPending = true;
						connectLock.notify();

						return;
					}
					Log.i("LEBluetoothManager", "getService success.");

					notifyCharacteristic = gattService
							.getCharacteristic(notifyCharacteristicUuid);

					if (notifyCharacteristic == null) {
						Log.e("LEBluetoothManager",
								"[XXX] no this characteristic UUID:"
										+ notifyCharacteristicUuid);
						connected = false;
						connectPending = true;
						connectLock.notify();

						return;
					}

					clientConfigDescriptor = notifyCharacteristic
							.getDescriptor(clientConfigDescriptorUuid);
					if (clientConfigDescriptor == null) {
						Log.e("LEBluetoothManager",
								"[XXX] no this descriptor:"
										+ clientConfigDescriptorUuid);
						connected = false;
						connectPending = true;
						connectLock.notify();

						return;
					}

					Log.i("LEBluetoothManager", "getCharacteristic success.");

					// The three steps short-circuit, so a failure in any of them skips the rest
					// and fails the attempt.
					if (gatt.setCharacteristicNotification(
							notifyCharacteristic, true)
							&& clientConfigDescriptor
									.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
							&& gatt.writeDescriptor(clientConfigDescriptor)) {
						Log.i("LEBluetoothManager",
								"setCharacteristicNotification success.");
					} else {
						Log.e("LEBluetoothManager",
								"[XXX] read characteristic enable failure."
										+ notifyCharacteristicUuid);
						connected = false;
						connectPending = true;
						connectLock.notify();
					}
				} else {
					Log.e("LEBluetoothManager", "onServicesDiscovered failure.");
					connected = false;
					connectPending = true;
					connectLock.notify();
				}
			}

		}

	}

	//add & delete & search devices.
    private final BroadcastReceiver deviceFoundReceiver = new BroadcastReceiver()
    {

        @SuppressLint("NewApi")
		@Override
        public void onReceive(Context context, Intent intent)
        {
            // Reports LE-type devices found by classic discovery once per address on API level 18
            // and above, and forwards discovery finished as discoverComplete; an address is
            // recorded only when a listener exists.
            String action = intent.getAction();
            DeviceSearchListener searchListener = searchListenerRef.get();
            if(BluetoothDevice.ACTION_FOUND.equals(action))
            {
 				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				Log.w("LEBluetoothManager","find Device:" + device.getName() +",address:" + device.getAddress());
				
				if(android.os.Build.VERSION.SDK_INT >= 18)
				{
					Log.w("LEBluetoothManager"," api level>=18,level=:" + android.os.Build.VERSION.SDK_INT);
					int bluetoothClass = device.getType(); 
					Log.w("LEBluetoothManager"," device type:" + bluetoothClass);
					
					// only LE devices are reported
		            if (bluetoothClass == BluetoothDevice.DEVICE_TYPE_LE && !foundDevices.containsKey(device.getAddress()))
		            {
		            	if (searchListener != null)
	
		                {
							DeviceInfo d = new DeviceInfo();
							d.setChannel(CommunicationChannel.BLUETOOTH_LOW_ENERGY_VENDOR_RAW);
							d.setName(device.getName());
							d.setAddress(device.getAddress());
		                    
		                    searchListener.discoverOneDevice(d);
		                    foundDevices.put(device.getAddress(), device.getName());
		                }
		            	
		            }
				}
            }
            else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
            {
            	Log.w("LEBluetoothManager","start search!");
            }
            else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
            {
            	//call search finished.
            	Log.w("LEBluetoothManager","BluetoothAdapter.ACTION_DISCOVERY_FINISHED!");

            	if (searchListener != null)
                {
            		Log.w("LEBluetoothManager","complete search!");
					searchListener.discoverComplete();
                }
            }
        }
    };
    

    protected BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
				// Reports each address once per search with its RSSI and raw scan record; the
				// address is recorded even when no listener is set.
				if(foundDevices != null && !foundDevices.containsKey(bluetoothDevice.getAddress())){
					foundDevices.put(bluetoothDevice.getAddress(), bluetoothDevice.getName());
					DeviceInfo d = new DeviceInfo();
					d.setChannel(CommunicationChannel.BLUETOOTH_LOW_ENERGY_VENDOR_RAW);
					d.setName(bluetoothDevice.getName());
					d.setAddress(bluetoothDevice.getAddress());
					d.setRssi(rssi);
					d.setScanRecord(scanRecord);	

					DeviceSearchListener searchListener = searchListenerRef.get();
					if (searchListener != null)

					{
						Log.i("LEBluetoothManager","Name = " + bluetoothDevice.getName() + " address = " + bluetoothDevice.getAddress() + " rssi = " +rssi + " scanRecord = "+ ByteUtils.toHexString(scanRecord));
						searchListener.discoverOneDevice(d);
					}
			}


		}
    };

    /**
     * One callback object shared by every connectGatt call.
     */
    protected final BluetoothGattCallback gattCallback = new GattCallback();
    
    //bluetooth status change listener callback.
	protected final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
			{
				// Final states and unknown values wake the wait in searchDevicesNotify; the
				// turning-on and turning-off states keep it waiting.
				int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				synchronized (bluetoothStateLock)
				{
					switch (status)
					{
						case BluetoothAdapter.STATE_OFF:
							Log.i("LEBluetoothManager","BT STATE_OFF");
							bluetoothStateLock.notify();
							break;
						case BluetoothAdapter.STATE_ON:
							Log.i("LEBluetoothManager","BT STATE_ON");
							bluetoothStateLock.notify();
							break;
						case BluetoothAdapter.STATE_TURNING_ON:
						case BluetoothAdapter.STATE_TURNING_OFF:
							// transitional states: keep waiting
							break;
						default:
							Log.e("LEBluetoothManager", "[XXX]mBluetoothStatusReceiver: default error :" + status);
							bluetoothStateLock.notify();
							break;
					}					
				}
			}
		}
	};

	/**
	 * Wakes a writeData wait with writeSucceeded false, so writeData returns -5 and the send
	 * thread can finish during close.
	 */
	protected void notifyWriteLock(){
		synchronized(writeLock){
			writeSucceeded = false;
			writeLock.notify();
		}
	}

	/**
	 * Removes queued frames of every type except ACK and NAK, which postMessage never queues; does
	 * nothing when not open.
	 */
	protected void removePendingMessages()
    {
        if(opened){
	        for(byte msgType : Frame.PACKET_TYPES)
	        {
	            if(msgType != 65 && msgType != 78)
	            {
	            	if(sendHandler!=null){
		            	sendHandler.removeMessages(msgType);
	            	}
	            }
	        }
        }
    }

    protected synchronized void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }
    
    /*
     * When the exchange times out, notify the listener.
     */            
    protected synchronized void handleTimeout()
    {
        // Reports a timeout only for an active exchange; in idle state it is ignored.
        if (opened && ((State.STATE_RECVING == state) || (State.STATE_SENDING == state) ||
            ((State.STATE_CANCELING == state) && (CommunicationMode.MODE_MASTERSLAVE == mode))))
        {
            cancelTimer();
            state = State.STATE_IDLE;

            Log.w("LEBluetoothManager", "onTimeout");

            if (callbackHandler != null)
            {
                callbackHandler.postClosed(listenerRef.get());
            }
        }
    }    

    /*
     * Called when the sent data frame was acknowledged; delivers data received meanwhile.
     */              
    protected synchronized void handleSendSuccess()
    {
        // On an acknowledged data frame: the state goes to RECVING, onSendOK is posted, buffered
        // message frames follow as progress in order, and buffered data, if any, ends the exchange
        // with onReceive.
        if (opened && ((State.STATE_SENDING == state) ||
             ((CommunicationMode.MODE_DUPLEX == mode) && (State.STATE_CLOSING != state) && (State.STATE_CLOSED != state))))
        {
            state = State.STATE_RECVING;

            Log.i("LEBluetoothManager", "onSend : onSendOK");        	
            if (callbackHandler != null)
            {
                callbackHandler.postConnected(listenerRef.get());
            }

            if (pendingMessages.size() > 0)
            {
                Log.i("LEBluetoothManager", "onSend : onProgress = " + pendingMessages.size());                

                if (callbackHandler != null)
                {
                    for (int i = 0; i < pendingMessages.size(); i++)
                    {
                        callbackHandler.postProgress(pendingMessages.get(i), listenerRef.get());
                    }
                }

                pendingMessages.clear();
            }

            if (pendingData.size() > 0)
            {
                cancelTimer();
                state = State.STATE_IDLE;
                Log.i("LEBluetoothManager", "onSend : onReceive = " + pendingData.size());

                if (callbackHandler != null)
                {
                	// only deliver the last received data.
                    callbackHandler.postReceived(pendingData.get(pendingData.size()-1), listenerRef.get());
                }

                pendingData.clear();
            }
        }
    }

	/**
	 * Stop search device.
	 */
	public synchronized void stopSearch() {
        // Stops only a live scan and reports discoverComplete whatever needCompleteNotify was; the
        // posted stop task later finds scanning false and does nothing.
        if (scanning)
        {
            if (bluetoothAdapter != null)
                bluetoothAdapter.stopLeScan(leScanCallback);

            scanning = false;
            DeviceSearchListener searchListener = searchListenerRef.get();
            if(searchListener != null){
            	Log.d("LEBluetoothManager","stopSearch discoverComplete callback");
            	searchListener.discoverComplete();
            }
        }
	}
}
