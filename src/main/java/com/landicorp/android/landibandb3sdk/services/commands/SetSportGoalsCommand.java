/*
 * Puts the integer from setGoals under one key in a request with code 9; handleResponse stores
 * nothing from the reply.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class SetSportGoalsCommand extends BaseCommand
{
    public int goals;
    
    public void setGoals(int goals)
    {
        this.goals = goals;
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
        
        // goals is 0 unless setGoals or a direct write to the public field came first.
        bundle.putInt("KEY_SET_SPORT_GOALS_PARAM", goals);

        msg.what = 9;
        msg.setTarget(null);
        msg.setData(bundle);
        
        return msg;
    }
}
