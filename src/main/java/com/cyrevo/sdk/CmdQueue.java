/*
 * Keeps one FIFO queue per process and sends commands from it with a 300 ms gap between them.
 * addCmd enqueues a command and calls notifySendCmd, which schedules cmdSendRunnable only when no
 * send loop is already running. Each run sends one command through the connector, then schedules
 * itself again while commands remain. For example, three commands added together go out at about
 * 300, 600 and 900 ms. setConnector must be called before the first run. resetState drops all
 * pending commands and the scheduled run.
 */
package com.cyrevo.sdk;

import android.os.Handler;
import android.util.Log;

import com.cyrevo.sdk.bt.BluetoothConnector;
import com.cyrevo.sdk.cmd.ACmd;

import java.util.LinkedList;
import java.util.Queue;

public class CmdQueue {
    private static final String TAG = "CmdQueue";
    private Queue<ACmd> cmdQueue = new LinkedList<>();
    /**
     * The no-argument Handler uses the Looper of the thread that creates the single instance, so
     * all sends run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Prevents a second delayed run from being scheduled while one is already pending.
     */
    private boolean isCmdSending = false;
    private static final CmdQueue instance = new CmdQueue();
    private BluetoothConnector connector;
    //每隔300ms发送一条指令
    private static final int CMD_INTERVAL = 300;

    private CmdQueue() {
    }

    public static CmdQueue getInstance() {
        return instance;
    }

    public void addCmd(ACmd cmd) {
        cmdQueue.offer(cmd);
        Log.i(TAG, String.format("addCmd:%s", cmd.getTAG()));
        notifySendCmd();
    }

    private Runnable cmdSendRunnable = new Runnable() {
        @Override
        public void run() {
            ACmd cmd = cmdQueue.poll();
            //处理一个指令
            if (cmd != null) {
                Log.i(TAG, String.format("Process Cmd:%s", cmd.getTAG()));
                // A command taken from the queue while disconnected is discarded, not put back.
                if(connector.isConnected()){
                    connector.write(cmd.a2s());
                }
                //如果下一条指令还有依然需要轮询
                if (cmdQueue.peek() != null) {
                    Log.i(TAG, String.format("Process next Cmd:%s", cmdQueue.peek().getTAG()));
                    handler.postDelayed(cmdSendRunnable, CMD_INTERVAL);
                } else {
                    isCmdSending = false;
                }
            } else {
                isCmdSending = false;
            }
        }
    };

    public void notifySendCmd() {
        if (!isCmdSending) {
            isCmdSending = true;
            handler.postDelayed(cmdSendRunnable, CMD_INTERVAL);
        }
    }

    public void resetState() {
        cmdQueue.clear();
        isCmdSending = false;
        // Removing the pending callback stops a run already scheduled from sending after the queue
        // has been cleared.
        handler.removeCallbacks(cmdSendRunnable);
    }


    public void setConnector(BluetoothConnector connector) {
        this.connector = connector;
    }
}
