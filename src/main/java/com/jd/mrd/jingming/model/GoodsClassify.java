package com.jd.mrd.jingming.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A store category of pdt/cal: cid, name cnam and its second-level categories subl; id is the
 * position the list screen gives it (for stable ids while dragging).
 */
public class GoodsClassify implements Parcelable {

    public String cid;
    public String cnam;
    public ArrayList<GoodsClassify> subl = new ArrayList<GoodsClassify>();
    public long id;

    public GoodsClassify() {
    }

    public GoodsClassify(String cid, String cnam) {
        this.cid = cid;
        this.cnam = cnam;
    }

    protected GoodsClassify(Parcel in) {
        cid = in.readString();
        cnam = in.readString();
        subl = in.createTypedArrayList(CREATOR);
        id = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(cnam);
        dest.writeTypedList(subl);
        dest.writeLong(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoodsClassify> CREATOR = new Creator<GoodsClassify>() {
        @Override
        public GoodsClassify createFromParcel(Parcel in) {
            return new GoodsClassify(in);
        }

        @Override
        public GoodsClassify[] newArray(int size) {
            return new GoodsClassify[size];
        }
    };
}
