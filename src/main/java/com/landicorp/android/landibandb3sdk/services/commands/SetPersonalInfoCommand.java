/*
 * Puts the LDPersonalInfo object from setPersonalInfo under one key in a request with code 28;
 * handleResponse stores nothing from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;

public class SetPersonalInfoCommand extends BaseCommand
{
    private LDPersonalInfo personalInfo;
    
    public void setPersonalInfo(LDPersonalInfo personalInfo)
    {
        this.personalInfo = personalInfo;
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
        
        // putParcelable only compiles because LDPersonalInfo is a Parcelable; a null entry is
        // stored if setPersonalInfo never ran.
        bundle.putParcelable("KEY_SET_PERSONAL_INFO_PARAM", this.personalInfo);

        msg.what = 28;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }
}
