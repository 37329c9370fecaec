/*
 * Sends the byte array from setDolData with code 58. handleResponse reads a result code and a byte
 * array back, then copies the array into a new ByteArrayOutputStream that getDolDataStream
 * returns. The stream stays null until a reply has been handled.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class EmvGetDolDataCommand extends BaseCommand
{
    private byte[] dolData;
    private int resultCode;
    private ByteArrayOutputStream dolDataStream;
    
    @Override
    public void handleResponse(Message msg)
    {
        Bundle bundle = msg.getData();
        // A reply without this key leaves the result code at 0.
        this.resultCode = bundle.getInt("KEY_EMV_GET_DOL_DATA_RESULT_CODE");
        byte[] data = bundle.getByteArray("KEY_EMV_GET_DOL_DATA_RESULT_DOL_DATA");
        // Rebuilt on each reply, so data from an earlier reply does not carry over.
        this.dolDataStream = new ByteArrayOutputStream();
        try
        {
            // IOException must be caught because OutputStream.write(byte[]) declares it. A null
            // array leaves the new stream empty.
            if (data != null)
            {
                this.dolDataStream.write(data);
            }
        }
        catch (IOException e)
        {
            // Callers of getDolDataStream must handle null in this case as well as before the
            // first reply.
            this.dolDataStream = null;
        }
    }

    public void setDolData(byte[] dol)
    {
        this.dolData = dol;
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
        
        // A null entry is stored if setDolData was not called.
        bundle.putByteArray("KEY_EMV_GET_DOL_DATA_PARAM", this.dolData);

        msg.what = 58;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public ByteArrayOutputStream getDolDataStream()
    {
        return dolDataStream;
    }
}
