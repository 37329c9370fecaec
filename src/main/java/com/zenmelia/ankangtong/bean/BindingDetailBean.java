/*
 * Serializable customer record covering identity, contact numbers, address and coordinates, living
 * conditions, spouse data, local property and police contacts, device and usage status, and
 * creator and updater references. Most values are strings, including coordinates, radii, age and
 * dates, so callers must parse them. flag is the only Boolean and starts false. Many codes sit
 * beside display text, such as customerSex with customerSexName and useStatus with useStatusName.
 * Each field has a plain getter and setter, so paired fields are never kept in step here.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class BindingDetailBean implements Serializable{

    private String remarks;
    private String id;

    /**
     * Nested bean holding only the creator's id; it stays null until set, so getCreateBy().getId()
     * needs a null check first.
     */
    private CreateByBean createBy;
    /**
     * Date kept as text, so it must be parsed with whatever pattern the stored value uses before
     * any comparison.
     */
    private String createDate;

    /**
     * Nested bean holding only the updater's id; like createBy, it is null until set.
     */
    private UpdateByBean updateBy;
    private String updateDate;
    private String delFlag;
    private String affixFlag;
    /**
     * Display text for customerSex; the two are set separately and can disagree if only one
     * changes.
     */
    private String customerSexName;
    /**
     * Display text for liveCondition, not for livCondition, which is a separate field.
     */
    private String liveConditionName;
    private String customerCodeUrl;
    private String customerNo;
    /**
     * Coordinate held as text; Double.parseDouble("116.3") gives 116.3, while a null value throws
     * NullPointerException and a non-numeric one throws NumberFormatException.
     */
    private String locationX;
    /**
     * Pairs with locationX; both must be present and numeric to form a point.
     */
    private String locationY;
    private String customerName;
    private String customerSex;
    /**
     * Stored apart from customerAge, which is not computed from it here, so the two can disagree.
     */
    private String customerBirthday;
    private String identifyNo;
    /**
     * One of three customer numbers, with customerPhone and customerNumber; each has its own
     * accessor and none is filled from another.
     */
    private String customerMobile;
    private String customerAddress;
    private String postCode;
    private String customerPhone;
    private String customerNumber;
    private String customerUkey;
    private String nearbyRoad;
    private String ambulanceEnter;
    private String childrenCondition;
    private String liveCondition;
    private String machineNo;
    /**
     * Id of the owning unit; customerBelongsName and customerBelongsFullPath describe the same
     * unit but are set separately.
     */
    private String customerBelongsId;
    /**
     * Contact number for the neighborhood; propertyPhone and policePhone follow the same pattern
     * beside their belongs fields.
     */
    private String neighborhoodPhone;
    private String propertyBelongs;
    private String propertyPhone;
    private String policeBelongs;
    private String policePhone;
    /**
     * Status code whose display text is useStatusName.
     */
    private String useStatus;
    private String accountAddress;
    private String customerFlag;
    /**
     * Spouse fields mirror the customer's name, id number, sex and birthday, each stored as given.
     */
    private String spouseName;
    private String spouseIdentifyNo;
    private String spouseSex;
    private String spouseBirthday;
    /**
     * Separate from liveCondition despite the similar name; each is read and written only through
     * its own accessors.
     */
    private String livCondition;
    private String customerAge;
    private String keyPlace;
    private String customerBelongsName;
    private String customerBelongsFullPath;
    /**
     * Radius held as text, like squareRadius, so it must be parsed before use in distance checks.
     */
    private String circleRadius;
    /**
     * Boxed Boolean starting false; setFlag(null) makes getFlag() return null, and unboxing that
     * in an if throws NullPointerException.
     */
    private Boolean flag = false;
    private String squareRadius;
    private String useStatusName;
    /**
     * Display text with no matching code field in this class.
     */
    private String customerMindName;

    public String getCustomerMindName() {
        return customerMindName;
    }

    public void setCustomerMindName(String customerMindName) {
        this.customerMindName = customerMindName;
    }

    public String getUseStatusName() {
        return useStatusName;
    }

    public void setUseStatusName(String useStatusName) {
        this.useStatusName = useStatusName;
    }

    public String getSquareRadius() {
        return squareRadius;
    }

    public void setSquareRadius(String squareRadius) {
        this.squareRadius = squareRadius;
    }

    /**
     * Returns the boxed value, so callers that test it directly should guard against null.
     */
    public Boolean getFlag() {
        return flag;
    }

    /**
     * Accepts null, unlike a primitive field, which is why getFlag can return null.
     */
    public void setFlag(Boolean flag) {
        this.flag = flag;
    }


    public String getKeyPlace() {
        return keyPlace;
    }

    public void setKeyPlace(String keyPlace) {
        this.keyPlace = keyPlace;
    }

    public String getCustomerBelongsName() {
        return customerBelongsName;
    }

    public void setCustomerBelongsName(String customerBelongsName) {
        this.customerBelongsName = customerBelongsName;
    }

    public String getCustomerBelongsFullPath() {
        return customerBelongsFullPath;
    }

    public void setCustomerBelongsFullPath(String customerBelongsFullPath) {
        this.customerBelongsFullPath = customerBelongsFullPath;
    }

    public String getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(String circleRadius) {
        this.circleRadius = circleRadius;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public CreateByBean getCreateBy() {
        return createBy;
    }

    public void setCreateBy(CreateByBean createBy) {
        this.createBy = createBy;
    }


    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public UpdateByBean getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(UpdateByBean updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getAffixFlag() {
        return affixFlag;
    }

    public void setAffixFlag(String affixFlag) {
        this.affixFlag = affixFlag;
    }

    public String getCustomerSexName() {
        return customerSexName;
    }

    public void setCustomerSexName(String customerSexName) {
        this.customerSexName = customerSexName;
    }

    public String getLiveConditionName() {
        return liveConditionName;
    }

    public void setLiveConditionName(String liveConditionName) {
        this.liveConditionName = liveConditionName;
    }

    public String getCustomerCodeUrl() {
        return customerCodeUrl;
    }

    public void setCustomerCodeUrl(String customerCodeUrl) {
        this.customerCodeUrl = customerCodeUrl;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getLocationX() {
        return locationX;
    }

    public void setLocationX(String locationX) {
        this.locationX = locationX;
    }

    public String getLocationY() {
        return locationY;
    }

    public void setLocationY(String locationY) {
        this.locationY = locationY;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerSex() {
        return customerSex;
    }

    public void setCustomerSex(String customerSex) {
        this.customerSex = customerSex;
    }

    public String getCustomerBirthday() {
        return customerBirthday;
    }

    public void setCustomerBirthday(String customerBirthday) {
        this.customerBirthday = customerBirthday;
    }

    public String getIdentifyNo() {
        return identifyNo;
    }

    public void setIdentifyNo(String identifyNo) {
        this.identifyNo = identifyNo;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getCustomerUkey() {
        return customerUkey;
    }

    public void setCustomerUkey(String customerUkey) {
        this.customerUkey = customerUkey;
    }

    public String getNearbyRoad() {
        return nearbyRoad;
    }

    public void setNearbyRoad(String nearbyRoad) {
        this.nearbyRoad = nearbyRoad;
    }

    public String getAmbulanceEnter() {
        return ambulanceEnter;
    }

    public void setAmbulanceEnter(String ambulanceEnter) {
        this.ambulanceEnter = ambulanceEnter;
    }

    public String getChildrenCondition() {
        return childrenCondition;
    }

    public void setChildrenCondition(String childrenCondition) {
        this.childrenCondition = childrenCondition;
    }

    public String getLiveCondition() {
        return liveCondition;
    }

    public void setLiveCondition(String liveCondition) {
        this.liveCondition = liveCondition;
    }

    public String getMachineNo() {
        return machineNo;
    }

    public void setMachineNo(String machineNo) {
        this.machineNo = machineNo;
    }

    public String getCustomerBelongsId() {
        return customerBelongsId;
    }

    public void setCustomerBelongsId(String customerBelongsId) {
        this.customerBelongsId = customerBelongsId;
    }

    public String getNeighborhoodPhone() {
        return neighborhoodPhone;
    }

    public void setNeighborhoodPhone(String neighborhoodPhone) {
        this.neighborhoodPhone = neighborhoodPhone;
    }

    public String getPropertyBelongs() {
        return propertyBelongs;
    }

    public void setPropertyBelongs(String propertyBelongs) {
        this.propertyBelongs = propertyBelongs;
    }

    public String getPropertyPhone() {
        return propertyPhone;
    }

    public void setPropertyPhone(String propertyPhone) {
        this.propertyPhone = propertyPhone;
    }

    public String getPoliceBelongs() {
        return policeBelongs;
    }

    public void setPoliceBelongs(String policeBelongs) {
        this.policeBelongs = policeBelongs;
    }

    public String getPolicePhone() {
        return policePhone;
    }

    public void setPolicePhone(String policePhone) {
        this.policePhone = policePhone;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    public String getAccountAddress() {
        return accountAddress;
    }

    public void setAccountAddress(String accountAddress) {
        this.accountAddress = accountAddress;
    }

    public String getCustomerFlag() {
        return customerFlag;
    }

    public void setCustomerFlag(String customerFlag) {
        this.customerFlag = customerFlag;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public void setSpouseName(String spouseName) {
        this.spouseName = spouseName;
    }

    public String getSpouseIdentifyNo() {
        return spouseIdentifyNo;
    }

    public void setSpouseIdentifyNo(String spouseIdentifyNo) {
        this.spouseIdentifyNo = spouseIdentifyNo;
    }

    public String getSpouseSex() {
        return spouseSex;
    }

    public void setSpouseSex(String spouseSex) {
        this.spouseSex = spouseSex;
    }

    public String getSpouseBirthday() {
        return spouseBirthday;
    }

    public void setSpouseBirthday(String spouseBirthday) {
        this.spouseBirthday = spouseBirthday;
    }

    /**
     * Reads livCondition, not liveCondition; use the accessor matching the field the data was
     * stored in.
     */
    public String getLivCondition() {
        return livCondition;
    }

    public void setLivCondition(String livCondition) {
        this.livCondition = livCondition;
    }

    /**
     * Age kept as text, so compare it only after parsing, e.g. Integer.parseInt("70") gives 70.
     */
    public String getCustomerAge() {
        return customerAge;
    }

    public void setCustomerAge(String customerAge) {
        this.customerAge = customerAge;
    }

    /**
     * Static so it can be created and deserialized without an outer instance; it implements
     * Serializable because serializing the outer bean with a non-null updateBy would otherwise
     * throw NotSerializableException.
     */
    public static class UpdateByBean implements Serializable {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Same shape and reason as UpdateByBean, but it is referenced by createBy.
     */
    public static class CreateByBean implements Serializable {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
