/*
 * Holds a title, link, image link and platform name with getters and setters. content and icon can
 * be set but not read back.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * What the found page shares: title, link, text and image, and the platform to share on.
 */
public class ShareObj implements Serializable {

    private String title;
    private String url;
    private String imageUrl;
    /**
     * The platform is named by text, and no value is checked here.
     */
    private String platName;
    private String content;
    /**
     * As an int, icon reads 0 until set, unlike the string fields, which read null.
     */
    private int icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
