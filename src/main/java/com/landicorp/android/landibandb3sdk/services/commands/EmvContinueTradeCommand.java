/*
 * Sends the index from setAidIndex with code 54. handleResponse reads a result code and a byte
 * array back, then copies the array into a fresh ByteArrayOutputStream that getCandidateAids
 * returns. getCandidateAids gives null until a reply has been handled.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class EmvContinueTradeCommand extends BaseCommand
{
    private int aidIndex;
    private ByteArrayOutputStream candidateAids;
    private int resultCode;
    
    public void setAidIndex(int aidIndex)
    {
        this.aidIndex = aidIndex;
    }
    
    @Override
    public void handleResponse(Message msg)
    {
        Bundle bundle = msg.getData();
        // The result code is 0 when the reply lacks the key.
        this.resultCode = bundle.getInt("KEY_EMV_CONTINUE_TRADE_RESULT_CODE");
        byte[] data = bundle.getByteArray("KEY_EMV_CONTINUE_TRADE_RESULT_CANDIDATE_AIDS");
        // A new stream is made on every reply, so bytes from an earlier reply never pile up in it.
        this.candidateAids = new ByteArrayOutputStream();
        try
        {
            // write(byte[]) is declared by OutputStream to throw IOException, so the catch is
            // required. A null array leaves an empty stream.
            if (data != null)
            {
                this.candidateAids.write(data);
            }
        }
        catch (IOException e)
        {
            // After this, getCandidateAids returns null, so callers must allow for null here as
            // well as before any reply.
            this.candidateAids = null;
        }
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
        
        // aidIndex is 0 unless setAidIndex ran first.
        bundle.putInt("KEY_EMV_CONTINUE_TRADE_PARAM_AID_INDEX", this.aidIndex);

        msg.what = 54;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public ByteArrayOutputStream getCandidateAids()
    {
        return candidateAids;
    }
    
}
