/*
 * Wraps a list of StartServerBean under result. The only constructor takes the list, so there is
 * no no-arg way to build one.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

public class StartServerListBean implements Serializable {


    private List<StartServerBean> result;

    public StartServerListBean(List<StartServerBean> mresult) {
        this.result = mresult;
    }

    public List<StartServerBean> getResult() {
        return result;
    }

    public void setResult(List<StartServerBean> result) {
        this.result = result;
    }


}
