/*
 * Carries a device type's id, logo, description and name as serializable data, set through the
 * four-argument constructor or the setters.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class MyDeviceTypeBean implements Serializable {

    private Integer tid;
    private String logo;
    private String type_desc;
    private String type_name;

    public MyDeviceTypeBean() {

    }

    /**
     * Boxes the int id into tid.
     */
    public MyDeviceTypeBean(int id,String logo,String desc,String name){
        this.tid=id;
        this.logo=logo;
        this.type_desc=desc;
        this.type_name=name;
    }

    /**
     * Exposes tid as id. The Integer is unboxed, so calling this on a no-arg instance before setId
     * throws NullPointerException.
     */
    public int getId() {
        return tid;
    }

    public void setId(int id) {
        this.tid = id;
    }


    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType_desc() {
        return type_desc;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
