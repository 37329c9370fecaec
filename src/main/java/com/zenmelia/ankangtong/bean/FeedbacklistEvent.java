/*
 * Carries a list of FeedbackObject entries in a Serializable holder; the getter returns the
 * reference given to the constructor or setter, and the no-argument constructor leaves it null.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

public class FeedbacklistEvent implements Serializable {

    List<FeedbackObject> feedbackObjectList;

    public FeedbacklistEvent() {

    }

    public FeedbacklistEvent(List<FeedbackObject> feedbackObjectList) {
        this.feedbackObjectList = feedbackObjectList;
    }

    public List<FeedbackObject> getFeedbackObjectList() {
        return feedbackObjectList;
    }

    public void setFeedbackObjectList(List<FeedbackObject> feedbackObjectList) {
        this.feedbackObjectList = feedbackObjectList;
    }
}
