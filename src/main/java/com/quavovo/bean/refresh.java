/*
 * Carries a meeting id and an integer status across Android component boundaries as a Parcelable,
 * writing and reading both ints in one fixed order.
 */
package com.quavovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class refresh implements Parcelable {
    private int meetingID;
    private int status;

    public int getMeetingID() {
        return meetingID;
    }

    public void setMeetingID(int meetingID) {
        this.meetingID = meetingID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads in the same order writeToParcel writes; swapping either side would exchange meetingID
     * and status.
     */
    protected refresh(Parcel in) {
        meetingID = in.readInt();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(meetingID);
        dest.writeInt(status);
    }

    /**
     * Used by the Parcel machinery to rebuild instances; newArray only allocates a typed array of
     * null slots.
     */
    public static final Creator<refresh> CREATOR = new Creator<refresh>() {
        @Override
        public refresh createFromParcel(Parcel in) {
            return new refresh(in);
        }

        @Override
        public refresh[] newArray(int size) {
            return new refresh[size];
        }
    };
}
