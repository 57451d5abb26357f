/*
 * Drives the meeting-detail flows end to end against the stub. Each test logs in, opens the home
 * list, taps a meeting row to get the intent the app builds, and opens the detail with that
 * intent. To follow a button to the next screen, it takes the started intent and opens that
 * screen. The assertions check the seeded data on screen, which buttons a member, a non-member and
 * the host see, and how the screens behave when the stub is down. Socket events are pushed with
 * the stub's emit, and a web page's JavaScript callback is made by calling the page's interface
 * directly.
 */
package com.quavovo.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.JobTest;
import com.quavovo.R;
import com.quavovo.base.LinkBaseAPIManager;
import com.quavovo.bean.MeetingList;
import com.quavovo.event.ActivityAgenda;
import com.quavovo.event.ActivityCertificates;
import com.quavovo.event.ActivityDetail;
import com.quavovo.event.ActivityGuest;
import com.quavovo.event.ActivityManager;
import com.quavovo.event.ActivityRegister;
import com.quavovo.event.ActivityRoom;
import com.quavovo.event.AllmeetingUserActivity;
import com.quavovo.event.MainActivity;
import com.quavovo.event.MeetingUserActivity;
import com.quavovo.event.MineLookActivity;
import com.quavovo.event.signActivity;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/** Meeting detail jobs J25–J35: a meeting opened on the home list and the screens it leads to. */
public class MeetingDetailTest extends JobTest {

    @Test
    public void meetingDetailAndPosterFullScreen() {
        loginAs(GUEST_PHONE);
        ActivityDetail detail = detailFromHomeList(101);
        assertEquals("移动互联网创新峰会", text(detail, R.id.txtName));
        assertEquals("连接未来：移动互联网的下一个十年", text(detail, R.id.txtSubject));
        assertEquals("互联网  创新  峰会", text(detail, R.id.txtTags));
        assertTrue(text(detail, R.id.txtTime).matches("时间：\\d{4}-\\d\\d-\\d\\d 09:00 至 \\d{4}-\\d\\d-\\d\\d 18:00"));
        assertEquals("地点：北京国际会议中心 三层主会场", text(detail, R.id.txtAddress));
        assertEquals("主办：领汇科技有限公司", text(detail, R.id.txtSponsor));
        assertEquals("电话：010-88886666", text(detail, R.id.txtPhone));
        assertTrue(text(detail, R.id.txtContent).startsWith("两天议程"));
        // Loading the detail also fills the meeting-user list in NetUtils, which holds 20 entries
        // for the guest in the seeded data.
        assertEquals(20, NetUtils.getMeetingUsermy().size());
        // A member: own page and badge, no enrolment, no console (not the host).
        assertEquals(View.GONE, detail.findViewById(R.id.btnSign).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvBadge).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tvManager).getVisibility());

        // The poster tap starts MineLookActivity with types "xiangq" and the poster's URL. The
        // test then opens the viewer with that intent.
        click(detail, R.id.imgPoster);
        Intent i = started(detail);
        assertEquals("xiangq", i.getStringExtra("types"));
        assertTrue(i.getStringExtra("url").endsWith("/files/posters/101.jpg"));
        MineLookActivity look = open(MineLookActivity.class, i);
        uk.co.senab.photoview.PhotoView photo = (uk.co.senab.photoview.PhotoView)
                ((android.view.ViewGroup) look.findViewById(android.R.id.content)).getChildAt(0);
        // A tap in the middle of the photo closes the viewer.
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertTrue(look.isFinishing());
    }

    @Test
    public void meetingDetailNetworkError() {
        loginAs(GUEST_PHONE);
        MainActivity main = homeList();
        // The home list has already loaded before the back end goes down, so only the detail's
        // request fails.
        server.down(true);
        ActivityDetail detail = open(ActivityDetail.class, rowIntent(main, 101));
        waitForToast("网络错误，请您稍后重试");
        detail.findViewById(R.id.tvAgenda).performClick();
        // With the detail's load failed, tapping the agenda button starts nothing.
        assertNull(started(detail));
    }

    @Test
    public void agendaDayByDay() {
        loginAs(GUEST_PHONE);
        ActivityDetail detail = detailFromHomeList(101);
        click(detail, R.id.tvAgenda);
        // The agenda is started for a result, so its intent is read from the for-result queue.
        Intent i = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(101, i.getIntExtra("meetingid", 0));
        final ActivityAgenda agenda = open(ActivityAgenda.class, i);
        final ListView list = (ListView) agenda.findViewById(R.id.list);
        // The agenda's adapter is set only once the stub replies, so its presence means the first
        // day has loaded.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        String day1 = text(agenda, R.id.txtDay);
        // The seeded first day has four items and the second day has three.
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("开幕致辞", ((TextView) row.findViewById(R.id.txtAgendaName)).getText().toString());
        assertEquals("09:00 - 09:30", ((TextView) row.findViewById(R.id.txtTime)).getText().toString());
        assertEquals("王建国", ((TextView) row.findViewById(R.id.txtUser)).getText().toString());
        // the row of the lunch (no presenter), recycled for the opening speech, shows its presenter
        row = list.getAdapter().getView(0, list.getAdapter().getView(2, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtUser).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_ren).getVisibility());
        assertEquals(View.GONE, agenda.findViewById(R.id.btnPrev).getVisibility());
        click(agenda, R.id.btnNext);
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(day1.equals(text(agenda, R.id.txtDay)));
        // Next disappears after a single step, so the seeded meeting has exactly two days.
        assertEquals(View.GONE, agenda.findViewById(R.id.btnNext).getVisibility());
        click(agenda, R.id.btnPrev);
        assertEquals(day1, text(agenda, R.id.txtDay));

        click(agenda, R.id.btnBack);
        assertTrue(agenda.isFinishing());
        // Back finishes the agenda with "nothing" as the type extra of its result intent.
        assertEquals("nothing", shadowOf(agenda).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void agendaNetworkError() {
        loginAs(GUEST_PHONE);
        ActivityDetail detail = detailFromHomeList(101);
        click(detail, R.id.tvAgenda);
        Intent i = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The stub goes down after the detail has loaded and before the agenda opens, so only the
        // agenda's request fails.
        server.down(true);
        open(ActivityAgenda.class, i);
        waitForToast("网络错误");
    }

    @Test
    public void guestsAndAPersonCard() {
        loginAs(GUEST_PHONE);
        ActivityDetail detail = detailFromHomeList(101);
        click(detail, R.id.tvGuest);
        final ActivityGuest guests = open(ActivityGuest.class, started(detail));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The host's name fills in when the guest reply arrives.
                return !text(guests, R.id.txtGuestName).isEmpty();
            }
        });
        assertEquals("来宾", text(guests, R.id.title));
        assertEquals("王建国", text(guests, R.id.txtGuestName));
        assertTrue(text(guests, R.id.tv_miaos).startsWith("十五年会展"));
        // Opened without a types extra, the guest screen hides the all-attendees row and the
        // second list, and the first list holds three guests.
        assertEquals(View.GONE, guests.findViewById(R.id.alluser).getVisibility());
        assertEquals(View.GONE, guests.findViewById(R.id.recyclerView1).getVisibility());
        assertEquals(3, ((RecyclerView) guests.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // The host's card: the number masked, the call to the number itself, the avatar full screen.
        click(guests, R.id.ll_host);
        MeetingUserActivity card = open(MeetingUserActivity.class, started(guests));
        assertEquals("王建国", text(card, R.id.txtUserName));
        assertEquals("领汇科技有限公司", text(card, R.id.addess));
        assertEquals("总经理", text(card, R.id.zhiwei));
        // The card keeps the first three and the last four digits and masks the middle four with
        // asterisks. The call intent below uses the full number.
        assertEquals("138****0001", text(card, R.id.tv_dianhua));
        assertEquals("wangjianguo@example.com", text(card, R.id.tv_youxiang));
        assertEquals("北京市", text(card, R.id.tv_diqu));
        click(card, R.id.tv_dianhua);
        Intent call = started(card);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        click(card, R.id.iv_tx);
        Intent avatar = started(card);
        assertEquals("meetinguser", avatar.getStringExtra("types"));
        assertTrue(avatar.getStringExtra("url").endsWith("/files/avatars/1.jpg"));

        // Opened without "yincang" (as EnrollActivity does), the card shows the number as it is.
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), MeetingUserActivity.class)
                .putExtra("userName", "张伟").putExtra("phone", "13800000003");
        assertEquals("13800000003", text(open(MeetingUserActivity.class, plain), R.id.tv_dianhua));
    }

    @Test
    public void allGuestAttendeesAToZ() {
        loginAs(GUEST_PHONE);
        detailFromHomeList(101);
        // The room's settings dialog opens the participants with the all-attendees row.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityGuest.class)
                .putExtra("types", "hc").putExtra("MEETINGID", 101);
        ActivityGuest guests = open(ActivityGuest.class, i);
        // This way in shows the all-attendees row, with a count of 13 in its label.
        assertEquals("全部参会人员(13)", text(guests, R.id.all_user));
        click(guests, R.id.alluser);
        AllmeetingUserActivity all = open(AllmeetingUserActivity.class, started(guests));
        final RecyclerView rows = (RecyclerView) all.findViewById(R.id.contact_member1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for laid-out children as well as the adapter, because the first row is
                // clicked by child index.
                return rows.getAdapter() != null && rows.getChildCount() > 0;
            }
        });
        assertEquals(13, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        MeetingUserActivity card = open(MeetingUserActivity.class, started(all));
        String name = text(card, R.id.txtUserName);
        // The phone is looked up in the stub's users collection by the name shown, so the mask
        // check holds whichever attendee sorts first.
        String phone = find("users", "userName", name).get("phone").getAsString();
        // An 11-digit number keeps digits 0 to 2 and 7 to 10, with four asterisks in between.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(card, R.id.tv_dianhua));
        click(card, R.id.tv_dianhua);
        assertEquals("tel:" + phone, started(card).getDataString());
    }

    @Test
    public void enrolThroughTheEnrolmentPage() throws IOException {
        loginAs(GUEST_PHONE);
        ActivityDetail detail = detailFromHomeList(106);
        // The guest has not joined meeting 106, so the badge is hidden and the enrol button leads
        // on.
        assertEquals(View.GONE, detail.findViewById(R.id.tvBadge).getVisibility());
        click(detail, R.id.btnSign);
        Intent i = shadowOf(detail).getNextStartedActivityForResult().intent;
        signActivity sign = open(signActivity.class, i);
        WebView web = (WebView) sign.findViewById(R.id.mwebview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The guest's user id, 2, is sent as openid.
        assertEquals("http://" + EventUtils.activityzhul + "/wechat/userbmy.html?meetingId=106&openid=2&userSource=DICT_USERSOURCE_APPLYAPP", url);
        assertEquals("utf-8", web.getSettings().getDefaultTextEncodingName());

        // The page: its title, its enrolment, then Goback.goBack(state).
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "活动报名");
        assertEquals("活动报名", text(sign, R.id.title));
        // The page's own enrol POST is sent straight to the stub, since the WebView shadow runs no
        // page script.
        HttpURLConnection c = (HttpURLConnection) new URL(LinkBaseAPIManager.BASE_LINK_URL + "meeting/enroll").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("userId=2&meetingId=106&userSource=DICT_USERSOURCE_APPLYAPP&status=DICT_APPSTATUS_APPROVING".getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        Object js = shadowOf(web).getJavascriptInterface("Goback");
        // Calls the bridge method as the page would once enrolment is done.
        ReflectionHelpers.callInstanceMethod(js, "goBack", ReflectionHelpers.ClassParameter.from(String.class, "STATE_SIGN_TRUE"));
        waitForToast("报名成功");
        assertFalse(sign.isFinishing());
        idleFor(1500);
        // The screen does not finish at once. It finishes within 1.5 seconds of looper time, after
        // the toast.
        assertTrue(sign.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        assertEquals("STATE_SIGN_TRUE", shadowOf(sign).getResultIntent().getStringExtra("strResult"));

        // Back on the detail, now a member.
        shadowOf(detail).receiveResult(i, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        final View badge = detail.findViewById(R.id.tvBadge);
        // The badge appears once the detail has reloaded its membership from the stub.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return badge.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, detail.findViewById(R.id.btnSign).getVisibility());
        assertNotNull(NetUtils.getMeetingUsers(2));
    }

    @Test
    public void attendeeMeetingPage() {
        loginAs(GUEST_PHONE);
        ActivityDetail detail = detailFromHomeList(101);
        click(detail, R.id.tvMine);
        ActivityRegister page = open(ActivityRegister.class, started(detail));
        WebView web = (WebView) page.findViewById(R.id.cordovaWebView);
        // The page URL carries the meeting id, the membership id and the receipt type.
        assertEquals("http://" + EventUtils.activityzhul + "/wechat/hdzl.html?meetingId=101&memberId=1002&receiptType=DICT_RECEIPT_TYPE_USERAPP",
                shadowOf(web).getLastLoadedUrl());
        assertEquals("utf-8", web.getSettings().getDefaultTextEncodingName());
        // A link for an app that is not installed leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        click(page, R.id.btnBack);
        assertTrue(page.isFinishing());
    }

    @Test
    public void badgeAndEnteringTheRoomWhenScanned() {
        loginAs(GUEST_PHONE);
        ActivityDetail detail = detailFromHomeList(101);
        click(detail, R.id.tvBadge);
        final ActivityCertificates badge = open(ActivityCertificates.class, started(detail));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !text(badge, R.id.txtUserName).isEmpty()
                        && ((ImageView) badge.findViewById(R.id.imgQRCode)).getDrawable() != null
                        && NetUtils.getSocket().connected();
            }
        });
        assertEquals("李晓梅", text(badge, R.id.txtUserName));
        assertEquals("星河传媒集团", text(badge, R.id.txtCompName));
        assertEquals("市场总监", text(badge, R.id.txtTitle));
        assertTrue(NetUtils.getQRUrl().endsWith("/files/users/2.png"));

        // The staff's scanner checks in someone else, then me: only my check-in opens the room.
        server.emit("/meeting/checkin", "{\"userId\":3,\"meetingId\":101}");
        server.emit("/meeting/checkin", "{\"userId\":2,\"meetingId\":101}");
        final Intent[] room = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (room[0] = started(badge)) != null;
            }
        });
        assertEquals(ActivityRoom.class.getName(), room[0].getComponent().getClassName());
        // Another half second of looper time confirms that no second room screen was started.
        idleFor(500);
        assertNull(started(badge));

        // A swipe from the left edge closes the badge.
        View decor = badge.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Touch down at x = 1 on the left edge, then move in 40 px steps to just past the full
        // width.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 400, 0));
        for (int x = 40; x <= decor.getWidth() + 40; x += 40) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 400, 0));
        }
        assertTrue(badge.isFinishing());
    }

    @Test
    public void hostConsoleForTheHost() {
        loginAs(HOST_PHONE);
        ActivityDetail detail = detailFromHomeList(101);
        // The host sees the console entry that stays hidden for the guest.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvManager).getVisibility());
        click(detail, R.id.tvManager);
        Intent i = started(detail);
        assertEquals(101, i.getIntExtra("meetingid", 0));
        ActivityManager console = open(ActivityManager.class, i);
        assertEquals("移动互联网创新峰会", text(console, R.id.hyTitle).trim());
    }

    /**
     * Waits until the home list's adapter holds at least one row.
     */
    private static MainActivity homeList() {
        MainActivity main = open(MainActivity.class, null);
        final ListView list = (ListView) main.findViewById(R.id.mylistview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        return main;
    }

    /** Taps the home list's row of that meeting and returns the intent it started. */
    private static Intent rowIntent(MainActivity main, int meetingId) {
        ListView list = (ListView) main.findViewById(R.id.mylistview);
        // Only rows already in the adapter are searched, so the meeting must be on the first
        // loaded page.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (((MeetingList.ListBean) list.getAdapter().getItem(p)).getMeetingId() == meetingId) {
                // performItemClick calls the list's item listener, which starts the detail, and
                // the intent of that start is returned.
                shadowOf(list).performItemClick(p);
                return started(main);
            }
        }
        throw new AssertionError("meeting " + meetingId + " not on the first page");
    }

    private static ActivityDetail detailFromHomeList(int meetingId) {
        final ActivityDetail detail = open(ActivityDetail.class, rowIntent(homeList(), meetingId));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The meeting name fills in when the detail reply arrives, so the callers'
                // assertions see loaded data.
                return !text(detail, R.id.txtName).isEmpty();
            }
        });
        return detail;
    }
}
