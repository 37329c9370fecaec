/*
 * Parcelable pair of a numeric function id and its name, held in lists by the device beans.
 */
package cn.jalvovio.lib.model;

import android.os.Parcelable;

public interface FunctionInfoBean extends Parcelable {

    int getFunctional_id();

    void setFunctional_id(int functional_id);

    String getFunctional_name();

    void setFunctional_name(String functional_name);
}
