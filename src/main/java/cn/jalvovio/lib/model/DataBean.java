package cn.jalvovio.lib.model;

import android.os.Parcelable;

/**
 * Description：测量数据的model，DataTypeEnum 说明具体类型
 */
public interface DataBean extends Parcelable {
}
