package com.quavovo.bean;

public class confineBm {

    @Override
    public String toString() {
        return "confineBm{" +
                "userId=" + userId +
                ", staturs=" + staturs +
                '}';
    }

    /**
     * Fields are package-private, so code in this package can set them without the setters.
     * staturs starts false.
     */
    int userId;

    public boolean isStaturs() {
        return staturs;
    }

    public void setStaturs(boolean staturs) {
        this.staturs = staturs;
    }

    boolean staturs = false;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
