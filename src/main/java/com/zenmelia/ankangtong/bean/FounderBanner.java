/*
 * Holds one banner: its tid, creation time, title, view count, two links, text and share link.
 * There are only getters, so values come either from the eight-argument constructor, in field
 * order, or from deserialization through the empty constructor. The shown methods never change
 * them afterwards.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Banner of the found page, read by Gson.
 */
public class FounderBanner implements Serializable {

    private String tid;
    private String createTime;
    private String title;
    private String watchCount;
    private String url;
    private String content;
    /**
     * url2 is a second link held beside url, and neither is derived from the other here.
     */
    private String url2;
    private String shareUrl;

    public FounderBanner() {
    }

    public FounderBanner(String tid, String createTime, String title, String watchCount, String url, String content, String url2, String shareUrl) {
        this.tid = tid;
        this.createTime = createTime;
        this.title = title;
        this.watchCount = watchCount;
        this.url = url;
        this.content = content;
        this.url2 = url2;
        this.shareUrl = shareUrl;
    }

    public String getTid() {
        return tid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getUrl2() {
        return url2;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
