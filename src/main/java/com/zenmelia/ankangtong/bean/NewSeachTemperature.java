/*
 * Wraps a list of HistoryTemperature under result. The constructor stores the caller's list
 * reference, so later changes to that list show through getResult.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

public class NewSeachTemperature implements Serializable {
    private List<HistoryTemperature> result;

    public NewSeachTemperature(List<HistoryTemperature> result) {
        this.result = result;
    }

    public List<HistoryTemperature> getResult() {
        return result;
    }

    public void setResult(List<HistoryTemperature> result) {
        this.result = result;
    }


}
