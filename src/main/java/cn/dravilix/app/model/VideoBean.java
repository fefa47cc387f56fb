/*
 * Carries a VideoEntity list and a status string through a Parcel, written by writeToParcel and
 * read back in the same order by the Parcel constructor via CREATOR.
 */
package cn.dravilix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VideoBean implements Parcelable {
    /**
     * Null after the no-argument constructor, whereas the Parcel path always creates a list.
     */
    public List<VideoEntity> list;
    public String status;


    public List<VideoEntity> getList() {
        return list;
    }

    public void setList(List<VideoEntity> list) {
        this.list = list;
    }

    public  VideoBean(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(list);
        dest.writeString(status);
    }

    protected VideoBean(Parcel in) {
        list = new ArrayList<VideoEntity>();
        in.readList(list,VideoEntity.class.getClassLoader());
        // Must come after readList, because Parcel values are read in the order they were written.
        status = in.readString();
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
