/*
 * Puts a file path and an address string under two keys in a request with code 59; handleResponse
 * stores nothing from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class UpdateFirmwareCommand extends BaseCommand
{
    /**
     * Both fields are public as well as set through setters, and their values at buildMessage time
     * are what get sent.
     */
    public String filePath;
    public String address;
    
    @Override
    public void handleResponse(Message msg)
    {

    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public void setAddress(String address)
    {
        this.address = address;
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
        
        // Either string that was never set goes in as a null entry.
        bundle.putString("KEY_UPDATE_FIRMWARE_PARAM_FILE_PATH", this.filePath);
        bundle.putString("KEY_UPDATE_FIRMWARE_PARAM_ADDRESS", this.address);
        
        msg.what = 59;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }
}
