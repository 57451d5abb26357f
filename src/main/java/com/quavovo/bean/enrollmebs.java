/*
 * Holds one person row for the pinyin-sorted member screens, built by the callers' setters from
 * member records. Alongside profile texts, it carries the review and receipt status, a sign-in
 * count, the index letter used for grouping, and the person's trips with a flag for whether they
 * are set. All strings start as "" and the trip list starts empty, so a fresh row has no null
 * fields.
 */
package com.quavovo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One person in the pinyin-sorted member lists (enrolment review, receipts, traffic, sign-in),
 * filled in code from the meeting's member records. sortLetters is the index letter, "#" for
 * names that start with no letter.
 */
public class enrollmebs {

    private String name = "";
    private String userName = "";
    private String companyName = "";
    private String email = "";
    private String userDesc = "";
    private String portrait = "";
    private String title = "";
    private String phone = "";
    private String scope = "";
    private String status = "";
    private String receiptStatus = "";
    /**
     * Defaults to "#", so a person whose letter is never set falls into the "#" group.
     */
    private String sortLetters = "#";
    /**
     * The sign-in count is kept as text, not as a number.
     */
    private String sigincount = "";
    /**
     * userId and memberId stay 0 until set.
     */
    private int userId;
    private int memberId;
    /**
     * trafficId has no setter, so on rows built through these setters it stays 0.
     */
    private int trafficId;
    /**
     * The flag is separate from the list: it can be true or false whatever the list holds.
     */
    private boolean setMeetingTraffic;
    private List<MeetingTrafficBean> meetingTraffic = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** The phone (the person cards show it). */
    public String getPhone2() {
        // Reads the same field as getPhone; there is no second number.
        return phone;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(String receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getSigincount() {
        return sigincount;
    }

    public void setSigincount(String sigincount) {
        this.sigincount = sigincount;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getTrafficId() {
        return trafficId;
    }

    public boolean isSetMeetingTraffic() {
        return setMeetingTraffic;
    }

    /**
     * The doubled name comes from the boolean field setMeetingTraffic; the overload taking a List
     * sets the trip list instead.
     */
    public void setSetMeetingTraffic(boolean setMeetingTraffic) {
        this.setMeetingTraffic = setMeetingTraffic;
    }

    public List<MeetingTrafficBean> getMeetingTraffic() {
        return meetingTraffic;
    }

    /**
     * Stores the given list reference; later changes to that list show here.
     */
    public void setMeetingTraffic(List<MeetingTrafficBean> meetingTraffic) {
        this.meetingTraffic = meetingTraffic;
    }
}
