package com.briririo.blesdk.business.bean;

/**
 * The thermometer's answer to a setting: which command (hex, as sent) and whether it took it.
 */
public class CommonSetBean {
    private String cmd;
    private boolean success;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
