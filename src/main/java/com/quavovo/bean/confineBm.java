package com.quavovo.bean;

public class confineBm {

    @Override
    public String toString() {
        return "confineBm{" +
                "userId=" + userId +
                ", status=" + status +
                '}';
    }

    /**
     * Fields are package-private, so code in this package can set them without the setters.
     * status starts false.
     */
    int userId;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    boolean status = false;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
