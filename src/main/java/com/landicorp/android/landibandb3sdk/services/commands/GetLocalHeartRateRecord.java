/*
 * Requests stored heart rate records under code 81 with no parameters and reads them back as a
 * list of LDHeartRateRecord parcelables. getResult is null until a reply carrying the list is
 * parsed.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;

import java.util.List;

/**
 * 获取心率记录
 *
 */
public class GetLocalHeartRateRecord extends BaseCommand
{

    private List<LDHeartRateRecord> heartRates;

    @Override
    public void parseResponse(Message msg)
    {
        Bundle data = msg.getData();
        data.setClassLoader(LDHeartRateRecord.class.getClassLoader());
        heartRates = data.getParcelableArrayList("KEY_GET_HEART_RATE_RECORDS");
    }

    @Override
    public boolean needResponse()
    {
        return true;
    }

    @Override
    public Message buildMessage()
    {
        // A new Message is built directly instead of being taken from the pool. It has no target
        // and no data, and only the code is set.
        Message msg = new Message();
        msg.what = 81;
        return msg;
    }

    /**
     * 得到心率记录
     *
     * @return 心率记录数组，如果没有获取到记录，返回NULL
     */
    public List<LDHeartRateRecord> getResult()
    {
        return heartRates;
    }
}
