/*
 * Holds identifying details about a band device as strings (serial, version, key and chip serial
 * numbers, allocation fields and a type), plus a nested set of boolean capability flags, and lets
 * both pass through Android's Parcel mechanism. Values are filled in through setters and read back
 * through getters, and neither class checks or converts them. Serialization is positional.
 * writeToParcel writes the nine strings and then the nested capability object in one fixed order,
 * and the Parcel constructor reads them back in that same order. CREATOR is the entry point the
 * platform uses to rebuild instances.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field starts as null and stays null until its setter runs; null strings and a null
 * capability are still written to and read back from a parcel as null.
 */
public class LDDeviceInfo implements Parcelable {

    private String sn;
    private String appVersion;  // APP版本号
    private String prodAllocation;  // 产品分配字
    private String firmwareVersion; // 固件版本号
    private String ksn; // 密钥序列号
    private String csn; // 芯片序列号
    private String cardScriptVersion;   // 卡脚本版本
    private String bandAllocation;  // 产品延伸字段
    private String bandType;
    /**
     * Nested capability object, parceled inside this one, so its own CREATOR must stay public and
     * static for readParcelable to find it.
     */
    private LDDeviceCapability deviceCapability;

    /**
     * No-argument constructor for building an instance field by field through the setters; CREATOR
     * uses the protected Parcel constructor below instead.
     */
    public LDDeviceInfo() {
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBandAllocation() {
        return bandAllocation;
    }

    public String getBandType() {
        return bandType;
    }

    public String getCardScriptVersion() {
        return cardScriptVersion;
    }

    public String getCsn() {
        return csn;
    }

    public LDDeviceCapability getDeviceCapability() {
        return deviceCapability;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getKsn() {
        return ksn;
    }

    public String getProdAllocation() {
        return prodAllocation;
    }

    public String getSn() {
        return sn;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBandAllocation(String bandAllocation) {
        this.bandAllocation = bandAllocation;
    }

    public void setBandType(String bandType) {
        this.bandType = bandType;
    }

    public void setCardScriptVersion(String cardScriptVersion) {
        this.cardScriptVersion = cardScriptVersion;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    public void setDeviceCapability(LDDeviceCapability deviceCapability) {
        this.deviceCapability = deviceCapability;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public void setProdAllocation(String prodAllocation) {
        this.prodAllocation = prodAllocation;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Zero because no field here holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor must mirror exactly: adding,
     * removing or reordering a line here without the same change there shifts every later read, so
     * swapping two writes swaps those two values on the reading side. The flags argument is passed
     * on unchanged to the nested capability object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sn);
        dest.writeString(this.appVersion);
        dest.writeString(this.prodAllocation);
        dest.writeString(this.firmwareVersion);
        dest.writeString(this.ksn);
        dest.writeString(this.csn);
        dest.writeString(this.cardScriptVersion);
        dest.writeString(this.bandAllocation);
        dest.writeString(this.bandType);
        // writeParcelable records the concrete class name before the object's data, which is why
        // the reader supplies a class loader; a null capability is written as a null marker.
        dest.writeParcelable(this.deviceCapability, flags);
    }

    /**
     * Rebuilds an instance by reading in exactly the order writeToParcel wrote: nine strings, then
     * the capability.
     */
    protected LDDeviceInfo(Parcel in) {
        this.sn = in.readString();
        this.appVersion = in.readString();
        this.prodAllocation = in.readString();
        this.firmwareVersion = in.readString();
        this.ksn = in.readString();
        this.csn = in.readString();
        this.cardScriptVersion = in.readString();
        this.bandAllocation = in.readString();
        this.bandType = in.readString();
        // The class loader of LDDeviceCapability lets the class named in the parcel be resolved;
        // the result is null when null was written.
        this.deviceCapability = in.readParcelable(LDDeviceCapability.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract: Android looks up this public static field by name when
     * unparceling, so its name and modifiers must not change.
     */
    public static final Parcelable.Creator<LDDeviceInfo> CREATOR = new Parcelable.Creator<LDDeviceInfo>() {
        @Override
        public LDDeviceInfo createFromParcel(Parcel source) {
            return new LDDeviceInfo(source);
        }

        @Override
        public LDDeviceInfo[] newArray(int size) {
            return new LDDeviceInfo[size];
        }
    };

    /**
     * Thirteen boolean feature flags for the device, each defaulting to false and changed only
     * through its setter, parceled as the capability part of the outer class.
     */
    public static class LDDeviceCapability implements Parcelable {
        private boolean isSupportBlueTooth = false; //是否有蓝牙
        private boolean isSupportUSB = false;   //是否有USB
        private boolean isSupportSE = false;    //是否有SE
        private boolean isSupportLCD = false;   //是否有液晶屏
        private boolean isSupportHeart = false; //是否有心率功能
        private boolean isSupportGsensor = false;   //是否支持Gsensor,计步睡眠检测
        private boolean isSupportLongSitRemind = false; //是否支持久坐提醒
        private boolean isSupportCallInRemind = false;  //是否支持来电提醒
        private boolean isSupportMsgInRemind = false;   //是否支持短信提醒
        private boolean isSupportHandUpRemind = false;  //是否支持挂断来电提醒
        private boolean isSupportLostRemind = false;    //是否支持防丢提醒
        private boolean isSupportWeChatSport = false;   //是否支持微信运动提醒
        private boolean isSupportDoubleNums = false;  //是否支持双屏显示

        public LDDeviceCapability() {
        }

        public boolean isSupportBlueTooth() {
            return isSupportBlueTooth;
        }

        public boolean isSupportCallInRemind() {
            return isSupportCallInRemind;
        }

        public boolean isSupportDoubleNums() {
            return isSupportDoubleNums;
        }

        public boolean isSupportGsensor() {
            return isSupportGsensor;
        }

        public boolean isSupportHandUpRemind() {
            return isSupportHandUpRemind;
        }

        public boolean isSupportHeart() {
            return isSupportHeart;
        }

        public boolean isSupportLCD() {
            return isSupportLCD;
        }

        public boolean isSupportLongSitRemind() {
            return isSupportLongSitRemind;
        }

        public boolean isSupportLostRemind() {
            return isSupportLostRemind;
        }

        public boolean isSupportMsgInRemind() {
            return isSupportMsgInRemind;
        }

        public boolean isSupportSE() {
            return isSupportSE;
        }

        public boolean isSupportUSB() {
            return isSupportUSB;
        }

        public boolean isSupportWeChatSport() {
            return isSupportWeChatSport;
        }

        public void setSupportBlueTooth(boolean supportBlueTooth) {
            isSupportBlueTooth = supportBlueTooth;
        }

        public void setSupportCallInRemind(boolean supportCallInRemind) {
            isSupportCallInRemind = supportCallInRemind;
        }

        public void setSupportDoubleNums(boolean supportDoubleNums) {
            isSupportDoubleNums = supportDoubleNums;
        }

        public void setSupportGsensor(boolean supportGsensor) {
            isSupportGsensor = supportGsensor;
        }

        public void setSupportHandUpRemind(boolean supportHandUpRemind) {
            isSupportHandUpRemind = supportHandUpRemind;
        }

        public void setSupportHeart(boolean supportHeart) {
            isSupportHeart = supportHeart;
        }

        public void setSupportLCD(boolean supportLCD) {
            isSupportLCD = supportLCD;
        }

        public void setSupportLongSitRemind(boolean supportLongSitRemind) {
            isSupportLongSitRemind = supportLongSitRemind;
        }

        public void setSupportLostRemind(boolean supportLostRemind) {
            isSupportLostRemind = supportLostRemind;
        }

        public void setSupportMsgInRemind(boolean supportMsgInRemind) {
            isSupportMsgInRemind = supportMsgInRemind;
        }

        public void setSupportSE(boolean supportSE) {
            isSupportSE = supportSE;
        }

        public void setSupportUSB(boolean supportUSB) {
            isSupportUSB = supportUSB;
        }

        public void setSupportWeChatSport(boolean supportWeChatSport) {
            isSupportWeChatSport = supportWeChatSport;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Packs each flag into one byte value, 1 for true and 0 for false, in field declaration
         * order; the getter and setter order above is not the wire order, so only this list and
         * the reading constructor need to agree.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.isSupportBlueTooth ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSupportUSB ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSupportSE ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSupportLCD ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSupportHeart ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSupportGsensor ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSupportLongSitRemind ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSupportCallInRemind ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSupportMsgInRemind ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSupportHandUpRemind ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSupportLostRemind ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSupportWeChatSport ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSupportDoubleNums ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads the thirteen values back in the order they were written; any nonzero byte counts
         * as true, so 1 gives true and 0 gives false.
         */
        protected LDDeviceCapability(Parcel in) {
            this.isSupportBlueTooth = in.readByte() != 0;
            this.isSupportUSB = in.readByte() != 0;
            this.isSupportSE = in.readByte() != 0;
            this.isSupportLCD = in.readByte() != 0;
            this.isSupportHeart = in.readByte() != 0;
            this.isSupportGsensor = in.readByte() != 0;
            this.isSupportLongSitRemind = in.readByte() != 0;
            this.isSupportCallInRemind = in.readByte() != 0;
            this.isSupportMsgInRemind = in.readByte() != 0;
            this.isSupportHandUpRemind = in.readByte() != 0;
            this.isSupportLostRemind = in.readByte() != 0;
            this.isSupportWeChatSport = in.readByte() != 0;
            this.isSupportDoubleNums = in.readByte() != 0;
        }

        /**
         * Static creator that the outer class's readParcelable resolves after loading this nested
         * class by name.
         */
        public static final Creator<LDDeviceCapability> CREATOR = new Creator<LDDeviceCapability>() {
            @Override
            public LDDeviceCapability createFromParcel(Parcel source) {
                return new LDDeviceCapability(source);
            }

            @Override
            public LDDeviceCapability[] newArray(int size) {
                return new LDDeviceCapability[size];
            }
        };
    }
}
