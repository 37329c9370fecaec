/*
 * Sends a file to a Bluetooth peer as numbered frames and waits for each frame's acknowledgement.
 * download connects the socket on ConnectThread, then starts two looper threads and a reader
 * thread. The reader posts raw reads to the unpack looper. unpackBluetoothFrame assembles frames
 * byte by byte and posts each finished frame to the control looper, which handles ACKs, NAKs,
 * timeouts, frame errors and disconnects according to deviceState. The caller's thread blocks in
 * sendFrame on sendCondition until the control looper opens it. stateLock guards shared state and
 * bufferLock guards the parser; bufferLock is never taken while stateLock is held.
 */
package com.landicorp.download;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothSocket;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.landicorp.ble.FrameRecorder;
import com.landicorp.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One instance serves one download, because its ConnectThread can be started only once.
 * controlHandler is static, so two Downloader objects running at the same time share one control
 * handler.
 */
public class Downloader {

	private Timer ackTimer;
	/**
	 * 间隔多久没有收到ack
	 */
	private long ackTimeoutMs;
	/**
	 * 间隔多久没有收到数据
	 */
	private long dataTimeoutMs;

	/**
	 * When true, a correct ACK also opens downloadCondition; downloadEnd sets it back to false.
	 */
	private boolean waitingForDownload;
	/**
	 * Set by download before the first frame goes out. While it is true, the control looper
	 * reports outcomes through downloadState, downloadCondition and the callback, and incoming
	 * data is copied into downloadBuffer.
	 */
	private boolean downloadRequested;
	/**
	 * The control looper calls it from a new thread with these codes: -100 link failure, -8 too
	 * many NAKs or wrong ACKs, -9 an unexpected frame while receiving, -11 retries used up after
	 * timeouts or frame errors, -12 receive timeout.
	 */
	private FrameRecorder downloadCallback;
	private static boolean traceEnabled = false;

	/**
	 * Byte count of the last new data frame received while downloadRequested is true; it is 0
	 * after downloadEnd.
	 */
	private int downloadLength;
	/**
	 * Number of the frame most recently handled in receiving state, or in duplex sending; the ACK
	 * for it is numbered one higher.
	 */
	private int recvFrameNumber;
	/**
	 * Number of the last data frame accepted as new, used to spot a repeat of that frame.
	 */
	private int lastRecvFrameNumber;

	/**
	 * The value 1 makes the sending state ACK every incoming data frame; otherwise only a repeat
	 * of the last accepted frame is ACKed there.
	 */
	private int commMode;
	/**
	 * Written by ConnectThread before it opens connectCondition, and read by open after block
	 * returns.
	 */
	private  boolean connected;
	/**
	 * Records which deviceState a disconnect message arrived in.
	 */
	private  int disconnectState;
	/**
	 * cancel3 waits up to one second for this lock before closing the socket, but closes the
	 * socket even if the wait fails.
	 */
	private Lock socketLock;
	/**
	 * Guards the parser: rawDataList, frameDataList, unpackState, frameCounter and lrc. Code
	 * holding it may take stateLock, so it must never be taken while stateLock is held.
	 */
	private Object bufferLock;
	/**
	 * Guards deviceState, downloadState, the retry counters, the timers and lastSentFrame. These
	 * are shared by the caller thread, the control looper, the unpack looper and the timer
	 * threads.
	 */
	private Lock stateLock;

	/**
	 * Kept so that a NAK, a wrong ACK or a timeout can send the same frame again.
	 */
	private CommData lastSentFrame;
	/**
	 * True while deviceState is 4 only because the unpacker saw a frame in idle state 2. For an
	 * ACK, NAK or parameter frame, the control looper uses it to go back to 2.
	 */
	private boolean lastStateConnected;

	/**
	 * 连接线程，用来进行蓝牙的连接
	 */
	private ConnectThread connectThread;
	private ControlThread controlThread;
	
	/**
	 * Set while a sent frame awaits its ACK; cleared by a correct ACK or by resetState.
	 */
	private boolean ackPending;
	/**
	 * One-shot timer for each send or resend. When it fires after ackTimeoutMs, WaitAckTask posts
	 * a timeout to the control looper. Every resend path cancels the old timer before starting a
	 * new one.
	 */
	private Timer resendTimer;
	/**
	 * 待处理的字节缓存
	 */
	private List<Byte> pendingBytes;

	/**
	 * Disconnect handling does nothing unless this is true, so a disconnect after download has
	 * closed the link is ignored.
	 */
	private boolean socketOpen;
	/**
	 * Counts resends caused by wrong ACKs for the current frame. When a wrong ACK arrives with the
	 * count already at 3, the frame fails.
	 */
	private int sendRetryCount;
	/**
	 * Counts resends caused by NAKs, and in sending state also by timeouts and frame errors. The
	 * counter is shared: two NAKs and one timeout bring it to 3, and the next such event fails the
	 * frame.
	 */
	private int nakRetryCount;
	
	/**
	 * Opened once ConnectThread finishes, whether or not it connected.
	 */
	private ConditionVariable connectCondition;
	/**
	 * sendFrame closes it before the frame goes out. An ACK handled before sendFrame reaches block
	 * therefore leaves it open, and block returns at once.
	 */
	private ConditionVariable sendCondition;
	/**
	 * Opened by the control looper on each download outcome, alongside downloadState.
	 */
	private ConditionVariable downloadCondition;

	/**
	 * 蓝牙通道的管道
	 */
	private WriteThread writeThread;
	/**
	 * 解包状态的定义
	 */
	private FrameState unpackState;

	/**
	 * 原始数据
	 */
	private ArrayList<Byte> rawDataList;
	/**
	 * 帧数据
	 */
	private ArrayList<Byte> frameDataList;



	/**
	 * Frame number being assembled from its two bytes, high byte first.
	 */
	private int frameNumber;
	/**
	 * Data length read from the header. A high byte of 0x80 or more makes this short negative, and
	 * the parser rejects it.
	 */
	private short frameLength;
	/**
	 * Running XOR of every byte from the frame type through the last data byte; STX is not
	 * included. It is reset after a good frame, and by the control looper after a frame error.
	 */
	private byte lrc;

	/***
	 * 命令协议：X-STX 1 字节
	 * 01  X-CMD 1 字节
	 * 02,03 X-MSN 2 字节
	 * 04,05 X-MSL 2 字节
	 * 06-n  n X-DATA n 字节
	 * n+1  X-LRC 1 字节
	 * n+2   X-ETX:1 字节

	 *
	 */
	private FrameCounter frameCounter;

	/**
	 * 正在接收下载数据的线程
	 */
	private UnpackThread unpackThread;
	/**
	 * Created on UnpackThread. It is null until that thread runs and again after teardown, so the
	 * reader copies it to a local before each use.
	 */
	public Handler unpackHandler;
	/**
	 * Static field. It is created on ControlThread, shared by every instance and cleared on
	 * teardown; once it is null, errors and timeouts post nothing.
	 */
	private static Handler controlHandler = null;

	/**
	 * Holds the data of the last frame received while downloadRequested is true. Frames larger
	 * than its 32767 bytes are refused.
	 */
	private byte[] downloadBuffer;



	/***
	 * 设备一般的状态
	 */
	private int deviceState;

	/**
	 * 下载状态
	 */
	private DownloadState downloadState;

	
	/**
	 * Encodes the frame with FrameEncoder and writes it on the calling thread; callers adjust
	 * FrameEncoder's frame number around this call. A write IOException is handled inside
	 * WriteThread.write, which posts a disconnect. A NullPointerException, as when teardown has
	 * cleared writeThread, starts a thread that waits 200 ms, releases any sendFrame waiting on
	 * sendCondition and reports -100. The result is always 0.
	 */
	private int exchangeData2(CommData commData) {
		try {
			FrameCounter framecounter = FrameEncoder.encode(commData);
			writeThread.write(framecounter.toBytes());
		} catch (NullPointerException npx) {
			DownloadLog.error("landiDownload",
					"exchangeData(CommData commdata)--NullPointerException");
			new Thread() {
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sendCondition.open();
					if (downloadCallback != null) {
						downloadCallback.onError(-100);
					}
				};
			}.start();
		}
		return 0;
	}
	
	/** A file goes to the band in data frames of at most this many bytes. */
	private static final int FILE_FRAME_SIZE = 512;

	/** A download over the socket, which download() connects. */
	public Downloader(BluetoothSocket socket) {
		socketLock = new ReentrantLock();
		stateLock = new ReentrantLock();
		bufferLock = new Object();
		pendingBytes = new ArrayList<Byte>();
		rawDataList = new ArrayList<Byte>();
		frameDataList = new ArrayList<Byte>();
		frameCounter = new FrameCounter();
		unpackState = FrameState.STX;
		connectCondition = new ConditionVariable();
		sendCondition = new ConditionVariable();
		downloadCondition = new ConditionVariable();
		// -1 lies outside the 0 to 65535 range of received frame numbers, so the first data frame
		// is never treated as a repeat.
		lastRecvFrameNumber = -1;
		// 32767 bytes, the largest data length the parser accepts, since it rejects lengths that
		// read as negative shorts.
		downloadBuffer = new byte[Short.MAX_VALUE];
		// The socket is only stored here; ConnectThread connects it when download starts the
		// thread.
		connectThread = new ConnectThread();
		connectThread.downloader = this;
		connectThread.socket = socket;
		// Sets the 1000 ms ACK timeout and idle state 2.
		resetState();
	}

	/**
	 * Writes a file to the band and closes the link: a data frame with the file's type and length
	 * (4 bytes, high first), then the file's bytes, each frame sent when the one before is
	 * acknowledged. False when the link fails or a frame goes unacknowledged (the callback has the
	 * code).
	 */
	public boolean download(byte fileType, byte[] file, FrameRecorder callback) {
		// Stored first so that every later error path can reach the callback.
		downloadCallback = callback;
		// open blocks through ConnectThread's 3 second pause and the connect. Because a Thread
		// starts only once, download can run once per Downloader.
		if (!open()) {
			callback.onError(-100);
			return false;
		}
		// Must be set before any frame goes out. A correct ACK marks DOWNLOAD_SEND_OK only when
		// this is true, and sendFrame returns false otherwise.
		downloadRequested = true;
		int n = file.length;
		// Header frame: the file type, then the length high byte first. For example, 70000 bytes
		// gives 0x00 0x01 0x11 0x70.
		boolean sent = sendFrame(new byte[] { fileType, (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
		// Stops at the first frame that fails. A 1300-byte file goes out as 512, 512 and 276
		// bytes, which with the header makes four frames; an empty file sends only the header.
		for (int pos = 0; sent && pos < n; pos += FILE_FRAME_SIZE) {
			sent = sendFrame(Arrays.copyOfRange(file, pos, Math.min(n, pos + FILE_FRAME_SIZE)));
		}
		// Teardown runs whether or not every frame was sent. downloadEnd quits both loopers, and
		// cancel3 closes the socket, which ends the reader's blocking read.
		downloadEnd();
		if (connectThread != null) {
			connectThread.cancel3();
		}
		// Disconnect handling skips its teardown while this is false.
		socketOpen = false;
		return sent;
	}

	/** Connects the socket and starts the threads: control, unpack, and a reader handing raw reads to unpack. */
	private boolean open() {
		// ConnectThread opens connectCondition in both its success and failure paths, so block
		// returns once connect has finished or failed.
		connectThread.start();
		connectCondition.block();
		// On failure, ConnectThread has already closed the socket.
		if (!connected) {
			return false;
		}
		final InputStream in;
		try {
			in = connectThread.socket.getInputStream();
			// WriteThread is not started; its write method runs on whichever thread calls
			// exchangeData2.
			writeThread = new WriteThread();
			writeThread.outputStream = connectThread.socket.getOutputStream();
		} catch (IOException e) {
			DownloadLog.debugError("landiDownload", "no socket streams", e);
			connectThread.cancel3();
			return false;
		}
		// Set only once both streams exist; disconnect handling checks it.
		socketOpen = true;
		controlThread = new ControlThread();
		controlThread.downloader = this;
		controlThread.start();
		unpackThread = new UnpackThread();
		unpackThread.downloader = this;
		unpackThread.start();
		// Each handler is created inside its thread's run after Looper.prepare, so this polls
		// every 10 ms until both exist. Without the wait, the null checks in the reader and the
		// unpacker would drop early data.
		while (controlHandler == null || unpackHandler == null) {
			SystemClock.sleep(10);
		}
		// Reads up to 1024 bytes at a time. It posts a copy of exactly the bytes read as message
		// 2, because the buffer is reused for the next read.
		Thread reader = new Thread() {
			public void run() {
				byte[] buffer = new byte[1024];
				try {
					// Ends on a read result of 0 or less, or on an IOException, such as when the
					// socket is closed.
					for (int n; (n = in.read(buffer)) > 0; ) {
						Handler handler = unpackHandler;
						if (handler != null) {
							handler.obtainMessage(2, Arrays.copyOf(buffer, n)).sendToTarget();
						}
					}
				} catch (IOException e) {
					DownloadLog.debugError("landiDownload", "read ended", e);
				}
			}
		};
		// A daemon thread does not keep the process alive if its read never returns.
		reader.setDaemon(true);
		reader.start();
		return true;
	}

	/** Sends one data frame and waits for its ACK, resending as the control thread decides. */
	private boolean sendFrame(byte[] data) {
		// CommData takes a List of Byte, so the array is boxed byte by byte.
		List<Byte> list = new ArrayList<Byte>();
		for (byte b : data) {
			list.add(b);
		}
		// All state is set under stateLock, so the control looper cannot handle an ACK or timeout
		// for this frame until the frame is fully armed.
		stateLock.lock();
		// Type 68 is the data frame type; the control looper resends this object on a NAK, a wrong
		// ACK or a timeout.
		lastSentFrame = new CommData((byte) 68, list);
		sendRetryCount = 0;
		nakRetryCount = 0;
		ackPending = true;
		downloadState = DownloadState.DOWNLOAD_START;
		// State 3 sends incoming ACKs, NAKs and timeouts to the sending branch of the control
		// looper.
		setDeviceState(3);
		// Closed before sending, so an ACK handled between unlock and block leaves it open and
		// block returns at once.
		sendCondition.close();
		resendTimer = new Timer();
		// If no correct ACK arrives within ackTimeoutMs (1000 ms after resetState), WaitAckTask
		// posts a timeout.
		resendTimer.schedule(new WaitAckTask(), ackTimeoutMs);
		exchangeData2(lastSentFrame);
		stateLock.unlock();
		// Waits with no time limit. The condition is opened by the control looper when the frame
		// is ACKed or given up, or by exchangeData2 after a NullPointerException.
		sendCondition.block();
		// Taking the lock again waits for the control looper to finish its branch. That branch
		// opens sendCondition before it writes downloadState, all while holding the lock.
		stateLock.lock();
		// Any other state counts as failure, including DOWNLOAD_START left behind by the
		// NullPointerException path.
		boolean acknowledged = downloadState == DownloadState.DOWNLOAD_SEND_OK;
		stateLock.unlock();
		return acknowledged;
	}

	/**
	 * Set Device state;
	 * 
	 * @param state
	 */
	private void setDeviceState(int state) {
		this.deviceState = state;
	}

	private int getDeviceState() {
		return this.deviceState;
	}

	/**
	 * Reset the device state to free state
	 */
	private void resetState() {
		ackTimeoutMs = 1000;  // wait ack timeout
		dataTimeoutMs = 5000; // wait data timeout
		// State 2 is idle; an incoming frame then moves it to 4 in the unpacker.
		setDeviceState(2);
		ackPending = false;
	}


	/**
	 * Stops everything except the socket. It cancels the timers, quits both loopers (which
	 * discards their pending messages), clears the static controlHandler and resets the download
	 * flags. Each part is guarded by a null check, so a second call does nothing more.
	 * ConnectThread.cancel3 closes the socket separately.
	 */
	public void downloadEnd() {
		DownloadLog.error("landiDownload", Util.getMethodLine() + "downloadEnd begin");

		if(ackTimer != null){
			ackTimer.cancel();
			ackTimer = null;
		}
		if(resendTimer != null){
			resendTimer.cancel();    //cancel task wait ack
			resendTimer = null;
		}

		if(controlHandler != null){
			// Control messages are all posted with what 0, so this removes every pending one
			// before the looper quits.
			controlHandler.removeMessages(0);
			controlHandler.getLooper().quit();
			// After this, WaitAckTask, WriteThread.write and the unpacker post nothing.
			controlHandler = null;
			controlThread = null;
		}		
		if(unpackHandler != null){		
			unpackHandler.removeMessages(0);
			unpackHandler.getLooper().quit();
			unpackHandler = null;
			unpackThread = null;
		}
		if(writeThread != null){
			writeThread.cancel2();
			writeThread = null;
		}
		pendingBytes.clear();
		downloadRequested = false;
		waitingForDownload = false;
		downloadLength = 0;
		downloadEnded = true ;
		downloadState = DownloadState.DOWNLOAD_END;
		DownloadLog.error("landiDownload", Util.getMethodLine() + "downloadEnd end");
	}



	/**
	 * 数据包解包方法
	 * @param buffer
	 * @param buffSize
	 * @throws FrameException
	 */
	public void unpackBluetoothFrame(byte[] buffer,int buffSize) throws FrameException {

		// Parser state persists across calls, so a frame split over several reads resumes where it
		// stopped. The lock keeps the control looper's reset after a frame error from interleaving
		// with parsing.
		synchronized(bufferLock) {

			// All new bytes are queued first; the loop below consumes at most one byte per state
			// step.
			for (int i = 0; i < buffSize; i++) {
				rawDataList.add(buffer[i]);
			}

			DownloadLog.debug("landiDownload","UnPackBluetoothFrame, rawDataList.size="+rawDataList.size()+",curUnpackState="+unpackState);	
			// Every state reads the head byte, so a partial frame simply waits in rawDataList for
			// the next call.
			while (rawDataList.size() != 0) {
				switch (unpackState) {
				case STX:
					DownloadLog.debug("landiDownload","STX");
					// A first byte other than 2 throws without being consumed. It stays queued
					// until the control looper clears the queue on the resulting error message.
					if (rawDataList.get(0) != 2) {
						//there is an error when receive begin flag,so need start at STX state
						DownloadLog.debug("landiDownload","STX is wrong!");
						FrameException fmex = new FrameException("STX is wrong!");
						fmex.setErrorCode(-1);
						throw fmex;
					}

					frameCounter.setStx(rawDataList.get(0));
					rawDataList.remove(0);
					unpackState = FrameState.FRAMETYPE;
					break;

				case FRAMETYPE:
					DownloadLog.debug("landiDownload","FRAMETYPE");
					DownloadLog.debug("landiDownload","FRAMETYPE="+rawDataList.get(0));
					// Only these seven frame types are accepted; any other throws code -3.
					if (rawDataList.get(0) != 80
							&& rawDataList.get(0) != 83
							&& rawDataList.get(0) != 65
							&& rawDataList.get(0) != 78
							&& rawDataList.get(0) != 77
							&& rawDataList.get(0) != 68
							&& rawDataList.get(0) != 67
							) {
						DownloadLog.debug("landiDownload","FrameType is wrong!");
						FrameException fmex = new FrameException("FrameType is wrong!");
						fmex.setErrorCode(-3);
						throw fmex;
					}	
					// STX is not part of the check value; the XOR starts here with the type byte.
					lrc = (byte) (lrc ^ rawDataList.get(0));
					frameCounter.setFrameType(rawDataList.get(0));
					rawDataList.remove(0);
					unpackState = FrameState.FRAMENUMBER_HI;
					break;

				case FRAMENUMBER_HI:
					DownloadLog.debug("landiDownload","FRAMENUMBER_HI,FRAMENUMBER_HI="+((int)this.rawDataList.get(0)&0xFF));					
					lrc = (byte) (lrc ^ rawDataList.get(0));
					frameNumber = 0;
					// The mask drops the sign extension of a byte above 0x7F, so 0xFF becomes
					// 0xFF00 rather than a negative number.
					frameNumber = (rawDataList.get(0) << 8) & 0xFF00;
					rawDataList.remove(0);
					unpackState = FrameState.FRAMENUMBER_LO;
					break;

				case FRAMENUMBER_LO:
					DownloadLog.debug("landiDownload","FRAMENUMBER_LO,FRAMENUMBER_LO="+((int)this.rawDataList.get(0)&0xFF));
					
					// & 0xFF likewise keeps the low byte unsigned. For example, 0x01 then 0x2C
					// gives frame 300.
					frameNumber =  frameNumber | (rawDataList.get(0) & 0xFF);
					DownloadLog.debug("landiDownload","RcvFrameNumber="+frameNumber);
					
					lrc = (byte) (lrc ^ rawDataList.get(0));
					rawDataList.remove(0);

					frameCounter.setFrameNumber(frameNumber);
					unpackState = FrameState.FRAMELENGTH_HI;
					break;

				case FRAMELENGTH_HI:
					DownloadLog.debug("landiDownload","FRAMELENGTH_HI");
					lrc = (byte) (lrc ^ rawDataList.get(0));
					frameLength = 0;
					// The cast to short keeps only 16 bits, so a high byte of 0x12 gives 0x1200.
					frameLength = (short) (rawDataList.get(0)<<8);
					rawDataList.remove(0);
					unpackState = FrameState.FRAMELENGTH_LO;
					break;

				case FRAMELENGTH_LO:
					DownloadLog.debug("landiDownload","FRAMELENGTH_LO");
					frameLength = (short) (frameLength | (rawDataList
							.get(0) & 0xFF));
					
					DownloadLog.debug("landiDownload","frameLength="+frameLength);				
					// A high byte of 0x80 or more makes the short negative and throws code -2; for
					// example, 0x80 0x00 gives -32768. Accepted lengths run from 0 to 32767.
					if (frameLength < 0 || frameLength > 65534) {
						DownloadLog.debug("landiDownload","FrameLength is wrong!");
						FrameException fmex = new FrameException(
								"FrameLength is wrong!");
						fmex.setErrorCode(-2);
						throw fmex;
					}				
					lrc = (byte) (lrc ^ rawDataList.get(0));
					rawDataList.remove(0);

					frameCounter.setFrameLength(frameLength);
					unpackState = FrameState.FRAMEDATA;
					break;
				
				case FRAMEDATA:
					// Takes one data byte per pass. With a length of 0, nothing is taken and the
					// next check moves straight to FRAMELRC.
					if(frameDataList.size() < frameCounter.getFrameLength()){
						lrc = (byte) (lrc ^ rawDataList.get(0));
						frameDataList.add(rawDataList.get(0));
						rawDataList.remove(0);
					}
					
					if(frameDataList.size() == frameCounter.getFrameLength()){
						DownloadLog.debug("landiDownload","FRAMEDATA--read all data="+ frameDataList.size());
						frameCounter.setData(frameDataList);
						unpackState = FrameState.FRAMELRC;
					}
					break;

				case FRAMELRC:
					DownloadLog.debug("landiDownload","FRAMELRC");
					// The check byte is consumed even when it does not match.
					byte compareLRC = rawDataList.get(0);
					rawDataList.remove(0);

					DownloadLog.debug("landiDownload"," calcLRC:"+(lrc&0xFF)+" compareLRC:"+(compareLRC&0xFF));					
					// lrcError tells the control looper to answer this frame with a NAK. lrc
					// itself is not reset here; the control looper zeroes it.
					if (lrc != compareLRC) {
						FrameException fmex = new FrameException(
								"FrameLRC is wrong! calcLRC:"+(lrc&0xFF)+" compareLRC:"+(compareLRC&0xFF));							
						this.stateLock.lock();						   
						this.lrcError = true;	
						this.stateLock.unlock();					
						fmex.setErrorCode(-4);			
						throw fmex;
					}
					frameCounter.setLrc(compareLRC);
					// Cleared for the next frame.
					lrc = 0;

					unpackState = FrameState.FRAMEETX;
					break;

				case FRAMEETX:
					DownloadLog.debug("landiDownload","FRAMEETX");
					// A wrong end byte throws code -5, even though the header, data and check byte
					// all passed.
					if (rawDataList.get(0) != 3) {
						DownloadLog.debug("landiDownload","ETX is wrong!");
						FrameException fmex = new FrameException(
								"ETX is wrong!");
						fmex.setErrorCode(-5);

						throw fmex;
					}

					frameCounter.setEtx(rawDataList.get(0));
					rawDataList.remove(0);
					
					DownloadLog.debug("landiDownload","rawDataList size="+rawDataList.size());		
				
					// Copied so that clearing frameDataList for the next frame cannot empty the
					// posted data.
					ArrayList<Byte> readData = new ArrayList<Byte>();
					for (int i = 0; i < frameDataList.size(); i++) {
						readData.add(frameDataList.get(i));
					}
				
					CommData recvCommData = new CommData(frameCounter.getFrameType(),readData);
					recvCommData.setFrameNumber(frameCounter.getFrameNumber());

					frameDataList.clear();
				
					unpackState = FrameState.STX;
					// A fresh FrameCounter keeps the next frame's fields apart from this one.
					frameCounter = new FrameCounter();
					// stateLock is taken while bufferLock is held. This is why the control looper
					// releases stateLock before it takes bufferLock.
					this.stateLock.lock();												
					if (controlHandler != null) {						
						
						// An incoming frame in idle state 2 switches to receiving state 4. The
						// flag marks that the switch came from here, so the control looper can
						// undo it for non-data frames.
						if(getDeviceState()==2){								
							setDeviceState(4);
							lastStateConnected = true;
						}
						DownloadLog.debug("landiDownload","UnPackBluetoothFrame-send data handle event");
						// arg1 0 tells the control looper that a good frame is in obj. When
						// controlHandler is null, as after teardown, the frame is dropped.
						Message msg = controlHandler.obtainMessage();
						msg.arg1 = 0;// result is ok
						msg.obj = recvCommData;
						msg.sendToTarget();
					}		
					this.stateLock.unlock();
					break;
				}
			}

		}
	}

	/**
	 * 写串口线程
	 *
	 */
	private class WriteThread extends Thread {

		private OutputStream outputStream;

		public void run() {



		}
		/**
		 * Writes the buffer to the Bluetooth output stream
		 * @param buffer
		 */
		public void write(byte[] buffer) {
			try {
				outputStream.write(buffer);
			} catch (IOException e) {
				// The failure is not returned to the caller; a disconnect message with arg1 20 is
				// posted instead.
				DownloadLog.debugError("landiDownload", "Exception during write", e);

				// Inform the control thread of the problem

				if (controlHandler != null) {
					Message msg = controlHandler.obtainMessage();
					msg.arg1 = 20; // disconnect device
					msg.obj = null;
					msg.sendToTarget();
				}
			}
		}

		public void cancel2() {

		}
	}

	/**
	 * 打开一个新线程建立蓝牙连接，结果通过connectCondition通知.
	 */	
	private class ConnectThread extends Thread {

		Downloader downloader;
		private BluetoothSocket socket;

		/**
		 * Closes and drops the socket, so a second call does nothing. It waits up to one second
		 * for socketLock, closes the socket even if the lock was not obtained, and unlocks only
		 * what it locked.
		 */
		public void cancel3() {	
			try {	
				DownloadLog.debug("landiDownload", "SetupConnectionThread--cancel()");
				boolean readable = false;
				try {
					readable = this.downloader.socketLock.tryLock(1,TimeUnit.SECONDS);									
				} catch (InterruptedException e) {					
					e.printStackTrace();
				}
				DownloadLog.debug("landiDownload","SetupConnectionThread--cancel()--get socketObjectLock");	


				if(this.socket != null){
					this.socket.close();
					this.socket = null;
				}
				if(readable){
					this.downloader.socketLock.unlock();
				}	  
			} catch (IOException e) {		
				DownloadLog.debugError("landiDownload","unable to close socket,socket during connection failure", e);
			}
		}

		/**
		 * Connects after a fixed 3000 ms pause, then publishes connected and opens
		 * connectCondition. Every caught exception, and a null socket, takes the failure path.
		 */
		@SuppressLint("NewApi")
		public void run() {

			int result = -1;
			DownloadLog.info("landiDownload", "BEGIN ConnectThread ");

			try {

				//connect to the remote system
				if (socket == null) {			
					DownloadLog.error("landiDownload", "mmSocket == null--1--");
					// There is no socket to connect, so this is reported as a failure.
					result = 0;
				} else {

					Thread.sleep(3000);

					DownloadLog.debug("landiDownload", "BEGIN mmSocket.connect()");
					socket.connect();

					result = 1;
				}
			} catch (IOException ex) {			

				DownloadLog.error("landiDownload", "connect failed--1--IOException--message="+ex.getMessage());
				result = 0;

			} catch (InterruptedException e) {				
			    e.printStackTrace();

			    DownloadLog.error("landiDownload", "connect failed--1--InterruptedException");
				result = 0;
			} catch(IllegalArgumentException e)
			{
				e.printStackTrace();
				result = 0;
			}catch(NullPointerException npex)
			{
				npex.printStackTrace();

			    DownloadLog.error("landiDownload", "connect failed--2--NullPointerException");
				result = 0;
			}
			if(result == 0)
			{
				//Tell other thread that connection failure has happened
				DownloadLog.error("landiDownload", "connect failed");
				// This reference is the thread's own object. cancel3 closes the socket, and
				// clearing the reference makes later teardown skip it.
				if(downloader.connectThread!=null){
					downloader.connectThread.cancel3();
				}
				downloader.connectThread = null;
				downloader.connected = false;
				downloader.connectCondition.open();
			}
			else
			{
				DownloadLog.error("landiDownload", "connect ok");
				//Tell other thread connection is successful				
				downloader.connected = true;
				downloader.connectCondition.open();
			}
			return;
		}		
	}

	/**
	 * 打开一个新的线程用来处理接收到的蓝牙数据
	 *
	 */
	private class ControlThread extends Thread {

		Downloader downloader; 
		/**
		 * Runs a looper whose handler branches on arg1: 0 is a received frame, 20 a disconnect,
		 * and anything else an error, such as 7 for frame format or 5 for an ACK timeout. Within
		 * each branch, deviceState picks the handling. Every path releases stateLock itself before
		 * leaving.
		 */
		public void run() {

			Looper.prepare();
			// Assigned to the static field; open polls until this is set.
			controlHandler = new Handler() {

				public void handleMessage(Message msg) {

					DownloadLog.error("landiDownload", "CtrlThread handleMessage result:"+msg.arg1);	
					
					// Held for the whole message and released by each branch. Some branches
					// release it before opening downloadCondition or starting a callback thread.
					downloader.stateLock.lock();									   
		            DownloadLog.error("landiDownload", "CtrlThread  lock 1");						
					if(msg.arg1 == 0){
						//receive data
						CommData recvCommData = (CommData)msg.obj;
						if(recvCommData == null){
							DownloadLog.error("landiDownload", "recvCommData==null");
						}
						DownloadLog.error("landiDownload", "Device state:"+downloader.getDeviceState());
						// States 0, 1 and 2 ignore frames here. A frame that arrives in state 2
						// has normally already been moved to 4 by the unpacker.
						switch(downloader.getDeviceState()){
						case 0:		
							downloader.stateLock.unlock();
							break;
						case 1:
							downloader.stateLock.unlock();
							break;
						case 2:
							downloader.stateLock.unlock();
							break;
						case 3:
							// With commMode 1, data that arrives while sending is ACKed at once
							// and tracked like a received frame; the sending state is left
							// unchanged.
							if(downloader.commMode == 1 
							&& recvCommData.getType() == 68){

								DownloadLog.debug("landiDownload", "in state_sending--MODE_DUPLEX--receive data");
								
								downloader.recvFrameNumber = recvCommData.getFrameNumber();
								DownloadLog.debug("landiDownload", "recvData framNum="+downloader.recvFrameNumber);

								byte[] data = new byte[recvCommData.getData().size()];
								for(int i=0; i<recvCommData.getData().size(); i++){
									data[i] = recvCommData.getData().get(i);	
				
								}
								CommData ackData = new CommData((byte) 65, null);

								// The encoder's frame number is set to the received number plus 1
								// only while the ACK is encoded, then restored. For example,
								// ACKing frame 41 uses 42, and the outgoing data sequence is
								// unchanged.
								int tempFrameNum = FrameEncoder.getFrameNumber();
								FrameEncoder.setFrameNumber((short) (downloader.recvFrameNumber+1));

								downloader.exchangeData2(ackData);

								FrameEncoder.setFrameNumber((short)tempFrameNum);

								// A repeat of the last accepted number is ACKed again but not
								// taken as new.
								if(downloader.recvFrameNumber == downloader.lastRecvFrameNumber){
									//received new data ,but it's same as last time,
									DownloadLog.debug("landiDownload", "in state_sending--MODE_DUPLEX-received same fram,but we have received it last time,abandon it now");
								}
								else{
									downloader.lastRecvFrameNumber = downloader.recvFrameNumber;	
								}
								downloader.stateLock.unlock();								
								break;

							}else if(recvCommData.getType() == 65){
								DownloadLog.warn("landiDownload", "received ACK:FrameNum="+recvCommData.getFrameNumber()
								+",last send data framNUM="+(FrameEncoder.getFrameNumber()-8));
								boolean correctAck = false;
								// The expected ACK number is the encoder's current number minus 7,
								// wrapped into 16 bits. At 20 it expects 13, at 3 it expects
								// 65532, and at 7 the first test accepts 0.
								if(FrameEncoder.getFrameNumber()>= 0 && FrameEncoder.getFrameNumber() <= 7){
									
									if(recvCommData.getFrameNumber() == 0 && (65536+FrameEncoder.getFrameNumber()-8) == 65535){
										correctAck = true;
									}
									else if( recvCommData.getFrameNumber() == (65536+FrameEncoder.getFrameNumber()-8+1)){
										correctAck = true;
										
									}
									else{
										correctAck = false;
									}
								}else{
									if(recvCommData.getFrameNumber() == (FrameEncoder.getFrameNumber()-8+1)){
										correctAck = true;
									}
									else{
										correctAck = false;
									}
								}

								// A correct ACK clears both retry counters and the timer, moves to
								// state 4 and wakes sendFrame. downloadState is set before the
								// lock is released, so sendFrame reads DOWNLOAD_SEND_OK.
								if(correctAck){
									//we have received the correct ack
									downloader.nakRetryCount = 0;
									downloader.sendRetryCount = 0; 
									downloader.ackPending = false;
									downloader.setDeviceState(4);
									if(downloader.resendTimer != null){										
										downloader.resendTimer.cancel();
										downloader.resendTimer = null;
									}

									DownloadLog.warn("landiDownload", "send open 2");
									downloader.sendCondition.open();		
									downloader.nakRetryCount = 0;
									if(downloader.downloadRequested){
										downloader.downloadState = DownloadState.DOWNLOAD_SEND_OK;
										if(downloader.waitingForDownload){
											downloader.downloadCondition.open();
											DownloadLog.debug("landiDownload", "mDownLoadCondition open--0");
										}
									}	    						
								}else{
									//received wrong ack
									if(downloader.sendRetryCount >= 3){
										downloader.sendRetryCount = 0;
										downloader.resetState();
										DownloadLog.warn("landiDownload", "STATE_SEND - Recv wrong ACK SendData Times too many!- stopResolve");
										DownloadLog.warn("landiDownload", "send open 9");
										downloader.sendCondition.open();
										if(downloader.resendTimer != null){
											downloader.resendTimer.cancel();
											downloader.resendTimer = null;
										}

										if(downloader.downloadRequested){

											downloader.downloadState = DownloadState.DOWNLOAD_ERROR;
											downloader.downloadCondition.open();
											DownloadLog.debug("landiDownload", "mDownLoadCondition open--1");
											new Thread(){
												public void run() {
													if (downloader.downloadCallback != null) {
														downloader.downloadCallback.onError(-8);
													}
												};
											}.start();
										}

									}
									else{
										DownloadLog.error("landiDownload", "received wrong ACK, resend data");
										// The encoder number is stepped back by 8 while
										// lastSentFrame is encoded again, then restored. A fresh
										// timer starts for the resend.
										int tempFrameNum = FrameEncoder.getFrameNumber();
										FrameEncoder.setFrameNumber((short) (tempFrameNum-8));
										DownloadLog.error("landiDownload", "resend data framNumber="+FrameEncoder.getFrameNumber());
										if(downloader.resendTimer != null){
											downloader.resendTimer.cancel();
											downloader.resendTimer = null;
										}

										downloader.resendTimer = new Timer();
										downloader.resendTimer.schedule(downloader.new WaitAckTask(), downloader.ackTimeoutMs);
										
										
										downloader.exchangeData2(downloader.lastSentFrame);
										FrameEncoder.setFrameNumber((short) tempFrameNum);
										downloader.sendRetryCount++;
									}
								}	    						

							}else if(recvCommData.getType() == 78){
								//received NAK
								if(downloader.nakRetryCount >= 3){
									downloader.nakRetryCount = 0;
									downloader.resetState();
									DownloadLog.warn("landiDownload", "STATE_SEND - Recv NAK SendData Times too many!- stopResolve");
									DownloadLog.warn("landiDownload", "send open 3");
									downloader.sendCondition.open();
									if(downloader.resendTimer != null){
										downloader.resendTimer.cancel();
										downloader.resendTimer = null;
									}
									if(downloader.ackTimer != null){
										downloader.ackTimer.cancel();
										downloader.ackTimer = null;
									}

									if(downloader.downloadRequested){
										downloader.downloadState = DownloadState.DOWNLOAD_ERROR;										
										downloader.downloadCondition.open();
										DownloadLog.debug("landiDownload", "mDownLoadCondition open--2");
										new Thread(){
											public void run() {
												if (downloader.downloadCallback != null) {
													downloader.downloadCallback.onError(-8);
												}
											};
										}.start();
									}
								}
								else{
									DownloadLog.error("landiDownload", "received NAK, resend data");
									int tempFrameNum = FrameEncoder.getFrameNumber();
									FrameEncoder.setFrameNumber((short) (tempFrameNum-8));
									DownloadLog.error("landiDownload", "resend data framNumber="+FrameEncoder.getFrameNumber());
									if(downloader.resendTimer != null){
										downloader.resendTimer.cancel();
										downloader.resendTimer = null;
									}
									downloader.resendTimer = new Timer();
									downloader.resendTimer.schedule(downloader.new WaitAckTask(), downloader.ackTimeoutMs);
									
									downloader.exchangeData2(downloader.lastSentFrame);
									FrameEncoder.setFrameNumber((short) tempFrameNum);
									downloader.nakRetryCount++;
								}

							}	  
							else if(recvCommData.getType() == 68 || recvCommData.getType() == 77){
								DownloadLog.debug("landiDownload", "received data or message in sending state");	    					
								if(recvCommData.getType() == 68 &&
								downloader.lastRecvFrameNumber == recvCommData.getFrameNumber())
								{
									CommData ackData = new CommData((byte) 65, null);

									int tempFrameNum = FrameEncoder.getFrameNumber();
									FrameEncoder.setFrameNumber((short) (downloader.recvFrameNumber+1));

									downloader.exchangeData2(ackData);

									FrameEncoder.setFrameNumber((short)tempFrameNum);
								}
							}	
							else if(recvCommData.getType() == 80)
							{
								DownloadLog.debug("landiDownload", "receive paramater fram in sending state,abandon");	
							}	
							else{
								DownloadLog.debug("landiDownload", "unknoe commond,abandon...");	  
							}
							 
							downloader.stateLock.unlock();
							break;
						// Receiving state: the frame number is recorded first, then the frame type
						// decides what happens.
						case 4:
							if(recvCommData == null){
								DownloadLog.debug("landiDownload", "recvCommData==null in ctrl thread");
							}
							if(recvCommData.getData() == null){
								DownloadLog.debug("landiDownload", "recvCommData.getData()==null in ctrl thread");
							}
							DownloadLog.debug("landiDownload", "SUCCESS STATE_RECVING");
							
							downloader.recvFrameNumber = recvCommData.getFrameNumber();
							
							DownloadLog.debug("landiDownload", "SUCCESS STATE_RECVING,FrameNum= "+downloader.recvFrameNumber);	
							
							// ACK, NAK and parameter frames are ignored here. If the unpacker
							// alone had moved idle to receiving for this frame, the state returns
							// to idle.
							if( recvCommData.getType() == 65
									|| recvCommData.getType() == 78
									|| recvCommData.getType() == 80)
							{
								
								DownloadLog.debug("landiDownload", "COMMAND/NAK/PARAMATER ABANDON");								
										if(downloader.lastStateConnected)
										{
											DownloadLog.debug("landiDownload", "lastStateIsConnected=true,set it false--1");
											downloader.lastStateConnected = false;	
											downloader.setDeviceState(2);			
										}	
										downloader.stateLock.unlock();									
										
									break;
							}

							// A type-77 frame ends an active download with DOWNLOAD_ERROR and -9.
							if(recvCommData.getType() == 77)
							{
								//received message
								if(downloader.lastStateConnected)
								{
									DownloadLog.debug("landiDownload", "lastStateIsConnected=true,set it false--3");
									downloader.lastStateConnected = false;	
								}

								byte[] data = new byte[recvCommData.getData().size()];
								for(int i=0; i<recvCommData.getData().size(); i++){
									data[i] = recvCommData.getData().get(i);
								}

								if(downloader.downloadRequested){
									if(downloader.resendTimer != null){
										downloader.resendTimer.cancel();
										downloader.resendTimer = null;
									}
									if(downloader.ackTimer != null){
										downloader.ackTimer.cancel();
										downloader.ackTimer = null;
									}
									downloader.resetState();
									downloader.stateLock.unlock();

									downloader.downloadState = DownloadState.DOWNLOAD_ERROR;
									downloader.downloadCondition.open();
									DownloadLog.debug("landiDownload", "mDownLoadCondition open--333");
									new Thread(){
										public void run() {
											if (downloader.downloadCallback != null) {
												downloader.downloadCallback.onError(-9);
											}
										};
									}.start();
								}
								else{
									downloader.stateLock.unlock();
								}
								break;
							}
							
							// Anything other than data, or data larger than downloadBuffer during
							// a download, resets to idle and fails an active download with -9.
							if(recvCommData.getType() != 68
									|| (downloader.downloadRequested
											&& recvCommData.getData().size() > downloader.downloadBuffer.length))
							{
								if(downloader.lastStateConnected)
								{
									DownloadLog.debug("landiDownload", "lastStateIsConnected=true,set it false--4");
									downloader.lastStateConnected = false;	
								}
								if(downloader.resendTimer != null){
									downloader.resendTimer.cancel();
									downloader.resendTimer = null;
								}
								if(downloader.ackTimer != null){
									downloader.ackTimer.cancel();
									downloader.ackTimer = null;
								}
								downloader.resetState();
								downloader.stateLock.unlock();									
								
								if(downloader.downloadRequested){
									downloader.downloadState = DownloadState.DOWNLOAD_ERROR;										
									downloader.downloadCondition.open();
									DownloadLog.debug("landiDownload", "mDownLoadCondition open--4");
									new Thread(){
										public void run() {
											if (downloader.downloadCallback != null) {
												downloader.downloadCallback.onError(-9);
											}
										};
									}.start();
								}	



							}
							else if(recvCommData.getType() == 68)
							{
								//received data
								if(downloader.lastStateConnected)
								{
									DownloadLog.debug("landiDownload", "lastStateIsConnected=true,set it false--2");
									downloader.lastStateConnected = false;	
								}
								
								// data gets every byte. downloadBuffer gets them only during a
								// download, so it holds the latest frame starting at offset 0.
								byte[] data = new byte[recvCommData.getData().size()];

								for(int i=0; i<recvCommData.getData().size(); i++){
									data[i] = recvCommData.getData().get(i);
									
									if(downloader.downloadRequested){								
										downloader.downloadBuffer[i] = recvCommData.getData().get(i);
									}								
								}
								// Every data frame is ACKed, repeats included, numbered as the
								// received number plus 1.
								CommData ackData = new CommData((byte) 65, null);

								int tempFrameNum = FrameEncoder.getFrameNumber();
								FrameEncoder.setFrameNumber((short) (downloader.recvFrameNumber+1));


								downloader.exchangeData2(ackData);

								FrameEncoder.setFrameNumber((short)tempFrameNum);

								//received data ,but it's same as last time ,
								if(downloader.recvFrameNumber == downloader.lastRecvFrameNumber){
									DownloadLog.debug("landiDownload", "received same fram,but we have received it last time,abandon it now");
									downloader.resetState();
									downloader.stateLock.unlock();
								}
								else{
									//received new data
									downloader.lastRecvFrameNumber = downloader.recvFrameNumber;
									// New data also returns to idle, so the next frame again goes
									// through the switch from 2 to 4 in the unpacker.
									downloader.resetState();
									
									if(downloader.ackTimer != null){
										downloader.ackTimer.cancel();
										downloader.ackTimer = null;
									}
									downloader.stateLock.unlock();										

									DownloadLog.debug("landiDownload", "downloadFlag="+downloader.downloadRequested+",commMode="+downloader.commMode);										
									if(downloader.downloadRequested){

										// Only the latest frame's length is kept, matching
										// downloadBuffer, which the next frame overwrites.
										downloader.downloadLength = data.length;
										downloader.downloadState = DownloadState.DOWNLOAD_RECEIVE;
										downloader.downloadCondition.open();
										DownloadLog.debug("landiDownload", "mDownLoadCondition open--3");
									}									

								}
								break;
							}
							
						}

					}
					else if(msg.arg1 == 20)
				    {
						//handle disconnect event
						
						DownloadLog.error("landiDownload", "ctrl thread--disconnect,deviceState="+downloader.getDeviceState());
						// States 2, 3 and 4 run the same teardown when the socket is open. It
						// closes the socket, drops the writer, clears controlHandler, quits the
						// unpack looper, cancels the resend timer and quits this looper. State 3
						// also wakes sendFrame with DOWNLOAD_ERROR and reports -100.
						switch(downloader.getDeviceState()){
						case 0:
							downloader.disconnectState = 0;										    
							downloader.stateLock.unlock();
							break;
						case 1:
							// In state 1, the disconnect also releases a waiting open with
							// connected set to false.
							downloader.connected = false;
							downloader.stateLock.unlock();
							downloader.connectCondition.open();					    

							downloader.disconnectState = 1;					    	
							break;
						case 2:
							// The link is closed or was never opened, so there is nothing to tear
							// down.
							if(downloader.socketOpen == false)
							{
								DownloadLog.error("landiDownload", "already closed device");	
								downloader.stateLock.unlock();
								return;
							}
							if(downloader.connectThread!=null){
								downloader.connectThread.cancel3();
								downloader.connectThread = null;
							}
							if(downloader.writeThread!=null){
								downloader.writeThread.cancel2();
								downloader.writeThread = null;
							}
							controlHandler = null;
							downloader.controlThread = null;	
							if(downloader.unpackHandler != null){		
								downloader.unpackHandler.removeMessages(0);
								downloader.unpackHandler.getLooper().quit();
								downloader.unpackHandler = null;
								downloader.unpackThread = null;
							}
							if(downloader.resendTimer != null){
								downloader.resendTimer.cancel();    //cancel task wait ack
								downloader.resendTimer = null;
							}
							
							// Quitting from inside handleMessage lets this message finish; the
							// looper stops after it.
							this.getLooper().quit();
							
							downloader.disconnectState = 2;
							downloader.stateLock.unlock();
							break;
					
						case 3:									   
							if(downloader.socketOpen == false)
							{
								DownloadLog.error("landiDownload", "already closed device");									
								downloader.stateLock.unlock();
								return;
							}
							if(downloader.connectThread != null){
								downloader.connectThread.cancel3();
								downloader.connectThread = null;
							}
							if(downloader.writeThread != null){
								downloader.writeThread.cancel2();
								downloader.writeThread = null;
							}
							controlHandler = null;
							downloader.controlThread = null;
					    	
							if(downloader.unpackHandler != null){		
								downloader.unpackHandler.removeMessages(0);
								downloader.unpackHandler.getLooper().quit();
								downloader.unpackHandler = null;
								downloader.unpackThread = null;
							}
					    	
							if(downloader.resendTimer != null){
								downloader.resendTimer.cancel();    //cancel task wait ack
								downloader.resendTimer = null;
							}
						
							DownloadLog.debug("landiDownload", "send open 7");	
							downloader.sendCondition.open();														
							
							this.getLooper().quit();
							
							if(downloader.downloadRequested){
								downloader.downloadState = DownloadState.DOWNLOAD_ERROR;
								downloader.downloadCondition.open();
								new Thread(){
									public void run() {
										if (downloader.downloadCallback != null) {
											downloader.downloadCallback.onError(-100);
										}
									};
								}.start();
							}
							downloader.stateLock.unlock();
							downloader.disconnectState = 3;
							break;
					    
						case 4:
							if(downloader.socketOpen == false)
							{
								DownloadLog.error("landiDownload", "already closed device");	
								downloader.stateLock.unlock();
								return;
							}
						
							if(downloader.connectThread != null){
								downloader.connectThread.cancel3();
								downloader.connectThread = null;
							}
						
							if(downloader.writeThread != null){
								downloader.writeThread.cancel2();
								downloader.writeThread = null;
							}
							controlHandler = null;
							downloader.controlThread = null;
					    	
							if(downloader.unpackHandler != null){		
								downloader.unpackHandler.removeMessages(0);
								downloader.unpackHandler.getLooper().quit();
								downloader.unpackHandler = null;
								downloader.unpackThread = null;
							}
					    	
							if(downloader.resendTimer != null){
								downloader.resendTimer.cancel();    //cancel task wait ack
								downloader.resendTimer = null;
							}
					    	
							this.getLooper().quit();
							
							downloader.stateLock.unlock();
							downloader.disconnectState = 4;
						}
					}					
					else { // 异常判断
						DownloadError derror = new DownloadError(8,
								"Unknown Error, call closeResource and open device again.");
						derror.setResult(msg.arg1);
						derror.setErrorCode(msg.arg1);
						int tempFrmNum = 0;

						// arg1 7 comes from the unpack looper on any FrameException, and the
						// parser is reset so the next byte is read as a new STX. stateLock is
						// released first because the parser takes bufferLock then stateLock;
						// taking them in the other order could deadlock.
						if (msg.arg1 == 7) {
							// FRAME FORMAT ERROR
							
							DownloadLog.error("landiDownload",
									"ctrlThead--FRAMEFORMAT ERROR,code="+msg.arg1);									
 
							downloader.stateLock.unlock();									   
							synchronized(downloader.bufferLock)
							{
								downloader.unpackState = FrameState.STX;
								downloader.rawDataList.clear();
								downloader.frameDataList.clear();
								// Captured before the counter is replaced, so a NAK below can be
								// numbered after it. An LRC error on frame 9 sends a NAK encoded
								// with number 10.
								tempFrmNum = downloader.frameCounter.getFrameNumber();
								DownloadLog.error("landiDownload",
										"ctrlThead--FRAMEFORMAT ERROR,frameNum ="+tempFrmNum);									
								downloader.frameCounter = new FrameCounter();
								downloader.lrc = 0;
							}
							downloader.stateLock.lock();									   
						}
						
						DownloadLog.warn("landiDownload", "DeviceState="+downloader.getDeviceState());				
						switch (downloader.getDeviceState()) {
						case 0:		
							downloader.stateLock.unlock();
							break;
						case 1:						
							downloader.stateLock.unlock();
							break;
						case 2:
							// In idle state, only an LRC failure gets a NAK; other format errors
							// just leave the parser reset.
							if (msg.arg1 == 7) { //frame(LRC) error
								DownloadLog.debug("landiDownload", "STATE_CONNECTED--lrcError="+downloader.lrcError);
											
								if (downloader.lrcError)
								{ //LRC error
									DownloadLog.debug("landiDownload", "STATE_CONNECTED--LRC ERROR,send NAK");
									CommData nakData = new CommData((byte) 78,null);

									int tempFrameNum = FrameEncoder.getFrameNumber();
									FrameEncoder.setFrameNumber((short) (tempFrmNum+1));

									downloader.exchangeData2(nakData);

									FrameEncoder.setFrameNumber((short)tempFrameNum);

									downloader.lrcError = false;	
								}
								downloader.stateLock.unlock();
								break;
							} 
						
							// Any other error in idle state, such as an ACK timeout, cancels the
							// timer and marks an active download failed without a callback.
							if(downloader.resendTimer != null){
								downloader.resendTimer.cancel();
								downloader.resendTimer = null;
							}
							downloader.stateLock.unlock();
							
							//other error,send event to callback
							if(downloader.downloadRequested){
								downloader.downloadState = DownloadState.DOWNLOAD_ERROR;
								downloader.downloadCondition.open();
								DownloadLog.debug("landiDownload", "mDownLoadCondition open--9");
							}
							break;
						case 3:
							//send timeout or other error: resend, or give up after too many retries
							downloader.lrcError = false;
							if (msg.arg1 == 14) {
								DownloadLog.debug("landiDownload", "wait data timeout--state=STATE_SENDING");
							}
							if (downloader.nakRetryCount >= 3) {
								downloader.resetState();
								DownloadLog .debug("landiDownload", "STATE_SEND-reconnect--send reach max 2");
								downloader.sendCondition.open();
								
								if (downloader.resendTimer != null) {
									downloader.resendTimer.cancel();
									downloader.resendTimer = null;
								}
								
								if (downloader.ackTimer != null) {
									downloader.ackTimer.cancel();
									downloader.ackTimer = null;
								}
								
								DownloadLog.error("landiDownload",
										"reconnect--send reach max 2, set STATE_DISCONNECT");
								if (downloader.downloadRequested) {
									downloader.downloadState = DownloadState.DOWNLOAD_ERROR;
									downloader.downloadCondition.open();
									DownloadLog.debug("landiDownload",
											"mDownLoadCondition open--11");
									new Thread() {
										public void run() {
											if (downloader.downloadCallback != null) {
												downloader.downloadCallback
														.onError(-11);
											}
										}
									}.start();
								}
							} else {
								DownloadLog.error("landiDownload", "timeout, resend data");								
								int tempFrameNum = FrameEncoder.getFrameNumber();
								FrameEncoder.setFrameNumber((short) (tempFrameNum - 8));
								DownloadLog.error("landiDownload",
										"resend data framNumber="
												+ FrameEncoder.getFrameNumber());
								if (downloader.resendTimer != null) {
									downloader.resendTimer.cancel();
									downloader.resendTimer = null;
								}
								downloader.resendTimer = new Timer();
								downloader.resendTimer.schedule(downloader.new WaitAckTask(),
										downloader.ackTimeoutMs);
								downloader.exchangeData2(downloader.lastSentFrame);
								FrameEncoder.setFrameNumber((short) tempFrameNum);
								downloader.nakRetryCount++;
							}							

							downloader.stateLock.unlock();
							break;
						case 4:
							// In receiving state, an LRC failure is answered with a NAK without
							// leaving the receiving state.
							if (msg.arg1 == 7) { //frame(LRC) error
								DownloadLog.debug("landiDownload",
										"STATE_RECVING--lrcError="
												+ downloader.lrcError);
								if (downloader.lrcError) { //LRC error
									DownloadLog .debug("landiDownload",
											"STATE_RECVING--LRC ERROR,send NAK");
									CommData nakData = new CommData(
											(byte) 78, null);

									int tempFrameNum = FrameEncoder.getFrameNumber();
									FrameEncoder.setFrameNumber((short) (tempFrmNum + 1));
									downloader.exchangeData2(nakData);
									FrameEncoder.setFrameNumber((short) tempFrameNum);
									downloader.lrcError = false;
								}
								
								downloader.stateLock.unlock();
								break;
							}
							
							// Any other error ends receiving. arg1 14 fails an active download
							// with DOWNLOAD_TIMEOUT and -12; anything else fails it with
							// DOWNLOAD_ERROR and -100.
							downloader.resetState();
							if (downloader.resendTimer != null) {
								downloader.resendTimer.cancel();
								downloader.resendTimer = null;
							}
							if (downloader.ackTimer != null) {
								downloader.ackTimer.cancel();
								downloader.ackTimer = null;
							}
							
							downloader.stateLock.unlock();
							
							if (msg.arg1 == 14) {
								DownloadLog .debug("landiDownload", "wait data timeout--state=STATE_RECVING");
								if (downloader.downloadRequested) {
									downloader.downloadState = DownloadState.DOWNLOAD_TIMEOUT;
									downloader.downloadCondition.open();
									DownloadLog.debug("landiDownload",
											"mDownLoadCondition open--12");
									new Thread() {
										public void run() {
											if (downloader.downloadCallback != null) {
												DownloadLog
														.debug("landiDownload",
																"call download callback--DOWNLOAD_ERROR_HANDSHARK_TIMEOUT");
												downloader.downloadCallback
														.onError(-12);
											} else {
												DownloadLog.debug("landiDownload",
														"dlCallback==null");
											}
										}
									}.start();
								}
							} 
							else {							
								if (downloader.downloadRequested) {
									downloader.downloadState = DownloadState.DOWNLOAD_ERROR;
									downloader.downloadCondition.open();
									DownloadLog.debug("landiDownload",
											"mDownLoadCondition open--13");
									new Thread() {
										public void run() {
											if (downloader.downloadCallback != null) {
												downloader.downloadCallback
														.onError(-100);
											}
										}
									}.start();
								}

							}						
							
							break;
						}
					}					
				}
			};
			Looper.loop();
		}
	}

	/**
	 * Parser states in wire order: start byte 2, type, number high and low, length high and low,
	 * data, check byte, end byte 3.
	 */
	private enum FrameState{    
		STX, FRAMETYPE, FRAMENUMBER_HI, FRAMENUMBER_LO, FRAMELENGTH_HI, FRAMELENGTH_LO, FRAMEDATA, FRAMELRC, FRAMEETX
	}

	/**
	 * Set by the parser under stateLock when the check byte does not match. The control looper
	 * reads and clears it to decide whether a frame error gets a NAK.
	 */
	private boolean lrcError;
	private boolean downloadEnded;


	/**
	 * 接收蓝牙原始数据并解包的线程
	 */
	private class UnpackThread extends Thread {

		Downloader downloader;

		/**
		 * Runs the unpack looper. Message 2 carries a byte array from the reader and is parsed on
		 * this thread, so bytes are assembled in read order. Any FrameException becomes an arg1 7
		 * message to the control looper.
		 */
		public void run() {
			Looper.prepare();
			downloader.unpackHandler = new Handler() {

				public void handleMessage(Message msg) {
					DownloadLog.debug("landiDownload", "UnpackDataThread handleMessage data len=:" + msg.arg1);
					switch (msg.what) {
					case 2:
						byte[] data = (byte[]) msg.obj;
						DownloadLog.debug("landiDownload", "data len=" + data.length);
						try {
							downloader.unpackBluetoothFrame(data, data.length);
						} catch (FrameException fmex) {
							DownloadLog.error("landiDownload", fmex.toString());
							if (controlHandler != null) {
								Message errorMsg = controlHandler.obtainMessage();
								errorMsg.arg1 = 7; // frame format error
								errorMsg.obj = null;
								errorMsg.sendToTarget();
							}
						}
						break;
					default:
						break;
					}
				}
			};
			Looper.loop();
		}
	}

	/**
	 * Runs on its Timer thread after ackTimeoutMs and posts arg1 5. It takes stateLock so it
	 * cannot post while sendFrame or the control looper holds the lock. Once teardown has cleared
	 * controlHandler, it posts nothing.
	 */
	private class WaitAckTask extends TimerTask{
		public void run(){

			Downloader.this.stateLock.lock();									   									
			if(Downloader.controlHandler != null){

				DownloadLog.debug("landiDownload","WaitAckTimeoutTask-send ack timeout error handle event");
				Message msg = controlHandler.obtainMessage();
				msg.arg1 = 5; //send  timeout
				msg.obj = null;
				msg.sendToTarget();

			}

			Downloader.this.stateLock.unlock();					   				
		}	
	}

	/**
	 * Outcome of the current frame or download. sendFrame sets DOWNLOAD_START and returns true
	 * only if the control looper has changed it to DOWNLOAD_SEND_OK.
	 */
	private enum DownloadState{
		DOWNLOAD_START, DOWNLOAD_END, DOWNLOAD_SEND_OK, DOWNLOAD_RECEIVE, DOWNLOAD_TIMEOUT, DOWNLOAD_ERROR
	};

}
