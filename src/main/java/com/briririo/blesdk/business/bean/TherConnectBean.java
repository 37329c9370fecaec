package com.briririo.blesdk.business.bean;

/**
 * The thermometer said hello: parse is the answer (hex) to write back to it.
 */
public class TherConnectBean {
    private String parse;

    public String getParse() {
        return parse;
    }

    public void setParse(String parse) {
        this.parse = parse;
    }
}
