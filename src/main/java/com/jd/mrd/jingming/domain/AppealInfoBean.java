/*
 * Carries one after-sale appeal between screens as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order and with matching types. A field
 * added to only one of them, or at a different position, shifts every later read.
 */
package com.jd.mrd.jingming.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.mrd.jingming.sale.bean.ApsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One after-sale appeal (cs/apldet result, cs/addapl apl): sku, quantity, type (5 = other, with
 * the typed text atpc), message and photo urls.
 */
public class AppealInfoBean implements Parcelable {

    public String sid;
    public String jp;
    public String sn;
    public int it;
    public int atp;
    public String atpc;
    public String amsg;
    /**
     * Starts as an empty list. After unparcelling it is whatever createStringArrayList returns,
     * which is null if a null list was written.
     */
    public ArrayList<String> apto = new ArrayList<String>();
    public List<ApsBean> aps;
    public int total;

    public AppealInfoBean() {
    }

    protected AppealInfoBean(Parcel in) {
        sid = in.readString();
        jp = in.readString();
        sn = in.readString();
        it = in.readInt();
        atp = in.readInt();
        atpc = in.readString();
        amsg = in.readString();
        apto = in.createStringArrayList();
        // Reads with ApsBean.CREATOR, so ApsBean must stay Parcelable and keep its own read and
        // write order matched.
        aps = in.createTypedArrayList(ApsBean.CREATOR);
        total = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sid);
        dest.writeString(jp);
        dest.writeString(sn);
        dest.writeInt(it);
        dest.writeInt(atp);
        dest.writeString(atpc);
        dest.writeString(amsg);
        dest.writeStringList(apto);
        dest.writeTypedList(aps);
        dest.writeInt(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppealInfoBean> CREATOR = new Creator<AppealInfoBean>() {
        @Override
        public AppealInfoBean createFromParcel(Parcel in) {
            return new AppealInfoBean(in);
        }

        @Override
        public AppealInfoBean[] newArray(int size) {
            return new AppealInfoBean[size];
        }
    };
}
