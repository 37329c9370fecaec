/*
 * A holder with setters only for the band's identity and capability fields, all stored as strings;
 * nothing here reads them back, parses them or checks their format.
 */
package com.fenvetix.platform.watch.bean;

/**
 * The band's versions, codes and capability flags (value0, one digit a capability).
 */
public class LKLDeviceInfo {
    private String profileVer;
    private String typeCode;
    private String organization;
    private String ksn;
    private String firmwareVersion;
    private String SN;
    /**
     * Stored exactly as given; this class never examines its individual digits.
     */
    private String value0;

    public void setProfileVer(String profileVer) {
        this.profileVer = profileVer;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public void setValue0(String value0) {
        this.value0 = value0;
    }
}
