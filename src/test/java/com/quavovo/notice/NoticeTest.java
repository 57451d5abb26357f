/*
 * Checks the notice tab and the per-category notice screens against the stub's notices table. It
 * covers the tab's latest notice per category, one category's list with pull to refresh, where a
 * row of each category leads, and a push message that switches the open category. category() opens
 * DongTXqActivity with a TitleType extra. rows() waits until exactly n rows are laid out, so each
 * count check is also a wait. Expected times are built from stored values with the app's own
 * EventUtils formatters, so they follow whatever format those produce.
 */
package com.quavovo.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quavovo.JobTest;
import com.quavovo.R;
import com.quavovo.event.ActivityDetail;
import com.quavovo.event.ActivityRegister;
import com.quavovo.event.DongTXqActivity;
import com.quavovo.event.ItineraryActivity;
import com.quavovo.event.MainActivity;
import com.quavovo.event.ReceiptActivity;
import com.quavovo.util.EventUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import java.util.List;

/** Notice jobs J18–J24: the latest notice per category, one category, and where its rows lead. */
public class NoticeTest extends JobTest {

    @Test
    public void latestNoticeOfEachCategory() {
        loginAs(GUEST_PHONE);
        MainActivity main = open(MainActivity.class, null);
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.my_recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 7);
        // Newest first; 活动提醒 shows its newer notice (3002), not the older 3001.
        assertEquals("会务通知", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_type)).getText().toString());
        // Row 3 is the activity-reminder category. Its time comes from notice 3002's pushtime,
        // formatted with formatTimealls, proving the newer of the two notices is shown.
        View hdtx = rows.getChildAt(3);
        assertEquals("活动提醒", ((TextView) hdtx.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(EventUtils.formatTimealls(find("notices", "logId", 3002).get("pushtime").getAsLong()),
                ((TextView) hdtx.findViewById(R.id.time)).getText().toString());
        // iv_see stays gone while rows exist. noNotices waits for it to show for an account with
        // none.
        assertEquals(View.GONE, main.findViewById(R.id.iv_see).getVisibility());
        hdtx.performClick();
        // Tapping a summary row passes the category code on as the TitleType extra.
        assertEquals("DICT_ACTIVE_HDTX", started(main).getStringExtra("TitleType"));
    }

    @Test
    public void noNotices() {
        // (The tab's network error is in HomeTest.tabsSwapHomeNoticesAndMine.)
        loginAs("13800000024");
        MainActivity main = open(MainActivity.class, null);
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        // The test's only check is this wait. It passes when the empty-state view shows.
        waitFor(() -> main.findViewById(R.id.iv_see).getVisibility() == View.VISIBLE);
    }

    @Test
    public void allNoticesOfOneCategoryAndPullToRefresh() {
        loginAs(GUEST_PHONE);
        DongTXqActivity list = category("DICT_ACTIVE_HDTX");
        // The reminder category has two notices, with the newest, 3002, first.
        RecyclerView rows = rows(list, 2);
        assertEquals("活动提醒", text(list, R.id.title));
        assertEquals(find("notices", "logId", 3002).get("content").getAsString(),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_concent)).getText().toString());
        // The list uses formatDateTime while the tab used formatTimealls, so the two screens may
        // show the same time differently.
        assertEquals(EventUtils.formatDateTime(find("notices", "logId", 3002).get("pushtime").getAsLong()),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        // The adapter is kept so the refresh can be detected as a new adapter with the same two
        // rows.
        RecyclerView.Adapter before = rows.getAdapter();
        SwipeRefreshLayout srl = (SwipeRefreshLayout) list.findViewById(R.id.swipeRefreshLayout);
        pull(srl);
        waitFor(() -> rows.getAdapter() != before && rows.getChildCount() == 2);
        // A refresh while the server is down shows the error toast.
        server.down(true);
        pull(srl);
        waitForToast("网络出了点小差");

        // A sign-in reminder has no tap action.
        server.down(false);
        DongTXqActivity qdtx = category("DICT_ACTIVE_QDTX");
        // The single sign-in reminder row starts nothing when tapped.
        rows(qdtx, 1).getChildAt(0).performClick();
        assertNull(started(qdtx));
    }

    @Test
    public void meetingNoticeOpensTheMeeting() {
        loginAs(GUEST_PHONE);
        DongTXqActivity list = category("DICT_ACTIVE_BMTX");
        rows(list, 1).getChildAt(0).performClick();
        Intent i = started(list);
        // A meeting notice opens the meeting detail for meeting 104 with CLEAR_TOP set. The detail
        // then loads that meeting's name.
        assertEquals(104, i.getIntExtra("meetingId", 0));
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ActivityDetail detail = open(ActivityDetail.class, i);
        waitFor(() -> "新零售供应链大会".equals(text(detail, R.id.txtName)));
    }

    @Test
    public void invitationOpensItsReplyPage() {
        loginAs(GUEST_PHONE);
        DongTXqActivity list = category("DICT_ACTIVE_HDYQ");
        rows(list, 1).getChildAt(0).performClick();
        ActivityRegister page = open(ActivityRegister.class, started(list));
        WebView web = (WebView) page.findViewById(R.id.cordovaWebView);
        // The reply page URL is built from the activityzhul host with the invitation's meetingId,
        // memberId and the app receipt type.
        assertEquals("http://" + EventUtils.activityzhul + "/wechat/hdhz.html?meetingId=102&memberId=1022"
                + "&receiptType=DICT_RECEIPT_TYPE_USERAPP", shadowOf(web).getLastLoadedUrl());
        // No page really loads, so the title callback is fired by hand. The screen title follows
        // it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "活动回执");
        assertEquals("活动回执", text(page, R.id.title));
        // A link in the page, then back: the web history and its titles walk back; 完成 closes.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("http://" + EventUtils.activityzhul + "/wechat/hdzl.html");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "活动资料");
        // btnBack steps back in the web history rather than closing, so the earlier title returns.
        // The finsh button is then visible and closes the page.
        click(page, R.id.btnBack);
        assertEquals("活动回执", text(page, R.id.title));
        assertEquals(View.VISIBLE, page.findViewById(R.id.finsh).getVisibility());
        click(page, R.id.finsh);
        assertTrue(page.isFinishing());
    }

    @Test
    public void receiptReminderOpensReceiptsOfThatMeeting() {
        loginAs(HOST_PHONE);
        DongTXqActivity list = category("DICT_ACTIVE_HZTX");
        rows(list, 1).getChildAt(0).performClick();
        Intent i = started(list);
        // This extra key is "meetingid", in lower case, unlike the "meetingId" used for the
        // meeting detail.
        assertEquals(101, i.getIntExtra("meetingid", 0));
        ReceiptActivity receipts = open(ReceiptActivity.class, i);
        // The first fragment holds the pending list, which has four receipts for meeting 101.
        RecyclerView pending = (RecyclerView) receipts.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.contact_member);
        waitFor(() -> pending.getAdapter() != null && pending.getAdapter().getItemCount() == 4);
    }

    @Test
    public void reviewNoticeOpensTheEnrolmentReview() {
        loginAs(HOST_PHONE);
        DongTXqActivity list = category("DICT_ACTIVE_BMSH");
        rows(list, 2).getChildAt(0).performClick();
        Intent i = started(list);
        assertEquals(101, i.getIntExtra("meetingid", 0));
        ItineraryActivity review = open(ItineraryActivity.class, i);
        RecyclerView pending = (RecyclerView) review.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.contact_member);
        // The review screen's first fragment lists two pending enrolments for meeting 101.
        waitFor(() -> pending.getAdapter() != null && pending.getAdapter().getItemCount() == 2);
    }

    @Test
    public void pushReloadsTheOpenCategory() {
        loginAs(GUEST_PHONE);
        // A controller is used instead of open() so the test can pause, stop and destroy the
        // screen itself.
        ActivityController<DongTXqActivity> c = Robolectric.buildActivity(DongTXqActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DongTXqActivity.class).putExtra("TitleType", "DICT_ACTIVE_HDTX"));
        DongTXqActivity list = c.setup().get();
        rows(list, 2);
        // The push service delivers a custom message to the app's receiver, which hands it on to the open screen.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.quavovo")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "行程提醒").putExtra(JPushInterface.EXTRA_EXTRA, "DICT_ACTIVE_XCTX");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // While in the foreground, the screen takes the pushed category and reloads. Its title and
        // single row come from notice 3004.
        waitFor(() -> "行程提醒".equals(text(list, R.id.title)));
        assertEquals(find("notices", "logId", 3004).get("content").getAsString(),
                ((TextView) rows(list, 1).getChildAt(0).findViewById(R.id.tv_concent)).getText().toString());
        // Not in the foreground: nothing is handed on.
        c.pause();
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        idleFor(100);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Once paused, the last broadcast is still the push itself, so nothing was handed on after
        // it.
        assertEquals(JPushInterface.ACTION_MESSAGE_RECEIVED, sent.get(sent.size() - 1).getAction());
        c.stop().destroy();
        // After destroy, no receiver remains for the screen's own action, so it unregisters on the
        // way down.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(DongTXqActivity.MESSAGE_RECEIVED_ACTION)).isEmpty());
    }

    private static DongTXqActivity category(String type) {
        return open(DongTXqActivity.class, new Intent(RuntimeEnvironment.getApplication(), DongTXqActivity.class)
                .putExtra("TitleType", type));
    }

    private static RecyclerView rows(DongTXqActivity a, int n) {
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.my_recycler_view);
        // Exact match: the wait only ends at n laid-out rows, so a wrong count hangs rather than
        // passes.
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == n);
        return rows;
    }
}
