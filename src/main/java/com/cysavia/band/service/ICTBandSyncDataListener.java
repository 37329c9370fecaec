/*
 * syncData carries either records or progress, depending on type, with crtLen and totalLen as
 * counts and msg as text. syncDataFinish ends the sync with state 0 or -1.
 */
package com.cysavia.band.service;

import com.cysavia.band.model.BodyInfoBean;
import java.util.List;

/**
 * 数据同步回调。
 * type 0: 带体征数据 1: 同步进度；state 0: 完成 -1: 出错
 */
public interface ICTBandSyncDataListener {
    void syncData(int type, List<BodyInfoBean> datas, int crtLen, int totalLen, String msg);
    void syncDataFinish(int state);
}
