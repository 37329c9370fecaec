/*
 * Carries a single url string with a plain getter and setter, and is Serializable.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class Updaeversioninfo implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
