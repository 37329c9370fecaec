/*
 * Serializable holder for the about-us text.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class Aboutus implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
