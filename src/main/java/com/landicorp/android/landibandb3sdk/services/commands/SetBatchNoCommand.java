/*
 * Puts the string from setBatchNo under one key in a request with code 66; handleResponse stores
 * nothing from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class SetBatchNoCommand extends BaseCommand
{
    private String batchNo;
    
    public void setBatchNo(String batchNo)
    {
        this.batchNo = batchNo;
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
        Bundle bundle = msg.getData();
        
        // batchNo is null unless setBatchNo ran first, and in that case a null entry is stored
        // under the key.
        bundle.putString("KEY_SET_BATCH_NO_PARAM", batchNo);

        msg.what = 66;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }
}
