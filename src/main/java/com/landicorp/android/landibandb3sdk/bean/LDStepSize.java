/*
 * Holds a walking step count and a running step count, both starting at zero, and carries them
 * between processes as a Parcelable.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LDStepSize implements Parcelable {
    private int mWalkStep;
    private int mRunStep;

    public LDStepSize() {
        mWalkStep = 0;
        mRunStep = 0;
    }

    /**
     * Reads walk then run, the same order writeToParcel writes them; swapping either side would
     * exchange the two counts after a round trip.
     */
    protected LDStepSize(Parcel in) {
        mWalkStep = in.readInt();
        mRunStep = in.readInt();
    }

    public static final Creator<LDStepSize> CREATOR = new Creator<LDStepSize>() {
        @Override
        public LDStepSize createFromParcel(Parcel in) {
            return readStepSize(in);
        }

        @Override
        public LDStepSize[] newArray(int size) {
            return newStepSizeArray(size);
        }

        public LDStepSize readStepSize(Parcel in) {
            return new LDStepSize(in);
        }

        public LDStepSize[] newStepSizeArray(int size) {
            return new LDStepSize[size];
        }
    };

    public int getRunStep() {
        return mRunStep;
    }

    public int getWalkStep() {
        return mWalkStep;
    }

    public void setRunStep(int runStep) {
        mRunStep = runStep;
    }

    public void setWalkStep(int walkStep) {
        mWalkStep = walkStep;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mWalkStep);
        dest.writeInt(mRunStep);
    }
}
