package com.quavovo.util;

import android.content.Context;
import android.widget.Toast;

import com.quavovo.comm.ToastManager;

/**
 * Toasts by duration; shown through ToastManager, so any thread may call them.
 */
public class ToastUtils {

    public static void showLongToast(Context context, String text) {
        ToastManager.getInstance(context).showToast(text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        showLongToast(context, context.getString(resId));
    }

    public static void showShortToast(Context context, String text) {
        ToastManager.getInstance(context).showToast(text);
    }
}
