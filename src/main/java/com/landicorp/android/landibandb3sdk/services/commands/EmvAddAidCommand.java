/*
 * Carries the byte array from setAids in a request with code 48, then stores the integer result
 * code from the reply for getResultCode.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class EmvAddAidCommand extends BaseCommand
{
    private byte[] aids;
    private int resultCode;
    
    public void setAids(byte[] aids)
    {
        this.aids = aids;
    }
    
    @Override
    public void handleResponse(Message msg)
    {
        // getInt yields 0 if the key is absent, so a missing code cannot be told apart from a
        // reply whose code is 0.
        resultCode =msg.getData().getInt("KEY_EMV_ADD_AID_RESULT_CODE");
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
        
        // If setAids was never called, a null entry is stored under this key.
        bundle.putByteArray("KEY_EMV_ADD_AID_PARAM", this.aids);

        msg.what = 48;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }

    public int getResultCode()
    {
        return resultCode;
    }
}
