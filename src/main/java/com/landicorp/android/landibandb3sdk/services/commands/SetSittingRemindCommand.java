/*
 * Wraps a byte array under one key in a request with code 11; handleResponse stores nothing from
 * the reply.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class SetSittingRemindCommand extends BaseCommand
{
    /**
     * The field is public and also set through setData, and whatever it holds at buildMessage time
     * is sent.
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
        
        bundle.putByteArray("KEY_SET_SITTING_REMIND_PARAM", this.data);

        msg.what = 11;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }
}
