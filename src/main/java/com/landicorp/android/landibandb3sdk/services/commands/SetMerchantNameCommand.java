/*
 * Puts the string from setMerchantName under one key in a request with code 65; handleResponse
 * stores nothing from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class SetMerchantNameCommand extends BaseCommand
{
    private String merchantName;
    
    public void setMerchantName(String merchantName)
    {
        this.merchantName = merchantName;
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
        
        // merchantName is null unless setMerchantName ran first, and then a null entry is stored.
        bundle.putString("KEY_SET_MERCHANT_NAME_PARAM", merchantName);

        msg.what = 65;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }
}
