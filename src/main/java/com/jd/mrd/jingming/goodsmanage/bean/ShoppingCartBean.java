/*
 * Holds one goods entry chosen for the shopping cart and lets Android pass it between components
 * as a Parcelable. The parcel constructor reads the fields in exactly the order writeToParcel
 * writes them: sid, pri, stock, num, name, oldprice and pic, then isClear as one byte. A new
 * parceled field must be added at the same position in both methods.
 */
package com.jd.mrd.jingming.goodsmanage.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShoppingCartBean implements Parcelable {
    public ShoppingCartBean() {
        this.isClear = true;
    }

    /**
     * The defaults are assigned first and then overwritten by the parcel reads, which must follow
     * writeToParcel's order.
     */
    protected ShoppingCartBean(Parcel in) {
        this.pri = "";
        this.stock = "";
        this.num = "";
        this.name = "";
        this.oldprice = "";
        this.pic = "";
        this.isClear = true;
        this.sid = in.readString();
        this.pri = in.readString();
        this.stock = in.readString();
        this.num = in.readString();
        this.name = in.readString();
        this.oldprice = in.readString();
        this.pic = in.readString();
        // Any nonzero byte restores true, so the 1 written for true round-trips.
        this.isClear = in.readByte() != 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sid);
        dest.writeString(this.pri);
        dest.writeString(this.stock);
        dest.writeString(this.num);
        dest.writeString(this.name);
        dest.writeString(this.oldprice);
        dest.writeString(this.pic);
        dest.writeByte(this.isClear ? (byte) 1 : 0);
    }

    /**
     * Creator the framework uses to rebuild a bean from a parcel and to allocate typed arrays of a
     * given size.
     */
    public static final Parcelable.Creator<ShoppingCartBean> CREATOR = new Parcelable.Creator<ShoppingCartBean>() {
        @Override
        public ShoppingCartBean createFromParcel(Parcel source) {
            return new ShoppingCartBean(source);
        }

        @Override
        public ShoppingCartBean[] newArray(int size) {
            return new ShoppingCartBean[size];
        }
    };
    public String sid;
    public String pri = "";
    public String stock = "";
    public String num = "";
    public String name = "";
    public String oldprice = "";
    public String pic = "";
    public boolean isClear = true;
    public String upc;
}
