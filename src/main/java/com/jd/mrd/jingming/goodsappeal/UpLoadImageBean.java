/*
 * Holds one image entry (a local path, a remote url and an int flag) and carries it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor form a pair, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.jd.mrd.jingming.goodsappeal;

import android.os.Parcel;
import android.os.Parcelable;

public class UpLoadImageBean implements Parcelable {
    public String path = "";
    public String url = "";
    public int flag = 0;

    public UpLoadImageBean(){

    }
    public UpLoadImageBean(String path1, String url1,int flag1){
        this.path = path1;
        this.url = url1;
        this.flag = flag1;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them back; changing
        // one order without the other moves values into the wrong fields.
        dest.writeString(this.path);
        dest.writeString(this.url);
        dest.writeInt(this.flag);
    }

    protected UpLoadImageBean(Parcel in) {
        this.path = in.readString();
        this.url = in.readString();
        this.flag = in.readInt();
    }

    public static final Creator<UpLoadImageBean> CREATOR = new Creator<UpLoadImageBean>() {
        @Override
        public UpLoadImageBean createFromParcel(Parcel source) {
            return new UpLoadImageBean(source);
        }

        @Override
        public UpLoadImageBean[] newArray(int size) {
            return new UpLoadImageBean[size];
        }
    };
}
