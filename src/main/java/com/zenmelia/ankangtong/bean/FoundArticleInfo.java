/*
 * Holds one article's details. Apart from ispoint, no field has a setter or a constructor
 * argument, so the values come only from deserialization. Only ispoint can be changed afterwards,
 * through setIspoint.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Article details of the found page, read by Gson.
 */
public class FoundArticleInfo implements Serializable {

    private String title;
    private String content;
    private String url;
    private String createTime;
    /**
     * The counts and flags here are strings, unlike the int watchCount and ispoint of
     * FoundArticleItem, so any numeric use needs parsing.
     */
    private String watchCount;
    private String shareUrl;
    private String notOfficeUrl;
    private String isOffice;
    private String ispoint;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getNotOfficeUrl() {
        return notOfficeUrl;
    }

    public String getIsOffice() {
        return isOffice;
    }

    public String getIspoint() {
        return ispoint;
    }

    public void setIspoint(String ispoint) {
        this.ispoint = ispoint;
    }
}
