/*
 * Adapts a bound LDDeviceOperatorServices connection to the SecureElementChannel interface by
 * wrapping each operation in a command object and passing it to a ServiceConnector. connect binds
 * the service, and the bind outcome reaches the ChannelListener. To open a channel, the code
 * powers on the SE and sends a MANAGE CHANNEL open APDU to get a channel number. It then sends
 * SELECT on that channel with either the given AID or no AID. closeLogicalChannel sends MANAGE
 * CHANNEL close and powers the SE off. Failures while opening are thrown, and
 * internalOpenLogicalChannel turns them into a SmartcardError.
 */
package com.landicorp.android.landibandb3sdk.openmobileapi;

import android.content.Context;
import android.util.Log;

import com.landicorp.android.landibandb3sdk.openmobileapi.internal.SecureElementChannel;
import com.landicorp.android.landibandb3sdk.openmobileapi.service.LogicalChannel;
import com.landicorp.android.landibandb3sdk.openmobileapi.service.SmartcardError;
import com.landicorp.android.landibandb3sdk.services.LDDeviceOperatorServices;
import com.landicorp.android.landibandb3sdk.services.ServiceConnector;
import com.landicorp.android.landibandb3sdk.services.commands.ExecApdu;
import com.landicorp.android.landibandb3sdk.services.commands.IsConnectedCommand;
import com.landicorp.android.landibandb3sdk.services.commands.ConnectDeviceSync;
import com.landicorp.android.landibandb3sdk.services.commands.PowerOff;
import com.landicorp.android.landibandb3sdk.services.commands.PowerOn;
import com.landicorp.android.landibandb3sdk.services.commands.SetBtSpeedCommand;
import com.landicorp.util.ByteUtils;

import java.util.MissingResourceException;
import java.util.NoSuchElementException;

public class SecureElementChannelImpl implements 
									com.landicorp.android.landibandb3sdk.openmobileapi.internal.SecureElementChannel{
	
	
	private static final String TAG = SecureElementChannelImpl.class
			.getSimpleName();
	
	/**
	 * Receives the outcome of connect: onConnected after the service binds, onDisconnected if
	 * binding fails.
	 */
	public interface ChannelListener {
		void onConnected(SecureElementChannel channel);
		void onDisconnected();
	}
    private Context context;
    private ChannelListener listener;
	private ServiceConnector connector;

    /**
     * Forwards the bind result to the listener; a null listener means the result is silently
     * ignored.
     */
    private ServiceConnector.ServiceCallback connectionCallback = new ServiceConnector.ServiceCallback() {
        
        @Override
        public void onBound() {

            if (listener != null) {
                listener.onConnected(SecureElementChannelImpl.this);
            }
        }

        @Override
        public void onBindFailed() {

            if (listener != null) {
                listener.onDisconnected();
            }
        }
    };
	
	public SecureElementChannelImpl(Context context, ChannelListener listener){


        this.context = context;
        this.listener = listener;

		// All commands in this class are sent through this one connector, so they go to the same
		// bound service.
		connector = new ServiceConnector(this.context,
				LDDeviceOperatorServices.class);
	}

	
	/***************************************************
	 * 常量及私有函数
	 **************************************************/
	static byte[] buildSelectApdu(int logicalChannel) {
		byte firstByte;
		// ISO 7816-4 class byte: channels 0–3 go in the low bits, channels from 4 up use 0x40 plus
		// (channel − 4); for example, channel 5 gives 0x41 and channel 2 gives 0x02.
		if (logicalChannel >= 4) {
			firstByte = (byte) ((logicalChannel - 4) | 0x40);
		} else {
			firstByte = (byte) logicalChannel;
		}
		// SELECT by DF name (A4 04 00) with Lc 0, so no AID is sent and the card's default applet
		// is selected on that channel.
		final byte[] fixHeader = { firstByte, (byte) 0xA4, (byte) 0x04,
				(byte) 0x00, (byte) 0 };
		byte[] command = new byte[fixHeader.length];
		System.arraycopy(fixHeader, 0, command, 0, fixHeader.length);
		return command;
	}

	static byte[] buildDefaultSelectApdu() {
		// MANAGE CHANNEL open on the basic channel (00 70 00 00) with Le 1, asking the card to
		// assign a channel number and return it in one byte.
		final byte[] fixHeader = { (byte) 0x00, (byte) 0x70, (byte) 0x00,
				(byte) 0x00, (byte) 0x01,
		};
		byte[] command = new byte[fixHeader.length];
		System.arraycopy(fixHeader, 0, command, 0, fixHeader.length);
		return command;
	}

	static byte[] buildCloseChannelApdu(int logicalChannel) {
		byte firstByte;
		if (logicalChannel >= 4) {
			firstByte = (byte) ((logicalChannel - 4) | 0x40);
		} else {
			firstByte = (byte) logicalChannel;
		}
		// MANAGE CHANNEL close (INS 70, P1 80) with the channel to close in P2.
		final byte[] fixHeader = { firstByte, (byte) 0x70, (byte) 0x80,
				(byte) logicalChannel, (byte) 0 };
		byte[] command = new byte[fixHeader.length];
		System.arraycopy(fixHeader, 0, command, 0, fixHeader.length);
		return command;
	}

	private byte[] powerOnSe() {
		Log.v(TAG, "PowerOn SE");
		PowerOn powerOnCmd = new PowerOn();
		connector.sendRequest(powerOnCmd);
		// The power-on result is what getAtr and powerOn return to callers.
		return powerOnCmd.getResult();
	}

	private void powerOffSe() {
		Log.v(TAG, "PowerOff SE");
		PowerOff powerOffCmd = new PowerOff();
		connector.sendRequest(powerOffCmd);
	}

	@Override
	public com.landicorp.android.landibandb3sdk.openmobileapi.service.LogicalChannel internalOpenLogicalChannel(
			byte[] aid, byte param, SmartcardError error) {
		// Stays null on any exception, so callers must check the returned channel or the error
		// object.
		LogicalChannel channel = null;
		try {
			// A null AID selects the default applet instead of a named one.
			if (aid == null) {
				channel = openDefaultAppletChannel();
			} else {
				channel = openLogicalChannel(aid);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception at internalOpenLogicalChannel", e);
			error.set(e);
		}
		return channel;
	}

	public void connect(){
		Log.v(TAG, "internalConnect");
		connector.bind(connectionCallback);
	}

	public void setMode(byte mode){
		SetBtSpeedCommand cmd = new SetBtSpeedCommand();
		cmd.setSpeedAndAutoFlag((byte)mode, true);
		connector.sendRequest(cmd);
	}

	public void closeLogicalChannel(int logicalChannel) {
		Log.v(TAG, "internalCloseLogicalChannel: " + logicalChannel);
		// A negative number, like the -1 the open methods start from, sends nothing and leaves the
		// SE powered.
		if (logicalChannel >= 0) {
			ExecApdu execApdoCommand = new ExecApdu();
			execApdoCommand.setParam(buildCloseChannelApdu(logicalChannel));
			connector.sendRequest(execApdoCommand);
			// Each close powers the SE off, so the next open powers it on again through
			// openDefaultChannel.
			powerOffSe();
		}
	}

	@Override
	public void internalCloseLogicalChannel(int channelNumber, SmartcardError error) {
		closeLogicalChannel(channelNumber);
	}

	@Override
	public byte[] internalExchange(int channelNumber, String aid, byte[] b, SmartcardError error) {
		return null;
	}

	public byte[] transmit(byte[] data){
		ExecApdu execApdoCommand = new ExecApdu();
		execApdoCommand.setParam(data);
		connector.sendRequest(execApdoCommand);
		return execApdoCommand.getResponse();
	}

	@Override
	public byte[] transmit(byte[] data, SmartcardError error) {
		return transmit(data);
	}

	/**
	 * Holds the SELECT response from the latest open attempt, whether it succeeded or failed.
	 */
	byte[] lastResponse;

	public void disconnect(){
		Log.v(TAG, "internalDisconnect");
		connector.unbind();
	}
	
	public LogicalChannel openDefaultChannel() {
		Log.v(TAG, "internalOpenLogicalChannel: default applet");
           // Every channel open powers the SE on first, and the power-on result is discarded here.
           powerOnSe();
		ExecApdu execApdoCommand = new ExecApdu();
		execApdoCommand.setParam(buildDefaultSelectApdu());
		connector.sendRequest(execApdoCommand);
		byte[] response = execApdoCommand.getResponse();
		// 响应为：通道号 + SW1 + SW2
		if (response != null && response.length == 3 && response[1] == (byte) 0x90 && response[2] == (byte) 0){
			LogicalChannel channel = new LogicalChannel(response[0] , response);
			return channel;
		} else {
			throw new MissingResourceException("Failed to open channel", "", "");
		}
	}



	public LogicalChannel openDefaultAppletChannel() {
		int logicalChannel = -1;

		Log.v(TAG, "internalOpenLogicalChannelSelectDefaultApplet");
		LogicalChannel olc = openDefaultChannel();
		logicalChannel = olc.getChannelNumber();

		ExecApdu execApdoCommand = new ExecApdu();
		execApdoCommand.setParam(buildSelectApdu(logicalChannel));
		connector.sendRequest(execApdoCommand);

		lastResponse = execApdoCommand.getResponse();

		// SELECT succeeds only when the status word in the last two bytes is 90 00; a null or
		// shorter reply counts as failure.
		if (lastResponse == null || lastResponse.length < 2
				|| lastResponse[lastResponse.length - 2] != (byte) 0x90
				|| lastResponse[lastResponse.length - 1] != (byte) 0x00) {
			// 如果打开逻辑连接失败，则需要发送close通道的apdu指令，来关闭打开的逻辑连接
			ExecApdu execApdoClose = new ExecApdu();
			// The channel was already opened by MANAGE CHANNEL, so it is closed before throwing to
			// free it on the card.
			execApdoClose.setParam(buildCloseChannelApdu(logicalChannel));
			connector.sendRequest(execApdoClose);

			throw new NoSuchElementException("Failed to select Default AID");
		}
		LogicalChannel channel = new LogicalChannel(logicalChannel, lastResponse);
		return channel;
	}

	static byte[] buildApdu(int logicalChannel, byte[] send) {
		byte firstByte;
		if (logicalChannel >= 4) {
			firstByte = (byte) ((logicalChannel - 4)|0x40);
		} else {
			firstByte = (byte) logicalChannel;
		}
		final byte[] fixHeader = { firstByte, (byte) 0xA4, (byte) 0x04,
				(byte) 0x00, (byte) send.length };
		byte[] command = new byte[fixHeader.length + send.length];
		System.arraycopy(fixHeader, 0, command, 0, fixHeader.length);
		System.arraycopy(send, 0, command, fixHeader.length, send.length);
		return command;
	}
	
	
	
	public LogicalChannel openLogicalChannel(byte[] send) {
		Log.v(TAG,
				"internalOpenLogicalChannel: AID = "
						+ ByteUtils.byteArray2HexString(send));
		int logicalChannel = -1;
		// Opens a fresh channel first and then selects the given AID on it, with the same check
		// and cleanup as openDefaultAppletChannel.
		LogicalChannel olc = openDefaultChannel();
		logicalChannel = olc.getChannelNumber();
		ExecApdu execApdoCommand = new ExecApdu();
		execApdoCommand.setParam(buildApdu(logicalChannel, send));
		connector.sendRequest(execApdoCommand);
        lastResponse = execApdoCommand.getResponse();

        if (lastResponse == null || lastResponse.length < 2
                || lastResponse[lastResponse.length - 2] != (byte) 0x90
                || lastResponse[lastResponse.length - 1] != (byte) 0x00) {
            // 如果打开逻辑连接失败，则需要发送close通道的apdu指令，来关闭打开的逻辑连接
            ExecApdu execApdoClose = new ExecApdu();
            execApdoClose.setParam(buildCloseChannelApdu(logicalChannel));
            connector.sendRequest(execApdoClose);

            throw new NoSuchElementException("Failed to select AID");
        }
		LogicalChannel channel = new LogicalChannel(logicalChannel, lastResponse);
		return channel;
	}

    @Override
    public byte[] getAtr() {
        Log.v(TAG, "getAtr");
        // Reading the ATR sends another power-on command, and its result is returned.
        return powerOnSe();
    }

    @Override
    public boolean isConnected() {

        IsConnectedCommand isConnectedCommand = new IsConnectedCommand();
        connector.sendRequest(isConnectedCommand);
        boolean b = isConnectedCommand.getResult();
        Log.v(TAG, "isConnected:" + b);
        // When the device reports no connection, a synchronous connect is tried once and its
        // result becomes the return value.
        if(!b){
            ConnectDeviceSync connectDeviceSync = new ConnectDeviceSync();
            connector.sendRequest(connectDeviceSync);
            b = connectDeviceSync.getResult();
        }
        return b;
    }

    @Override
    public void openService() {
        connect();
    }

    @Override
    public void closeService() {
        disconnect();
    }

    @Override
    public byte[] powerOn() {

        // The speed mode is set to 4 before power-on, and powerOff sets it back to 2 only after
        // powering off.
        setMode((byte) 4);
        return powerOnSe();
    }

    @Override
    public void powerOff() {

        powerOffSe();
        setMode((byte) 2);
    }
}
