/*
 * Holds one row of FOUND_ARTICLE_ITEM as a plain mutable object that FoundArticleItemDao builds
 * from cursors and reads back when binding statements. The all-args constructor takes the fields
 * in the table's column order, which is the order FoundArticleItemDao.readEntity passes them. The
 * setters let the DAO refill an existing instance and store the generated row id after an insert.
 * Times are carried as raw text and are not parsed here.
 */
package com.zenmelia.ankangtong.utils;

/**
 * Cached article of the found page, a row of table FOUND_ARTICLE_ITEM; typeId is the tid of the article's type.
 */
public class FoundArticleItem {

    /**
     * Boxed so it can be null before the first insert; FoundArticleItemDao then binds nothing to
     * _id, SQLite picks the rowid, and updateKeyAfterInsert writes it back here.
     */
    private Long id;
    /**
     * tid, watchCount and ispoint are primitive long and map to NOT NULL columns, so a value never
     * set is stored as 0 rather than NULL.
     */
    private long tid;
    private String createTime;
    private String title;
    private String content;
    private String publishTime;
    private String url;
    private long watchCount;
    private String remark;
    private String shareUrl;
    private String keyWord;
    /**
     * Both publishTime and publishTimeStr are kept as given; nothing in this class derives one
     * from the other.
     */
    private String publishTimeStr;
    private long ispoint;
    private String tag;
    /**
     * Held as a String while tid is a long, so comparing the two takes a conversion by the caller.
     */
    private String typeId;

    /**
     * Parameter order must match columns 0 to 14, because FoundArticleItemDao.readEntity calls
     * this constructor positionally; swapping two String parameters would still compile and
     * silently exchange their values.
     */
    public FoundArticleItem(Long id, long tid, String createTime, String title, String content, String publishTime, String url, long watchCount, String remark, String shareUrl, String keyWord, String publishTimeStr, long ispoint, String tag, String typeId) {
        this.id = id;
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
        this.typeId = typeId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(long watchCount) {
        this.watchCount = watchCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public long getIspoint() {
        return ispoint;
    }

    public void setIspoint(long ispoint) {
        this.ispoint = ispoint;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
