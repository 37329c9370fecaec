package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * The text composed on the share screen, posted back to the screen that shares it.
 */
public class ShareSnObj implements Serializable {

    private String content;

    public ShareSnObj(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
