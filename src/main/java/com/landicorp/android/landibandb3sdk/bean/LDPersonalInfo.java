/*
 * Carries a person's height, weight, birthday text and sex as a Parcelable so the data can be
 * passed between Android components. The fields are plain values set through setters with no range
 * checks. writeToParcel and the Parcel constructor use the same order: two ints, a string, then
 * the nested SEX value, which encodes itself as its ordinal.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LDPersonalInfo implements Parcelable {
    private int height;
    private int weight;
    private String birthday;
    private SEX sex;

    public LDPersonalInfo() {
    }

    public String getBirthday() {
        return birthday;
    }

    public int getHeight() {
        return height;
    }

    public SEX getSex() {
        return sex;
    }

    public int getWeight() {
        return weight;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSex(SEX sex) {
        this.sex = sex;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.height);
        dest.writeInt(this.weight);
        dest.writeString(this.birthday);
        // A null sex is written as a null marker and read back as null rather than as a SEX
        // constant.
        dest.writeParcelable(this.sex, flags);
    }

    protected LDPersonalInfo(Parcel in) {
        this.height = in.readInt();
        this.weight = in.readInt();
        this.birthday = in.readString();
        this.sex = in.readParcelable(SEX.class.getClassLoader());
    }

    public static final Parcelable.Creator<LDPersonalInfo> CREATOR = new Parcelable.Creator<LDPersonalInfo>() {
        @Override
        public LDPersonalInfo createFromParcel(Parcel source) {
            return new LDPersonalInfo(source);
        }

        @Override
        public LDPersonalInfo[] newArray(int size) {
            return new LDPersonalInfo[size];
        }
    };

    /**
     * The wire format is the ordinal, so declaration order is part of the format: SEX_FEMALE is 0
     * and SEX_MALE is 1, and reordering or inserting constants changes what stored parcels decode
     * to.
     */
    public enum SEX implements Parcelable {
        SEX_FEMALE,
        SEX_MALE;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.ordinal());
        }

        public static final Creator<SEX> CREATOR = new Creator<SEX>() {
            @Override
            public SEX createFromParcel(Parcel source) {
                // Indexes values() with the stored ordinal; any int outside 0 to 1 throws
                // ArrayIndexOutOfBoundsException.
                return SEX.values()[source.readInt()];
            }

            @Override
            public SEX[] newArray(int size) {
                return new SEX[size];
            }
        };
    }
}
