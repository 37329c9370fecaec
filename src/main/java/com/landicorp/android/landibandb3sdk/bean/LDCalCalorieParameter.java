/*
 * A Parcelable holder for the inputs of a calorie count, with no logic of its own. writeToParcel
 * writes the sex flag as one byte followed by five ints, and the Parcel constructor reads them
 * back in exactly that order, so the two must always change together.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a calorie count is made from: the wearer (sex, height in cm, weight in kg, age) and the
 * running and walking steps.
 */
public class LDCalCalorieParameter implements Parcelable {
    private boolean female;
    private int height;
    private int weight;
    private int age;
    /**
     * Step counts are stored as given; nothing rejects negative values.
     */
    private int runsteps;
    private int walksteps;

    public LDCalCalorieParameter() {
    }

    protected LDCalCalorieParameter(Parcel in) {
        // Any nonzero byte reads as female, although writeToParcel only ever writes 1 or 0.
        female = in.readByte() != 0;
        height = in.readInt();
        weight = in.readInt();
        age = in.readInt();
        runsteps = in.readInt();
        walksteps = in.readInt();
    }

    public static final Creator<LDCalCalorieParameter> CREATOR = new Creator<LDCalCalorieParameter>() {
        @Override
        public LDCalCalorieParameter createFromParcel(Parcel in) {
            return new LDCalCalorieParameter(in);
        }

        @Override
        public LDCalCalorieParameter[] newArray(int size) {
            return new LDCalCalorieParameter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field; any mismatch would
        // shift every int read after it into the wrong field.
        dest.writeByte((byte) (female ? 1 : 0));
        dest.writeInt(height);
        dest.writeInt(weight);
        dest.writeInt(age);
        dest.writeInt(runsteps);
        dest.writeInt(walksteps);
    }

    public boolean isFemale() {
        return female;
    }

    public void setFemale(boolean female) {
        this.female = female;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getRunsteps() {
        return runsteps;
    }

    public void setRunsteps(int runsteps) {
        this.runsteps = runsteps;
    }

    public int getWalksteps() {
        return walksteps;
    }

    public void setWalksteps(int walksteps) {
        this.walksteps = walksteps;
    }
}
