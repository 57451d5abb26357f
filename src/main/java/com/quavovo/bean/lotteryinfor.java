/*
 * Holds a parsed prize-list response: a success flag and a list of prizes. Each prize is
 * Parcelable, so it can travel in an Intent or Bundle between screens. writeToParcel and the
 * Parcel constructor must handle the same five fields in the same order.
 */
package com.quavovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The prizes of a lottery agenda (lottery/award).
 */
public class lotteryinfor {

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
     * One prize: maxNumber winners in all, leftover still to draw. Its fields are also the keys of
     * the prize sent back to the server in the lottery socket message.
     */
    public static class DataBean implements Parcelable {

        private int id;
        private String awardName = "";
        private String awardDesc = "";
        private int maxNumber;
        private int leftover;

        /**
         * Builds an empty prize: id 0, empty texts and zero counts.
         */
        public DataBean() {
        }

        /**
         * Reads in the exact order writeToParcel writes: id, name, description, max, leftover.
         * Reordering either side shifts every later field.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            awardName = in.readString();
            awardDesc = in.readString();
            maxNumber = in.readInt();
            leftover = in.readInt();
        }

        /**
         * Strings written as "" come back as ""; a null string would come back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(awardName);
            dest.writeString(awardDesc);
            dest.writeInt(maxNumber);
            dest.writeInt(leftover);
        }

        /**
         * 0 means the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this public static field named CREATOR to rebuild prizes from a parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getAwardName() {
            return awardName;
        }

        public String getAwardDesc() {
            return awardDesc;
        }

        public int getMaxNumber() {
            return maxNumber;
        }

        public int getLeftover() {
            return leftover;
        }
    }
}
