/*
 * Holds a user record tied to a meeting (ids, contact and company details, status strings and a
 * traffic flag) and passes it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle nineteen values in one shared order. The remaining fields stay
 * in-process only and come back with their initial values after parcelling. toString prints most
 * fields, but not all of them.
 */
package com.quavovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MeetUserList implements Parcelable{

    /**
     * createtime and createDate are separate longs, and both are parcelled: createtime first and
     * createDate last.
     */
    private long createtime;

    /**
     * Strings with an initializer start as empty text rather than null, so a freshly built object
     * can be read without null checks.
     */
    private String userSource = "";
    /**
     * The guest, arrangement and bring strings have no initializer, so they start as null. They
     * are not parcelled either, so an unparcelled copy also holds null for them.
     */
    private String guestProp;
    private String isArrangeSeat;
    private String isArrangeFood;
    private String isArrangeRoom;
    private String isNeedBring;
    private String actorType = "";
    private String sex = "";
    private String zimu = "";
    private String companyName = "";
    private int meetingId = 0;
    private String userDesc = "";
    private String title = "";
    /**
     * userName starts as a single hash sign instead of empty text. Reading a parcel overwrites it
     * with whatever string was written, which may be null.
     */
    private String userName = "#";
    private String portrait = "";
    private int userId = 0;
    private String password = "";
    private int companyId = 0;
    private String phone = "";
    private String phone2 = "";
    /**
     * This flag is written as a single byte, 1 for true and 0 for false, and any non-zero byte
     * reads back as true.
     */
    private boolean isSetMeetingTraffic;
    private String scope = "";
    private String email = "";
    private String status = "";
    /**
     * receiptStatus starts as the letter X. Because it is not parcelled, an unparcelled copy also
     * reports X.
     */
    private String receiptStatus = "X";


    /**
     * memberId is held apart from userId and companyId; all three start at 0 and travel as ints.
     */
    private int memberId = 0;
    private long createDate;


    /**
     * Leaves every field at its initializer value: empty strings, 0 for ids, X for receipt status,
     * # for the user name, null for the uninitialized strings and false for the traffic flag.
     */
    public MeetUserList() {
    }

    // zimu, phone2, receiptStatus and userSource are not parcelled and keep their defaults
    public MeetUserList(Parcel in) {
        // Reads values in exactly the order writeToParcel writes them, starting with createtime. A
        // null string written on the other side reads back as null, replacing the empty-text
        // default.
        createtime = in.readLong();
        actorType = in.readString();
        sex = in.readString();
        companyName = in.readString();
        meetingId = in.readInt();
        userDesc = in.readString();
        title = in.readString();
        userName = in.readString();
        portrait = in.readString();
        userId = in.readInt();
        password = in.readString();
        companyId = in.readInt();
        phone = in.readString();
        // Reverses the byte encoding of the traffic flag: 0 gives false, and anything else gives
        // true.
        isSetMeetingTraffic = in.readByte() != 0;
        scope = in.readString();
        email = in.readString();
        status = in.readString();
        memberId = in.readInt();
        createDate = in.readLong();
    }




    /**
     * Prints zimu, receiptStatus and userSource alongside the parcelled fields, but omits phone2,
     * guestProp, isNeedBring and the three isArrange strings. String values are quoted and numbers
     * are not, so a new object shows userName='#' and userId=0.
     */
    @Override
    public String toString() {
        return "MeetUserList{" +
                "createtime=" + createtime +
                ", actorType='" + actorType + '\'' +
                ", sex='" + sex + '\'' +
                ", zimu='" + zimu + '\'' +
                ", companyName='" + companyName + '\'' +
                ", meetingId=" + meetingId +
                ", userDesc='" + userDesc + '\'' +
                ", title='" + title + '\'' +
                ", userName='" + userName + '\'' +
                ", portrait='" + portrait + '\'' +
                ", userId=" + userId +
                ", password='" + password + '\'' +
                ", companyId=" + companyId +
                ", phone='" + phone + '\'' +
                ", isSetMeetingTraffic=" + isSetMeetingTraffic +
                ", scope='" + scope + '\'' +
                ", email='" + email + '\'' +
                ", status='" + status + '\'' +
                ", receiptStatus='" + receiptStatus + '\'' +
                ", userSource='" + userSource + '\'' +
                ", memberId=" + memberId +
                ", createDate=" + createDate +
                '}';
    }
    public String getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(String receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public String getZimu() {
        return zimu;
    }

    public void setZimu(String zimu) {
        this.zimu = zimu;
    }

    public String getUserSource() {
        return userSource;
    }

    public void setUserSource(String userSource) {
        this.userSource = userSource;
    }

    /**
     * Writes nineteen values in the same order the Parcel constructor reads them, so a field added
     * here must be read at the same position there. The fields named in the constructor note are
     * left out, and so are guestProp, isNeedBring and the isArrange strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createtime);
        dest.writeString(actorType);
        dest.writeString(sex);
        dest.writeString(companyName);
        dest.writeInt(meetingId);
        dest.writeString(userDesc);
        dest.writeString(title);
        dest.writeString(userName);
        dest.writeString(portrait);
        dest.writeInt(userId);
        dest.writeString(password);
        dest.writeInt(companyId);
        dest.writeString(phone);
        dest.writeByte((byte) (isSetMeetingTraffic ? 1 : 0));
        dest.writeString(scope);
        dest.writeString(email);
        dest.writeString(status);
        dest.writeInt(memberId);
        dest.writeLong(createDate);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getActorType() {
        return actorType;
    }

    public void setActorType(String actorType) {
        this.actorType = actorType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPortrait() {
        return portrait;

    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public boolean isIsSetMeetingTraffic() {
        return isSetMeetingTraffic;
    }

    public void setIsSetMeetingTraffic(boolean isSetMeetingTraffic) {
        this.isSetMeetingTraffic = isSetMeetingTraffic;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getIsArrangeSeat() {
        return isArrangeSeat;
    }

    public void setIsArrangeSeat(String isArrangeSeat) {
        this.isArrangeSeat = isArrangeSeat;
    }

    public String getGuestProp() {
        return guestProp;
    }

    public void setGuestProp(String guestProp) {
        this.guestProp = guestProp;
    }

    public String getIsArrangeFood() {
        return isArrangeFood;
    }

    public void setIsArrangeFood(String isArrangeFood) {
        this.isArrangeFood = isArrangeFood;
    }

    public String getIsNeedBring() {
        return isNeedBring;
    }

    public void setIsNeedBring(String isNeedBring) {
        this.isNeedBring = isNeedBring;
    }

    public String getIsArrangeRoom() {
        return isArrangeRoom;
    }

    public void setIsArrangeRoom(String isArrangeRoom) {
        this.isArrangeRoom = isArrangeRoom;
    }

    /**
     * Android reads this public static field by name to rebuild instances; createFromParcel goes
     * through the public Parcel constructor.
     */
    public static final Creator<MeetUserList> CREATOR = new Creator<MeetUserList>() {
        @Override
        public MeetUserList createFromParcel(Parcel in) {
            return new MeetUserList(in);
        }

        @Override
        public MeetUserList[] newArray(int size) {
            return new MeetUserList[size];
        }
    };
}
