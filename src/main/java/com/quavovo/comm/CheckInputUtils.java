/*
 * Validates the phone, code and password fields. Each method returns false after showing its
 * message through fail, so a caller can stop at the first false.
 */
package com.quavovo.comm;

import android.content.Context;
import android.text.TextUtils;

/**
 * Checks of the registration and password forms; each shows its own message when the input fails.
 */
public class CheckInputUtils {

    public static boolean checkPhoneNum(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return fail(context, "请输入手机号码");
        }
        // The whole string must match: 11 digits starting with 1 and then one of 3,4,5,7,8,9. For
        // example, 13800000000 passes, while 12800000000 and any 10-digit number fail.
        if (!phone.matches("1[345789][0-9]{9}")) {
            return fail(context, "请输入正确的手机号码");
        }
        return true;
    }

    public static boolean checkCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            return fail(context, "请输入验证码");
        }
        return true;
    }

    public static boolean checkPwd(Context context, String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return fail(context, "请输入密码");
        }
        // The bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail.
        if (pwd.length() < 6 || pwd.length() > 16) {
            return fail(context, "密码长度为6-16位");
        }
        return true;
    }

    public static boolean checkPwdIsEqual(Context context, String pwd, String confirmPwd) {
        // pwd must not be null, since equals is called on it; comparison is exact and
        // case-sensitive.
        if (!pwd.equals(confirmPwd)) {
            return fail(context, "两次输入的密码不一致");
        }
        return true;
    }

    private static boolean fail(Context context, String message) {
        ToastManager.getInstance(context).showToast(message);
        return false;
    }
}
