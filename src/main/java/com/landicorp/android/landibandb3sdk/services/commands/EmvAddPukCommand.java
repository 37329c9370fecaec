/*
 * Carries the byte array from setPuk in a request with code 50 and stores the integer result code
 * from the reply for getResultCode.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class EmvAddPukCommand extends BaseCommand
{
    private byte[] puk;
    private int resultCode;
    
    public void setPuk(byte[] puk)
    {
        this.puk = puk;
    }
    
    @Override
    public void handleResponse(Message msg)
    {
        // getInt returns 0 when the key is absent, so a reply lacking it reports 0.
        resultCode =msg.getData().getInt("KEY_EMV_ADD_PUK_RESULT_CODE");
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
        
        // A null entry is stored here if setPuk was never called.
        bundle.putByteArray("KEY_EMV_ADD_PUK_PARAM", this.puk);

        msg.what = 50;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }

    public int getResultCode()
    {
        return resultCode;
    }
}
