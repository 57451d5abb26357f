package com.quavovo.bean;

/**
 * One trip of a member: trafficType "come" (arrival) or "back" (departure), the transport
 * (DICT_TRAFFICTYPE_*) and its number, isBring "Y"/"N" (picked up / seen off), userName of the
 * staff in charge, times in epoch ms (0 = not set).
 */
public class MeetingTrafficBean {

    private int trafficId;
    private String trafficType = "";
    private String transport = "";
    private String transportNum = "";
    private String isBring = "";
    private String userName = "";
    private long arriveTime;
    private long departureTime;

    public int getTrafficId() {
        return trafficId;
    }

    public String getTrafficType() {
        return trafficType;
    }

    public String getTransport() {
        return transport;
    }

    public String getTransportNum() {
        return transportNum;
    }

    public String getIsBring() {
        return isBring;
    }

    public String getUserName() {
        return userName;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public long getDepartureTime() {
        return departureTime;
    }
}
