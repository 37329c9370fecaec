/*
 * Carries a list of ProvincelistObject as one serializable object. Its only constructor takes the
 * list, and the field has package access, so classes in this package can read it without the
 * getter.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

public class ProvincelistEvent implements Serializable {
    List<ProvincelistObject> provincelistObjects;

    public ProvincelistEvent(List<ProvincelistObject> provincelistObjects) {
        this.provincelistObjects = provincelistObjects;
    }

    public List<ProvincelistObject> getProvincelistObjects() {
        return provincelistObjects;
    }

    public void setProvincelistObjects(List<ProvincelistObject> provincelistObjects) {
        this.provincelistObjects = provincelistObjects;
    }
}
