/*
 * Holds one meeting's details behind getters and setters and moves the scalar part between Android
 * components through a Parcel. writeToParcel emits 26 values in a fixed order: 18 strings, 5 longs
 * and 3 ints. The Parcel constructor reads them back in that same order, and CREATOR is the entry
 * point Android uses to rebuild an instance. The two methods must change together, because adding,
 * removing or reordering a value on one side shifts every later read onto the wrong data.
 * Instances made with the no-argument constructor are filled through setters, and no method here
 * checks or derives any value.
 */
package com.quavovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Meeting record passed between Android components as a Parcelable. Only the scalar fields go
 * through a parcel. The three lists are left out of both writeToParcel and the Parcel
 * constructor.
 */
public class Operative implements Parcelable{

    private String isPubliced;
    private String sponsor;

    /**
     * Builds a debug string from every field, lists included, so it shows more than a parcel
     * carries. A null String or list is concatenated as the text null, and a non-null list prints
     * through List.toString one element at a time.
     */
    @Override
    public String toString() {
        return "Operative{" +
                "isPubliced='" + isPubliced + '\'' +
                ", sponsor='" + sponsor + '\'' +
                ", meetingAddr='" + meetingAddr + '\'' +
                ", belongIndustry='" + belongIndustry + '\'' +
                ", city='" + city + '\'' +
                ", endDate=" + endDate +
                ", subject='" + subject + '\'' +
                ", meetingTag='" + meetingTag + '\'' +
                ", isReport='" + isReport + '\'' +
                ", meetingFormat='" + meetingFormat + '\'' +
                ", recommend='" + recommend + '\'' +
                ", meetingId=" + meetingId +
                ", content='" + content + '\'' +
                ", maxMembers=" + maxMembers +
                ", province='" + province + '\'' +
                ", isReceipt='" + isReceipt + '\'' +
                ", meetName='" + meetName + '\'' +
                ", updateTime=" + updateTime +
                ", userId=" + userId +
                ", enterDate=" + enterDate +
                ", createTime=" + createTime +
                ", meetingTel='" + meetingTel + '\'' +
                ", enterAddr='" + enterAddr + '\'' +
                ", startDate=" + startDate +
                ", status='" + status + '\'' +
                ", isOpen='" + isOpen + '\'' +
                ", meetAtts=" + meetAtts +
                ", meetingUserList=" + meetingUserList +
                ", meetingAgendaList=" + meetingAgendaList +
                '}';
    }

    /**
     * Starts as "N"; an unparcelled copy holds what the sender had.
     */
    private String isOpen = "N";

    public String getIsOpen() {
        return isOpen;
    }

    /**
     * Accepts any string, null included; nothing here limits the value to "N" or any other set.
     */
    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    private String meetingAddr;
    private String belongIndustry;
    private String city;
    private long endDate;
    private String subject;

    /**
     * Leaves every String and list null and every number 0, except isOpen, which keeps its initial
     * value; callers then fill the fields through setters.
     */
    public Operative() {
    }

    /**
     * Reads the 26 scalar values in the exact order writeToParcel wrote them, each read taking the
     * next value of its type. If writeToParcel wrote endDate after subject while this read it
     * before, endDate would take the subject's data and every later field would shift. The three
     * list fields are never assigned here, so they stay null in the rebuilt copy even when the
     * sender's lists had items.
     */
    public Operative(Parcel in) {
        isPubliced = in.readString();
        sponsor = in.readString();
        meetingAddr = in.readString();
        belongIndustry = in.readString();
        city = in.readString();
        endDate = in.readLong();
        subject = in.readString();
        meetingTag = in.readString();
        isReport = in.readString();
        meetingFormat = in.readString();
        recommend = in.readString();
        meetingId = in.readInt();
        content = in.readString();
        maxMembers = in.readInt();
        province = in.readString();
        isReceipt = in.readString();
        meetName = in.readString();
        updateTime = in.readLong();
        userId = in.readInt();
        enterDate = in.readLong();
        createTime = in.readLong();
        meetingTel = in.readString();
        enterAddr = in.readString();
        startDate = in.readLong();
        status = in.readString();
        isOpen = in.readString();
    }

    /**
     * Android looks up this public static field by name to recreate instances. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * whose slots are all null.
     */
    public static final Creator<Operative> CREATOR = new Creator<Operative>() {
        @Override
        public Operative createFromParcel(Parcel in) {
            return new Operative(in);
        }

        @Override
        public Operative[] newArray(int size) {
            return new Operative[size];
        }
    };

    public String getIsPubliced() {
        return isPubliced;
    }

    public void setIsPubliced(String isPubliced) {
        this.isPubliced = isPubliced;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getMeetingAddr() {
        return meetingAddr;
    }

    public void setMeetingAddr(String meetingAddr) {
        this.meetingAddr = meetingAddr;
    }

    public String getBelongIndustry() {
        return belongIndustry;
    }

    public void setBelongIndustry(String belongIndustry) {
        this.belongIndustry = belongIndustry;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMeetingTag() {
        return meetingTag;
    }

    public void setMeetingTag(String meetingTag) {
        this.meetingTag = meetingTag;
    }

    public String getIsReport() {
        return isReport;
    }

    public void setIsReport(String isReport) {
        this.isReport = isReport;
    }

    public String getMeetingFormat() {
        return meetingFormat;
    }

    public void setMeetingFormat(String meetingFormat) {
        this.meetingFormat = meetingFormat;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMaxMembers() {
        return maxMembers;
    }

    public void setMaxMembers(int maxMembers) {
        this.maxMembers = maxMembers;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getIsReceipt() {
        return isReceipt;
    }

    public void setIsReceipt(String isReceipt) {
        this.isReceipt = isReceipt;
    }

    public String getMeetName() {
        return meetName;
    }

    public void setMeetName(String meetName) {
        this.meetName = meetName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getEnterDate() {
        return enterDate;
    }

    public void setEnterDate(long enterDate) {
        this.enterDate = enterDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMeetingTel() {
        return meetingTel;
    }

    public void setMeetingTel(String meetingTel) {
        this.meetingTel = meetingTel;
    }

    public String getEnterAddr() {
        return enterAddr;
    }

    public void setEnterAddr(String enterAddr) {
        this.enterAddr = enterAddr;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * These fields are declared apart from the first five, but only writeToParcel and the Parcel
     * constructor set the parcel order, not where a field sits in the class.
     */
    private String meetingTag;
    private String isReport;
    private String meetingFormat;
    private String recommend;
    private int meetingId;
    private String content;
    private int maxMembers;
    private String province;
    private String isReceipt;
    private String meetName;
    private long updateTime;
    private int userId;
    private long enterDate;
    private long createTime;
    private String meetingTel;
    private String enterAddr;
    private long startDate;
    private String status;

    /**
     * Returns the stored list itself, not a copy, so a caller that adds to it changes this object.
     * The list is null until setMeetAtts runs, and it is null again in an unparcelled copy.
     */
    public List<MeetAtts> getMeetAtts() {
        return meetAtts;
    }

    public void setMeetAtts(List<MeetAtts> meetAtts) {
        this.meetAtts = meetAtts;
    }

    public List<MeetUserList> getMeetingUserList() {
        return meetingUserList;
    }

    public void setMeetingUserList(List<MeetUserList> meetingUserList) {
        this.meetingUserList = meetingUserList;
    }

    public List<MeetingAgendaList> getMeetingAgendaList() {
        return meetingAgendaList;
    }

    public void setMeetingAgendaList(List<MeetingAgendaList> meetingAgendaList) {
        this.meetingAgendaList = meetingAgendaList;
    }

    private List<MeetAtts> meetAtts;
    private List<MeetUserList> meetingUserList;
    private List<MeetingAgendaList> meetingAgendaList;


    /**
     * Returns 0 because no field holds a file descriptor, the only special content this value
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the scalar fields in the order the Parcel constructor reads them. flags is never
     * consulted, so the output is the same in every case.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isPubliced);
        dest.writeString(sponsor);
        dest.writeString(meetingAddr);
        dest.writeString(belongIndustry);
        dest.writeString(city);
        dest.writeLong(endDate);
        dest.writeString(subject);
        dest.writeString(meetingTag);
        dest.writeString(isReport);
        dest.writeString(meetingFormat);
        dest.writeString(recommend);
        // Write calls must keep their types. writeInt here pairs with readInt in the constructor,
        // and a readLong there would take 8 bytes instead of 4 and misalign every later value.
        dest.writeInt(meetingId);
        dest.writeString(content);
        dest.writeInt(maxMembers);
        dest.writeString(province);
        dest.writeString(isReceipt);
        dest.writeString(meetName);
        dest.writeLong(updateTime);
        dest.writeInt(userId);
        dest.writeLong(enterDate);
        dest.writeLong(createTime);
        dest.writeString(meetingTel);
        dest.writeString(enterAddr);
        dest.writeLong(startDate);
        dest.writeString(status);
        dest.writeString(isOpen);
    }
}
