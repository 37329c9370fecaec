/*
 * Carries a list of FoundBean entries, held in a field named feedbackObjectList, inside a
 * Serializable holder; the no-argument constructor leaves the list null.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

public class FoundEvent implements Serializable {

    List<FoundBean> feedbackObjectList;

    public FoundEvent() {

    }

    public FoundEvent(List<FoundBean> feedbackObjectList) {
        this.feedbackObjectList = feedbackObjectList;
    }

    public List<FoundBean> getFeedbackObjectList() {
        return feedbackObjectList;
    }

    public void setFeedbackObjectList(List<FoundBean> feedbackObjectList) {
        this.feedbackObjectList = feedbackObjectList;
    }
}
