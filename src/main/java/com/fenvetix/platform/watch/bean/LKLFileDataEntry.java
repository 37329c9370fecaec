package com.fenvetix.platform.watch.bean;

/**
 * One entry of a band file: its length in bytes and its content.
 */
public class LKLFileDataEntry {
    private int length;
    private String content;

    public LKLFileDataEntry(int length, String content) {
        this.length = length;
        this.content = content;
    }
}
