/*
 * Sends a page byte and a byte array under two keys in a request with code 63. It then keeps the
 * boolean result from the reply for getSuccess.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class Write7816Command extends BaseCommand
{
    private byte page;
    private byte[] data;
    /**
     * Stays false until a reply carrying true is handled.
     */
    private boolean success;
    
    public void setPage(byte page)
    {
        this.page = page;
    }
    
    @Override
    public void handleResponse(Message msg)
    {
        // getBoolean returns false if the reply lacks the key, so such a reply reads as a failed
        // write.
        success = msg.getData().getBoolean("KEY_RESPONSE_WRITE_7816_RESULT");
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
        
        // page is 0 unless setPage ran first, and data is null unless setData ran.
        bundle.putByte("KEY_REQUEST_WRITE_7816_PARAM_PAGE", this.page);
        bundle.putByteArray("KEY_REQUEST_WRITE_7816_PARAM_DATA", this.data);
        
        msg.what = 63;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }

    public boolean getSuccess()
    {
        return success;
    }
}
