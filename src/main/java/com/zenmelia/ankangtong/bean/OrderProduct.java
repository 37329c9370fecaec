/*
 * Holds one product's data as a serializable bean: ids and audit values, name and prices, four
 * pictures and four icons, stock counts, a ProductType, detail text, two code strings and publish
 * times. It declares no constructor, so Java supplies the no-arg one and every field keeps its
 * default until a setter runs. Each getter returns its field unchanged and each setter only
 * assigns, so no member derives one field from another.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class OrderProduct implements Serializable {
    /**
     * Primitive fields default to 0 (or 0f), so an unset value reads as zero rather than null, and
     * callers cannot tell a missing value from zero.
     */
    private int tid;
    private int status;
    private int version;
    private int modifyUser;
    private String modifyCreateTime;

    private String pName;
    private float price;

    /**
     * The four pictures and the four icons below are separate fields, each with its own accessor
     * pair. Adding another slot means adding another field and accessors, not a list entry.
     */
    private String fPicture;
    private String sPicture;
    private String tPicture;
    private String foPicture;

    private String fIcon;
    private String sIcon;
    private String tIcon;
    private String foIcon;

    private float oPrice;
    private int inventory;
    private int soldCount;

    /**
     * Object fields, unlike the primitives, stay null until set.
     */
    private ProductType pType;
    private String pDetail;

    private String wxCode;
    private String appCode;

    /**
     * publishTime and publishTimeStr are independent, so setting one does not update the other.
     * Code that changes the time must set both to keep them consistent.
     */
    private long publishTime;
    private String publishTimeStr;
    private String coverPicture;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(int modifyUser) {
        this.modifyUser = modifyUser;
    }

    public String getModifyCreateTime() {
        return modifyCreateTime;
    }

    public void setModifyCreateTime(String modifyCreateTime) {
        this.modifyCreateTime = modifyCreateTime;
    }

    /**
     * Accessor names keep the field's lowercase first letter (getpName, setpName), so the property
     * name derived from them by JavaBeans rules is pName, the same as the field. Renaming them to
     * getPName would change that property name to PName.
     */
    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getfPicture() {
        return fPicture;
    }

    public void setfPicture(String fPicture) {
        this.fPicture = fPicture;
    }

    public String getsPicture() {
        return sPicture;
    }

    public void setsPicture(String sPicture) {
        this.sPicture = sPicture;
    }

    public String gettPicture() {
        return tPicture;
    }

    public void settPicture(String tPicture) {
        this.tPicture = tPicture;
    }

    public String getFoPicture() {
        return foPicture;
    }

    public void setFoPicture(String foPicture) {
        this.foPicture = foPicture;
    }

    public String getfIcon() {
        return fIcon;
    }

    public void setfIcon(String fIcon) {
        this.fIcon = fIcon;
    }

    public String getsIcon() {
        return sIcon;
    }

    public void setsIcon(String sIcon) {
        this.sIcon = sIcon;
    }

    public String gettIcon() {
        return tIcon;
    }

    public void settIcon(String tIcon) {
        this.tIcon = tIcon;
    }

    public String getFoIcon() {
        return foIcon;
    }

    public void setFoIcon(String foIcon) {
        this.foIcon = foIcon;
    }

    public float getoPrice() {
        return oPrice;
    }

    public void setoPrice(float oPrice) {
        this.oPrice = oPrice;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public ProductType getpType() {
        return pType;
    }

    public void setpType(ProductType pType) {
        this.pType = pType;
    }

    public String getpDetail() {
        return pDetail;
    }

    public void setpDetail(String pDetail) {
        this.pDetail = pDetail;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }
}
