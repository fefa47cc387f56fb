/*
 * Carries one feed item between the server's answer, the adapter and Parcels. There is no public
 * constructor and no setter, so values are only read through getters once an instance exists.
 */
package cn.dravilix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of the feed as the welfare server lists it. like_count is a decimal integer string;
 * play_url comes only with the play call's answer.
 */
public class VideoEntity implements Parcelable {
    private String id;
    private String title;
    private String nickname;
    /**
     * Kept as the string the server sends; any caller needing a number must parse it itself.
     */
    private String like_count;
    private String cover_url;
    private String avatar;
    /**
     * Null on items from the list call; VideoFragment reads it from the first item of the play
     * call's answer.
     */
    private String play_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPlay_url() {
        return play_url;
    }

    /**
     * Reads the seven strings in the same order writeToParcel writes them; a field added to one
     * method must go at the same position in the other.
     */
    protected VideoEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        nickname = in.readString();
        like_count = in.readString();
        cover_url = in.readString();
        avatar = in.readString();
        play_url = in.readString();
    }

    /**
     * Lets Android rebuild single items and arrays of them from a Parcel.
     */
    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel in) {
            return new VideoEntity(in);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(nickname);
        dest.writeString(like_count);
        dest.writeString(cover_url);
        dest.writeString(avatar);
        dest.writeString(play_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
