/*
 * Holds a reply made of a success flag and one nested record with meeting id, agenda id, award
 * name, award number and a status string. Each field is moved in and out only through its getter
 * and setter. The outer toString embeds the nested record's toString, so printing the outer bean
 * shows both levels.
 */
package com.quavovo.bean;

public class lotterycacth {

    /**
     * Stays null until setCache is called, and toString then prints "cache=null" rather than
     * failing.
     */
    private CacheBean cache;
    private boolean success;

    @Override
    public String toString() {
        return "lotterycacth{" +
                "cache=" + cache +
                ", success=" + success +
                '}';
    }

    public CacheBean getCache() {
        return cache;
    }

    public void setCache(CacheBean cache) {
        this.cache = cache;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested class, so it can be built and filled without an enclosing lotterycacth
     * instance.
     */
    public static class CacheBean {

        private int meetingId;
        private int awardNumber;
        /**
         * Plain text with no check on its value, so any comparison must match the exact string the
         * reply carries.
         */
        private String lotteryStatus;
        private String awardName;
        private int agendaId;

        @Override
        public String toString() {
            return "CacheBean{" +
                    "meetingId=" + meetingId +
                    ", awardNumber=" + awardNumber +
                    ", lotteryStatus='" + lotteryStatus + '\'' +
                    ", awardName='" + awardName + '\'' +
                    ", agendaId=" + agendaId +
                    '}';
        }

        public int getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(int meetingId) {
            this.meetingId = meetingId;
        }

        public int getAwardNumber() {
            return awardNumber;
        }

        public void setAwardNumber(int awardNumber) {
            this.awardNumber = awardNumber;
        }

        public String getLotteryStatus() {
            return lotteryStatus;
        }

        public void setLotteryStatus(String lotteryStatus) {
            this.lotteryStatus = lotteryStatus;
        }

        public String getAwardName() {
            return awardName;
        }

        public void setAwardName(String awardName) {
            this.awardName = awardName;
        }

        public int getAgendaId() {
            return agendaId;
        }

        public void setAgendaId(int agendaId) {
            this.agendaId = agendaId;
        }
    }
}
