package com.quavovo.bean;

/**
 * The WeChat user of a WeChat sign-in: nickname, sex (1 male, 2 female), head image URL.
 */
public class WXUserInfo {

    private String nickname = "";
    private int sex;
    private String headimgurl = "";

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
