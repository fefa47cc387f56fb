/*
 * Holds an ordered list of DetailedEntity records and lets it travel in a Parcel. writeToParcel
 * writes the list, and CREATOR rebuilds it through the Parcel constructor in the same order.
 */
package cn.dravilix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetailedBean implements Parcelable {

    public static Creator<DetailedBean> getCREATOR() {
        return CREATOR;
    }

    public List<DetailedEntity> getList() {
        return list;
    }

    // Returns a reversed copy of the stored list; the stored list keeps its order
    public List<DetailedEntity> getListByTimeDesc() {
        ArrayList<DetailedEntity> list = new ArrayList<DetailedEntity>(this.list);
        Collections.reverse(list);
        return list;
    }

    public void setList(List<DetailedEntity> list) {
        this.list = list;
    }

    /**
     * Public, and also reachable through getList and setList. setList only swaps the reference, so
     * after setList(null) the copy in getListByTimeDesc throws NullPointerException.
     */
    public List<DetailedEntity> list = new ArrayList<DetailedEntity>();

    public DetailedBean() {

    }

    protected DetailedBean(Parcel in) {
        list = new ArrayList<DetailedEntity>();
        // The class loader lets readList re-create DetailedEntity items. This read must mirror
        // writeToParcel, which writes only this list.
        in.readList(list,DetailedEntity.class.getClassLoader());
    }

    public static final Creator<DetailedBean> CREATOR = new Creator<DetailedBean>() {
        @Override
        public DetailedBean createFromParcel(Parcel in) {
            return new DetailedBean(in);
        }

        @Override
        public DetailedBean[] newArray(int size) {
            return new DetailedBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
