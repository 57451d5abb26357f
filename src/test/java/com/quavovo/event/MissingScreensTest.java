/*
 * Drives screens of the event app through Robolectric, each reached as a user reaches it: from the
 * login buttons, the main tabs, a home-list row or a notice, the host console, the registration
 * form and the mine tab. A test logs in with loginAs where it needs a user, opens a screen, clicks
 * a view by id, and hands the intent that screen started to open() for the next one. Assertions
 * read both the views and the user, WeChat user and meeting held in NetUtils, so what a test
 * checks depends on which screen last set that state. The private helpers at the end find a
 * home-list row, wait for a detail screen to fill in, and wait for a start that happens after a
 * reply.
 */
package com.quavovo.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.quavovo.JobTest;
import com.quavovo.R;
import com.quavovo.bean.MeetingList;
import com.quavovo.util.NetUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The six screens the first commit starts but did not hold, each opened from its real caller. */
public class MissingScreensTest extends JobTest {

    @Test
    public void loginLeadsToPhoneLoginAndWeChatSignIn() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.bt_phone);
        // The phone button's start is read straight after the click, while each WeChat tap below
        // goes through waitForStart because its start only comes once sign-in has answered.
        assertEquals(PhoneLoginActivity.class.getName(), started(login).getComponent().getClassName());

        // An unlinked WeChat account keeps its unionid for linking and goes on to WxLoginActivity.
        click(login, R.id.bt_wechat);
        Intent next = waitForStart(login);
        assertEquals(WxLoginActivity.class.getName(), next.getComponent().getClassName());
        // The unionid is read from the user object NetUtils holds once the sign-in step has run,
        // next to the WeChat nickname it stored.
        assertEquals("union-newcomer", NetUtils.getUserObject().get("unionid").getAsString());
        assertEquals("新来的小陈", NetUtils.getwxUserObjec().getNickname());

        // A linked one logs in as the account it is linked to.
        System.setProperty("linkevent.wechat", "wx-guest");
        // The property is set only around this second tap and cleared in finally, so a failed wait
        // cannot carry the linked account into later tests.
        try {
            click(login, R.id.bt_wechat);
            next = waitForStart(login);
        } finally {
            System.clearProperty("linkevent.wechat");
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The linked account resolves to userId 2, and the login screen finishes once it has
        // handed over to MainActivity.
        assertEquals(2, NetUtils.getUserObject().get("userId").getAsInt());
        assertTrue(login.isFinishing());
    }

    @Test
    public void mainShowsThreeTabsAndTheHomeList() {
        loginAs(GUEST_PHONE);
        MainActivity main = open(MainActivity.class, null);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tabs);
        // The main tabs are home, notices at index 1 and mine, so index 1 must carry the notices
        // label.
        assertEquals(3, tabs.getTabCount());
        assertEquals("动态", tabs.getTabAt(1).getText().toString());
        final ListView list = (ListView) main.findViewById(R.id.mylistview);
        // The adapter is set only once the reply arrives, so null is checked before the count of 8
        // rows.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 8;
            }
        });
        // The notices tab refreshes when shown.
        tabs.getTabAt(1).select();
        // The notices list belongs to the tab just selected, and its adapter likewise fills after
        // a reply.
        final RecyclerView notices = (RecyclerView) main.findViewById(R.id.my_recycler_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notices.getAdapter() != null && notices.getAdapter().getItemCount() > 0;
            }
        });
        click(main, R.id.btnSearch);
        assertEquals(ActivitySearch.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void detailFromTheHomeListAndFromANotice() {
        loginAs(HOST_PHONE);
        MainActivity main = open(MainActivity.class, null);
        // The host opens meeting 101 by tapping its home row, so the detail gets the id the way a
        // user's tap gives it.
        ActivityDetail detail = detailFromHomeList(main, 101);
        assertEquals("移动互联网创新峰会", text(detail, R.id.txtName));
        assertEquals(101, NetUtils.getMeetingObject().getMeetingId());
        // Both the poster and the welcome image URLs end in paths built from the meeting id, here
        // 101.
        assertTrue(NetUtils.getMeetingObject().getMeetingpostrFileType().endsWith("/files/posters/101.jpg"));
        assertTrue(NetUtils.getMeetingObject().getMeetingFileType().endsWith("/files/welcome/101.jpg"));
        assertNotNull(NetUtils.getMeetingUsers(3));
        // The manager entry shows for the host; the guest's view of a meeting below has it GONE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvManager).getVisibility());
        // Opening the detail leaves a record for meeting 101 in the stub's logs table.
        assertNotNull(find("logs", "meetingId", 101));

        // The guest opens a meeting from a notice, which sends only its id.
        loginAs(GUEST_PHONE);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DongTXqActivity.class);
        // TitleType chooses which kind of notice the list screen loads.
        DongTXqActivity notices = open(DongTXqActivity.class, i.putExtra("TitleType", "DICT_ACTIVE_HDTX"));
        final RecyclerView rows = (RecyclerView) notices.findViewById(R.id.my_recycler_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() > 0;
            }
        });
        // Tapping the first notice row starts the detail with only a meetingId extra; getIntExtra
        // falls back to 0 when it is absent.
        rows.getChildAt(0).performClick();
        Intent toDetail = started(notices);
        int id = toDetail.getIntExtra("meetingId", 0);
        detail = waitForDetail(open(ActivityDetail.class, toDetail));
        // The expected name is looked up in the stub's meetings table for whatever id that row
        // sent, rather than fixed in the test.
        assertEquals(find("meetings", "meetingId", id).get("meetName").getAsString(), text(detail, R.id.txtName));
        assertEquals(id, NetUtils.getMeetingObject().getMeetingId());
        assertEquals(View.GONE, detail.findViewById(R.id.tvManager).getVisibility());
    }

    @Test
    public void enrolmentReviewFromTheHostConsole() {
        loginAs(HOST_PHONE);
        ActivityDetail detail = detailFromHomeList(open(MainActivity.class, null), 101);
        click(detail, R.id.tvManager);
        ActivityManager manager = open(ActivityManager.class, started(detail));
        click(manager, R.id.ll_enroll);
        ItineraryActivity review = open(ItineraryActivity.class, started(manager));
        assertEquals("未审核", ((TabLayout) review.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
        // The pending list is the view of the first fragment in the manager's list, which here is
        // the first tab's page.
        final RecyclerView pending = (RecyclerView) review.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.contact_member);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pending.getAdapter() != null && pending.getAdapter().getItemCount() == 2;
            }
        });
    }

    @Test
    public void agreementFromRegistration() {
        // The types extra set to phone is what the registration screen is opened with here.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MatriculationActivity.class).putExtra("types", "phone");
        MatriculationActivity reg = open(MatriculationActivity.class, i);
        click(reg, R.id.tv_yins);
        XieyiActivity xieyi = open(XieyiActivity.class, started(reg));
        // The agreement text must contain the phrase about personal information to show it really
        // loaded.
        assertTrue(text(xieyi, R.id.tv_xieyi).contains("个人信息"));
    }

    @Test
    public void aboutFromTheMineTab() {
        loginAs(GUEST_PHONE);
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.fl_about);
        AboutActivity about = open(AboutActivity.class, started(main));
        assertEquals("v1.4.1", text(about, R.id.tv_version));
    }

    /** Taps the home list's row of that meeting, as a user opens it, and waits for the detail. */
    private static ActivityDetail detailFromHomeList(MainActivity main, int meetingId) {
        // The list is waited on until it has any rows; only then can its items be read and matched
        // by meeting id.
        final ListView list = (ListView) main.findViewById(R.id.mylistview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (((MeetingList.ListBean) list.getAdapter().getItem(p)).getMeetingId() == meetingId) {
                // The shadow's item click runs the list's own item listener, so the started intent
                // is the one a real tap would give.
                shadowOf(list).performItemClick(p);
                return waitForDetail(open(ActivityDetail.class, started(main)));
            }
        }
        // Only the first page is searched; a meeting that is not on it fails the test here rather
        // than returning null.
        throw new AssertionError("meeting " + meetingId + " not on the first page");
    }

    private static ActivityDetail waitForDetail(final ActivityDetail detail) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The detail counts as loaded once its name field is no longer empty, as the name
                // is filled from a reply.
                return !text(detail, R.id.txtName).isEmpty();
            }
        });
        return detail;
    }

    private static Intent waitForStart(final android.app.Activity from) {
        // The one-element array lets the anonymous Callable store the intent it found, since it
        // may only capture final locals.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll stores the latest started intent and stops once it is non-null, so the
                // first intent started is returned.
                return (next[0] = started(from)) != null;
            }
        });
        return next[0];
    }
}
