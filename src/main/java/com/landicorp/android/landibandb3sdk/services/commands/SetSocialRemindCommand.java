/*
 * Wraps a byte array under one key in a request with code 71; handleResponse stores nothing from
 * the reply.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class SetSocialRemindCommand extends BaseCommand
{
    /**
     * The field is public and also set via setData, and whatever it holds when buildMessage runs
     * is what goes out.
     */
    public byte[] data;
    
    @Override
    public void handleResponse(Message msg)
    {

    }
    
    public void setData(byte[] data)
    {
        this.data = data;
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
        
        bundle.putByteArray("KEY_SET_SOCIAL_REMIND_PARAM", this.data);

        msg.what = 71;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }
}
