/*
 * Read-only Serializable record of one service entry: name, gender, service content and creation
 * time, all strings with getters only.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class AgedDayStatus implements Serializable {

    private String name;
    private String gender;
    private String serviceContent;
    private String createTime;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public String getCreateTime() {
        return createTime;
    }
}
