package com.cyrevo.sdk;

/**
 * Body data of one weighing. The scale sends it in two frames (0x21 subtype 01, then 02), so it
 * is emptied before the first and complete after the second.
 */
public class BodyInfo {
    /** Body fat, % (frame 01). */
    public float fat;
    /** Body water, % (frame 01). */
    public float water;
    /** Body mass index (frame 02). */
    public float bmi;
    /** Basal metabolic rate, kcal a day (frame 02). */
    public int bmr;

    public void emtpy() {
        fat = 0;
        water = 0;
        bmi = 0;
        bmr = 0;
    }
}
