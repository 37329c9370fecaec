/*
 * Puts the Date from setDate under one key in a request with code 7; handleResponse stores nothing
 * from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import java.util.Date;

public class SetDateCommand extends BaseCommand
{
    public Date date;
    
    public void setDate(Date date)
    {
        this.date = date;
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
        
        // java.util.Date is Serializable, which is why it goes in through putSerializable; an
        // unset date stores a null entry.
        bundle.putSerializable("KEY_SET_DATE_PARAM", date);
        
        msg.what = 7;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }
}
