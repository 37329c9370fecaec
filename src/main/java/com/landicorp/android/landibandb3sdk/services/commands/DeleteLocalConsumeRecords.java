/*
 * Builds a request with code 33 that carries no parameters; handleResponse keeps nothing, though
 * needResponse still returns true.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class DeleteLocalConsumeRecords extends BaseCommand
{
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
        msg.what = 33;
        msg.setTarget(null);
        return msg;
    }
}
