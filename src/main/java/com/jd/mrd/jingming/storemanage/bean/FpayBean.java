/*
 * Carries a key/value string pair that Android can pass through a Parcel, written and read back in
 * the same field order.
 */
package com.jd.mrd.jingming.storemanage.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FpayBean implements Parcelable {
    public String key;
    public String value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    public FpayBean() {
    }

    /**
     * Reads key then value, matching the order writeToParcel writes them; changing one order
     * without the other would swap the two fields.
     */
    protected FpayBean(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<FpayBean> CREATOR = new Parcelable.Creator<FpayBean>() {
        @Override
        public FpayBean createFromParcel(Parcel source) {
            return new FpayBean(source);
        }

        @Override
        public FpayBean[] newArray(int size) {
            return new FpayBean[size];
        }
    };
}
