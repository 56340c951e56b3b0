/*
 * Carries five values (pst, pstc, jp, ap, num) and implements Parcelable, so an instance can be
 * flattened into a Parcel and rebuilt from it. writeToParcel and the Parcel constructor handle the
 * fields in one fixed order, and CREATOR is what the platform calls to rebuild instances.
 */
package com.jd.mrd.jingming.sale.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApsBean implements Parcelable{

    private String pst;

    private String pstc;

    private double jp;
    private double ap;
    private int num;

    public ApsBean() {

    }

    public String getPst() {
        return pst;
    }

    public void setPst(String pst) {
        this.pst = pst;
    }

    public String getPstc() {
        return pstc;
    }

    public void setPstc(String pstc) {
        this.pstc = pstc;
    }

    public double getJp() {
        return jp;
    }

    public void setJp(double jp) {
        this.jp = jp;
    }

    public double getAp() {
        return ap;
    }

    public void setAp(double ap) {
        this.ap = ap;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pst);
        dest.writeString(this.pstc);
        dest.writeDouble(this.jp);
        dest.writeDouble(this.ap);
        dest.writeInt(this.num);
    }

    protected ApsBean(Parcel in) {
        this.pst = in.readString();
        this.pstc = in.readString();
        this.jp = in.readDouble();
        this.ap = in.readDouble();
        this.num = in.readInt();
    }

    public static final Creator<ApsBean> CREATOR = new Creator<ApsBean>() {
        @Override
        public ApsBean createFromParcel(Parcel source) {
            return new ApsBean(source);
        }

        @Override
        public ApsBean[] newArray(int size) {
            return new ApsBean[size];
        }
    };
}
