// Stand-in for the band maker's link library (com.landicorp.robert.comm, not served by any
// registry): which link, to which address.
package com.landicorp.robert.comm.api;

public class CommParameter {
    private CommConstants.CommType commType;
    private String address;

    public CommConstants.CommType getCommType() {
        return commType;
    }

    public void setCommType(CommConstants.CommType commType) {
        this.commType = commType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
