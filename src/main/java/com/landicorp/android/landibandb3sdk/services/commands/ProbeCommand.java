/*
 * Builds a request with code 70 and no parameters; handleResponse keeps nothing, though
 * needResponse returns true.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class ProbeCommand extends BaseCommand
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
        msg.what = 70;
        return msg;
    }
}
