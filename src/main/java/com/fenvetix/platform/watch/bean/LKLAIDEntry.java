package com.fenvetix.platform.watch.bean;

/**
 * A card application whose balance the band shows.
 */
public class LKLAIDEntry {
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
