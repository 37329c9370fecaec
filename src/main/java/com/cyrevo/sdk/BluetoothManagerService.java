/*
 * Runs as an Android bound service that links to a scale over BLE or SPP, chosen by its exact
 * device name. Request methods only enqueue commands on the shared CmdQueue. Connector callbacks
 * reach InnerBTListenerImpl, which posts status to btStatusListener and feeds received bytes to
 * processData. processData decodes replies by command byte, writes acknowledgments for some, posts
 * results to dataListener through the handler, and calls notifySendCmd after most replies. init
 * must run before frames arrive, since the posted runnables call dataListener without a null
 * check.
 */
package com.cyrevo.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.cyrevo.sdk.bt.BluetoothConnector;
import com.cyrevo.sdk.bt.InnerBTListener;
import com.cyrevo.sdk.bt.le.LeBluetoothConnector;
import com.cyrevo.sdk.bt.spp.SppBluetoothConnector;
import com.cyrevo.sdk.cmd.Cmd15_09;
import com.cyrevo.sdk.cmd.Cmd1C;
import com.cyrevo.sdk.cmd.Cmd1D;
import com.cyrevo.sdk.cmd.Cmd1E;
import com.cyrevo.sdk.cmd.Cmd1F;
import com.cyrevo.sdk.cmd.Cmd20;
import com.cyrevo.sdk.cmd.Cmd21_01;
import com.cyrevo.sdk.cmd.Cmd21_02;
import com.cyrevo.sdk.cmd.Cmd22;

public class BluetoothManagerService extends Service {
	private static final String TAG = "BluetoothManagerService";
	public static final String HARD_NAME_01 = "cyrevo hs 01";
	public static final String HARD_NAME_02 = "cyrevo hs 02";

	/**
	 * One CmdQueue instance is shared through getInstance. connectBT and disconnectBT reset it,
	 * and connectBT hands it the new connector.
	 */
	CmdQueue cmdQueue = CmdQueue.getInstance();

	private BluetoothConnector connector;
	private InnerBTListener innerBTListener = new InnerBTListenerImpl();
	private BTStatusListener btStatusListener;
	private IDataListener dataListener;

	/**
	 * Bound to the looper of the thread that constructs the service, so posted listener calls run
	 * there instead of on the connector's callback thread.
	 */
	private Handler handler = new Handler(Looper.myLooper());

	/**
	 * One BodyInfo is reused: a 0x21 part 0x01 frame empties and fills it, and part 0x02 adds to
	 * it and delivers that same instance.
	 */
	private BodyInfo bodyinfo = new BodyInfo();

	private String connectedAddress = "";

	private void processData(byte[] values) throws BTNotReadyException {
		if (values == null || values.length == 0) {
			Log.i(TAG, "接收到的数据为空");
			return;
		}
		// Byte 1 must equal the whole frame length and byte 3 is the command. A 6-byte frame needs
		// values[1] == 6; with values[1] == 5 it is logged and dropped.
		if (values.length < 4 || values.length != values[1]) {
			Log.i(TAG, String.format("接收到错误的数据:%s", HexUtils.byte2HexLog(values)));
			return;
		}

		byte cmd = values[3];
		if (cmd == 0x15) { //拉起用户
			final Cmd15_09 cmd15_09 = new Cmd15_09();
			handler.post(new Runnable() {
				@Override
				public void run() {
					dataListener.onScaleUser(cmd15_09.s2a(values, cmd));
				}
			});
			cmdQueue.notifySendCmd();
		} else if (cmd == 0x21) {  //获取用户的身体信息
			// The sub-part number sits at index 5, so shorter 0x21 frames are rejected. Sub-parts
			// other than 0x01 and 0x02 get no reply and no callback.
			if (values.length < 6) {
				Log.i(TAG, String.format("接收到错误的数据:%s", HexUtils.byte2HexLog(values)));
				return;
			}
			if (values[5] == 0x01) {
				bodyinfo.emtpy();
				Cmd21_01 cmd21_ = new Cmd21_01();
				cmd21_.s2a(values, bodyinfo);
				write(cmd21_.a2s());
			} else if (values[5] == 0x02) {
				Cmd21_02 cmd21_ = new Cmd21_02();
				cmd21_.s2a(values, bodyinfo);
				write(cmd21_.a2s());
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The listener receives the shared bodyinfo instance itself, not a copy
						// taken at this point.
						dataListener.onNotificationBodyInfo(bodyinfo);
					}
				});
				cmdQueue.notifySendCmd();
			}
		} else if (cmd == 0x20) {  //通知体重数据值
			// Weight frames are decoded at once on the receiving thread and acknowledged. They do
			// not call notifySendCmd, so this branch never releases a queued command.
			final Cmd20 cmd2 = new Cmd20();
			final Cmd20.Cmd20Values values1 = new Cmd20.Cmd20Values();
			cmd2.s2a(values, values1);
			handler.post(new Runnable() {
				@Override
				public void run() {
					dataListener.onNotificationWeight(values1.stableFlag,
							values1.weight);
				}
			});
			// 返回一个 统一的应答指令
			write(cmd2.a2s());
		} else if (cmd == 0x1D) {  //回复读取秤的ID
			final Cmd1D cmd1D = new Cmd1D();
			handler.post(new Runnable() {
				@Override
				public void run() {
					dataListener.onReadHardwareID(cmd1D.s2a(values, ""));
				}
			});
			cmdQueue.notifySendCmd();
		} else if (cmd == 0x1C) { //回复成功设置秤的ID
			final Cmd1C cmd1C = new Cmd1C();

			handler.post(new Runnable() {
				@Override
				public void run() {
					dataListener.onSetHardwareId(cmd1C.s2a(values, cmd));
				}
			});
			cmdQueue.notifySendCmd();
		} else if (cmd == 0x1F) { //初始化设置秤的ID
			final Cmd1F cmd1F = new Cmd1F();

			handler.post(new Runnable() {
				@Override
				public void run() {
					dataListener.onResetHardwareId(cmd1F.s2a(values, cmd));
				}
			});
			cmdQueue.notifySendCmd();
		} else if (cmd == 0x1E) { //回复正常读取固件信息
			final Cmd1E cmd1E = new Cmd1E();
			handler.post(new Runnable() {
				@Override
				public void run() {
					dataListener.onReadHardwareSoftVar(cmd1E.s2a(values, cmd));
				}
			});
			cmdQueue.notifySendCmd();
		} else if (cmd == 0x22) {
			// 0x22 gets only an acknowledgment and a queue release. A command byte not listed here
			// falls through with no action.
			write(new Cmd22().a2s());
			cmdQueue.notifySendCmd();
		}
	}

	/**
	 * A false return from the connector becomes BTNotReadyException, so callers only ever see
	 * true. Inside processData the exception skips the rest of that branch, e.g. the body-info
	 * post after a failed write.
	 */
	private boolean write(byte[] value) throws BTNotReadyException {
		boolean result = connector.write(value);
		if (!result) {
			throw new BTNotReadyException();
		}
		return result;
	}

	public class LocalBinder extends Binder {
		BluetoothManagerService getService() {
			return BluetoothManagerService.this;
		}
	}

	/**
	 * 连接设备
	 */
	protected boolean connectBT(String btName, String btMac) {
		// Same MAC and still connected: no reconnect happens. The status listener is told read and
		// write are ready directly on the calling thread, not through the handler.
		if (connectedAddress.equals(btMac) && isConnected()) {
			//已经连接到设备了。
			if (btStatusListener != null) {
				btStatusListener.onReadWriteStatus(true, true);
			}
		} else {
			// An existing link is torn down before the name check. An unknown or null name
			// therefore returns false after disconnecting and leaves connectedAddress unchanged.
			if (isConnected()) {
				disconnectBT();
			}
			cmdQueue.resetState();
			if (btName != null && btName.equals(HARD_NAME_01)) {
				Log.i(TAG, String.format("使用低耗蓝牙连接到设备：%s[%s]", btName, btMac));
				// 蓝牙BLE
				connector = new LeBluetoothConnector(getApplicationContext(),
						innerBTListener);
			} else if (btName != null && btName.equals(HARD_NAME_02)) {
				// SPP蓝牙
				connector = new SppBluetoothConnector(innerBTListener);
				Log.i(TAG, String.format("使用SPP蓝牙连接到设备：%s[%s]", btName, btMac));
			} else {
				return false;
			}
			// connectedAddress is recorded right after starting the attempt, before its outcome
			// arrives through the listener callbacks.
			connector.connect(btMac, false);
			connectedAddress = btMac;
			cmdQueue.setConnector(connector);
		}
		return true;
	}

	public void disconnectBT() {
		Log.i(TAG, String.format("disconnectBt:%s", isConnected()));
		// The queue is reset only when a link exists. The connector object is kept, so later
		// isConnected results still come from it.
		if (isConnected()) {
			cmdQueue.resetState();
			connector.disconnect();
		}
	}

	protected void init(BTStatusListener btStatusListener,
			IDataListener dataListener) {
		this.btStatusListener = btStatusListener;
		this.dataListener = dataListener;
	}

	public boolean isConnected() {
		return connector != null && connector.isConnected();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	// 读取秤ID
	public boolean readHardwareID() throws BTNotReadyException {
		Cmd1D cmd1D = new Cmd1D();
		// Only queued here; the reply comes later as a 0x1D frame through processData and
		// onReadHardwareID.
		cmdQueue.addCmd(cmd1D);
		return true;
	}

	public boolean readHardwareSoftVar() throws BTNotReadyException {
		Cmd1E cmd1E = new Cmd1E();
		cmdQueue.addCmd(cmd1E);
		return true;
	}

	private final IBinder binder = new LocalBinder();

	public void removeListeners() {
		// Only the status listener is cleared; dataListener stays set, so decoded frames still
		// reach it.
		btStatusListener = null;
	}

	// 初始化设置秤ID
	public boolean resetHardWareId() throws BTNotReadyException {
		Cmd1F cmd1f = new Cmd1F();
		cmdQueue.addCmd(cmd1f);
		return true;
	}

	// 设置秤ID
	public boolean setHardwareID(String id) throws BTNotReadyException {
		Cmd1C cmd1C = new Cmd1C();
		cmd1C.setId(id);
		cmdQueue.addCmd(cmd1C);
		return true;
	}

	/**
	 * 称重操作
	 *
	 * @param age
	 *            年龄
	 */
	public boolean weighVisitor(int height,int age, int sex)
			throws BTNotReadyException {
		// sex is 0 for men and 1 for women, as the two wrappers below pass. The scale's 0x15 reply
		// reaches onScaleUser.
		Cmd15_09 cmd15_ = new Cmd15_09();
		cmd15_.setValues(height,age, sex);
		cmdQueue.addCmd(cmd15_);
		return true;
	}

	/**
	 * 设置男的用户测量体脂
	 */
	public boolean weightVisitorMan(int height,int age) throws BTNotReadyException {
		return weighVisitor(height,age, 0);
	}

	/**
	 * 设置女的用户测量体脂
	 */
	public boolean weightVisitorWoman(int height,int age) throws BTNotReadyException {
		return weighVisitor(height,age, 1);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// BT相关的回调方法，把状态转发到主线程上的监听器
	// ///////////////////////////////////////////////////////////////////////////
	private class InnerBTListenerImpl implements InnerBTListener {

		@Override
		public void connectFailed(String btName, String btMac) {
			Log.i(TAG, String.format("连接失败:%s,%s", btName, btMac));
			// btStatusListener is checked inside the runnable, so a listener removed before the
			// post runs is skipped.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (btStatusListener != null) {
						btStatusListener.onConnectFailed();
					}
				}
			});
		}

		@Override
		public void connectStart(String btName, String btMac) {
			Log.i(TAG, String.format("开始连接:%s,%s", btName, btMac));
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (btStatusListener != null) {
						btStatusListener.onConnectStart();
					}
				}
			});
		}

		@Override
		public void connectSuccess(final String btName, final String btMac) {
			Log.i(TAG, String.format("连接成功:%s,%s", btName, btMac));
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (btStatusListener != null) {
						btStatusListener.onConnectSuccess(btName, btMac);
					}
				}
			});
		}

		@Override
		public void connecting(String btName, String btMac) {
			Log.i(TAG, String.format("正在连接:%s,%s", btName, btMac));
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (btStatusListener != null) {
						btStatusListener.onConnecting();
					}
				}
			});
		}

		@Override
		public void disconnected(String btName, String btMac) {
			Log.i(TAG, String.format("断开连接:%s,%s", btName, btMac));
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (btStatusListener != null) {
						btStatusListener.onDisconnected();
					}
				}
			});
		}

		@Override
		public void notificationData(String btName, byte[] values) {
			// 数据的解析直接在这里完成
			Log.i(TAG, String.format("接收到数据:%s,%s", btName,
					HexUtils.byte2HexLog(values)));
			try {
				// Runs on the connector's callback thread. A failed acknowledgment write surfaces
				// here as BTNotReadyException and is only printed.
				processData(values);
			} catch (BTNotReadyException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void readWriteStatus(final boolean isCanRead,
				final boolean isCanWrite) {
			Log.i(TAG, String.format("是否可读取：%s,是否可写入：%s", isCanRead, isCanWrite));
			// Read/write status reaches the listener 500 ms after the connector reports it; the
			// other status callbacks are posted without delay.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (btStatusListener != null) {
						btStatusListener.onReadWriteStatus(isCanRead, isCanWrite);
					}
				}
			}, 500);
		}

		@Override
		public void writeDataSuccess(String btName, byte[] values) {
			Log.i(TAG, String.format("写数据成功:%s,%s", btName,
					HexUtils.byte2HexLog(values)));
		}

		@Override
		public void writeDateFailed(String btName, byte[] values) {
			Log.i(TAG, String.format("写数据失败:%s,%s", btName,
					HexUtils.byte2HexLog(values)));
		}
	}
}
