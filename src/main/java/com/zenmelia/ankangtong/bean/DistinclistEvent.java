/*
 * Wraps a list of DistinclistObject entries in a Serializable holder; the only constructor
 * requires the list, and the getter returns the stored reference.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

public class DistinclistEvent implements Serializable {

    List<DistinclistObject> distinclistObjects;

    public DistinclistEvent(List<DistinclistObject> distinclistObjects) {
        this.distinclistObjects = distinclistObjects;
    }

    public List<DistinclistObject> getDistinclistObjects() {
        return distinclistObjects;
    }

    public void setDistinclistObjects(List<DistinclistObject> distinclistObjects) {
        this.distinclistObjects = distinclistObjects;
    }
}
