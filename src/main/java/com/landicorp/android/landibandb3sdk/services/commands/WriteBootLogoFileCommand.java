/*
 * Puts the path string from setFilePath under one key in a request with code 34; handleResponse
 * stores nothing from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class WriteBootLogoFileCommand extends BaseCommand
{
    public String filePath;
    
    @Override
    public void handleResponse(Message msg)
    {

    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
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
        
        // filePath is null unless it was set, and in that case a null entry goes into the Bundle.
        bundle.putString("KEY_WRITE_BOOT_LOGO_FILE_PARAM", this.filePath);

        msg.what = 34;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }
}
