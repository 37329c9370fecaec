/*
 * Holds one entry of the found page list. Its values are set either all at once by the
 * thirteen-argument constructor or by deserialization through the empty one. There are no setters,
 * so the shown methods never change an item after it is built.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Article of the found page list, read by Gson; type is the article's type.
 */
public class FoundArticleItem implements Serializable {

    private int tid;
    private String createTime;
    private String title;
    private String content;
    private String publishTime;
    private String url;
    /**
     * watchCount and ispoint are ints, so when absent they read as 0 rather than null.
     */
    private int watchCount;
    private String remark;
    private String shareUrl;
    private String keyWord;
    /**
     * publishTimeStr is kept beside publishTime, and neither is computed from the other here.
     */
    private String publishTimeStr;
    private int ispoint;
    private String tag;
    /**
     * This field is not among the constructor arguments and has no setter. It is null for items
     * made by the thirteen-argument constructor, and only deserialization fills it.
     */
    private FoundArticleType type;

    public FoundArticleItem() {
    }

    /**
     * The arguments follow field order, from tid to tag.
     */
    public FoundArticleItem(int tid, String createTime, String title, String content, String publishTime, String url, int watchCount, String remark, String shareUrl, String keyWord, String publishTimeStr, int ispoint, String tag) {
        this.tid = tid;
        this.createTime = createTime;
        this.title = title;
        this.content = content;
        this.publishTime = publishTime;
        this.url = url;
        this.watchCount = watchCount;
        this.remark = remark;
        this.shareUrl = shareUrl;
        this.keyWord = keyWord;
        this.publishTimeStr = publishTimeStr;
        this.ispoint = ispoint;
        this.tag = tag;
    }

    public int getTid() {
        return tid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getUrl() {
        return url;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public String getRemark() {
        return remark;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public int getIspoint() {
        return ispoint;
    }

    public String getTag() {
        return tag;
    }

    public FoundArticleType getType() {
        return type;
    }
}
