/*
 * Builds a request with code 80 and no parameters, then records the boolean from the reply for
 * getStopped.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class StopRealtimeHeartRateCommand extends BaseCommand
{
    /**
     * Package-private, so classes in this package can reach it directly as well as through
     * getStopped.
     */
    boolean stopped;
    
    @Override
    public void handleResponse(Message msg)
    {
        if (null != msg && null != msg.getData())
        {
            // getBoolean gives false when the key is missing.
            this.stopped = msg.getData().getBoolean("KEY_STOP_REALTIME_HEARTRATE");
        }
    }

    @Override
    public boolean needResponse()
    {
        return true;
    }

    @Override
    public Message buildMessage()
    {
        Message msg = Message.obtain();
        msg.what = 80;
        return msg;
    }

    public boolean getStopped()
    {
        return this.stopped;
    }
}
