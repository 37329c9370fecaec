/*
 * Builds a request with code 73 and no parameters, then records the boolean from the reply for
 * getStarted.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class StartRealtimeHeartRateCommand extends BaseCommand
{
    /**
     * Stays false until a reply carrying true is handled.
     */
    private boolean started = false;
    
    @Override
    public void handleResponse(Message msg)
    {
        // A null message leaves started unchanged instead of throwing.
        if (null != msg && null != msg.getData())
        {
            this.started = msg.getData().getBoolean("KEY_START_REALTIME_HEARTRATE");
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
        msg.what = 73;
        return msg;
    }

    public boolean getStarted()
    {
        return this.started;
    }
}
