/*
 * Contract for body-composition arithmetic. Most quantities come in separate male and female
 * methods, while water, protein and bone bounds, BMI, skeletal muscle and muscle weight have a
 * single method each. Apart from the judge methods that take a value and the two hepatic methods,
 * no method takes arguments, so an implementation must hold the measured values itself.
 */
package com.landatia.sdk.ble;

/**
 * Body-composition arithmetic of one measurement (height, weight, age, water, sex), with the male
 * and female formula of each value. OperationImp implements it.
 */
public interface Operation {
    double getWeightControl();
    double getMaleStandardWeight();
    double getFemaleStandardWeight();
    double maxFemaleWeight();
    double maxMaleWeight();
    double minFemaleWeight();
    double minMaleWeight();
    /**
     * Judges a BMI supplied by the caller rather than the value from getBMI.
     */
    int judgeMaleWeight(double bmi);
    int judgeFemaleWeight(double bmi);
    double getMalePbf();
    double getFemalePbf();
    double getFemaleFatWeight();
    double getMaleFatWeight();
    double getFemaleFatControl();
    double getMaleFatControl();
    double getFemaleStandardMuscle();
    double getMaleStandardMuscle();
    double maxFemaleSkeletalMuscle();
    double maxMaleSkeletalMuscle();
    double minFemaleSkeletalMuscle();
    double minMaleSkeletalMuscle();
    double getFemaleMuscleControl();
    double getMaleMuscleControl();
    double maxemaleMuscle();
    double maxMaleMuscle();
    double minFemaleMuscle();
    double minMaleMuscle();
    double maxWater();
    double minWater();
    double getSkeletalMuscleWeight();
    double maxFemaleFat();
    double minFemaleFat();
    /**
     * Takes no argument, unlike the body judges below, so the body-fat value must come from the
     * implementation's own state.
     */
    int judgeFemaleBodyFat();
    int judgeMaleBodyFat();
    double getFemaleBMR();
    double getMaleBMR();
    int calcBodyAge();
    double calcMaleGrades();
    double calcFemaleGrades();
    /**
     * Receives pbf and bmi from the caller, so they may differ from the implementation's own
     * getBMI and PBF results.
     */
    int judgeFemaleBody(double pbf, double bmi, double leftPbf, double rightPbf);
    int judgeMaleBody(double pbf, double bmi, double leftPbf, double rightPbf);
    double getBMI();
    double getMaleLBM();
    double getFemaleLBM();
    double getMuscleWeight();
    double maxProtein();
    double minProtein();
    double getProteinWeight();
    double maxBone();
    double minBone();
    double getMaleBoneWeight();
    double getFemaleBoneWeight();
    int maleHepaticAdiposeInfiltration(double alt);
    int femaleHepaticAdiposeInfiltration(double alt);
    double getWaterWeight();
    double minMaleFat();
    double maxMaleFat();
    /**
     * Judges a visceral-fat value passed in by the caller and returns an int code.
     */
    int judgeVisceralFat(double visceralFat);
}
