package com.quavovo.bean;

/**
 * A trip record of meeting/traffic/responselist (the staff in charge and the direction).
 */
public class xingcuser extends MeetingTrafficBean {
}
