/*
 * Holds a parsed lottery-winners response: a success flag and a list of winner records. Each
 * record carries the prize name and the winner's id, name, phone, portrait and company.
 */
package com.quavovo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The winners of a meeting's lotteries (lottery/lotterylist).
 */
public class lotterydele {

    /**
     * false and an empty list until set, so a new object reads as a failed, empty result.
     */
    private boolean success;
    private List<DataBean> data = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One winner: id of the record, the prize, the winner, createTime in epoch ms.
     */
    public static class DataBean {

        /**
         * id identifies the winning record; the winner is identified by userId.
         */
        private int id;
        private int userId;
        private String awardName = "";
        private String userName = "";
        private String phone = "";
        private String portrait = "";
        private String companyName = "";
        /**
         * Creation time of the record in epoch milliseconds; 0 when absent.
         */
        private long createTime;

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getAwardName() {
            return awardName;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getCompanyName() {
            return companyName;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
