/*
 * Robolectric tests for the host's trip screen of meeting 101, which is reached from the meeting
 * detail through the manager console; they check its arrival tab and its return tab. Each test
 * starts with travel(), which waits until both tab fragments hold a BaseAdapter; list, row,
 * counter and names then read those fragments' RecyclerViews. Pickers are worked by walking the
 * latest dialog's view tree and clicking labelled TextViews. filter and settle hand a child
 * screen's result back by hand and wait until both SwipeRefreshLayouts stop refreshing. Stored
 * records are read back through the inherited find and server.
 */
package com.quavovo.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alnora.android.lib.adapter.BaseAdapter;
import com.quavovo.JobTest;
import com.quavovo.R;
import com.quavovo.bean.enrollmebs;
import com.quavovo.comm.LoopView;
import com.quavovo.event.ActivityDetail;
import com.quavovo.event.ActivityManager;
import com.quavovo.event.AddlaicActivity;
import com.quavovo.event.HuicGActivity;
import com.quavovo.event.MeetingUserActivity;
import com.quavovo.event.TravelActivity;
import com.quavovo.util.EventUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** Trip jobs J59–J63: the host's arrival and return lists of meeting 101, reached from the dashboard. */
public class TripsTest extends JobTest {

    @Test
    public void arrivalsAndReturnsWithTheirCounters() {
        TravelActivity travel = travel();
        RecyclerView come = list(travel, 0);
        // Every member but staff (陈静, 杨帆, 郑爽) and the one who cancelled (孙悦); 3 of them already met.
        assertEquals(16, come.getAdapter().getItemCount());
        // counter joins the two counter TextViews with nothing between them, so any spacing in the
        // expected string comes from the screen's own text.
        assertEquals("3/ 16", counter(come));
        assertRow(come, "李晓梅", "已经接到", "飞机:", "CA1501", "预计到达：" + EventUtils.formatTimealls(time(8001, "arriveTime")), "查看信息");
        assertRow(come, "张伟", "", "高铁:", "G7", "预计到达：" + EventUtils.formatTimealls(time(8003, "arriveTime")), "确认接到");
        assertRow(come, "刘洋", "暂无行程", "", "", "", "添加行程");
        assertRow(come, "朱琳", "暂无行程", "", "", "", "查看信息"); // a return trip only

        ((TabLayout) travel.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView back = list(travel, 1);
        // Nobody has been seen off yet, so the return tab counts zero out of the same sixteen
        // guests.
        assertEquals("0/16", counter(back));
        assertRow(back, "李晓梅", "", "高铁:", "G101", "预计送离：" + EventUtils.formatTimealls(time(8002, "departureTime")), "确认送离");
        assertRow(back, "周杰", "暂无行程", "", "", "", "查看信息"); // an arrival only
    }

    @Test
    public void filterByTransportOfficerAndTime() {
        TravelActivity travel = travel();
        RecyclerView come = list(travel, 0);
        // Both time arguments are null, so the date rows of the filter screen are left as they are
        // and only the transport and officer wheels are set.
        filter(travel, "飞机", "全部", null, null);
        assertEquals("已筛选", text(travel, R.id.iv_sxuan));
        // names sorts its result, so this check does not depend on the order the adapter lists
        // rows in.
        assertEquals("[宋佳, 李晓梅]", names(come));
        assertEquals("2/ 2", counter(come));
        filter(travel, "全部", "杨帆", null, null);
        assertEquals("[吴敏, 周杰]", names(come));
        // A start alone: every arrival from today on.
        filter(travel, "全部", "全部", day(0, 0, 0), null);
        // Guests whose arrival lies before today's midnight drop out, because day(0, 0, 0) is
        // today at 00:00:00.000.
        assertEquals("[吴敏, 周杰, 张伟]", names(come));
        filter(travel, "高铁", "全部", day(0, 0, 0), day(0, 8, 15));
        assertEquals("[张伟]", names(come));
        filter(travel, "全部", "全部", null, null);
        // Setting both wheels back to 全部 with no dates restores the full list of sixteen.
        assertEquals(16, come.getAdapter().getItemCount());
        // A second car trip of 吴敏 still lists her once.
        saveArrival(1011, "DICT_TRAFFICTYPE_CAR");
        // Only car trips remain after this filter, and the guest with two of them must give a
        // single row.
        filter(travel, "自驾", "全部", null, null);
        assertEquals("[吴敏]", names(come));

        // Returns filter on the departure: an end alone.
        ((TabLayout) travel.findViewById(R.id.tabs)).getTabAt(1).select();
        // After the tab switch the filter button no longer shows the filtered label set on the
        // arrival tab.
        assertEquals("过滤", text(travel, R.id.iv_sxuan));
        RecyclerView back = list(travel, 1);
        filter(travel, "全部", "全部", null, day(1, 19, 15));
        assertEquals("[朱琳, 李晓梅]", names(back));
        filter(travel, "飞机", "陈静", day(1, 20, 0), day(1, 21, 0));
        assertEquals("[张伟]", names(back));
    }

    @Test
    public void confirmPickUpAndSeeOff() {
        TravelActivity travel = travel();
        final RecyclerView come = list(travel, 0);
        // The row's action button reads 确认接到 for a guest not yet met, so clicking it confirms the
        // pickup; the wait polls until the met count rises from 3 to 4.
        row(come, "张伟").findViewById(R.id.item_contact_delete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return counter(come).equals("4/ 16");
            }
        });
        assertRow(come, "张伟", "已经接到", "高铁:", "G7", "预计到达：" + EventUtils.formatTimealls(time(8003, "arriveTime")), "查看信息");
        // The confirmation must also reach the stored traffic record, whose isBring flag turns to
        // Y.
        assertEquals("Y", find("traffic", "trafficId", 8003).get("isBring").getAsString());
        assertEquals(2, come.getItemDecorationCount()); // one sticky header and one divider after a reload

        ((TabLayout) travel.findViewById(R.id.tabs)).getTabAt(1).select();
        final RecyclerView back = list(travel, 1);
        row(back, "李晓梅").findViewById(R.id.item_contact_delete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return counter(back).equals("1/16");
            }
        });
        // After seeing a guest off, the state label of that row changes.
        assertEquals("已经送离", ((TextView) row(back, "李晓梅").findViewById(R.id.tv_xianshi)).getText().toString());
        assertEquals("Y", find("traffic", "trafficId", 8002).get("isBring").getAsString());

        // A pull while the list cannot load shows the error.
        server.down(true);
        // The list's parent is the SwipeRefreshLayout that settle also reads, so the pull starts a
        // reload of the return tab.
        pull(back.getParent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getTextOfLatestToast gives null until some toast is shown, so the null check
                // comes before startsWith.
                return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("错误信息");
            }
        });
    }

    @Test
    public void addAGuestsTrips() {
        TravelActivity travel = travel();
        RecyclerView come = list(travel, 0);
        // This guest has no trip, so the button reads 添加行程 and opens the add screen for member
        // 1004 of meeting 101.
        row(come, "刘洋").findViewById(R.id.item_contact_delete).performClick();
        Intent toAdd = started(travel);
        assertEquals(1004, toAdd.getIntExtra("memberID", 0));
        assertEquals(101, toAdd.getIntExtra("meetingId", 0));
        final AddlaicActivity add = open(AddlaicActivity.class, toAdd);

        // A toast per missing field, in the screen's order; 清空 empties the form again.
        submitExpecting(add, "请选择启程时间");
        // Each field is filled in only after its toast has been seen, so the test walks the form's
        // validation order one field at a time.
        pickTime(add, R.id.rl_qctime, day(1, 9, 0));
        submitExpecting(add, "请选择回程交通工具");
        pickWheel(add, R.id.rl_hctool, "飞机");
        submitExpecting(add, "请填回程写航班号/车次");
        click(add, R.id.tv_clean);
        // Joining both texts and comparing with the empty string checks in one assert that 清空
        // cleared both fields.
        assertEquals("", text(add, R.id.tv_qctime) + text(add, R.id.tv_hctool));
        submitExpecting(add, "请选择启程时间");
        pickTime(add, R.id.rl_qctime, day(1, 9, 0));
        pickWheel(add, R.id.rl_hctool, "飞机");
        ((TextView) add.findViewById(R.id.tv_hchangban)).setText("MU5101");
        submitExpecting(add, "请选择预计到达时间");
        pickTime(add, R.id.rl_qcendtime, day(1, 11, 30));
        submitExpecting(add, "请选择回程时间");
        pickTime(add, R.id.rl_hctime, day(2, 17, 0));
        submitExpecting(add, "请填写去程航班号/车次");
        ((TextView) add.findViewById(R.id.tv_hangban)).setText("G102");
        submitExpecting(add, "请选择去程工具");
        pickWheel(add, R.id.rl_tool, "高铁");

        // The server cannot be reached: the screen says so and stays. Both legs fail, a toast each, before the
        // back end comes up again (a leg still in flight would then be stored).
        server.down(true);
        // submitExpecting reset the toast record just before submitting, so the count of two below
        // counts only this submit's toasts.
        submitExpecting(add, "添加失败");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == 2;
            }
        });
        // A failed save must leave the add screen open so that the form can be sent again.
        assertFalse(add.isFinishing());
        server.down(false);
        // The same submit is repeated once the server is reachable; the wait then polls until the
        // screen finishes.
        click(add, R.id.guolv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals(2, shadowOf(add).getResultCode());
        List<String> legs = new ArrayList<>();
        // The dump is parsed as a JSON array, and only legs of member 1004 are kept, each written
        // as type, transport and number.
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(server.dump("traffic")).getAsJsonArray()) {
            com.google.gson.JsonObject t = e.getAsJsonObject();
            if (t.get("memberId").getAsInt() == 1004) {
                legs.add(t.get("trafficType").getAsString() + " " + t.get("transport").getAsString() + " " + t.get("transportNum").getAsString());
            }
        }
        // Sorting puts the back leg before the come leg whatever order the server stored them in.
        java.util.Collections.sort(legs);
        assertEquals("[back DICT_TRAFFICTYPE_HRAIL G102, come DICT_TRAFFICTYPE_AIRCRAFT MU5101]", legs.toString());

        // The add screen's result code 2 and intent are handed to the trip screen by hand, and
        // settle then waits for the lists to reload.
        shadowOf(travel).receiveResult(toAdd, 2, shadowOf(add).getResultIntent());
        settle(travel);
        // The expected time is the arrival picked above, tomorrow at 11:30, formatted the same way
        // the row formats it.
        assertRow(come, "刘洋", "", "飞机:", "MU5101", "预计到达：" + EventUtils.formatTimealls(day(1, 11, 30).getTimeInMillis()), "确认接到");
    }

    @Test
    public void guestCardFromTheTripLists() {
        TravelActivity travel = travel();
        RecyclerView come = list(travel, 0);
        // Tapping the row body, not its button, opens the guest card.
        row(come, "李晓梅").performClick();
        MeetingUserActivity card = open(MeetingUserActivity.class, started(travel));
        assertEquals("李晓梅", text(card, R.id.txtUserName));
        assertEquals(GUEST_PHONE, text(card, R.id.tv_dianhua));
        // 查看信息 on a guest already met opens the same card.
        row(come, "李晓梅").findViewById(R.id.item_contact_delete).performClick();
        Intent again = started(travel);
        assertEquals(MeetingUserActivity.class.getName(), again.getComponent().getClassName());
        // The card opened from the button carries yincang as no together with the guest's phone.
        assertEquals("no", again.getStringExtra("yincang"));
        assertEquals(GUEST_PHONE, again.getStringExtra("phone"));
    }

    /** Host console of meeting 101 → 行程 (ll_stroke), both lists loaded. */
    private TravelActivity travel() {
        // The host must be logged in before the detail screen opens, as every later step acts on
        // the host's screens.
        loginAs(HOST_PHONE);
        final ActivityDetail detail = open(ActivityDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class).putExtra("meetingId", 101));
        // The manager button is clicked only once the meeting name is shown, which proves the
        // detail has loaded.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !text(detail, R.id.txtName).isEmpty();
            }
        });
        click(detail, R.id.tvManager);
        ActivityManager manager = open(ActivityManager.class, started(detail));
        click(manager, R.id.ll_stroke);
        final TravelActivity travel = open(TravelActivity.class, started(manager));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each list gets a BaseAdapter once its data has arrived, and both tabs must be
                // ready before any test reads them.
                return list(travel, 0).getAdapter() instanceof BaseAdapter && list(travel, 1).getAdapter() instanceof BaseAdapter;
            }
        });
        return travel;
    }

    private static RecyclerView list(TravelActivity travel, int tab) {
        // The index is taken as the tab position, so this relies on the fragment list having
        // arrivals first and returns second.
        return (RecyclerView) travel.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.contact_member);
    }

    private static String counter(RecyclerView list) {
        // Three steps up from the RecyclerView, past its SwipeRefreshLayout, is the tab's root
        // view, which holds tv_inte and tv_all; texts such as "3/ " and "16" give "3/ 16".
        View tab = (View) list.getParent().getParent().getParent();
        return ((TextView) tab.findViewById(R.id.tv_inte)).getText() + "" + ((TextView) tab.findViewById(R.id.tv_all)).getText();
    }

    @SuppressWarnings("unchecked")
    private static String names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        BaseAdapter<enrollmebs, ?> a = (BaseAdapter<enrollmebs, ?>) list.getAdapter();
        // Names are taken from the adapter's items, not from views, so rows that are off screen
        // count too; an empty list gives "[]".
        for (int p = 0; p < a.getItemCount(); p++) names.add(a.getItem(p).getName());
        java.util.Collections.sort(names);
        return names.toString();
    }

    /** The row of that guest, scrolled into view. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, String name) {
        BaseAdapter<enrollmebs, ?> a = (BaseAdapter<enrollmebs, ?>) list.getAdapter();
        for (int p = 0; p < a.getItemCount(); p++) {
            if (a.getItem(p).getName().equals(name)) {
                // Only positions that are laid out have a view holder, so the list is scrolled to
                // the row and given time to lay out before the holder is read.
                list.scrollToPosition(p);
                idleFor(100);
                return list.findViewHolderForAdapterPosition(p).itemView;
            }
        }
        // When no row matches, the error names the missing guest; when two rows match, the first
        // one is used.
        throw new AssertionError(name + " not listed");
    }

    private static void assertRow(RecyclerView list, String name, String state, String transport, String number, String time, String button) {
        View r = row(list, name);
        int[] ids = {R.id.tv_xianshi, R.id.tv_xh, R.id.item_contact_delete};
        String shown = "";
        // State, number and button texts are joined with a bar after each, such as
        // "已经接到|CA1501|查看信息|".
        for (int id : ids) shown += ((TextView) r.findViewById(id)).getText() + "|";
        String company = ((TextView) r.findViewById(R.id.addess)).getText().toString();
        String title = ((TextView) r.findViewById(R.id.zhiwei)).getText().toString();
        assertEquals(state + "|" + number + "|" + button + "|", shown);
        // For a row with no trip the transport is empty, so the addess and zhiwei views go
        // unchecked and the time argument is ignored.
        if (!transport.isEmpty()) {
            assertEquals(transport, company);
            assertEquals(time, title);
        }
    }

    private long time(int trafficId, String key) {
        // Reads a millisecond timestamp such as arriveTime from the stored traffic record with
        // that id.
        return find("traffic", "trafficId", trafficId).get(key).getAsLong();
    }

    private static Calendar day(int plusDays, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // Adding days rolls over months and years as needed, so day(1, 11, 30) is tomorrow at
        // 11:30:00.000.
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed because the pickers set only minutes, so a chosen
        // time and a stored time can be compared exactly.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** 过滤 → HuicGActivity → 确定, and the list of the current tab reloads. */
    private static void filter(TravelActivity travel, String tool, String officer, Calendar start, Calendar end) {
        click(travel, R.id.iv_sxuan);
        // The intent is kept so that the filter screen's result can be delivered against the same
        // request.
        Intent i = started(travel);
        final HuicGActivity f = open(HuicGActivity.class, i);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Picking waits until the filter screen's mlist holds more than one entry.
                return ((List<?>) ReflectionHelpers.getField(f, "mlist")).size() > 1;
            }
        });
        if (start != null) pickTime(f, R.id.rl_ksdata, start);
        if (end != null) pickTime(f, R.id.rl_jsdata, end);
        pickLoop(f, R.id.rl_jtgj, tool);
        pickLoop(f, R.id.rl_fuzer, officer);
        click(f, R.id.guolv);
        // The filter screen's result code and intent go back to the trip screen, and settle then
        // waits for the reload.
        shadowOf(travel).receiveResult(i, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        settle(travel);
    }

    /** Waits until the lists' reloads have answered. */
    private static void settle(final TravelActivity travel) {
        // Queued work runs first, so the refresh flags are read only after the reload has had a
        // chance to start.
        idleFor(100);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !((SwipeRefreshLayout) list(travel, 0).getParent()).isRefreshing()
                        && !((SwipeRefreshLayout) list(travel, 1).getParent()).isRefreshing();
            }
        });
    }

    private static void submitExpecting(Activity a, String toast) {
        // Clearing earlier toasts means that only toasts from this submit are recorded.
        ShadowToast.reset();
        click(a, R.id.guolv);
        waitForToast(toast);
    }

    private static void pickTime(Activity a, int row, Calendar c) {
        click(a, row);
        List<View> views = views(ShadowDialog.getLatestDialog());
        // Calendar months start at 0, so the month is raised by one; the values go to the
        // NumberPickers in view-tree order: year, month, day, hour, minute.
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        int w = 0;
        // A dialog with more than five NumberPickers would run past the array and throw.
        for (View v : views) if (v instanceof NumberPicker) ((NumberPicker) v).setValue(values[w++]);
        clickText(views, "确定");
    }

    private static void pickWheel(Activity a, int row, String item) {
        click(a, row);
        List<View> views = views(ShadowDialog.getLatestDialog());
        // The item's text is clicked first to select it, then 确定 closes the dialog.
        clickText(views, item);
        clickText(views, "确定");
    }

    private static void pickLoop(Activity a, int row, String item) {
        click(a, row);
        List<View> views = views(ShadowDialog.getLatestDialog());
        for (View v : views) {
            if (v instanceof LoopView) {
                ((LoopView) v).setCurrentItem(((List<?>) ReflectionHelpers.getField(v, "arrayList")).indexOf(item));
            }
        }
        clickText(views, "确定");
    }

    private static void clickText(List<View> views, String text) {
        for (View v : views) {
            // The first matching TextView in depth-first order is clicked, and idleFor lets the
            // click's effects run before returning.
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                idleFor(100);
                return;
            }
        }
        // The error message carries the text that could not be found.
        throw new AssertionError(text);
    }

    private static List<View> views(Dialog d) {
        List<View> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        // Each view is added before its children, so the list is in pre-order, the order that
        // pickTime relies on.
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Another arrival saved through the app's own call, as AddlaicActivity saves one. */
    private static void saveArrival(int memberId, String transport) {
        // A one-element array lets the anonymous callback flag completion from inside the inner
        // class.
        final boolean[] done = {false};
        // The app's own API call stores a come leg for the member in meeting 101, with the current
        // time formatted the way the app formats it.
        com.quavovo.base.LinkEventAPIManager.getInstance(RuntimeEnvironment.getApplication()).addlaic("2000-01-01 08:00",
                EventUtils.formatTimealls(System.currentTimeMillis()), "come", "N", transport, "京B1", memberId, 101,
                new com.quavovo.base.JsonCallback<String>() {
                    public void onSuccess(String o) {
                        done[0] = true;
                    }

                    public void onFailure(String e) {
                        // A failed save stops the test with the server's message.
                        throw new AssertionError(e);
                    }
                });
        // Polling for the flag makes the new arrival exist before the next filter reloads the
        // list.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }
}
