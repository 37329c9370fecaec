/*
 * Holds three independent strings behind getters and setters and adds no other logic. It
 * implements Serializable so it can be stored in a Bundle or a stream.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import java.io.Serializable;

public class StringTriple implements Serializable
{
    /**
     * All three fields start as null and nothing links one to another.
     */
    private String first;
    private String second;
    private String third;
    
    public String getThird()
    {
        return third;
    }

    public void setFirst(String first)
    {
        this.first = first;
    }

    public String getSecond()
    {
        return second;
    }

    public void setSecond(String second)
    {
        this.second = second;
    }

    public String getFirst()
    {
        return first;
    }

    public void setThird(String third)
    {
        this.third = third;
    }

}
