/*
 * Receives queried measurements as a list whose element type the DataTypeEnum names, or else an
 * error code and message.
 */
package cn.jalvovio.lib.listeners;

import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.model.DataBean;

import java.util.ArrayList;

/**
 * Description：查询接口数据的结果
 */
public interface MiaoQueryApiDataListener {

    <T extends DataBean> void onApiDataResponse(DataTypeEnum dataType, ArrayList<T> dataList);

    void onError(int errorCode, String errorMsg);
}
