/*
 * Static helpers with no instance state apart from the last click time. Settings go to three
 * SharedPreferences files: the config file named by LinkBaseAPIManager, a user file and a guide
 * file. Each write uses commit, so it has finished when the call returns. The other helpers read
 * network and device information, format epoch milliseconds as text, convert dp to pixels,
 * throttle clicks and name an agenda item from its JSON.
 */
package com.quavovo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.quavovo.LinkEventApplication;
import com.quavovo.base.LinkBaseAPIManager;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Server addresses, the app's stored config, date formats and small device helpers.
 */
public class EventUtils {

    /**
     * The back end's host; the system property linkevent.host points the app at another one.
     */
    public static final String HOST = System.getProperty("linkevent.host", "app.events.example");
    // socket.io server
    public static String serverUrl = "http://" + HOST + ":8089";
    // host:port of the H5 pages, without scheme
    public static String activityzhul = HOST + ":8088";

    /**
     * Cleared together with the config file on logout.
     */
    private static final String USER_CONFIG_NAME = "linkevent_user";
    /**
     * Holds only the two guide flags; the code checks whether they are present, not their value.
     */
    private static final String GUIDE_NAME = "yindao";
    /**
     * Time of the last accepted click, shared by all callers of isFastClick.
     */
    private static long lastClickTime;

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // 保存配置（linkevent.xml，token 由 LinkBaseAPIManager 读取）
    public static void saveConfig(String key, String value) {
        // Uses the application context, so callers need no activity.
        prefs(LinkEventApplication.getContext(), LinkBaseAPIManager.LINK_CONFIG_NAME).edit().putString(key, value).commit();
    }

    public static void saveConfigs(String key, int value) {
        prefs(LinkEventApplication.getContext(), LinkBaseAPIManager.LINK_CONFIG_NAME).edit().putInt(key, value).commit();
    }

    public static void saveConfiguser(String key, String value) {
        prefs(LinkEventApplication.getContext(), USER_CONFIG_NAME).edit().putString(key, value).commit();
    }

    // 退出登录：删除所有的配置数据
    public static void clearConfig(Context context) {
        // Clears both login files but not the guide file, which only clearyindao clears.
        prefs(context, LinkBaseAPIManager.LINK_CONFIG_NAME).edit().clear().commit();
        prefs(context, USER_CONFIG_NAME).edit().clear().commit();
    }

    // 会场引导页是否已显示
    public static boolean takeSharedPreferences(Context context) {
        // True once saveSharedPreferences has stored any value, even an empty one.
        return prefs(context, GUIDE_NAME).contains("room");
    }

    public static void saveSharedPreferences(Context context, String value) {
        prefs(context, GUIDE_NAME).edit().putString("room", value).commit();
    }

    // 回执引导页是否已显示
    public static boolean takeSharedPreferencestwo(Context context) {
        return prefs(context, GUIDE_NAME).contains("receipt");
    }

    public static void saveSharedPreferencestwo(Context context, String value) {
        prefs(context, GUIDE_NAME).edit().putString("receipt", value).commit();
    }

    public static void clearyindao(Context context) {
        prefs(context, GUIDE_NAME).edit().clear().commit();
    }

    // 清除图片缓存：内存缓存在主线程，磁盘缓存在后台线程
    public static void clearImageAllCache(Context context) {
        // Uses the application context because the background thread may outlive the caller.
        final Context appContext = context.getApplicationContext();
        Glide.get(appContext).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide's disk clear must not run on the main thread, so it runs on a separate
                // thread.
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network or it is not connected.
        return info != null && info.isConnected();
    }

    // 网络类型：WIFI, 4G, 3G, 2G, NONE
    public static String getNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Picks the mobile type from the subtype: GPRS, EDGE, CDMA, 1xRTT and iDEN count as 2G;
        // LTE and NR count as 4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return "4G";
            default:
                // Every other subtype, including unknown ones, is reported as 3G.
                return "3G";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void setKeepScreen(Window window, boolean keep) {
        if (keep) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel, for example 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 两次点击间隔不足 500 毫秒
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // If the last accepted click was at 1000 ms, a click at 1400 ms counts as fast and one at
        // 1500 ms is accepted.
        if (time - lastClickTime < 500) {
            return true;
        }
        // Only accepted clicks move the mark, so a run of rapid clicks is measured from the last
        // accepted one.
        lastClickTime = time;
        return false;
    }

    private static String format(String pattern, long time) {
        // Creates a new formatter per call, using the device's default locale and time zone; time
        // is in epoch milliseconds.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static String formatTime(long time) {
        return format("HH:mm", time);
    }

    public static String formatTimealls(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String formatDateTime1(long time) {
        return format("yyyy年MM月dd日", time);
    }

    // 议程名称：主题，没有主题时按议程类型
    public static String getAgendName(JSONObject agenda) {
        String subject = agenda.optString("subject");
        // optString gives an empty string for a missing key, so a missing subject falls through to
        // the type checks.
        if (!subject.equals("")) {
            return subject;
        }
        if (agenda.optString("agendaType").equals("lottery")) {
            return "抽奖";
        }
        // Either a meal type or a dining type marks a meal; anything else is a plain agenda item.
        if (!agenda.optString("mealType").equals("") || !agenda.optString("diningType").equals("")) {
            return "用餐";
        }
        return "议程";
    }
}
