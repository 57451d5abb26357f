/*
 * Wraps alias checking, a network check delegated to EventUtils, and toasts through the shared
 * ToastManager.
 */
package com.quavovo.comm;

import android.content.Context;
import android.text.TextUtils;

import com.quavovo.util.EventUtils;

import java.util.regex.Pattern;

/**
 * Helpers of the push alias setup.
 */
public class ExampleUtil {

    // 别名只能是数字、字母、下划线、@!#$&*+=.|
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    /**
     * Null or empty strings fail before the pattern. The pattern also admits CJK characters from
     * U+4E00 to U+9FA5, and it needs at least one allowed character.
     */
    public static boolean isValidTagAndAlias(String s) {
        return !TextUtils.isEmpty(s) && TAG_ALIAS.matcher(s).matches();
    }

    public static boolean isConnected(Context context) {
        return EventUtils.isNetworkAvailable(context);
    }

    public static void showToast(String toast, Context context) {
        ToastManager.getInstance(context).showToast(toast);
    }
}
