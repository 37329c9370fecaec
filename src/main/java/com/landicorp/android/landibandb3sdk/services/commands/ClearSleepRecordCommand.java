/*
 * Packs the integer given to setRecordParam into a request with code 21; handleResponse stores
 * nothing from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class ClearSleepRecordCommand extends BaseCommand
{
    private int recordParam;
    
    public void setRecordParam(int param)
    {
        this.recordParam = param;
    }
    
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
        // getData creates an empty Bundle on its first call, so the setData below hands that same
        // Bundle back.
        Bundle bundle = msg.getData();
        
        // recordParam is 0 unless setRecordParam ran first, so 0 is what gets sent.
        bundle.putInt("KEY_CLEAR_SLEEP_RECORD_PARAM", this.recordParam);
        msg.setData(bundle);

        msg.what = 21;
        msg.setTarget(null);
        
        return msg;
    }
}
