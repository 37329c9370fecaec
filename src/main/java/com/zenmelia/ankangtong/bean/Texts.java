/*
 * Holds a type's id, logo, description and name through a single four-argument constructor. Unlike
 * the other beans here it does not implement Serializable. getTid returns the Integer itself, so
 * an unset or null tid comes back as null rather than throwing.
 */
package com.zenmelia.ankangtong.bean;

public class Texts {

    private Integer tid;
    private String logo;
    private String type_desc;
    private String type_name;


    public Texts(Integer tid, String logo, String type_desc, String type_name) {
        this.tid = tid;
        this.logo = logo;
        this.type_desc = type_desc;
        this.type_name = type_name;
    }

    public Integer getTid() {
        return tid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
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
