/*
 * Builds a request with code 2 that carries no parameters; handleResponse keeps nothing from the
 * reply, though needResponse returns true.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class DisconnectDevice extends BaseCommand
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
        msg.what = 2;
        msg.setTarget(null);
        return msg;
    }
}
