/*
 * Exercises the host console of meeting 101 and the screens it opens: enrolment review, receipts,
 * the unsigned list with its filter, and QR sign-in. Each test starts from console(), which logs
 * in as the host and taps through from the meeting's detail; rows are then acted on by tap, and
 * the results are checked both on screen and in the stub's store through server.dump, member and
 * signedIn. post() changes the store as another client would, and server.down(true) makes requests
 * fail. Some tests lock the stub's store to hold its replies back, or swap RxJava's IO scheduler
 * or the default time zone, undoing it in finally.
 */
package com.quavovo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.format.Time;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnora.android.lib.adapter.BaseAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quavovo.JobTest;
import com.quavovo.R;
import com.quavovo.bean.enrollmebs;
import com.quavovo.event.ActivityDetail;
import com.quavovo.event.ActivityManager;
import com.quavovo.event.ActivitySigninScan;
import com.quavovo.event.GuolvActivity;
import com.quavovo.event.ItineraryActivity;
import com.quavovo.event.ReceiptActivity;
import com.quavovo.event.RegistrationActivity;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;
import com.quavovo.view.ZXingScannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Host console jobs J49–J58: the host (13800000001) runs meeting 101 from its detail screen. */
public class HostConsoleTest extends JobTest {

    @Test
    public void dashboardShowsTheMeetingAndItsCounts() {
        ActivityManager m = console();
        // The dashboard text joins the counts the back end returns for meeting 101: 6 enrolled, 2
        // pending, 9 joining, 1 declining, 4 unread, 4 signed in, 200 places.
        assertEquals("已报名6,待审核2", text(m, R.id.tv_enroll));
        assertEquals("参加9,不参加1,未读4", text(m, R.id.tv_Receipt));
        assertEquals("已签到4", text(m, R.id.tv_Registration));
        assertEquals("参会200人", text(m, R.id.info));
        assertTrue(text(m, R.id.hyTitle).startsWith("移动互联网创新峰会"));
        // The badge drawable while the meeting runs is R.drawable.jxz; the refresh test below
        // expects R.drawable.yjs once the meeting has ended.
        assertEquals(R.drawable.jxz, badge(m));
        LinearLayout tags = (LinearLayout) m.findViewById(R.id.ll_but1);
        assertEquals(3, tags.getChildCount());
        assertEquals("互联网", ((TextView) tags.getChildAt(0)).getText().toString());
        // The gap after each tag is a margin, which layout keeps.
        assertEquals(10, ((LinearLayout.LayoutParams) tags.getChildAt(0).getLayoutParams()).rightMargin);
    }

    @Test
    public void dashboardRefreshUpdatesEveryCount() {
        ActivityManager m = console();
        // Meanwhile a colleague approves 赵磊, 周杰 replies, staff sign 周杰 in and the meeting ends.
        post("meeting/user/update", "userId=7&meetingId=101&status=DICT_APPSTATUS_PASS");
        post("meeting/user/update", "userId=9&meetingId=101&receiptStatus=JOIN_MEETING");
        post("meeting/user/sign", "userId=9&meetingId=101&operatorId=5&signType=DICT_SIGN_APP");
        // The end of the meeting reaches the app as a pushed /meeting/end event rather than a form
        // post.
        server.emit("/meeting/end", "{\"meetingId\":101}");
        pull(m.findViewById(R.id.swipeRefreshLayout));
        // All three changes are waited on together because a single pull refreshes them.
        waitFor(() -> text(m, R.id.tv_Registration).equals("已签到5") && text(m, R.id.tv_enroll).equals("已报名7,待审核1")
                && badge(m) == R.drawable.yjs);
        assertEquals("参加10,不参加1,未读3", text(m, R.id.tv_Receipt));
        // The refresh redraws the tags rather than adding to them, so there are still 3.
        assertEquals(3, ((LinearLayout) m.findViewById(R.id.ll_but1)).getChildCount());
    }

    @Test
    public void reviewListsPendingAndApprovedRegistrations() {
        ActivityManager m = console();
        click(m, R.id.ll_enroll);
        ItineraryActivity review = open(ItineraryActivity.class, started(m));
        // names waits for exactly 2 pending rows and returns them in adapter order.
        assertEquals(Arrays.asList("黄丽", "赵磊"), names(list(review, 0), 2));
        tab(review, 1);
        assertEquals(Arrays.asList("林娜", "孙悦", "吴敏", "徐涛", "周杰", "朱琳"), names(list(review, 1), 6));
        // The approved tab has rows, so its empty-state image stays GONE.
        assertEquals(View.GONE, page(review, 1).findViewById(R.id.iv_tx).getVisibility());
        // Each visit reloads the tab; its rows keep one set of letter headers.
        tab(review, 0);
        tab(review, 1);
        settle();
        // One decoration draws the letter headers; a reload that added one on each visit would
        // leave 2 here.
        assertEquals(1, list(review, 1).getItemDecorationCount());
    }

    @Test
    public void approveOneRegistrationAndRejectAnother() {
        ActivityManager m = console();
        click(m, R.id.ll_enroll);
        ItineraryActivity review = open(ItineraryActivity.class, started(m));
        RecyclerView pending = list(review, 0);
        names(pending, 2);
        // On this list item_contact_delete approves, as user 7's PASS status below shows, and
        // item_contact_ok rejects, giving user 8 NOTPASS.
        tap(pending, "赵磊", R.id.item_contact_delete);
        waitForToast("成功");
        settle();
        assertEquals(Arrays.asList("黄丽"), names(pending, 1));
        // A first row whose top is below 0 would mean nothing is drawn above it, so a top above 0
        // shows the letter header.
        assertTrue("letter header above the row", layout(pending).getChildAt(0).getTop() > 0);
        assertEquals("DICT_APPSTATUS_PASS", member(7).get("status").getAsString());
        tap(pending, "黄丽", R.id.item_contact_ok);
        settle();
        names(pending, 0);
        assertEquals("DICT_APPSTATUS_NOTPASS", member(8).get("status").getAsString());
        // Once both pending rows are decided the list is empty and its empty-state image shows.
        assertEquals(View.VISIBLE, page(review, 0).findViewById(R.id.iv_tx).getVisibility());
        tab(review, 1);
        // The second tab lists both outcomes: its 6 rows plus the 2 just decided make 8.
        assertTrue(names(list(review, 1), 8).containsAll(Arrays.asList("赵磊", "黄丽")));
    }

    @Test
    public void aDoubleTapRejectsOnlyTheRowTapped() {
        ActivityManager m = console();
        click(m, R.id.ll_enroll);
        ItineraryActivity review = open(ItineraryActivity.class, started(m));
        RecyclerView pending = list(review, 0);
        names(pending, 2);
        // A double tap on 拒绝: each request is answered as it is made, and the reload after them fails.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        try {
            View reject = row(pending, "黄丽").findViewById(R.id.item_contact_ok);
            reject.performClick();
            reject.performClick();
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
        // The reload that follows the clicks fails, so the list keeps what the clicks alone left
        // in it.
        server.down(true);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("错误信息"));
        // Only the tapped row's guest leaves the list; the second click must not reject the row
        // that moved into its place.
        assertEquals(Arrays.asList("赵磊"), names(pending, 1));
    }

    @Test
    public void receiptsNotRepliedAndRepliedWithTheGuideShownOnce() {
        ActivityManager m = console();
        click(m, R.id.ll_Receipt);
        Intent toReceipts = started(m);
        // The controller is kept so the screen can be taken away and brought back through its
        // lifecycle below.
        ActivityController<ReceiptActivity> shown = Robolectric.buildActivity(ReceiptActivity.class, toReceipts).setup();
        ReceiptActivity receipts = shown.get();
        // Four guests have not replied and ten have; one guest appears in neither list asserted
        // here.
        assertEquals(Arrays.asList("刘洋", "梁晨", "马超", "周杰"), names(list(receipts, 0), 4));
        tab(receipts, 1);
        List<String> replied = names(list(receipts, 1), 10);
        assertTrue(replied.containsAll(Arrays.asList("孙悦", "王建国")));
        assertFalse(replied.contains("陈静"));
        shown.pause().stop().restart().start().resume(); // away and back: still one guide
        // Clicking the guide removes it, and a fresh ReceiptActivity from the same intent shows
        // none, so having seen it outlives the screen.
        guide(receipts).performClick();
        assertNull(guide(receipts));
        assertNull(guide(open(ReceiptActivity.class, toReceipts)));

        // 马超 replies on his own; a pull shows the list as it now is.
        tab(receipts, 0);
        // receiptType USERAPP records the reply as the guest's own, and the pull reloads the list
        // to 3.
        post("meeting/user/update", "userId=13&meetingId=101&receiptStatus=JOIN_MEETING&receiptType=DICT_RECEIPT_TYPE_USERAPP");
        pull(page(receipts, 0).findViewById(R.id.swipeRefreshLayout));
        assertEquals(Arrays.asList("刘洋", "梁晨", "周杰"), names(list(receipts, 0), 3));
    }

    @Test
    public void recordAGuestsReplyForThem() {
        ActivityManager m = console();
        click(m, R.id.ll_Receipt);
        ReceiptActivity receipts = open(ReceiptActivity.class, started(m));
        RecyclerView notReplied = list(receipts, 0);
        names(notReplied, 4);
        // On this list item_contact_delete records a reply of JOIN_MEETING and item_contact_ok one
        // of CANCEL_MEETING, both typed SERVICEAPP as entered for the guest.
        tap(notReplied, "刘洋", R.id.item_contact_delete);
        settle();
        assertEquals("JOIN_MEETING", member(4).get("receiptStatus").getAsString());
        assertEquals("DICT_RECEIPT_TYPE_SERVICEAPP", member(4).get("receiptType").getAsString());
        tap(notReplied, "周杰", R.id.item_contact_ok);
        settle();
        assertEquals("CANCEL_MEETING", member(9).get("receiptStatus").getAsString());
        assertEquals(Arrays.asList("梁晨", "马超"), names(notReplied, 2));
        tab(receipts, 1);
        // The replied tab had 10 rows and now holds the two just recorded, 12 in all.
        assertTrue(names(list(receipts, 1), 12).containsAll(Arrays.asList("刘洋", "周杰")));
        tab(receipts, 0);
        tab(receipts, 1);
        settle();
        assertEquals(1, list(receipts, 1).getItemDecorationCount());

        // Two replies before the list reloads record the guests their rows show.
        tab(receipts, 0);
        // Holding the store's monitor keeps the back end from answering until both taps are made,
        // so the second tap lands on a list not yet reloaded; each must still record the guest its
        // own row shows, users 22 and 13.
        synchronized (ReflectionHelpers.getField(server, "store")) {
            tap(notReplied, "梁晨", R.id.item_contact_delete);
            tap(notReplied, "马超", R.id.item_contact_ok);
        }
        settle();
        assertEquals("JOIN_MEETING", member(22).get("receiptStatus").getAsString());
        assertEquals("CANCEL_MEETING", member(13).get("receiptStatus").getAsString());
    }

    @Test
    public void aReplyThatFailsSaysSo() {
        ActivityManager m = console();
        click(m, R.id.ll_Receipt);
        ReceiptActivity receipts = open(ReceiptActivity.class, started(m));
        RecyclerView notReplied = list(receipts, 0);
        names(notReplied, 4);
        server.down(true);
        tap(notReplied, "刘洋", R.id.item_contact_delete);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("错误信息"));
    }

    @Test
    public void leavingTheListsWhileTheyLoad() {
        ActivityManager m = console();
        click(m, R.id.ll_enroll);
        // Both intents are taken from the console before either screen opens.
        Intent review = started(m);
        click(m, R.id.ll_Receipt);
        Intent receipts = started(m);
        // A reply the main thread cannot handle (on a device, the app stops) is kept here.
        Throwable[] crash = new Throwable[1];
        // An exception raised on this thread while settling lands in crash[0] instead of ending
        // the test; null in finally puts the default handling back.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            // The lists' requests wait at the back end while the host opens each screen and goes back.
            synchronized (ReflectionHelpers.getField(server, "store")) {
                ActivityController<ItineraryActivity> r = Robolectric.buildActivity(ItineraryActivity.class, review).setup();
                ActivityController<ReceiptActivity> c = Robolectric.buildActivity(ReceiptActivity.class, receipts).setup();
                idleFor(100);
                r.pause().stop().destroy();
                c.pause().stop().destroy();
            }
            settle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertNull(crash[0]);
    }

    @Test
    public void unsignedListForTheSlotOfTheClock() throws Exception {
        ActivityManager m = console();
        // Two times of day, each with the slot it falls in and the window the filter screen is then handed.
        String[][] clocks = {{"07:00", "07:00——%s/12:40", "7:00", "12:40"}, {"12:50", "12:40——%s/18:00", "12:40", "18:00"}};
        for (String[] c : clocks) {
            // clockAt shifts the default time zone so the wall clock reads the wanted time for a
            // few seconds.
            clockAt(c[0]);
            try {
                click(m, R.id.ll_Registration);
                RegistrationActivity r = open(RegistrationActivity.class, started(m));
                // The date as the screen reads it (android's Time, which Robolectric's clock drives).
                Time t = new Time("GMT+8");
                t.setToNow();
                // Time.month counts from 0, hence the +1; the day comes from Calendar in the
                // shifted default zone.
                String day = t.year + "/" + (t.month + 1) + "/" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                assertEquals("当前查询时间段  " + day + "/" + String.format(c[1], day), text(r, R.id.time_over));
                // Of the 17 guests (staff left out), the seed signs 4 in today between 08:20 and 08:45.
                int signed = day.equals(today()) && c[0].equals("07:00") ? 4 : 0;
                // names waits for exactly that many rows, so an unfiltered list of the wrong size
                // fails here.
                assertEquals(17 - signed, names(recycler(r), 17 - signed).size());
                click(r, R.id.tv_guolv);
                GuolvActivity g = open(GuolvActivity.class, started(r));
                assertEquals(c[2], text(g, R.id.tv_time_start));
                assertEquals(c[3], text(g, R.id.tv_time_end));
            } finally {
                // setDefault(null) returns to the system's zone after each clock, even when an
                // assertion fails.
                TimeZone.setDefault(null);
            }
        }
    }

    @Test
    public void chooseAnotherDateAndSlot() {
        ActivityManager m = console();
        click(m, R.id.ll_Registration);
        RegistrationActivity r = open(RegistrationActivity.class, started(m));
        // -1 waits for any rows, so the first load is done before the filter is opened.
        names(recycler(r), -1);
        // Today and the morning preset tv_sw leave 13 of the 17 guests, as the 4 signed in this
        // morning drop out.
        List<String> morning = filter(r, true, R.id.tv_sw);
        assertEquals("已过滤", text(r, R.id.tv_guolv));
        assertEquals("当前查询时间段  " + today() + "/7:00——" + today() + "/12:40", text(r, R.id.time_over));
        assertEquals(13, morning.size());
        assertFalse(morning.contains("张伟"));
        // The afternoon slot of the same day: nobody signed in yet.
        assertEquals(17, filter(r, false, R.id.tv_xw).size());
        assertEquals("当前查询时间段  " + today() + "/12:40——" + today() + "/18:00", text(r, R.id.time_over));
        // After two filtered reloads there is still one decoration and one scroll listener, read
        // from RecyclerView's private mScrollListeners by reflection.
        assertEquals(1, recycler(r).getItemDecorationCount());
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(recycler(r), "mScrollListeners")).size());
    }

    @Test
    public void signGuestsInByHand() {
        ActivityManager m = console();
        click(m, R.id.ll_Registration);
        RegistrationActivity r = open(RegistrationActivity.class, started(m));
        RecyclerView list = recycler(r);
        List<String> unsigned = names(list, -1);
        int n = unsigned.size();
        // 代签到 on two rows in turn signs in each guest the row shows.
        tap(list, unsigned.get(0), R.id.item_contact_delete);
        // The store's 8th sign-in, so the seed holds 7, must be the first row's guest, signed in
        // by the host with type SIGN_APP_SERVICE.
        assertEquals(unsigned.get(0), signedIn(8, "DICT_SIGN_APP_SERVICE"));
        assertEquals(unsigned.subList(1, n), names(list, n - 1));
        tap(list, unsigned.get(1), R.id.item_contact_delete);
        assertEquals(unsigned.get(1), signedIn(9, "DICT_SIGN_APP_SERVICE"));
        // A double tap signs in that row's guest only.
        View sign = row(list, unsigned.get(2)).findViewById(R.id.item_contact_delete);
        sign.performClick();
        // Two clicks on one row must add only the 10th record, not an 11th, and take only that row
        // away.
        sign.performClick();
        assertEquals(unsigned.get(2), signedIn(10, "DICT_SIGN_APP_SERVICE"));
        assertEquals(unsigned.subList(3, n), names(list, n - 3));

        server.down(true);
        tap(list, unsigned.get(3), R.id.item_contact_delete);
        // With the back end down, the sign-in fails and toasts.
        waitForToast("签到失败");
    }

    @Test
    public void signGuestsInByScanningTheirQrCodes() throws Exception {
        // The scan map in NetUtils is cleared first, so scans from earlier tests do not count as
        // already signed.
        NetUtils.getSigninScanMap().clear();
        ActivityManager m = console();
        click(m, R.id.btnSignin);
        ActivitySigninScan scan = open(ActivitySigninScan.class, started(m));
        // A code carrying userId 9 signs that guest in: the success panel shows, the store's 8th
        // sign-in has type SIGN_APP, and a checkin event is sent.
        scan(scan, "{\"userId\":9}");
        waitFor(() -> text(scan, R.id.qdcg).equals("签到成功!"));
        assertEquals("周杰", text(scan, R.id.txtUserName));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.llSucess).getVisibility());
        assertEquals("周杰", signedIn(8, "DICT_SIGN_APP"));
        waitFor(() -> server.events().contains("\"event\":\"/meeting/checkin\",\"data\":{\"userId\":9,\"meetingId\":101}"));

        // Someone not in the meeting: the failure panel.
        scan(scan, "{\"userId\":24}");
        waitFor(() -> scan.findViewById(R.id.llFailed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, scan.findViewById(R.id.llSucess).getVisibility());
        // 周杰 again within the minute: already signed, and only the success panel shows.
        scan(scan, "{\"userId\":9}");
        waitForToast("已签到");
        assertEquals(View.GONE, scan.findViewById(R.id.llFailed).getVisibility());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.llSucess).getVisibility());
        assertEquals(8, JsonParser.parseString(server.dump("signins")).getAsJsonArray().size());
        // A code that is not ours.
        scan(scan, "hello");
        assertEquals(View.VISIBLE, scan.findViewById(R.id.llFailed).getVisibility());

        // Torch and autofocus keep their state when the screen turns.
        ActivityController<ActivitySigninScan> c = Robolectric.buildActivity(ActivitySigninScan.class, scan.getIntent()).setup();
        click(c.get(), R.id.btnFlush);
        click(c.get(), R.id.btnAutoFocus);
        c.recreate();
        assertTrue((Boolean) ReflectionHelpers.getField(scanner(c.get()), "mFlash"));
        assertFalse((Boolean) ReflectionHelpers.getField(scanner(c.get()), "mAutoFocus"));
    }

    @Test
    public void listsSayWhenTheBackEndFails() throws Exception {
        ActivityManager m = console();
        // The back end goes down before each list opens; each list's load must then toast, and the
        // toasts are reset between so every wait sees a new one.
        server.down(true);
        click(m, R.id.ll_enroll);
        open(ItineraryActivity.class, started(m));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("错误信息"));
        ShadowToast.reset();
        click(m, R.id.ll_Receipt);
        open(ReceiptActivity.class, started(m));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("错误信息"));
        ShadowToast.reset();
        click(m, R.id.ll_Registration);
        open(RegistrationActivity.class, started(m));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("错误信息"));
        // A failed scan shows the failure panel with no one's details.
        click(m, R.id.btnSignin);
        ActivitySigninScan scan = open(ActivitySigninScan.class, started(m));
        scan(scan, "{\"userId\":9}");
        waitFor(() -> scan.findViewById(R.id.llFailed).getVisibility() == View.VISIBLE);
    }

    // ---- helpers ----

    /** The host opens meeting 101 and, from its detail, the console. */
    private ActivityManager console() {
        // The detail is opened with meetingId 101 and an empty myurl, then waited on until its
        // name shows, before the manager entry is tapped.
        loginAs(HOST_PHONE);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class);
        ActivityDetail detail = open(ActivityDetail.class, i.putExtra("meetingId", 101).putExtra("myurl", ""));
        waitFor(() -> !text(detail, R.id.txtName).isEmpty());
        click(detail, R.id.tvManager);
        ActivityManager m = open(ActivityManager.class, started(detail));
        // Both count lines start with their labels only once the dashboard's reply has been shown.
        waitFor(() -> text(m, R.id.tv_enroll).startsWith("已报名") && text(m, R.id.tv_Registration).startsWith("已签到"));
        return m;
    }

    /** Another client changes the back end. */
    private static void post(String path, String form) {
        try {
            // The request goes to the back end's service path on port 8088 at EventUtils.HOST,
            // with the form written as the UTF-8 body.
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + EventUtils.HOST + ":8088/link-event-service/" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, c.getResponseCode());
        } catch (java.io.IOException e) {
            // An IOException becomes an AssertionError, so a back end that cannot be reached fails
            // the test.
            throw new AssertionError(e);
        }
    }

    private JsonObject member(int userId) {
        // The stub's members table is scanned for the row of meeting 101 and this user; null comes
        // back when there is none.
        for (JsonElement e : JsonParser.parseString(server.dump("members")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("meetingId").getAsInt() == 101 && o.get("userId").getAsInt() == userId) {
                return o;
            }
        }
        return null;
    }

    /** The guest of the count-th sign-in in the stub's store, once there are that many; the host signed them in. */
    private String signedIn(int count, String signType) {
        // Waits until the store holds exactly count sign-ins; the newest is at index count - 1, so
        // a count of 8 reads index 7.
        waitFor(() -> JsonParser.parseString(server.dump("signins")).getAsJsonArray().size() == count);
        JsonArray all = JsonParser.parseString(server.dump("signins")).getAsJsonArray();
        JsonObject last = all.get(count - 1).getAsJsonObject();
        assertEquals(signType, last.get("signType").getAsString());
        // operatorId 1 is the host who made the sign-in, checked with its type before the guest's
        // name is looked up in the users table.
        assertEquals(1, last.get("operatorId").getAsInt());
        return find("users", "userId", last.get("userId").getAsInt()).get("userName").getAsString();
    }

    /** Lets the reload that follows an action come back. */
    private static void settle() {
        // Half a second of wall-clock time passes through waitFor, so work that arrives meanwhile
        // can be handled.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void tab(Activity a, int index) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(index).select();
        // The 100 ms of idle after selecting lets the tab's page start its load.
        idleFor(100);
    }

    /** The view of tab index (the pager's fragments are added in tab order). */
    private static View page(FragmentActivity a, int index) {
        return a.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static RecyclerView list(FragmentActivity a, int index) {
        return (RecyclerView) page(a, index).findViewById(R.id.contact_member);
    }

    private static RecyclerView recycler(Activity a) {
        return (RecyclerView) a.findViewById(R.id.contact_member1);
    }

    /** The names the list shows, once it shows count rows (some rows when count is -1). */
    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list, int count) {
        // A count below 0 waits for any rows, any other value for exactly that many; the names are
        // then read through the adapter's items.
        waitFor(() -> list.getAdapter() != null && (count < 0 ? list.getAdapter().getItemCount() > 0 : list.getAdapter().getItemCount() == count));
        List<String> names = new ArrayList<>();
        BaseAdapter<enrollmebs, ?> adapter = (BaseAdapter<enrollmebs, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }

    /** A tap on an action of the row showing name, as after swiping the row open. */
    private static void tap(RecyclerView list, String name, int action) {
        // performClick returns true only when a click listener is set, so an action that is not
        // wired fails here.
        assertTrue(row(list, name).findViewById(action).performClick());
        idleFor(100);
    }

    /** The row showing name, once the list is laid out. */
    private static View row(RecyclerView list, String name) {
        // The list is laid out first, because before that it has no child views to match by their
        // title text.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.item_contact_title)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static RecyclerView layout(RecyclerView list) {
        // An exact 480 by 4000 px size is large enough for every row of these lists to be laid out
        // at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The status badge drawn after the console's title. */
    private static int badge(ActivityManager m) {
        Spanned title = (Spanned) ((TextView) m.findViewById(R.id.hyTitle)).getText();
        // The badge is the title's first ImageSpan, and its drawable's shadow gives the resource
        // it was made from.
        return shadowOf(title.getSpans(0, title.length(), ImageSpan.class)[0].getDrawable()).getCreatedFromResId();
    }

    /** The first-use guide laid over the receipt screen, or null. */
    private static ImageView guide(Activity a) {
        ViewGroup frame = (ViewGroup) a.findViewById(R.id.yindao).getParent();
        View last = frame.getChildAt(frame.getChildCount() - 1);
        // The guide is the last child of the yindao view's parent, and only while it is an
        // ImageView.
        return last instanceof ImageView ? (ImageView) last : null;
    }

    /** In GuolvActivity picks today (if pickDate) and a preset slot, then the names the reloaded list shows. */
    private static List<String> filter(RegistrationActivity r, boolean pickDate, int preset) {
        click(r, R.id.tv_guolv);
        Intent toFilter = started(r);
        GuolvActivity g = open(GuolvActivity.class, toFilter);
        if (pickDate) {
            click(g, R.id.rl_data);
            // The date dialog is set to today and confirmed with its positive button.
            DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
            Calendar c = Calendar.getInstance();
            d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        click(g, preset);
        click(g, R.id.bt_sure);
        // The old adapter is kept so the wait below can tell when the list has been given a new
        // one.
        RecyclerView.Adapter old = recycler(r).getAdapter();
        // The filter screen's result code and data are handed to the list screen as the result of
        // the intent it started.
        shadowOf(r).receiveResult(toFilter, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        waitFor(() -> recycler(r).getAdapter() != old);
        return names(recycler(r), -1);
    }

    /** Sets the default time zone so that the clock reads hh:mm for the next few seconds. */
    private static void clockAt(String hhmm) throws InterruptedException {
        // While the seconds are past 50 it sleeps, so the minute the zone is set for lasts at
        // least ten more seconds.
        while (System.currentTimeMillis() / 1000 % 60 > 50) {
            Thread.sleep(500);
        }
        // Minutes since midnight in UTC, 0 to 1439.
        long utc = System.currentTimeMillis() / 60000 % 1440;
        // Wanted minutes less the UTC minutes, brought into 0 to 1439; at 23:00 UTC a wanted 07:00
        // gives (420 - 1380) % 1440 = -960, then +1440 and % 1440 give 480.
        int offset = (int) (((Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3)) - utc) % 1440 + 1440) % 1440);
        // Offsets over 12 hours become negative, keeping the zone between -12 and +12 hours; 480
        // stays +8 hours.
        offset = offset > 720 ? offset - 1440 : offset;
        // 480 minutes is formatted as GMT+08:00, which moves 23:00 UTC to 07:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    private static String today() {
        Calendar c = Calendar.getInstance();
        // Calendar's month counts from 0, so 1 is added to get the day in the same year/month/day
        // form the screens show.
        return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);
    }

    private static ZXingScannerView scanner(Activity a) {
        ViewGroup content = (ViewGroup) a.findViewById(R.id.content_frame);
        // The scanner view is the last child of the content frame.
        return (ZXingScannerView) content.getChildAt(content.getChildCount() - 1);
    }

    /** Hands the camera view a frame holding a QR code of text, as its preview callback does. */
    private static void scan(Activity a, String text) throws Exception {
        int size = 300;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark modules become 0 and light ones 255, one byte per pixel stored row by row
                // at y * size + x, as in a grayscale camera frame.
                frame[y * size + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        scanner(a).decodeFrame(frame, size, size);
        // Idling runs the work the decode posted, so the screen has shown the outcome before the
        // caller checks it.
        idleFor(0);
    }
}
