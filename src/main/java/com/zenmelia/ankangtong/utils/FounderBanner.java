/*
 * Holds one row of FOUNDER_BANNER as a mutable object that FounderBannerDao fills from cursors and
 * reads when binding statements. Every field except the key is a String, tid and watchCount
 * included, so they are stored as TEXT and nothing here parses them as numbers.
 */
package com.zenmelia.ankangtong.utils;

/**
 * Cached banner of the found page, a row of table FOUNDER_BANNER.
 */
public class FounderBanner {

    /**
     * Null until the first insert; FounderBannerDao.updateKeyAfterInsert then sets it to the new
     * rowid.
     */
    private Long id;
    private String tid;
    private String createTime;
    private String title;
    private String watchCount;
    private String url;
    private String content;
    private String url2;
    private String shareUrl;

    /**
     * Parameters follow columns 0 to 8 because FounderBannerDao.readEntity calls this constructor
     * positionally; since all but id are Strings, swapping two would compile and mix up their
     * values.
     */
    public FounderBanner(Long id, String tid, String createTime, String title, String watchCount, String url, String content, String url2, String shareUrl) {
        this.id = id;
        this.tid = tid;
        this.createTime = createTime;
        this.title = title;
        this.watchCount = watchCount;
        this.url = url;
        this.content = content;
        this.url2 = url2;
        this.shareUrl = shareUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
