/*
 * Holds an image's id, its relative image path and its relative thumbnail path, and passes them
 * between Android components as a Parcelable. It also builds absolute links by prefixing a fixed
 * service base to each path.
 */
package com.quavovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NetImage implements Parcelable{

    private String imageUuid;
    private String imageUrl;
    private String thumbnailUrl;

    public String getImageUuid() {
        return imageUuid;
    }

    public void setImageUuid(String imageUuid) {
        this.imageUuid = imageUuid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Plain concatenation: the base ends in two slashes, so a path such as img/a.jpg lands right
     * after them, and a null path yields a link ending in the text null.
     */
    public String getAbsoluteImageUrl(){
        return "http://app.conference.example:8088/event-service//" + imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getAbsoluteThumbnailUrl(){
        return "http://app.conference.example:8088/event-service//" + thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Three strings are written in the same order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUuid);
        dest.writeString(this.imageUrl);
        dest.writeString(this.thumbnailUrl);
    }

    /**
     * Leaves all three fields null, so the absolute-link methods end in null until paths are set.
     */
    public NetImage() {
    }

    protected NetImage(Parcel in) {
        this.imageUuid = in.readString();
        this.imageUrl = in.readString();
        this.thumbnailUrl = in.readString();
    }

    public static final Parcelable.Creator<NetImage> CREATOR = new Parcelable.Creator<NetImage>() {
        @Override
        public NetImage createFromParcel(Parcel source) {
            return new NetImage(source);
        }

        @Override
        public NetImage[] newArray(int size) {
            return new NetImage[size];
        }
    };
}
