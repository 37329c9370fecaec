/*
 * Sends a request with code 4147 and no parameters, then keeps the integer result code from the
 * reply for getResultCode.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class EmvClearPukCommand extends BaseCommand
{
    private int resultCode;
    
    @Override
    public void handleResponse(Message msg)
    {
        // A reply lacking this key yields 0, the getInt default.
        resultCode =msg.getData().getInt("KEY_EMV_CLEAR_PUK_RESULT_CODE");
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

        msg.what = 4147;
        msg.setTarget(null);
        
        return msg;
    }

    public int getResultCode()
    {
        return resultCode;
    }
}
