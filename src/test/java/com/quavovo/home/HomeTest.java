/*
 * Covers MainActivity's home: switching its three pager tabs, the meeting list under its category
 * tabs with pull-to-refresh and paging, the recommended-meeting banner, opening a meeting from a
 * row or the banner, and category highlighting on the search screen. Each test logs in, opens
 * MainActivity and, since lists fill from replies of the stub back end, waits on exact adapter
 * counts through the rows helper. server.down(true) makes later requests fail so the error toasts
 * can be checked. The private pull(MainActivity, boolean) fakes the drags that ask for a refresh
 * or the next page.
 */
package com.quavovo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavovo.JobTest;
import com.quavovo.R;
import com.quavovo.event.ActivityDetail;
import com.quavovo.event.ActivitySearch;
import com.quavovo.event.MainActivity;
import com.quavovo.util.NetUtils;
import com.quavovo.view.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Home jobs J12–J17: the main tabs, the meeting list with its filters and pages, the banner, search. */
public class HomeTest extends JobTest {

    @Test
    public void tabsSwapHomeNoticesAndMine() {
        loginAs(GUEST_PHONE);
        MainActivity main = open(MainActivity.class, null);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tabs);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        tabs.getTabAt(2).select();
        // The mine tab, index 2, loads the user's profile, so its name field is waited on before
        // the pager position is checked.
        waitFor(() -> "李晓梅".equals(text(main, R.id.txtUserName)));
        assertEquals(2, pager.getCurrentItem());
        // Notices reload each time they are shown: with the back end down, showing them again toasts.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView notices = (RecyclerView) main.findViewById(R.id.my_recycler_view);
        // The notices tab shows 7 items for this guest once its reply arrives.
        waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getItemCount() == 7);
        // A pull empties the list at once: scrolling before the reply binds no row of the old list.
        pull(main.findViewById(R.id.swipeRefreshLayout));
        // scrollBy makes the list bind rows while the reply is pending; an adapter still counting
        // the old rows would bind stale ones here.
        notices.scrollBy(0, 2000);
        waitFor(() -> notices.getAdapter().getItemCount() == 7);
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        // With the back end down, selecting notices again starts a fresh load that fails and shows
        // the network toast.
        server.down(true);
        tabs.getTabAt(1).select();
        waitForToast("网络出了点小差");
        // A pull that fails leaves no old row to tap (each row reads the emptied list).
        int toasts = ShadowToast.shownToastCount();
        pull(main.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // After idling, each child still on screen is clicked; none may reach old data, and the
        // list must end with no children at all.
        idleFor(100);
        for (int i = 0; i < notices.getChildCount(); i++) {
            notices.getChildAt(i).performClick();
        }
        assertEquals(0, notices.getChildCount());
    }

    @Test
    public void browseAllRecentAndMineWithPinnedTabs() {
        loginAs(GUEST_PHONE);
        MainActivity main = open(MainActivity.class, null);
        ListView list = (ListView) main.findViewById(R.id.mylistview);
        // The first category tab gives 8 rows for this guest, headed by the meeting asserted next.
        waitFor(rows(list, 8));
        assertEquals("律师实务高级研修班", rowName(list, 0));
        // The tab bar a user sees is tabs1, laid over tabs while that is in view and pinned to the top after.
        ScrollView scroll = (ScrollView) main.findViewById(R.id.myscrollview);
        TabLayout inline = (TabLayout) main.findViewById(R.id.tabs), pinned = (TabLayout) main.findViewById(R.id.tabs1);
        // Before any scroll, the pinned bar sits at the same top as the inline bar it covers.
        assertEquals(inline.getTop(), pinned.getTop());
        // Category 1 gives 7 rows and category 2 gives 5.
        pinned.getTabAt(1).select();
        waitFor(rows(list, 7));
        // Scrolling 100 px past the inline bar's top must move the pinned bar to the scroll
        // offset, keeping it at the visible top.
        scroll.scrollTo(0, inline.getTop() + 100);
        idleFor(100);
        assertEquals(scroll.getScrollY(), pinned.getTop());
        pinned.getTabAt(2).select();
        waitFor(rows(list, 5));
        // A tab on the inline bar reloads the list too, back to category 1's 7 rows.
        inline.getTabAt(1).select();
        waitFor(rows(list, 7));
    }

    @Test
    public void emptyListAndNetworkError() {
        // This user's category 2 has no meetings, so the empty-state image iv_tx turns from GONE
        // to VISIBLE.
        loginAs("13800000024");
        MainActivity main = open(MainActivity.class, null);
        ListView list = (ListView) main.findViewById(R.id.mylistview);
        waitFor(rows(list, 8));
        assertEquals(View.GONE, main.findViewById(R.id.iv_tx).getVisibility());
        ((TabLayout) main.findViewById(R.id.tabs1)).getTabAt(2).select();
        waitFor(rows(list, 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_tx).getVisibility());
        // A failed load of the home list toasts a different text from the failed notices load.
        server.down(true);
        ((TabLayout) main.findViewById(R.id.tabs1)).getTabAt(0).select();
        waitForToast("网络错误，请您稍后重试");
    }

    @Test
    public void refreshAndPageTheList() {
        loginAs(HOST_PHONE);
        MainActivity main = open(MainActivity.class, null);
        ListView list = (ListView) main.findViewById(R.id.mylistview);
        waitFor(rows(list, 8));
        // A drag up from the bottom asks for the next page: 8 rows become 13, and the 13th is at
        // index 12.
        pull(main, false);
        waitFor(rows(list, 13));
        assertEquals("跨境电商运营实战营", rowName(list, 12));
        // Past the last page nothing is asked: with the back end down a request would toast within a second.
        server.down(true);
        pull(main, false);
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, ShadowToast.shownToastCount());
        server.down(false);
        // A drag down from the top refreshes back to the first page of 8 rows.
        pull(main, true);
        waitFor(rows(list, 8));
    }

    @Test
    public void bannerShowsRecommendedMeetingsAndAdvances() {
        loginAs(GUEST_PHONE);
        MainActivity main = open(MainActivity.class, null);
        Banner banner = (Banner) main.findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pages.getAdapter() != null);
        // The banner's pager holds two more pages than its five recommended meetings.
        assertEquals(5 + 2, pages.getAdapter().getCount());
        // The banner's title is the first child of its second child, beside the pager.
        TextView title = (TextView) ((ViewGroup) banner.getChildAt(1)).getChildAt(0);
        assertEquals("新能源汽车发展论坛", title.getText().toString());
        // After 5000 ms of idle time the banner moves on by itself and the title follows.
        idleFor(5000);
        assertEquals("新零售供应链大会", title.getText().toString());
    }

    @Test
    public void openAMeetingFromARowOrTheBanner() {
        loginAs(GUEST_PHONE);
        MainActivity main = open(MainActivity.class, null);
        ListView list = (ListView) main.findViewById(R.id.mylistview);
        waitFor(rows(list, 8));
        // Row 1 is meeting 108: its intent carries the id and poster URL, and NetUtils already
        // holds that meeting.
        shadowOf(list).performItemClick(1);
        Intent i = started(main);
        assertEquals(108, i.getIntExtra("meetingId", 0));
        assertTrue(i.getStringExtra("myurl").endsWith("/files/posters/108.jpg"));
        assertEquals(108, NetUtils.getMeetingObject().getMeetingId());

        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pages.getAdapter() != null);
        // The page in view is the child whose left edge equals the pager's scrollX; clicking it
        // opens that meeting, here 110.
        for (int c = 0; c < pages.getChildCount(); c++) {
            if (pages.getChildAt(c).getLeft() == pages.getScrollX()) {
                pages.getChildAt(c).performClick();
            }
        }
        i = started(main);
        assertEquals(110, NetUtils.getMeetingObject().getMeetingId());
        ActivityDetail detail = open(ActivityDetail.class, i);
        waitFor(() -> "新能源汽车发展论坛".equals(text(detail, R.id.txtName)));
    }

    @Test
    public void searchHighlightsTheChosenCategory() {
        loginAs(GUEST_PHONE);
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.btnSearch);
        ActivitySearch search = open(ActivitySearch.class, started(main));
        click(search, R.id.txtIndustry);
        // Choosing one category selects it and deselects the one chosen before.
        assertTrue(search.findViewById(R.id.txtIndustry).isSelected());
        click(search, R.id.txtArea);
        assertFalse(search.findViewById(R.id.txtIndustry).isSelected());
        assertTrue(search.findViewById(R.id.txtArea).isSelected());
        click(search, R.id.btnBack);
        assertTrue(search.isFinishing());
    }

    private static Callable<Boolean> rows(final ListView list, final int n) {
        // Passes only on an exact count, so a list still holding the previous rows does not count
        // as loaded.
        return () -> list.getAdapter() != null && list.getAdapter().getCount() == n;
    }

    private static String rowName(ListView list, int p) {
        // Items of the home list are MeetingList.ListBean, cast to read the row's name.
        return ((com.quavovo.bean.MeetingList.ListBean) list.getAdapter().getItem(p)).getMeetName();
    }

    /** Drags the home list down from its top (refresh) or up from its bottom (next page) and lets go. */
    private static void pull(MainActivity main, boolean down) {
        ScrollView scroll = (ScrollView) main.findViewById(R.id.myscrollview);
        // 0 scrolls to the top for a refresh; 100000 is past any list height, so the ScrollView
        // stops at its bottom for paging.
        scroll.scrollTo(0, down ? 0 : 100000);
        idleFor(100);
        View layout = main.findViewById(R.id.refresh);
        // The drag starts at the middle of the refresh layout's height; each of four moves goes 40
        // px, down for a refresh or up for paging, 160 px in all.
        float y = layout.getHeight() / 2f, step = down ? 40 : -40;
        // Event times run 0, 10, 20, 30, 40 and 50 ms, so the touches form one gesture at x 100
        // from press to release.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int k = 1; k <= 4; k++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, k * 10, MotionEvent.ACTION_MOVE, 100, y + k * step, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, y + 4 * step, 0));
        // The second of idle lets the request the release starts come back before the caller
        // checks the list.
        idleFor(1000);
    }
}
