/*
 * Carries a success string and a list of user records, and can be sent between Android components
 * as one Parcelable. writeToParcel writes success and then the list through writeList. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that order. The list
 * elements are UnsignuserlistBean objects, which implement java.io.Serializable rather than
 * Parcelable, so Parcel stores each one with Java serialization inside the parcel. Every field of
 * the bean is a String, int or long, and each starts as an empty string or 0.
 */
package com.quavovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WeiqdUserList implements Parcelable {

    /**
     * success is kept as a String, not a boolean, and goes through writeString and readString, so
     * a null value arrives as null.
     */
    private String success;
    private List<UnsignuserlistBean> unsignuserlist;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<UnsignuserlistBean> getUnsignuserlist() {
        return unsignuserlist;
    }

    public void setUnsignuserlist(List<UnsignuserlistBean> unsignuserlist) {
        this.unsignuserlist = unsignuserlist;
    }

    /**
     * Implementing Serializable is what lets writeList store these objects, because Parcel falls
     * back to Java serialization for elements that are not Parcelable. Every field here is a
     * String or a primitive, so each one travels with the object.
     */
    public static class UnsignuserlistBean implements java.io.Serializable {


        /**
         * Prints every field. Because the Strings start as "", an unset one shows as '' rather
         * than 'null', unless a setter stored null.
         */
        @Override
        public String toString() {
            return "UnsignuserlistBean{" +
                    "createtime=" + createtime +
                    ", actorType='" + actorType + '\'' +
                    ", isArrangeSeat='" + isArrangeSeat + '\'' +
                    ", userSource='" + userSource + '\'' +
                    ", sex='" + sex + '\'' +
                    ", companyName='" + companyName + '\'' +
                    ", meetingId=" + meetingId +
                    ", userDesc='" + userDesc + '\'' +
                    ", title='" + title + '\'' +
                    ", userName='" + userName + '\'' +
                    ", userId=" + userId +
                    ", receiptTime=" + receiptTime +
                    ", phone='" + phone + '\'' +
                    ", guestProp='" + guestProp + '\'' +
                    ", portrait='" + portrait + '\'' +
                    ", scope='" + scope + '\'' +
                    ", isArrangeFood='" + isArrangeFood + '\'' +
                    ", email='" + email + '\'' +
                    ", receiptStatus='" + receiptStatus + '\'' +
                    ", status='" + status + '\'' +
                    ", memberId=" + memberId +
                    ", isNeedBring='" + isNeedBring + '\'' +
                    ", isArrangeRoom='" + isArrangeRoom + '\'' +
                    '}';
        }

        /**
         * With these initial values the getters return an empty string or 0, never null, for any
         * field no setter has touched. A caller can still store null, since no setter checks its
         * argument.
         */
        private long createtime = 0;
        private String actorType = "";
        private String isArrangeSeat = "";
        private String userSource = "";
        private String sex = "";
        private String companyName = "";
        private int meetingId = 0;
        private String userDesc = "";
        private String title = "";
        private String userName = "";
        private int userId = 0;
        private long receiptTime = 0;
        private String phone = "";
        private String guestProp = "";
        private String portrait = "";

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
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

        public String getIsArrangeSeat() {
            return isArrangeSeat;
        }

        public void setIsArrangeSeat(String isArrangeSeat) {
            this.isArrangeSeat = isArrangeSeat;
        }

        public String getUserSource() {
            return userSource;
        }

        public void setUserSource(String userSource) {
            this.userSource = userSource;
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

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public long getReceiptTime() {
            return receiptTime;
        }

        public void setReceiptTime(long receiptTime) {
            this.receiptTime = receiptTime;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getGuestProp() {
            return guestProp;
        }

        public void setGuestProp(String guestProp) {
            this.guestProp = guestProp;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getIsArrangeFood() {
            return isArrangeFood;
        }

        public void setIsArrangeFood(String isArrangeFood) {
            this.isArrangeFood = isArrangeFood;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getReceiptStatus() {
            return receiptStatus;
        }

        public void setReceiptStatus(String receiptStatus) {
            this.receiptStatus = receiptStatus;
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
         * These fields keep the same defaults as the block above, an empty string or 0, even
         * though they are declared after the accessors.
         */
        private String scope = "";
        private String isArrangeFood = "";
        private String email = "";
        private String receiptStatus = "";
        private String status = "";
        private int memberId = 0;
        private String isNeedBring = "";
        private String isArrangeRoom = "";
    }

    /**
     * Leaves success and unsignuserlist null; the list field has no initializer, so
     * getUnsignuserlist returns null until a setter runs.
     */
    public WeiqdUserList() {
    }

    /**
     * Returns 0 because neither field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes success first and the list second. writeList records the size and then each element
     * tagged with its kind. A null list is recorded as -1, which readList treats as nothing to
     * add, so the receiver ends up with an empty list instead of null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.success);
        dest.writeList(this.unsignuserlist);
    }

    /**
     * Creates a new ArrayList before reading because readList appends into an existing list and
     * does not allocate one. The bean's class loader is passed so the deserialized elements
     * resolve to UnsignuserlistBean. Reading success before the list matches the write order.
     */
    protected WeiqdUserList(Parcel in) {
        this.success = in.readString();
        this.unsignuserlist = new ArrayList<UnsignuserlistBean>();
        in.readList(this.unsignuserlist, UnsignuserlistBean.class.getClassLoader());
    }

    /**
     * Android finds this static field by name. createFromParcel goes through the protected
     * constructor, and newArray returns a null-filled array of the given size.
     */
    public static final Creator<WeiqdUserList> CREATOR = new Creator<WeiqdUserList>() {
        @Override
        public WeiqdUserList createFromParcel(Parcel source) {
            return new WeiqdUserList(source);
        }

        @Override
        public WeiqdUserList[] newArray(int size) {
            return new WeiqdUserList[size];
        }
    };
}
