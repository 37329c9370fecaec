/*
 * Gives applications one entry point to a device, delegating every operation to the CommandMachine
 * returned by CommandMachine.getInstance for the given context. Connection methods come in two
 * forms. openDevice runs the blocking connect on a new thread and posts the result to the main
 * thread. openDeviceSync blocks the caller and returns the result. Each device operation builds a
 * fresh command object, copies its arguments into public fields, stores the listener as both
 * listener and callback, and passes it to execCommand. Connection and control methods are
 * synchronized on the client, while command helpers and isConnected are not.
 */
package com.landicorp.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.landicorp.command.BindBandCommand;
import com.landicorp.command.CycleDataTestCommand;
import com.landicorp.command.DelFileOrRecordsCommand;
import com.landicorp.command.FlushBalanceCommand;
import com.landicorp.command.GetDateTimeCommand;
import com.landicorp.command.GetDeviceInfoCommand;
import com.landicorp.command.GetTlvTagsCommand;
import com.landicorp.command.PowerDownIccCommand;
import com.landicorp.command.PowerUpIccCommand;
import com.landicorp.command.ReadFileOrRecordsCommand;
import com.landicorp.command.Sel78ReadPageCommand;
import com.landicorp.command.Sel78WritePageCommand;
import com.landicorp.command.SendApduCommand;
import com.landicorp.command.SendRawCommand;
import com.landicorp.command.SetDateTimeCommand;
import com.landicorp.command.SetPersonalParamsCommand;
import com.landicorp.command.SetTlvTagsCommand;
import com.landicorp.command.SetSystemPowerCommand;
import com.landicorp.params.PersonalParams;
import com.landicorp.robert.comm.api.CommunicationManager;
import com.landicorp.robert.comm.api.DeviceInfo;

import java.util.Map;
import java.util.Set;

public class DeviceClient {

    /**
     * Every operation delegates to this machine; it is set once in the constructor and never
     * replaced.
     */
    private CommandMachine mCommandMachine = null;
    public DeviceClient(Context context) {
        mCommandMachine = CommandMachine.getInstance(context);
    }

    // lib version
    public final static String DEF_LIB_VERSION = "Kernel_V1.0.5_20170227";
    /**
     * Returns the fixed constant without touching any device, so it works before a client is
     * created.
     */
    public static String getLibVersion() {
        return DEF_LIB_VERSION;
    }

    // Execute a command
    public void execCommand(BaseCommand cmd) {
        // Every command helper below ends here, so a command's fields and listener must be set
        // before this call.
        mCommandMachine.sendCommand(cmd);
    }

    // Stop search
    public synchronized void stopSearchDev() {
        // Stopping a search is done by resetting the whole command machine.
        this.mCommandMachine.reset();

    }

    // Break current open process
    public void breakOpenProcess() {
        // Unlike the other connection methods it is not synchronized, so another thread can call
        // it while openDeviceSync still holds the client lock.
        this.mCommandMachine.disconnect();

    }
    
    // Disconnect Link
    public synchronized void disconnectLink() {
        // Delegates to disconnectLink, which is a different machine call from the disconnect used
        // by breakOpenProcess.
        this.mCommandMachine.disconnectLink();

    }
   
    // Search device
    public synchronized void searchDevice(CommunicationManager.DeviceSearchListener listener, boolean searchClassicBluetooth,
            boolean isRepeatSearch, long delayTime) {

        // All search options pass through unchanged, and results arrive on the given listener.
        this.mCommandMachine.searchDevice(listener,
                searchClassicBluetooth, isRepeatSearch, delayTime);
    }

    // Open device
    public synchronized void openDevice(final DeviceInfo device, final DeviceCallbacks.OpenDeviceListener listener) {
        // The connect call blocks, so it runs on a new thread; the synchronized lock covers only
        // starting that thread, not the connection attempt.
        Thread openThread = new Thread() {
            @Override
            public void run() {
                boolean opened = mCommandMachine.connect(device);

                if (opened) {
                    // Posting through a Handler on the main looper makes onOpenSuccess and
                    // onOpenFail run on the main thread, whatever thread the connect finished on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        public void run() {
                            listener.onOpenSuccess();
                        }
                    });

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        public void run() {
                            listener.onOpenFail();
                        }
                    });
                }
            }
        };
        openThread.start();
    }

    // Open device with timeout
    public synchronized void openDevice(final DeviceInfo device, final int crtTimeout,
            final int rwTimeout, final DeviceCallbacks.OpenDeviceListener listener) {
        Thread openThread = new Thread() {
            @Override
            public void run() {
                // Same flow as the plain open, with both timeouts passed to connectWithTimeout
                // unchanged.
                boolean opened = mCommandMachine.connectWithTimeout(device, crtTimeout,
                        rwTimeout);
                if (opened) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        public void run() {
                            listener.onOpenSuccess();
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        public void run() {
                            listener.onOpenFail();
                        }
                    });
                }
            }
        };
        openThread.start();

    }

   
    // Open device (sync)
    public synchronized boolean openDeviceSync(DeviceInfo device) {
        // Blocks the caller until connect returns and holds the client lock meanwhile, so other
        // synchronized methods such as closeDevice wait for it.
        return this.mCommandMachine.connect(device);
    }

    // Open device with timeout (sync)
    public synchronized boolean openDeviceSync(DeviceInfo device,
            int crtTimeout, int rwTimeout) {
        return this.mCommandMachine.connectWithTimeout(device, crtTimeout, rwTimeout);
    }
   
    // Check is connected
    public boolean isConnected() {
        // Not synchronized, so it answers even while another thread holds the lock inside
        // openDeviceSync.
        return this.mCommandMachine.isConnected();
    }
    // Close device
    public synchronized void closeDevice() {
        this.mCommandMachine.closeDevice();
    }
   
    // set log level
    public synchronized void setLogLevel(int logMode) {
        // The int mode is passed to setMode as given, with no range check here.
        this.mCommandMachine.setMode(logMode);
    }
    /**
     * Cancels through the machine rather than through a command object, so the caller needs no
     * reference to the running command.
     */
    public synchronized void cancelExchange(){
    	this.mCommandMachine.cancelCommand();
    }
    // Send raw command
    public void sendRawCommand(byte[] cmdBytes, final DeviceCallbacks.SendRawCommandListener listener) {
        // Each helper creates a new command, so no command object is shared between calls.
        SendRawCommand cmd = new SendRawCommand();
        cmd.data = cmdBytes;
        cmd.listener = listener;
        // The same object goes into listener, which parseResponse uses to report errors, and into
        // callback, the command's own result field.
        cmd.callback = listener;
        execCommand(cmd);

    }

	public void getDateTime(DeviceCallbacks.GetDateTimeListener listener) {
		// Only the listener is supplied; the command carries no input data.
		GetDateTimeCommand cmd = new GetDateTimeCommand();
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);
	}

	public void setDateTime(String dateTime, DeviceCallbacks.SetDateTimeListener listener) {
		SetDateTimeCommand cmd = new SetDateTimeCommand();
		// The dateTime string is stored as given, with no format check here.
		cmd.dateTime = dateTime;
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);

	}

	public void getDeviceInfo(DeviceCallbacks.GetDeviceInfoListener listener) {
		GetDeviceInfoCommand cmd = new GetDeviceInfoCommand();
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);

	}

	public void setPersonalParams(PersonalParams params, DeviceCallbacks.SetPersonalParamsListener listener) {
		SetPersonalParamsCommand cmd = new SetPersonalParamsCommand();
		// The params object is assigned by reference, not copied, in this method.
		cmd.params = params;
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);
	}

	public void setSystempPower(byte powerCode, DeviceCallbacks.SetSystemPowerListener listener) {
		SetSystemPowerCommand cmd = new SetSystemPowerCommand();
		// powerCode is passed through as a raw byte, with no check of valid codes here.
		cmd.powerCode = powerCode;
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);
	}

	public void getTLVtagsData(final Set<Integer> tagSet,
			final DeviceCallbacks.GetTlvTagsListener listener) {
		GetTlvTagsCommand cmd = new GetTlvTagsCommand();
		// Tags arrive as a set of integers, so each tag appears at most once in a request.
		cmd.tags = tagSet;
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);
	}


	public void setTLVtagsData(final Map<Integer, byte[]> tlvMap,
			final DeviceCallbacks.SetTlvTagsListener listener) {
		SetTlvTagsCommand cmd = new SetTlvTagsCommand();
		// Map keys are tags and values are raw bytes, so each tag can carry only one value per
		// call.
		cmd.tlvMap = tlvMap;
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);
	}

	public void sel78WritePage(byte pageIndex, byte[] bytes,
			final DeviceCallbacks.Sel78WritePageListener listener) {
		Sel78WritePageCommand cmd = new Sel78WritePageCommand();
		// Both the page index and the page bytes must be set before execCommand hands the command
		// over.
		cmd.pageIndex = pageIndex;
		cmd.data = bytes;
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);
	}


	public void sel78ReadPage(byte index, final DeviceCallbacks.Sel78ReadPageListener listener) {
		Sel78ReadPageCommand cmd = new Sel78ReadPageCommand();
		// Reading needs only the page index, with no data bytes.
		cmd.pageIndex = index;
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);
	}


	public void powerUpICCard(byte slotCode, final DeviceCallbacks.PowerUpIccListener listener) {
		PowerUpIccCommand cmd = new PowerUpIccCommand();
		// The slot byte is stored as given; powerDownICCard and sendAPDU take the same kind of
		// slot code.
		cmd.slot = slotCode;
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);
	}


	public void powerDownICCard(byte slotCode, final DeviceCallbacks.PowerDownIccListener listener) {
		PowerDownIccCommand cmd = new PowerDownIccCommand();
		cmd.slot = slotCode;
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);
	}


	public void sendAPDU(byte slotCode, byte[] apduBytes, final DeviceCallbacks.SendApduListener listener) {
		SendApduCommand cmd = new SendApduCommand();
		// The APDU bytes travel with the slot code, and both are stored unchanged.
		cmd.slot = slotCode;
		cmd.apdu = apduBytes;
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);

	}
	// file operate
	public void flushBalance(byte[] bytes, final DeviceCallbacks.FlushBalanceListener listener) {
		FlushBalanceCommand cmd = new FlushBalanceCommand();
		// The byte array is passed on unchanged.
		cmd.data = bytes;
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);

	}


	public void bindBand(byte[] bytes, final DeviceCallbacks.BindBandListener listener) {
		BindBandCommand cmd = new BindBandCommand();
		// Same pattern as flushBalance: a raw byte array and the listener.
		cmd.data = bytes;
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);
	}


	public void cycleDataTest(byte[] bytes, final DeviceCallbacks.CycleDataTestListener listener) {
		CycleDataTestCommand cmd = new CycleDataTestCommand();
		// Raw bytes are stored unchanged, as in the other byte-array helpers.
		cmd.data = bytes;
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);

	}


	public void readFileOrRecords(byte code, boolean isRecord, byte[] bytes,
			final DeviceCallbacks.ReadFileOrRecordsListener listener) {
		ReadFileOrRecordsCommand cmd = new ReadFileOrRecordsCommand();
		cmd.data = bytes;
		// Three inputs go into the command: the code, the isRecord flag and the extra data bytes.
		cmd.fileCode = code;
		cmd.isRecord = isRecord;
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);
	}

	public void delFileOrRecords(byte code, final DeviceCallbacks.DelFileOrRecordsListener listener) {
		DelFileOrRecordsCommand cmd = new DelFileOrRecordsCommand();
		// Deletion takes only the code, unlike readFileOrRecords, which also carries isRecord and
		// data.
		cmd.fileCode = code;
		cmd.listener = listener;
		cmd.callback = listener;
		execCommand(cmd);
	}

}
