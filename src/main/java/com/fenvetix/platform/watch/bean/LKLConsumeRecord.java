/*
 * A holder with setters only for one application's trade log: the AID and its length, a data
 * length and count, the raw data, and the same data split into one string per trade. Values are
 * stored as given, with no check that the counts agree with the data.
 */
package com.fenvetix.platform.watch.bean;

import java.util.List;

/**
 * The trades of one card application kept on the band.
 */
public class LKLConsumeRecord {
    private int aidLen;
    private String aid;
    private int dataLen;
    private int dataNum;
    private String data;
    private List<String> eachData;

    public void setAidLen(int aidLen) {
        this.aidLen = aidLen;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    public void setDataNum(int dataNum) {
        this.dataNum = dataNum;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEachData(List<String> eachData) {
        this.eachData = eachData;
    }
}
