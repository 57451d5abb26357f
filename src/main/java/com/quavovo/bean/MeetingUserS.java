package com.quavovo.bean;

/**
 * A meeting user; the member record.
 */
public class MeetingUserS extends MeetUserList {
}
