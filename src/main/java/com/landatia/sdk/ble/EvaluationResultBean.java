/*
 * Holds the result of one body-composition evaluation. Several measures are stored as a value plus
 * a max and a min bound, alongside single values such as the score, body age and basal metabolism.
 * Setters store values as given, with no range checks. Getters exist for only some fields, so the
 * bounds, the control values and several of the weights can be written but cannot be read back
 * through this class.
 */
package com.landatia.sdk.ble;

/**
 * The evaluation of one measurement, as ScalesUtils.getEvaLuationResult fills it from OperationImp:
 * weights in kg, percentages as fractions, levels as OperationImp's judge codes.
 */
public class EvaluationResultBean {
    /**
     * Every field is a float apart from bodyAge, fatLevel and judgeBody. Any double from
     * Operation's methods must therefore be cast to fit, which narrows its precision.
     */
    private float bmi;
    /**
     * setBmiMax and setBmiMin store the BMI bounds, but no getter returns them.
     */
    private float bmiMax;
    private float bmiMin;
    private float bmr;
    /**
     * Whole years, with a getter and a setter, and no range check.
     */
    private int bodyAge;
    /**
     * This weight and its bounds are set-only, like most Max/Min pairs in this class.
     */
    private float boneMuscleWeight;
    private float boneMuscleWeightMax;
    private float boneMuscleWeightMin;
    private float boneWeight;
    private float boneWeightMax;
    private float boneWeightMin;
    /**
     * fatControl, muscleControl and weightControl have setters only; nothing here reads them.
     */
    private float fatControl;
    /**
     * fatLevel and judgeBody hold int codes, matching the int results of Operation's judge
     * methods. The codes are stored as given and are not checked against any set of values.
     */
    private int fatLevel;
    /**
     * The percentage can be read back, but its bounds can only be set.
     */
    private float fatPercentage;
    private float fatPercentageMax;
    private float fatPercentageMin;
    /**
     * Has a getter, while fatWeightMax and fatWeightMin do not.
     */
    private float fatWeight;
    private float fatWeightMax;
    private float fatWeightMin;
    private int judgeBody;
    private float lbm;
    /**
     * Set-only; it is stored under this name as it stands.
     */
    private float m_smm;
    private float muscleControl;
    private float muscleWeight;
    private float muscleWeightMax;
    private float muscleWeightMin;
    private float proteinWeight;
    private float proteinWeightMax;
    private float proteinWeightMin;
    /**
     * Readable and writable; no range is enforced on it.
     */
    private float score;
    /**
     * sw, swMax and swMin can be set but are never read by this class.
     */
    private float sw;
    private float swMax;
    private float swMin;
    /**
     * Stored as given and read back unchanged; no unit conversion is applied.
     */
    private float visceralFatPercentage;
    /**
     * Readable, while the related water weight and its bounds are set-only.
     */
    private float waterPercentage;
    private float waterWeight;
    private float waterWeightMax;
    private float waterWeightMin;
    /**
     * The measured weight, readable and writable; weightControl beside it is set-only.
     */
    private float weight;
    private float weightControl;

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public void setBmiMax(float bmiMax) {
        this.bmiMax = bmiMax;
    }

    public void setBmiMin(float bmiMin) {
        this.bmiMin = bmiMin;
    }

    public float getBmr() {
        return bmr;
    }

    public void setBmr(float bmr) {
        this.bmr = bmr;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public void setBoneMuscleWeight(float boneMuscleWeight) {
        this.boneMuscleWeight = boneMuscleWeight;
    }

    public void setBoneMuscleWeightMax(float boneMuscleWeightMax) {
        this.boneMuscleWeightMax = boneMuscleWeightMax;
    }

    public void setBoneMuscleWeightMin(float boneMuscleWeightMin) {
        this.boneMuscleWeightMin = boneMuscleWeightMin;
    }

    public void setBoneWeight(float boneWeight) {
        this.boneWeight = boneWeight;
    }

    public void setBoneWeightMax(float boneWeightMax) {
        this.boneWeightMax = boneWeightMax;
    }

    public void setBoneWeightMin(float boneWeightMin) {
        this.boneWeightMin = boneWeightMin;
    }

    public void setFatControl(float fatControl) {
        this.fatControl = fatControl;
    }

    public int getFatLevel() {
        return fatLevel;
    }

    public void setFatLevel(int fatLevel) {
        this.fatLevel = fatLevel;
    }

    public float getFatPercentage() {
        return fatPercentage;
    }

    public void setFatPercentage(float fatPercentage) {
        this.fatPercentage = fatPercentage;
    }

    public void setFatPercentageMax(float fatPercentageMax) {
        this.fatPercentageMax = fatPercentageMax;
    }

    public void setFatPercentageMin(float fatPercentageMin) {
        this.fatPercentageMin = fatPercentageMin;
    }

    public float getFatWeight() {
        return fatWeight;
    }

    public void setFatWeight(float fatWeight) {
        this.fatWeight = fatWeight;
    }

    public void setFatWeightMax(float fatWeightMax) {
        this.fatWeightMax = fatWeightMax;
    }

    public void setFatWeightMin(float fatWeightMin) {
        this.fatWeightMin = fatWeightMin;
    }

    public int getJudgeBody() {
        return judgeBody;
    }

    public void setJudgeBody(int judgeBody) {
        this.judgeBody = judgeBody;
    }

    public void setLbm(float lbm) {
        this.lbm = lbm;
    }

    public void setM_smm(float m_smm) {
        this.m_smm = m_smm;
    }

    public void setMuscleControl(float muscleControl) {
        this.muscleControl = muscleControl;
    }

    public void setMuscleWeight(float muscleWeight) {
        this.muscleWeight = muscleWeight;
    }

    public void setMuscleWeightMax(float muscleWeightMax) {
        this.muscleWeightMax = muscleWeightMax;
    }

    public void setMuscleWeightMin(float muscleWeightMin) {
        this.muscleWeightMin = muscleWeightMin;
    }

    public void setProteinWeight(float proteinWeight) {
        this.proteinWeight = proteinWeight;
    }

    public void setProteinWeightMax(float proteinWeightMax) {
        this.proteinWeightMax = proteinWeightMax;
    }

    public void setProteinWeightMin(float proteinWeightMin) {
        this.proteinWeightMin = proteinWeightMin;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSw(float sw) {
        this.sw = sw;
    }

    public void setSwMax(float swMax) {
        this.swMax = swMax;
    }

    public void setSwMin(float swMin) {
        this.swMin = swMin;
    }

    public float getVisceralFatPercentage() {
        return visceralFatPercentage;
    }

    public void setVisceralFatPercentage(float visceralFatPercentage) {
        this.visceralFatPercentage = visceralFatPercentage;
    }

    public float getWaterPercentage() {
        return waterPercentage;
    }

    public void setWaterPercentage(float waterPercentage) {
        this.waterPercentage = waterPercentage;
    }

    public void setWaterWeight(float waterWeight) {
        this.waterWeight = waterWeight;
    }

    public void setWaterWeightMax(float waterWeightMax) {
        this.waterWeightMax = waterWeightMax;
    }

    public void setWaterWeightMin(float waterWeightMin) {
        this.waterWeightMin = waterWeightMin;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setWeightControl(float weightControl) {
        this.weightControl = weightControl;
    }
}
