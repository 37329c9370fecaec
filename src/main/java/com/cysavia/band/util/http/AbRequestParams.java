/*
 * Holds the optional request body that AbHttpUtil.post writes; a null entity means the POST is
 * sent without a body.
 */
package com.cysavia.band.util.http;

import org.apache.http.entity.StringEntity;

/**
 * 请求参数：请求体。
 */
public class AbRequestParams {

    private StringEntity mStringEntity;

    public StringEntity getmStringEntity() {
        return mStringEntity;
    }

    public void setmStringEntity(StringEntity mStringEntity) {
        this.mStringEntity = mStringEntity;
    }
}
