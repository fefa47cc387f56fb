/*
 * Holds the user id, filled through the public no-argument constructor and the public field, and
 * carried through Parcels. MainNewActivity stores the whole bean in MMKV and reports its uid.
 */
package cn.dravilix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This device's user, as the welfare server's my-info call answers it.
 */
public class MyInfoBean implements Parcelable {
    /**
     * Public so it can be assigned directly; null until something sets it.
     */
    public String uid;

    public String getUid() {
        return uid;
    }

    public MyInfoBean() {
    }

    protected MyInfoBean(Parcel in) {
        uid = in.readString();
    }

    public static final Creator<MyInfoBean> CREATOR = new Creator<MyInfoBean>() {
        @Override
        public MyInfoBean createFromParcel(Parcel in) {
            return new MyInfoBean(in);
        }

        @Override
        public MyInfoBean[] newArray(int size) {
            return new MyInfoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written, matching the single read in the Parcel constructor.
        dest.writeString(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
