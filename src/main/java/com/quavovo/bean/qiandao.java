package com.quavovo.bean;

/**
 * Result of a sign-in: success and the signed-in member (null when the server sends none).
 */
public class qiandao {

    private boolean success;
    private UserBean user;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean extends MeetUserList {
    }
}
