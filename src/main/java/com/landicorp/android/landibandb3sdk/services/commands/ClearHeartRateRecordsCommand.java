/*
 * Builds a request with code 82 and, once the reply arrives, keeps the boolean it carries so
 * getCleared can report it.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class ClearHeartRateRecordsCommand extends BaseCommand
{
    private boolean cleared;
    
    @Override
    public void handleResponse(Message msg)
    {
        // Bundle.getBoolean returns false when the key is missing, so a reply without it reads as
        // not cleared.
        this.cleared = msg.getData().getBoolean("KEY_CLEAR_HEART_RATE_RECORDS");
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
        msg.what = 82;
        return msg;
    }

    public boolean getCleared()
    {
        return this.cleared;
    }
}
