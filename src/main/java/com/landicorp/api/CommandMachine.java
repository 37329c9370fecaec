/*
 * Sends commands one at a time to a terminal over a Bluetooth Low Energy link and routes the
 * link's callbacks back to the command that is waiting. sendCommand appends a BaseCommand to
 * commandQueue and gives exchangeDataWithBand to a single-thread executor. That method builds the
 * head command's request, sends it, then blocks on responseLatch. The link reports back through
 * this object's CommunicationCallback methods: onReceive gathers bytes into responseBuffer until a
 * full frame arrives, while onError and onTimeout report failures. Callbacks that end a command
 * take it off the queue and count the latch down, so the worker can run the next task. A connect
 * call must succeed before sendCommand will queue anything.
 */
package com.landicorp.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landicorp.robert.comm.api.CommunicationCallback;
import com.landicorp.robert.comm.api.CommunicationManager;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.util.HexUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Passed as the callback to sendDataTo, so each reply to a command sent here arrives on the
 * override methods below.
 */
public class CommandMachine implements CommunicationCallback
{

	/**
	 * Cleared by closeDevice, so the next getInstance builds a fresh object.
	 */
	private static CommandMachine instance = null;
	/**
	 * Upper bound of 60000 ms for one exchange; when it elapses the timer calls shutdownNow, which
	 * interrupts the worker blocked in await.
	 */
	private final int timeoutMillis = 60*1000;

	/**
	 * Index 0 is the command in flight; every callback acts on get(0).
	 */
	private ArrayList<BaseCommand> commandQueue = null;
	/**
	 * Keyed by the upper-case hex of progress data and read in processOnProgress; a key with no
	 * entry gives a null status text.
	 */
	private Dictionary<String, String> errorMessages = null;
    private CommunicationManager link = null;
    /** The link holds its listener weakly, so the one that reports a lost link is kept here. */
    private CommunicationCallback linkListener;

	
    private Timer timer;
    /**
     * Replaced at the start of each exchange, so every command's reply is assembled from an empty
     * buffer.
     */
    private ByteArrayOutputStream responseBuffer;
    private ExecutorService executor;
    /**
     * Holds a count of one and is created anew before each send; the worker waits on it until a
     * callback counts it down.
     */
    private CountDownLatch responseLatch;
    
	private Context context;
	/**
	 * Builds the shared object on the first call; if the constructor throws, null is returned and
	 * the next call tries again.
	 */
	public static synchronized CommandMachine getInstance(
            Context context) {

		if (CommandMachine.instance != null)
			return CommandMachine.instance;

		try {

			CommandMachine.instance = new CommandMachine(context);
		} catch (Exception e) {
            CommandMachine.instance = null;
		}

		return CommandMachine.instance;
	}
	
	/**
	 * The single-thread executor is what makes commands run strictly one after another.
	 */
	public CommandMachine(Context con){
		CommunicationManager.setLogLevel(0);
		context = con;
		commandQueue = new ArrayList<BaseCommand>();
		
		errorMessages = new Hashtable<String,String>();
		errorMessages.put("FFFF","终端应答数据过短");
		errorMessages.put("","");
		errorMessages.put("","");
		errorMessages.put("","");
		errorMessages.put("","不支持的指令");
		errorMessages.put("","");
		errorMessages.put("","");
		errorMessages.put("","");
		errorMessages.put("","用户操作超时");
		errorMessages.put("","用户取消操作");
		errorMessages.put("","");
		errorMessages.put("","");
		errorMessages.put("","");
		errorMessages.put("","");
		errorMessages.put("","");
		
		//初始化唯一工作线程（只能同时处理一个指令）
		executor = Executors.newSingleThreadExecutor();
	}
    /**
     * Removes the head command before calling its listener, so the listener sees the queue without
     * it.
     */
    private void processOnError(int errorCode, String errorMsg)
    {
        Log.d("CommandMachine","processOnError");
        BaseCommand bc = commandQueue.get(0);
        commandQueue.remove(0);
            if(bc.listener != null)
            {
                bc.listener.onError(errorCode, errorMsg);
            }
    }

    /**
     * Passes the whole frame, header included, to the head command; reporting the result is left
     * to parseResponse.
     */
    private void processOnReceive(byte[] data)
    {
        Log.d("CommandMachine", "processOnRecceive");
        BaseCommand bc = commandQueue.get(0);
        commandQueue.remove(0);
        bc.parseResponse(data);
    }
    /**
     * Runs on the executor thread, once per sendCommand task, and serves whichever command is at
     * the head at that moment; an empty queue ends it with nothing sent.
     */
    private void exchangeDataWithBand()
    {
    	Log.d("CommandMachine", "exchangceDataWithBand size = "+ commandQueue.size());
    	responseBuffer = new ByteArrayOutputStream();
    	if (commandQueue.isEmpty())
    	{
    		return;
    	}
    	//获取指令
    	BaseCommand bc = commandQueue.get(0);
    	//记录测试使用
    	Log.d("CommandMachine", "Run Command = "+ bc.getClass().getName());
    	//构建指令
        byte[] cmd = bc.buildRequest();
        //获取指令超时间
        int timeout = bc.timeout;
        // 发送消息
        Log.d("CommandMachine", "Send data = "+ HexUtil.bytesToHex(cmd));
        // sendDataTo takes a list of boxed bytes, so the request array is copied into one element
        // by element.
        List<Byte> sendData = new ArrayList<Byte>();
        for(int iloop = 0; iloop < cmd.length; iloop++)
        {
        	sendData.add(Byte.valueOf(cmd[iloop]));
        }
        
        // If the link dropped after queueing, the head gets -3 and every queued command is
        // discarded.
        if (link == null || !link.isConnected())
        {
        	Log.d("CommandMachine", "Band no connect !!");
        	bc.listener.onError(-3, "");
        	synchronized (commandQueue)
        	{
        		commandQueue.clear();
        	}
        	return;
        }
        // Created before sending so a callback that fires during sendDataTo already finds this
        // exchange's latch.
        responseLatch = new CountDownLatch(1);
        int err = link.sendDataTo(sendData, timeout, this);
        //发送指令错误
        if (err != 0)
        {
            Log.d("CommandMachine", "send Data Err!!");
            // A nonzero send result ends only the head command, with -2; no timer is started.
            commandQueue.remove(0);
            bc.listener.onError(-2, "");
            
        }else//发送指令成功
        {
        	//定时器启动
        	timer = new Timer();
        	//启动定时器
        	timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Log.e("CommandMachine", "Communication Time Out!!!");
					// Interrupts the waiting worker; sendCommand builds a new executor for later
					// commands.
					executor.shutdownNow();
				}
			}, timeoutMillis);//指令时间超时
        	//阻塞等待
        	try {
				//有四个终止条件1.计时器超时，2.报文解析错误，3.数据解析正常，4.返回错误
        		responseLatch.await();
			} catch (InterruptedException e) {
				// Reached when the timer, cancelCommand or disconnectLink stops the executor; the
				// head gets -1 and the whole queue is cleared.
				Log.d("CommandMachine", "InterruptedException");
				e.printStackTrace();
				  if (link != null) {
		                commandQueue.clear();
		                bc.listener.onError(-1, "");
		            }
			}
        	//取消定时器
        	timer.cancel();
        	//打印日志
        	Log.d("CommandMachine","Out Exchange Data with POS");
        }
    }
    
    /**
     * Clears the whole queue, not just the head, then reports -1 to the head's listener.
     */
    private void processOnTimeOut()
    {
        Log.d("CommandMachine","processOnTimeOut");
        BaseCommand bc = commandQueue.get(0);
        commandQueue.clear();
        if(bc.listener != null)
        {
            bc.listener.onError(-1, "");
        }
    }
    
    public synchronized void reset(){
    	CommunicationManager.cancelSearch();
    }
    public synchronized void setMode(int modeCode){
    	CommunicationManager.setLogLevel(modeCode);
    }

	//通信错误回调
	@Override
	public void onError(int errorCode, String errorMsg) {
		 Log.d("CommandMachine", "onError" + errorCode);
		 // Codes 0x14 and 0x15 are handled as a closed link: a deviceState close broadcast is
		 // sent, the queue is cleared, and the head gets -3 with the message and decimal code
		 // joined, so "x" and 0x14 give "x20".
		 if(errorCode == 0x14 || errorCode == 0x15)
		 {
			 Intent intent=new Intent();
				intent.setAction("com.landicorp.bleBroadcast");
				intent.putExtra("deviceState", "close");
				context.sendBroadcast(intent);
				Log.d("CommandMachine", "clear command list");	    
         	if( commandQueue.size() > 0)
            {
         		 BaseCommand bc = commandQueue.get(0);
         		 commandQueue.clear();
         		 bc.listener.onError(-3, errorMsg + errorCode);
         		 responseLatch.countDown();
            }
		 }else if(commandQueue.isEmpty())
        {
            Log.d("CommandMachine", "commandPack is empty");
        }else
        {
        	// Codes 0xC and 0xD leave the command queued and the latch held, so the worker keeps
        	// waiting for another callback or the timer.
        	if (errorCode != 0xC && errorCode != 0xD)
            {
                processOnError(errorCode, errorMsg);
                responseLatch.countDown();
            }
           
        }
	}
	/**
	 * When not connected, the command is rejected with -3 and never queued; otherwise one exchange
	 * task is scheduled per command, and tasks run in submission order.
	 */
	public void sendCommand(BaseCommand bc){ 
        if (link == null || !link.isConnected())
        {
        	Log.d("CommandMachine", "Band disconnect !!");
        	bc.listener.onError(-3, "");
        	return;
        }
        if(commandQueue == null)
        {
        	Log.d("CommandMachine", "commandPack == null");
        }
        synchronized (commandQueue)
        {
        	commandQueue.add(bc);
        }
        Log.d("CommandMachine", "ADD new Command to list= "+ bc.getClass().getName() 
        		+ " size = "+ commandQueue.size());
        // The executor may have been stopped by the timer, cancelCommand, disconnectLink or
        // closeDevice; a shut-down executor rejects tasks, so a new one is made.
        if (executor.isShutdown())
        {
        	executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable(){
			@Override
			public void run() {
				exchangeDataWithBand();
			}
		});
        
    
	}
	
	/**
	 * 搜索终端操作
	 * @param btAdapter-蓝牙链接的Adapter
	 * @param isBluetoothEnable-蓝牙是否打开
	 * @param shouldSearchNewDevices-是否搜索新设备
	 * @param searchDuration-搜索超时
	 */
	public synchronized void searchDevice(CommunicationManager.DeviceSearchListener btAdatper, boolean isBluetoothEnable, boolean shouldSearchNewDevices, long searchDuration){
		//搜索超时
		CommunicationManager.searchDevices(btAdatper, context, searchDuration*1000);
	}
	//接收数据回调，收齐一帧后交给当前指令处理
	@Override
	public void onReceive(byte[] data) {
		// Called with chunks of one reply; a frame may span several calls and is judged on all
		// bytes buffered so far.
		Log.d("CommandMachine", "" + HexUtil.bytesToHex(data));
        try {
			responseBuffer.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
        byte[] received = responseBuffer.toByteArray();
        
        // Fewer than two bytes cannot be checked against the header yet, so it waits for more.
        if (received.length < 2)
        {
        	return;
        }
        // A frame must start with ASCII 'L' then 'B'; any other start fails the head command with
        // -4.
        if ((received[0] != 'L') || (received[1] != 'B'))
        {
        	if( commandQueue.size() > 0)
            {
            	Log.d("CommandMachine", "Heard Err 4C42");
            	BaseCommand bc = commandQueue.get(0);
                commandQueue.remove(0);
                bc.listener.onError(-4, "");
                responseLatch.countDown();
            }
            return;
        }
        if (received.length > 4)
        {
        	String len = String.format("", new Object[] { Byte.valueOf(received[2]), Byte.valueOf(received[3]) });
            Log.e("CommandMachine", "Rev Length = " + len);
        	try{
            	// The frame is complete when the decimal length plus 6 equals the bytes buffered;
            	// with a length of 10 it completes at 16 bytes, and before that the method returns
            	// and waits.
            	if (Integer.parseInt(len, 10) + 6 == responseBuffer.toByteArray().length)
                {
                	// A complete frame with no command waiting is dropped, but the latch is still
                	// released.
                	if(commandQueue.isEmpty())
                    {
                        Log.d("CommandMachine", "commandPack is empty");
                        responseLatch.countDown();
                    }else
                    {
                        processOnReceive(responseBuffer.toByteArray());  
                        responseLatch.countDown();
                    }
                }
            	
            	
            }catch (NumberFormatException err){
            	// Length text that does not parse as a decimal number fails the head command with
            	// -4.
            	if( commandQueue.size() > 0)
                {
                	BaseCommand bc = commandQueue.get(0);
                    commandQueue.remove(0);
                    bc.listener.onError(-4, "");
                    responseLatch.countDown();
                }
            }
        	
        }
	}
	
	/**
	 * 连接两个蓝牙设备之间的蓝牙通信
	 * @param device-蓝牙终端对象（sdk定义）
	 */
    public boolean connect(DeviceInfo device)
    {
        if (link == null)
        {
            // The link is created once and reused by later connect calls until closeDevice sets it
            // back to null.
            link = CommunicationManager.getInstance(CommunicationManager.CommunicationChannel.BLUETOOTH_LOW_ENERGY_VENDOR_RAW, context);
        }
        Log.e("CommandMachine", "" + CommunicationManager.getLibVersion());
        
        // Success is a zero result from openDevice2; the listener passed here only broadcasts
        // deviceState close on error and ignores all other events.
        return link.openDevice2(device.getAddress(), linkListener = new CommunicationCallback()
        {
			@Override
			public void onError(int errorCode, String errorMsg) {
				Intent intent = new Intent();
				intent.setAction("com.landicorp.bleBroadcast");
				intent.putExtra("deviceState", "close");
				context.sendBroadcast(intent);
				Log.d("CommandMachine", "clear command list");	    
			}
			@Override
			public void onReceive(byte[] data) {
				
			}
			@Override
			public void onProgress(byte[] data) {
				
			}
			@Override
			public void onTimeout() {
				
			}

			@Override
			public void onSendOK() {
				
			}
			
				}, CommunicationManager.CommunicationMode.MODE_DUPLEX) == 0;

    }
    
    /**
	 * 连接两个蓝牙设备之间的蓝牙通信
	 * @param device-蓝牙终端对象（sdk定义）
	 * @param timeout-连接超时
	 * @param retryNum-设备链接重试次数
	 */
    public boolean connectWithTimeout(DeviceInfo device, int timeout, int retryNum)
    {
        if (link == null)
        {
            // Same as connect, but the link retries opening retryNum times within the given
            // timeout.
            link = CommunicationManager.getInstance(CommunicationManager.CommunicationChannel.BLUETOOTH_LOW_ENERGY_VENDOR_RAW, context);
        }
        Log.e("CommandMachine", "" + CommunicationManager.getLibVersion());
        
        return link.openDeviceWithRetry(device.getAddress(), linkListener = new CommunicationCallback()
        {
			@Override
			public void onError(int errorCode, String errorMsg) {
				Intent intent = new Intent();
				intent.setAction("com.landicorp.bleBroadcast");
				intent.putExtra("deviceState", "close");
				context.sendBroadcast(intent);
				Log.d("CommandMachine", "clear command list");	    
			}
			@Override
			public void onReceive(byte[] data) {
				
			}
			@Override
			public void onProgress(byte[] data) {
				
			}
			@Override
			public void onTimeout() {
				
			}

			@Override
			public void onSendOK() {
				
			}
			
				}, CommunicationManager.CommunicationMode.MODE_DUPLEX,timeout,retryNum) == 0;

    }

    
    /**
     *断开链接，释放对象
     */
    public void disconnect()
    {
    	// Leaves the link object and queue in place, so connect can reuse them.
    	if(link!=null)
    	{
    		link.disconnect();
    	}
    }

	//处理进度数据回调
	@Override
	public void onProgress(byte[] data) {
		Log.d("CommandMachine", "on progress data = " + HexUtil.bytesToHex(data));
		// Progress data is only status text; the command stays at the head and the latch is not
		// released.
		if(commandQueue.isEmpty())
        {
            Log.d("CommandMachine", "commandPack is empty");
        }else{
        	processOnProgress(data);
        }
		
	}

	/**
	  * 取消当前指令的执行
	  */
    public void cancelCommand(){
    	//记录日志
    	Log.e("CommandMachine", "cancelCommand!!!");
    	//判断是否连接正常
    	if(link == null || !link.isConnected())
        {
        	// With no connected link there is nothing to cancel, so the executor is left running.
        	return;
        }
    	//关闭向终端发送命令的线程
    	executor.shutdownNow();
    	//首先连接发送一组配置数据
    	if(link == null || !link.isConnected())
        {
        	Log.d("CommandMachine", "Band disconnect !!");
        	
        	return;
        }
    	//配置数据格式
        byte[] send = HexUtil.hexToBytes("");
        // Copied into boxed bytes as sendDataTo requires.
        List<Byte> sendEx = new ArrayList<Byte>();
        for (int i = 0; i < send.length; i++)
        {
          sendEx.add(Byte.valueOf(send[i]));
        }
    	// Sent with no callback, so any reply to this frame does not reach this object.
    	link.sendDataTo(sendEx, 10000, null);
    }
    
    @SuppressLint("DefaultLocale") 
    public void processOnProgress(byte[] data)
    {
        Log.d("CommandMachine", "processOnProgress");
        // Converts the progress bytes to upper-case hex and looks them up; unmatched data gives
        // the command a null status.
        BaseCommand bc = this.commandQueue.get(0);
        bc.onStatus(this.errorMessages.get(HexUtil.bytesToHex(data)
                .toUpperCase(Locale.getDefault())));
    }
    
    //是否连接设备
    public boolean isConnected(){
    	// A link that was never created counts as not connected.
    	return link == null ? false : link.isConnected();
    }
    public void closeDevice(){
        Log.e("CommandMachine", "closeDevice");
        // The shared object is dropped even when no link exists; the queue, map and executor are
        // only released when a link was open.
        instance = null;
        if(link != null)
        {
        	link.closeDevice();
        	link.reset();
        	link = null;
        	errorMessages = null;
        	commandQueue = null;
        	
        	executor.shutdownNow();
        }
    	
    }
    public void disconnectLink(){
        Log.e("CommandMachine", "disconnectLink!!!");
        if(link != null)
        {
        	// Keeps the link object, so a later connect reopens through the same manager.
        	link.closeDevice();
        }
    	executor.shutdownNow();
    	
    }
	//通信超时回调
	@Override
	public void onTimeout() {
		Log.d("CommandMachine", "onTimeout");
		if(commandQueue.isEmpty())
        {
            Log.d("CommandMachine", "commandPack is empty");
        }else
        {
            processOnTimeOut();  
        }
		// Counted down even with an empty queue, so a waiting worker never stays blocked after a
		// timeout.
		responseLatch.countDown();
		
	}

	@Override
	public void onSendOK() {
		Log.d("CommandMachine", "");
		
	}
}
