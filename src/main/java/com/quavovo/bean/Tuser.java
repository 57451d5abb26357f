package com.quavovo.bean;

/**
 * A user's profile (user/get): the member record's keys plus interest (industry).
 */
public class Tuser extends MeetUserList {

    private String interest = "";

    public String getInterest() {
        return interest;
    }
}
