/*
 * Wraps a byte array under one key in a request with code 36; handleResponse stores nothing from
 * the reply.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class WriteBootLogoDataCommand extends BaseCommand
{
    /**
     * The field is public as well as set through setData, and its value when buildMessage runs is
     * what is sent.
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
        
        bundle.putByteArray("KEY_WRITE_BOOT_LOGO_DATA_PARAM", this.data);

        msg.what = 36;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }
}
