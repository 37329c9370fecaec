package com.torvavio.ble;

import com.alibaba.fastjson.JSON;

/**
 * A user of the scale as UserStore keeps it, one JSON file each.
 */
public class QNUser {
    public String id;

    public QNUser() {
    }

    public QNUser(String id) {
        this.id = id;
    }

    public String serialize() {
        return JSON.toJSONString(this);
    }

    /** The user in text, or null if text holds none. */
    public static QNUser parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            QNUser user = JSON.parseObject(text, QNUser.class);
            return user == null || user.id == null ? null : user;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
