/*
 * Holds one coin record that cannot change after construction and carries it through Parcels.
 * Values are set only by the two constructors and read back through getters.
 */
package cn.dravilix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One coin record: what it was for, when, and the signed amount of coins.
 */
public class DetailedEntity implements Parcelable {
    private String title;
    private String time;
    private int coin;

    public DetailedEntity(String title, String time, int coin) {
        this.title = title;
        this.time = time;
        this.coin = coin;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public int getCoin() {
        return coin;
    }

    /**
     * Reads title, time and coin in exactly the order writeToParcel writes them; changing the
     * order in one method and not the other mixes up the fields.
     */
    protected DetailedEntity(Parcel in) {
        title = in.readString();
        time = in.readString();
        coin = in.readInt();
    }

    /**
     * Lets Android rebuild single records and arrays of them from a Parcel, for example from an
     * Intent extra.
     */
    public static final Creator<DetailedEntity> CREATOR = new Creator<DetailedEntity>() {
        @Override
        public DetailedEntity createFromParcel(Parcel in) {
            return new DetailedEntity(in);
        }

        @Override
        public DetailedEntity[] newArray(int size) {
            return new DetailedEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(time);
        dest.writeInt(coin);
    }

    @Override
    public int describeContents() {
        // 0 because the record holds no file descriptors.
        return 0;
    }
}
