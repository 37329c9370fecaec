/*
 * Wraps a list of CitylistObject entries in a Serializable holder; the only constructor requires
 * the list, and the getter returns the same reference that was stored.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

public class CitylistObjectEvent implements Serializable {

    List<CitylistObject> citylistObjects;

    public CitylistObjectEvent(List<CitylistObject> citylistObjects) {
        this.citylistObjects = citylistObjects;
    }

    public List<CitylistObject> getCitylistObjects() {
        return citylistObjects;
    }

    public void setCitylistObjects(List<CitylistObject> citylistObjects) {
        this.citylistObjects = citylistObjects;
    }
}
