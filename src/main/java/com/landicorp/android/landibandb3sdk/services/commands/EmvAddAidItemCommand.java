/*
 * Sends the byte array from setAid and the partSelect integer under two keys with code 52. It then
 * keeps the integer result code from the reply for getResultCode.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class EmvAddAidItemCommand extends BaseCommand
{
    private byte[] aid;
    private int partSelect;
    private int resultCode;
    
    public void setPartSelect(int partSelect)
    {
        this.partSelect = partSelect;
    }
    
    @Override
    public void handleResponse(Message msg)
    {
        // A reply without this key leaves resultCode at 0, the getInt default.
        resultCode =msg.getData().getInt("KEY_EMV_ADD_AID_ITEM_RESULT_CODE");
    }

    public void setAid(byte[] aids)
    {
        this.aid = aids;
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
        
        bundle.putByteArray("KEY_EMV_ADD_AID_ITEM_PARAM_AID", aid);
        // partSelect is 0 unless setPartSelect ran before buildMessage, and aid is null unless
        // setAid ran.
        bundle.putInt("KEY_EMV_ADD_AID_ITEM_PARAM_PART_SELECT", partSelect);

        msg.what = 52;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }

    public int getResultCode()
    {
        return resultCode;
    }
}
