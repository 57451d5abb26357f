/*
 * Holds a parsed notice-history response: a success flag kept as text and a list of ResultBean
 * notices. Each notice has its category, texts, meeting and member ids and two times. The fields
 * start as empty strings, an empty list and zeros, so a newly built object reads as no notices
 * rather than null.
 */
package com.quavovo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's notice history (push/get): success as text and the notices.
 */
public class Dongtai {

    private String success = "";
    /**
     * Starts empty; setResult replaces the list reference, which may then be null if null is
     * passed.
     */
    private List<ResultBean> result = new ArrayList<>();

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show in this object.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One notice: pschannel is its category (DICT_ACTIVE_*), times in epoch ms.
     */
    public static class ResultBean {

        /**
         * Strings start as "" so code can call methods on a new notice without null checks.
         */
        private String pschannel = "";
        private String title = "";
        private String content = "";
        private String meetName = "";
        private String meetingId = "";
        /**
         * memberId and logId stay 0 until set; logId has no setter here.
         */
        private int memberId;
        private int logId;
        /**
         * createdate, like logId, has only a getter, while pushtime can be set.
         */
        private long pushtime;
        private long createdate;

        public String getPschannel() {
            return pschannel;
        }

        public void setPschannel(String pschannel) {
            this.pschannel = pschannel;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMeetName() {
            return meetName;
        }

        public void setMeetName(String meetName) {
            this.meetName = meetName;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public int getLogId() {
            return logId;
        }

        public long getPushtime() {
            return pushtime;
        }

        public void setPushtime(long pushtime) {
            this.pushtime = pushtime;
        }

        public long getCreatedate() {
            return createdate;
        }
    }
}
