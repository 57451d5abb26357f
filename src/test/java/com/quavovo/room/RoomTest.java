/*
 * Robolectric tests that drive the meeting room screen as the host or a guest against the shared
 * test server, checking its pages, gestures, same-screen syncing, agenda switching, settings and
 * exit. Each test reaches the room through enter or inRoom, which go from the meeting detail to
 * the badge screen and let a server check-in event start the room, kept in roomCtl. Helpers build
 * raw touch events, read the socket traffic and log rows the server recorded, drive the agenda
 * screen and hand its result back, and open a second socket.io client for another member. The
 * fields hold what one test opened, and leave tears all of it down after every test. agenda must
 * run before result for the same room, since result replays the intent that agenda stored.
 */
package com.quavovo.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavovo.JobTest;
import com.quavovo.R;
import com.quavovo.event.ActivityAgendaMeeting;
import com.quavovo.event.ActivityCertificates;
import com.quavovo.event.ActivityDetail;
import com.quavovo.event.ActivityGuest;
import com.quavovo.event.ActivityRoom;
import com.quavovo.event.SettingDialog;
import com.quavovo.event.lotteryActivity;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

/** Meeting room jobs J36–J48 in the started meeting 101: the host (memberId 1001) and the guest (1002). */
public class RoomTest extends JobTest {

    /**
     * The open room; enter destroys any earlier one before building the next, so a test that
     * enters twice never has two rooms listening at once.
     */
    private ActivityController<ActivityRoom> roomCtl;
    /**
     * The badge screen from the latest enter; leaveTheRoom checks that closing the room leaves it
     * running.
     */
    private ActivityCertificates badge;
    /**
     * The intent the room's agenda button started, recorded by agenda and replayed by result so
     * the room receives the agenda screen's answer for its own request.
     */
    private Intent toAgenda;
    /**
     * The second member's client from member; null unless a test made one.
     */
    private Socket other;

    /**
     * Closes the room and the other client. The room's image tasks wait on Glide replies that come through the main
     * looper, which stops with the test: their threads are freed and the next test gets a fresh Glide (not one with
     * loads whose replies were dropped).
     */
    @After
    public void leave() {
        // Runs the lifecycle down in order; skipped when the test never entered a room.
        if (roomCtl != null) roomCtl.pause().stop().destroy();
        if (other != null) other.disconnect();
        // Interrupts every thread named like an AsyncTask worker, so tasks blocked on a Glide
        // reply stop waiting.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("AsyncTask")) t.interrupt();
        // Waits until no such thread still has room code on its stack; the stack frames are turned
        // into text and searched for the class name.
        waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> e.getKey().getName().startsWith("AsyncTask")
                && Arrays.toString(e.getValue()).contains("ActivityRoom"))); // they log their end within this test
        // Clearing the static instance means the next test's first Glide use does not reuse this
        // test's instance.
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        // Without this the retriever would keep the manager tied to the Glide instance cleared
        // above.
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null); // background loads use it
    }

    /** Meeting detail → badge; the check-in of my QR code opens the room (J34), as the program joins them. */
    private ActivityRoom enter(String phone, int meetingId) {
        // sameScreenOnOffAndRefusedBeforeTheStart enters twice, so the first room is closed before
        // the second is built.
        if (roomCtl != null) roomCtl.pause().stop().destroy();
        // The logged-in user's id is the one the check-in payload names below.
        int uid = loginAs(phone).get("userId").getAsInt();
        ActivityDetail detail = open(ActivityDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class).putExtra("meetingId", meetingId));
        // The badge link is clicked only after the detail screen has made it visible.
        waitFor(() -> detail.findViewById(R.id.tvBadge).getVisibility() == View.VISIBLE);
        click(detail, R.id.tvBadge);
        // The badge screen is opened from the intent the detail screen started.
        badge = open(ActivityCertificates.class, started(detail));
        // The check-in reaches the app over its socket, so the socket must be connected before the
        // server sends it.
        waitFor(() -> NetUtils.getSocket().connected());
        // Sends {"userId":uid,"meetingId":meetingId}, as if the badge's QR code had been scanned
        // for that meeting.
        server.emit("/meeting/checkin", "{\"userId\":" + uid + ",\"meetingId\":" + meetingId + "}");
        // A one-element array lets the lambda below keep the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(badge)) != null);
        // setup takes the room through create, start and resume; the controller is kept so later
        // steps and leave can drive its lifecycle.
        roomCtl = Robolectric.buildActivity(ActivityRoom.class, next[0]).setup();
        return roomCtl.get();
    }

    /** In meeting 101 on the current slide 5002/7002 page 1, same-screen on. */
    private ActivityRoom inRoom(String phone) {
        // Slide 7002 has 12 pages, so its first page reads "1/12".
        ActivityRoom room = enter(phone, 101);
        until(() -> page(room, "1/12") && room.getSameScreen());
        return room;
    }

    /** Waits with the main looper's clock running, for the room's delayed steps. */
    private static void until(Callable<Boolean> c) {
        // Each poll first idles the looper for 100 ms of its clock, so a step the room delays by 1
        // s comes due after about ten polls.
        waitFor(() -> {
            idleFor(100);
            return c.call();
        });
    }

    /** Half a second for anything that should not happen. */
    private static void settle() {
        // Counts wall-clock time, not looper time, so nothing delayed on the looper is pushed
        // forward while waiting.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static boolean page(ActivityRoom room, String page) {
        // The counter reads as current page, from 1, over the page count, e.g. "4/12" for page
        // index 3.
        return page.equals(text(room, R.id.txtPage));
    }

    /** What the app's clients sent on that socket.io event. */
    private List<JsonObject> sent(String event) {
        // Results keep the server's order, so index 0 is the earliest message on that event.
        List<JsonObject> r = new ArrayList<>();
        // The server records each message with its direction, event name and payload.
        for (JsonElement e : JsonParser.parseString(server.events()).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            // Only messages travelling "in", from the clients to the server, are kept, and only
            // their payloads are returned.
            if (o.get("dir").getAsString().equals("in") && o.get("event").getAsString().equals(event)) r.add(o.getAsJsonObject("data"));
        }
        return r;
    }

    private void waitLog(int... actions) {
        // Each action number is waited for on its own, so this only proves each row exists, not
        // their order.
        for (int a : actions) waitFor(() -> find("logs", "action", a) != null);
    }

    private static List<String> logs(String tag) {
        List<String> r = new ArrayList<>();
        // Messages come back in the order the tag logged them; an unknown tag gives an empty list.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) r.add(i.msg);
        return r;
    }

    private static void touch(View v, int action, long t, float... xy) {
        // The coordinates come in x,y pairs, one pair per pointer; an odd last value is dropped.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the pair order, so the first pair is pointer 0.
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both t; meta state, button state, device, edge flags,
        // source and flags are 0 and both precisions 1. Idling afterwards runs whatever the
        // dispatch posted.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        idleFor(0);
    }

    /** A fast swipe to the left (the next page), or to the right (the previous one). */
    private static void fling(View v, boolean left) {
        long t = SystemClock.uptimeMillis();
        // Down, two moves and up, 10 ms apart at y 200. Leftwards x goes 300, 220, 140, 60, 240 px
        // in 30 ms; rightwards 20, 100, 180, 260.
        for (int i = 0; i < 4; i++) {
            touch(v, i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, t + 10 * i,
                    left ? 300 - 80 * i : 20 + 80 * i, 200);
        }
    }

    /** Two fingers moving apart. */
    private static void pinchOut(View v) {
        long t = SystemClock.uptimeMillis();
        // Shifting index 1 into the action bits makes the pointer-down and pointer-up below refer
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The fingers start 20 px apart at x 150 and 170, spread to 120 px apart at x 100 and 220,
        // then the second one lifts.
        touch(v, MotionEvent.ACTION_POINTER_DOWN | second, t, 150, 200, 170, 200);
        touch(v, MotionEvent.ACTION_MOVE, t + 100, 100, 200, 220, 200);
        touch(v, MotionEvent.ACTION_POINTER_UP | second, t + 120, 100, 200, 220, 200);
    }

    /** The agenda screen of the room's 议程 button, loaded. */
    private ActivityController<ActivityAgendaMeeting> agenda(ActivityRoom room) {
        click(room, R.id.btnAgenda);
        // The intent is kept for result, which must answer this same request.
        toAgenda = started(room);
        ActivityController<ActivityAgendaMeeting> c = Robolectric.buildActivity(ActivityAgendaMeeting.class, toAgenda).setup();
        ListView list = c.get().findViewById(R.id.listAgenda);
        // The adapter is only set once the agenda has loaded, hence the null check before counting
        // its rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 9); // two days, seven agendas
        return c;
    }

    /** The row of the agenda list showing that text (the adapter inflates every row afresh). */
    private static View row(ActivityAgendaMeeting a, String text) {
        ListView list = a.findViewById(R.id.listAgenda);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // FIND_VIEWS_WITH_TEXT matches text containing the string, ignoring case, so "开幕致辞"
            // finds the row showing "开幕致辞.pptx"; the first matching row wins and null means none
            // matched.
            View row = list.getAdapter().getView(i, null, list);
            if (withText(row, text) != null) return row;
        }
        return null;
    }

    private static View withText(View v, String text) {
        ArrayList<View> out = new ArrayList<>();
        v.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match in the view tree's traversal order, or null if none.
        return out.isEmpty() ? null : out.get(0);
    }

    /** Hands the agenda screen's result back to the room. */
    private void result(ActivityRoom room, ActivityAgendaMeeting a) {
        // The agenda screen must already have set its result and finished itself.
        assertTrue(a.isFinishing());
        // receiveResult finds the request the room started with that intent and calls the room's
        // onActivityResult with the agenda screen's code and data.
        shadowOf(room).receiveResult(toAgenda, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    /** Confirms the dialog showing that message. */
    private static void confirm(String message) {
        // Only the newest dialog is checked, so an older one still showing is ignored.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The message must match exactly before the positive button is pressed.
        assertEquals(message, shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    /** A second member's own client in the meeting's room, collecting what it is sent on that event. */
    private Socket member(int userId, String event, List<JSONObject> got) throws Exception {
        // A client of its own to the same server, separate from the app's NetUtils socket.
        Socket s = IO.socket(EventUtils.serverUrl);
        boolean[] in = new boolean[1];
        // Handlers are added before connecting so no early message is missed.
        s.on(event, a -> got.add((JSONObject) a[0]));
        s.on(NetUtils.responseMeetingEnter, a -> in[0] = true);
        s.connect();
        // Joins meeting 101 with the same enter request the app sends, then blocks until the
        // server answers.
        s.emit(NetUtils.requestMeetingEnter, new JSONObject().put("meetingId", 101).put("userId", userId));
        waitFor(() -> in[0]);
        return s;
    }

    private static String status(JsonObject row) {
        // Takes playStatus when the row has it, otherwise status, both as text, such as "doing" or
        // "3".
        return row.get(row.has("playStatus") ? "playStatus" : "status").getAsString();
    }

    @Test
    public void enterTheRoom() { // J36
        // Not a member: the meeting's detail, then the room's own failure message.
        loginAs("13800000016");
        open(ActivityDetail.class, new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class).putExtra("meetingId", 101));
        // Waits for the detail screen's member lookup before opening the room directly, skipping
        // the badge.
        waitFor(() -> NetUtils.getMeetingUsermy() != null);
        ActivityController<ActivityRoom> refused = Robolectric.buildActivity(ActivityRoom.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityRoom.class).putExtra("meetingid", 101)).setup();
        // The room itself reports the failure, even though it was opened straight from an intent.
        waitForToast("进入会场失败");
        refused.destroy();

        ActivityRoom room = enter(GUEST_PHONE, 101);
        // The id given by the check-in flow reaches the room's own field.
        assertEquals(101, (int) ReflectionHelpers.getField(room, "meetingId"));
        assertEquals("移动互联网创新峰会", text(room, R.id.txtTitle));
        View view = room.findViewById(R.id.meetingView);
        waitFor(() -> ReflectionHelpers.getField(view, "pptBitmap") != null); // the welcome image first
        // State 0 while the welcome image is all that has loaded.
        assertEquals(0, (int) ReflectionHelpers.getField(view, "state"));
        until(() -> page(room, "1/12")); // after 1 s same-screen goes on and the current slide shows
        assertEquals("主题演讲.pptx", text(room, R.id.txtTitle));
        assertTrue(room.getSameScreen());
        // The first switch the room sends turns syncing on.
        assertTrue(sent("/meeting/sync/switch").get(0).get("autoSync").getAsBoolean());
        // Log actions 1 and 5 must be recorded on entering.
        waitLog(1, 5);
    }

    @Test
    public void slideImagesArePreCached() throws Exception { // J37
        ActivityRoom room = inRoom(GUEST_PHONE);
        long end = System.currentTimeMillis() + 90000; // 41 pages one after another: longer than waitFor's limit
        for (String task : new String[]{"urlTaskALL", "taskdpone"}) {
            // Polls both caching tasks until finished, idling the looper and sleeping 20 ms
            // between checks so their main-thread replies are handled.
            while (((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(room, task)).getStatus() != AsyncTask.Status.FINISHED) {
                // Fails once 90 s of wall-clock time have passed.
                assertTrue("timed out caching", System.currentTimeMillis() < end);
                idleFor(0);
                Thread.sleep(20);
            }
        }
        String files = NetUtils.getImagePath() + "/slides/";
        List<String> first = new ArrayList<>(), open = new ArrayList<>();
        int[][] atts = {{7001, 6}, {7002, 12}, {7003, 8}, {7004, 5}, {7005, 10}, {7006, 4}};
        // At most five pages per attachment: 7001, 7002, 7003 and 7005 give five each, 7004 five
        // and 7006 four, so 29 paths logged under "myurl" in attachment order.
        for (int[] a : atts) for (int i = 0; i < Math.min(5, a[1]); i++) first.add(files + a[0] + "/" + i + ".jpg");
        // All 12 pages of the open slide 7002 are logged under "myurl@", 29 + 12 = 41 in all.
        for (int i = 0; i < 12; i++) open.add(files + "7002/" + i + ".jpg");
        assertEquals(first, logs("myurl"));
        assertEquals(open, logs("myurl@"));
        assertEquals("[][]", logs("cacheImg").toString() + logs("cacheAtt")); // no fetch failed
    }

    @Test
    public void pageZoomAndThumbnails() { // J38
        ActivityRoom room = inRoom(GUEST_PHONE);
        View view = room.findViewById(R.id.meetingView);
        // Same-screen is on after inRoom, so this swipe must leave the page unchanged.
        fling(view, true); // a follower does not page while same-screen is on
        settle();
        assertTrue(page(room, "1/12"));
        // Turning same-screen off lets the guest page on her own.
        click(room, R.id.btnSameScreen);
        // A swipe back from the first page only gives a toast.
        fling(view, false);
        waitForToast(room.getString(R.string.msg_first_page));
        fling(view, true);
        until(() -> page(room, "2/12"));

        long t = SystemClock.uptimeMillis(); // two fingers put down apart and held still do not zoom
        // The fingers stay 120 px apart, so the spread never changes.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, t, 100, 200, 220, 200);
        touch(view, MotionEvent.ACTION_MOVE, t + 100, 100, 200, 220, 200);
        assertEquals(View.GONE, room.findViewById(R.id.rbGetCode).getVisibility());
        touch(view, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, t + 120, 100, 200, 220, 200);
        // Spreading the fingers zooms, which shows the button, and clicking it hides it again.
        pinchOut(view);
        assertEquals(View.VISIBLE, room.findViewById(R.id.rbGetCode).getVisibility());
        click(room, R.id.rbGetCode);
        assertEquals(View.GONE, room.findViewById(R.id.rbGetCode).getVisibility());

        // Tapping the page counter shows the thumbnail list, one row per page of the 12-page
        // slide.
        click(room, R.id.txtPage);
        ListView thumbs = room.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, thumbs.getVisibility());
        assertEquals(12, thumbs.getAdapter().getCount());
        // Item 4 counts from 0, so the room shows page 5.
        shadowOf(thumbs).performItemClick(4);
        until(() -> page(room, "5/12"));
        waitLog(7, 8, 9, 12);
    }

    @Test
    public void hostLeadsTheRoom() throws Exception { // J39
        // The host's own agenda 5001 runs; the guest follows on a client of her own.
        server.emit("/meeting/agenda/switch", "{\"meetingId\":101,\"agendaId\":5001,\"attachmentId\":\"7001\",\"changeAgenda\":true}");
        List<JSONObject> got = new CopyOnWriteArrayList<>();
        // The guest's client, user 2, collects the sync messages the host's paging produces.
        other = member(2, NetUtils.responseSameScreen, got);
        ActivityRoom room = enter(HOST_PHONE, 101);
        until(() -> page(room, "1/6") && room.getSameScreen());
        fling(room.findViewById(R.id.meetingView), true);
        until(() -> page(room, "2/6"));
        waitFor(() -> !got.isEmpty());
        // The host moved to "2/6", so the message carries page index 1 of attachment 7001.
        assertEquals(7001, got.get(0).getInt("attachmentId"));
        assertEquals(1, got.get(0).getInt("pageIndex"));
        // The server also stores that page index as the meeting's current slide.
        assertEquals(1, find("meetings", "meetingId", 101).getAsJsonObject("currentSlider").get("pageIndex").getAsInt());
    }

    @Test
    public void guestFollowsThePresenter() { // J40
        ActivityRoom room = inRoom(GUEST_PHONE);
        // Page index 3 of slide 7002 shows as "4/12".
        server.emit("/meeting/sync", "{\"meetingId\":101,\"agendaId\":5002,\"attachmentId\":7002,\"pageIndex\":3}");
        until(() -> page(room, "4/12"));
        server.emit("/meeting/sync", "{\"meetingId\":101,\"agendaId\":5005,\"attachmentId\":7005,\"pageIndex\":0}");
        // A sync to another agenda changes both the slide and the title.
        until(() -> page(room, "1/10") && "用户增长实践.pptx".equals(text(room, R.id.txtTitle)));

        click(room, R.id.btnSameScreen); // off: a new agenda asks first
        server.emit("/meeting/agenda/switch", "{\"meetingId\":101,\"agendaId\":5001,\"attachmentId\":\"7001\",\"changeAgenda\":true}");
        // With syncing off, an agenda switch asks first instead of following.
        until(() -> ShadowDialog.getLatestDialog() != null);
        confirm("进入新议题，是否开始同屏");
        until(() -> page(room, "1/6"));
        assertTrue(room.getSameScreen());
        // A page the back end cannot serve: the page shown stays, with its title, and the room says so.
        String appendix = "{\"meetingId\":101,\"agendaId\":5002,\"attachmentId\":7003,\"pageIndex\":6}";
        click(room, R.id.txtPage); // thumbnails on
        // With the server down, the page image for the appendix cannot be fetched.
        server.down(true);
        server.emit("/meeting/sync", appendix);
        waitForToast("图片正在加载中...");
        assertTrue(page(room, "1/6"));
        assertEquals("开幕致辞.pptx", text(room, R.id.txtTitle));
        server.down(false); // the same page sent again is not taken for a repeat
        server.emit("/meeting/sync", appendix);
        // Page index 6 of the 8-page attachment 7003 shows as "7/8".
        until(() -> page(room, "7/8") && "行业数据附录.pdf".equals(text(room, R.id.txtTitle)));
        // The open thumbnail list is rebuilt for the new document's 8 pages.
        assertEquals(8, ((ListView) room.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void sameScreenOnOffAndRefusedBeforeTheStart() { // J41
        ActivityRoom room = inRoom(GUEST_PHONE);
        click(room, R.id.btnSameScreen);
        assertFalse(room.getSameScreen());
        click(room, R.id.btnSameScreen);
        assertTrue(room.getSameScreen());
        // One switch from entering and one from each of the two clicks.
        waitFor(() -> sent("/meeting/sync/switch").size() == 3); // on entering, off, on
        assertFalse(sent("/meeting/sync/switch").get(1).get("autoSync").getAsBoolean());
        assertTrue(sent("/meeting/sync/switch").get(2).get("autoSync").getAsBoolean());
        // Log actions 4 and 3 are waited for each on its own.
        waitLog(4, 3);
        // The back key alone finishes the room.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(room.isFinishing());

        ActivityRoom early = enter(HOST_PHONE, 102); // meeting 102 has not started
        // Meeting 102 is not under way, so entering shows this toast.
        until(() -> ShadowToast.showedToast("活动尚未开始"));
        // Cleared so the next check only sees a toast from the click.
        ShadowToast.reset();
        click(early, R.id.btnSameScreen);
        assertTrue(ShadowToast.showedToast("活动尚未开始"));
        assertFalse(early.getSameScreen());
        settle();
        // Still three switches: the refused click sent none.
        assertEquals(3, sent("/meeting/sync/switch").size());
    }

    @Test
    public void followTheMeetingsEndAndStart() { // J42
        ActivityRoom room = inRoom(GUEST_PHONE);
        // Syncing is off before the end arrives.
        click(room, R.id.btnSameScreen); // reading freely when the meeting ends
        server.emit("/meeting/end", "{\"meetingId\":101}");
        until(() -> ShadowToast.showedToast("活动结束"));
        click(room, R.id.btnSameScreen); // refused after the end
        assertTrue(ShadowToast.showedToast("活动已结束，请选择日程议题阅读资料"));
        assertFalse(room.getSameScreen());

        // A start event for the same meeting turns syncing back on.
        server.emit("/meeting/going", "{\"meetingId\":101}");
        until(() -> ShadowToast.showedToast("活动已开始") && room.getSameScreen());
        // The room sends a second enter request on the restart.
        waitFor(() -> sent("/meeting/enter").size() == 2); // entered again
    }

    @Test
    public void pickAnotherDocument() { // J43
        ActivityRoom room = inRoom(GUEST_PHONE);
        click(room, R.id.txtPage); // thumbnails on without the settings dialog
        ActivityController<ActivityAgendaMeeting> c = agenda(room);
        ActivityAgendaMeeting a = c.get();
        // A guest has no start or end button.
        assertEquals(View.GONE, a.findViewById(R.id.btnbegin).getVisibility());
        assertTrue(ShadowToast.showedToast("内容正在准备中，请稍后..."));
        // Rows are clickable only where reading is allowed: this document is not converted, the
        // next agenda has not begun, and the third is the guest's own.
        assertFalse(withText(row(a, "行业数据附录.pdf"), "行业数据附录.pdf").hasOnClickListeners()); // not converted
        assertFalse(withText(row(a, "用户增长实践.pptx"), "用户增长实践.pptx").hasOnClickListeners()); // not begun
        assertTrue(withText(row(a, "圆桌对话提纲.pptx"), "圆桌对话提纲.pptx").hasOnClickListeners()); // her own
        // The change button is hidden from a guest.
        assertEquals(View.GONE, row(a, "开幕致辞").findViewById(R.id.btnAgenda).getVisibility());

        // Picking a document while syncing asks to leave same-screen first.
        withText(row(a, "开幕致辞.pptx"), "开幕致辞.pptx").performClick(); // done: readable
        confirm("确定取消同屏,自由阅读？");
        result(room, a);
        c.pause().stop().destroy();
        until(() -> page(room, "1/6") && "开幕致辞.pptx".equals(text(room, R.id.txtTitle)));
        assertFalse(room.getSameScreen());
        assertEquals(6, ((ListView) room.findViewById(R.id.listView)).getAdapter().getCount());
        // After the switch the room's socket holds just one same-screen listener.
        assertEquals(1, NetUtils.getSocket().listeners(NetUtils.responseSameScreen).size()); // the agenda's is gone
        waitLog(14, 15);
    }

    @Test
    public void hostSwitchesTheRunningAgenda() throws Exception { // J44
        List<JSONObject> got = new CopyOnWriteArrayList<>();
        other = member(2, NetUtils.responseSameScreen, got);
        ActivityRoom room = inRoom(HOST_PHONE);
        ActivityController<ActivityAgendaMeeting> c = agenda(room);
        // The running agenda has no change button; the finished one shows it.
        assertEquals(View.GONE, row(c.get(), "移动互联网的下一个十年").findViewById(R.id.btnAgenda).getVisibility()); // running
        View change = row(c.get(), "开幕致辞").findViewById(R.id.btnAgenda);
        assertEquals(View.VISIBLE, change.getVisibility());
        // Switching marks 5001 doing and 5002 done on the server.
        change.performClick();
        result(room, c.get());
        until(() -> page(room, "1/6") && "开幕致辞.pptx".equals(text(room, R.id.txtTitle)));
        assertEquals("doing", status(find("agendas", "agendaId", 5001)));
        assertEquals("done", status(find("agendas", "agendaId", 5002)));
        waitFor(() -> !got.isEmpty()); // the guest is asked (J40)
        // The guest's client gets the switch with changeAgenda, read as the text "true".
        assertEquals("true", got.get(0).optString("changeAgenda"));
        assertEquals(5001, got.get(0).getInt("agendaId"));
    }

    @Test
    public void hostEndsAndStartsTheMeeting() { // J45
        ActivityRoom room = inRoom(HOST_PHONE);
        ActivityAgendaMeeting a = agenda(room).get();
        TextView begin = a.findViewById(R.id.btnbegin);
        assertEquals(View.VISIBLE, begin.getVisibility());
        // The begin button of a meeting under way ends it, and its label flips to the other
        // action.
        assertEquals("结束活动", begin.getText().toString());
        begin.performClick();
        assertEquals("开始活动", begin.getText().toString());
        // The server's meeting status reads "3" after the end and "2" after the restart.
        waitFor(() -> "3".equals(status(find("meetings", "meetingId", 101))));
        until(() -> ShadowToast.showedToast("活动结束")); // the room follows (J42)
        // Once the meeting has ended, rows not begun become clickable.
        waitFor(() -> withText(row(a, "用户增长实践.pptx"), "用户增长实践.pptx").hasOnClickListeners()); // ended: all readable
        begin.performClick();
        assertEquals("结束活动", begin.getText().toString());
        waitFor(() -> "2".equals(status(find("meetings", "meetingId", 101))));
        until(() -> ShadowToast.showedToast("活动已开始") && room.getSameScreen());
    }

    @Test
    public void hostEntersLotteryControl() { // J46
        ActivityRoom room = inRoom(HOST_PHONE);
        ActivityAgendaMeeting a = agenda(room).get();
        // With the server down, confirming leaves the lottery console unopened.
        server.down(true); // the console opens only once the agenda is marked as playing
        row(a, "幸运大抽奖").performClick();
        confirm("确定进入抽奖控制？");
        settle();
        assertEquals(null, started(a));
        server.down(false);
        row(a, "幸运大抽奖").performClick();
        confirm("确定进入抽奖控制？");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(a)) != null);
        assertEquals(lotteryActivity.class.getName(), next[0].getComponent().getClassName());
        // The console gets the lottery agenda's id 5006.
        assertEquals(5006, next[0].getIntExtra("magendaId", 0));
        assertEquals("doing", status(find("agendas", "agendaId", 5006)));
        // Entering the console also sends a SWITCH lottery action.
        assertEquals("SWITCH", sent("/meeting/lottery").get(0).get("action").getAsString());
    }

    @Test
    public void roomSettings() { // J47
        ActivityRoom room = inRoom(GUEST_PHONE);
        click(room, R.id.btnSetting);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SettingDialog && d.isShowing());
        // The settings dialog is anchored to the top right of the window.
        assertEquals(Gravity.RIGHT | Gravity.TOP, d.getWindow().getAttributes().gravity);
        // Showing thumbnails closes the dialog and shows the list.
        d.findViewById(R.id.llShowThumb).performClick();
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, room.findViewById(R.id.listView).getVisibility());

        click(room, R.id.btnSetting);
        // The guide images are laid over the content view one at a time; each click removes the
        // one on top.
        ShadowDialog.getLatestDialog().findViewById(R.id.llShowYinD).performClick();
        ViewGroup content = room.findViewById(android.R.id.content);
        View guide = content.getChildAt(content.getChildCount() - 1);
        assertTrue(guide instanceof ImageView); // myyd3, then myyd2
        guide.performClick();
        View second = content.getChildAt(content.getChildCount() - 1);
        assertTrue(second instanceof ImageView);
        assertNotSame(guide, second);
        second.performClick();
        // After both are dismissed only the room's own layout is left.
        assertEquals(1, content.getChildCount());

        click(room, R.id.btnSetting);
        ShadowDialog.getLatestDialog().findViewById(R.id.llMeetingUsers).performClick();
        Intent i = started(room);
        // The member list opens with type "hc" and the meeting id.
        assertEquals("hc", i.getStringExtra("types"));
        assertEquals(101, i.getIntExtra("MEETINGID", 0));
        ActivityGuest guests = open(ActivityGuest.class, i);
        // The header counts all 13 members.
        assertEquals("全部参会人员(13)", text(guests, R.id.all_user));
        assertEquals(View.VISIBLE, guests.findViewById(R.id.recyclerView1).getVisibility());
    }

    @Test
    public void leaveTheRoom() { // J48
        ActivityRoom room = inRoom(GUEST_PHONE);
        Socket socket = NetUtils.getSocket();
        // Resumes (back from the agenda, the guests) and a reconnect keep one set of the room's listeners.
        roomCtl.pause().resume().pause().resume();
        // Fires the client's reconnect handler locally, without a real reconnect.
        socket.emit("reconnect");
        waitFor(() -> sent("/meeting/enter").size() >= 2);
        settle();
        // Only the reconnect sent a second enter request; the resumes sent none.
        assertEquals(2, sent("/meeting/enter").size());
        assertEquals(1, socket.listeners(NetUtils.responseSameScreen).size());

        // The back button finishes the room and records log action 2.
        click(room, R.id.btnBack);
        assertTrue(room.isFinishing());
        waitLog(2);
        // After leaving, NetUtils hands out a new socket with no room listeners.
        assertNotSame(socket, NetUtils.getSocket());
        assertFalse(NetUtils.getSocket().hasListeners(NetUtils.responseSameScreen));
        // The badge screen stays open behind the room.
        assertFalse(badge.isFinishing());
    }
}
