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
    private String value0;

    public String getProfileVer() {
        return profileVer;
    }

    public void setProfileVer(String profileVer) {
        this.profileVer = profileVer;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getValue0() {
        return value0;
    }

    public void setValue0(String value0) {
        this.value0 = value0;
    }
}
