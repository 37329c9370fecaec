/*
 * Serializable container of AppConfigModel entries plus an integer code; BtnTool.init reads this
 * type from shared preferences under "APPCONFIG" to build the bottom buttons.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 配置资源信息
 */
public class AppConfigEventList implements Serializable {
    private List<AppConfigModel> list;
    private int code;


    public AppConfigEventList(List<AppConfigModel> list, int code) {
        this.list = list;
        this.code = code;
    }

    /**
     * Leaves list null and code 0.
     */
    public AppConfigEventList() {
    }

    /**
     * Without an explicit code, code is set to 0.
     */
    public AppConfigEventList(List<AppConfigModel> list) {
        this.list = list;
        this.code = 0;
    }

    public List<AppConfigModel> getList() {
        return list;
    }

    public void setList(List<AppConfigModel> list) {
        this.list = list;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
