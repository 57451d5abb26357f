/*
 * Describes one agenda entry (type, place, start, end and agenda times, fee, meal and dining
 * types, ids) and passes it between Android components as a Parcelable. Ten values are written and
 * read in one fixed order. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.quavovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MeetingAgendaList implements Parcelable{

    private String agendaType;
    private String address;
    private long endDate;
    private long agendaDate;
    private int fee;
    private String mealType;
    private int meetingId;
    private String diningType;
    private int agendaId;
    private long startDate;

    /**
     * The only constructor takes a Parcel. Reads follow writeToParcel's order exactly: three longs
     * for the times, ints for the fee and the two ids, and strings for the rest.
     */
    protected MeetingAgendaList(Parcel in) {
        agendaType = in.readString();
        address = in.readString();
        endDate = in.readLong();
        agendaDate = in.readLong();
        fee = in.readInt();
        mealType = in.readString();
        meetingId = in.readInt();
        diningType = in.readString();
        agendaId = in.readInt();
        startDate = in.readLong();
    }

    /**
     * Changing the order or type of any write here without the same change in the Parcel
     * constructor shifts every later read. For example, swapping endDate and agendaDate would
     * silently give each field the other's value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.agendaType);
        dest.writeString(this.address);
        dest.writeLong(this.endDate);
        dest.writeLong(this.agendaDate);
        dest.writeInt(this.fee);
        dest.writeString(this.mealType);
        dest.writeInt(this.meetingId);
        dest.writeString(this.diningType);
        dest.writeInt(this.agendaId);
        dest.writeLong(this.startDate);
    }

    /**
     * Zero means the content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field to unparcel this type and to build arrays of it.
     */
    public static final Creator<MeetingAgendaList> CREATOR = new Creator<MeetingAgendaList>() {
        @Override
        public MeetingAgendaList createFromParcel(Parcel in) {
            return new MeetingAgendaList(in);
        }

        @Override
        public MeetingAgendaList[] newArray(int size) {
            return new MeetingAgendaList[size];
        }
    };
    /**
     * The accessors below are plain reads and writes with no checks. fee is an int, so it cannot
     * hold fractional amounts.
     */
    public String getAgendaType() {
        return agendaType;
    }

    public void setAgendaType(String agendaType) {
        this.agendaType = agendaType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getAgendaDate() {
        return agendaDate;
    }

    public void setAgendaDate(long agendaDate) {
        this.agendaDate = agendaDate;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public String getDiningType() {
        return diningType;
    }

    public void setDiningType(String diningType) {
        this.diningType = diningType;
    }

    public int getAgendaId() {
        return agendaId;
    }

    public void setAgendaId(int agendaId) {
        this.agendaId = agendaId;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
}
