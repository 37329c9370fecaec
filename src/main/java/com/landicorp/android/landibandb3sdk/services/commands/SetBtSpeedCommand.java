/*
 * Sends a speed byte and an auto flag under two keys in a request with code 62; handleResponse
 * stores nothing from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class SetBtSpeedCommand extends BaseCommand
{
    private byte speed;
    /**
     * setSpeed leaves this flag alone, so a true value from an earlier setSpeedAndAutoFlag on the
     * same object is sent again.
     */
    private boolean autoFlag = false;
    
    public void setSpeed(byte speed)
    {
        this.speed = speed;
    }
    
    public void setSpeedAndAutoFlag(byte speed, boolean autoFlag)
    {
        this.speed = speed;
        this.autoFlag = autoFlag;
    }
    
    @Override
    public void handleResponse(Message msg)
    {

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
        Bundle bundle = msg.getData();
        
        // speed is 0 unless a setter ran first.
        bundle.putByte("KEY_SET_BT_SPEED_PARAM", speed);
        bundle.putBoolean("KEY_SET_BT_SPEED_AUTO_FLAG", autoFlag);

        msg.what = 62;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }
}
