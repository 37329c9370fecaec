/*
 * Receives each batch of readings as a list of BodyInfoBean.
 */
package com.cysavia.band.service;

import com.cysavia.band.model.BodyInfoBean;
import java.util.List;

/**
 * 测量数据回调。
 */
public interface ICTBandMeasureListener {
    void measureDatas(List<BodyInfoBean> datas);
}
