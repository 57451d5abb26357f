/*
 * Drives the host's lottery console under Robolectric against the stub back end, and every test
 * begins with console(). console() logs in as the host, fetches meeting 101 through the API,
 * stores it as the meeting object and opens the socket, all before the activity starts. pickPrize
 * and pickNumber walk the prize list and the count wheel and feed each choice back to the console.
 * Taps on fl_activity then start or stop a draw. Assertions read both the screens and the stub's
 * records: actions() filters the socket events the stub logged, and find or dump read tables such
 * as awards, lotteries and lotterycache. A server.down call changes every later request in that
 * test.
 */
package com.quavovo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavovo.JobTest;
import com.quavovo.R;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkBaseAPIManager;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.MeetingList;
import com.quavovo.bean.Operative;
import com.quavovo.comm.LoopView;
import com.quavovo.event.lotteryActivity;
import com.quavovo.event.lotteryJxActivity;
import com.quavovo.event.lottterydeleActivity;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;
import com.mylhyl.crlayout.SwipeRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Lottery jobs J64–J71: the host's lottery console of meeting 101's lottery agenda 5006. */
public class LotteryTest extends JobTest {

    /** The console as ActivityAgendaMeeting opens it: host logged in, meeting object as ActivityDetail sets it, socket open. */
    private lotteryActivity console(int agendaId) {
        // Only the host account is used for the console. A refused operative fetch fails the test
        // through the AssertionError thrown in onFailure.
        loginAs(HOST_PHONE);
        // A one-element array lets the anonymous callback hand its result out, because captured
        // locals must be effectively final.
        final Operative[] op = new Operative[1];
        LinkEventAPIManager.getInstance(RuntimeEnvironment.getApplication()).getOperative(101, new JsonCallback<Operative>() {
            public void onSuccess(Operative o) {
                op[0] = o;
            }

            public void onFailure(String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        // The fetch answers asynchronously, so the meeting object can only be set once the
        // callback has filled op[0].
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return op[0] != null;
            }
        });
        Gson gson = new Gson();
        // Round-tripping through Gson turns the Operative into a MeetingList.ListBean by matching
        // JSON field names. Fields the bean lacks are dropped, and bean fields with no match keep
        // their defaults.
        NetUtils.setMeetingObject(gson.fromJson(gson.toJson(op[0]), MeetingList.ListBean.class));
        // Called before the activity opens, so the socket exists when the console starts.
        NetUtils.getSocket();
        // The agenda id reaches the console as the "magendaId" extra. Tests pass 5006, or 5005 for
        // an agenda with no prizes.
        return open(lotteryActivity.class, new Intent(RuntimeEnvironment.getApplication(), lotteryActivity.class).putExtra("magendaId", agendaId));
    }

    /** J65: the prize list, then the row picked; the list's rows are returned as shown. */
    private List<String> pickPrize(lotteryActivity a, int row) {
        // Robolectric records the intent without launching anything, so the prize list is opened
        // by hand from the intent the console started.
        click(a, R.id.rl_jx);
        Intent toJx = started(a);
        lotteryJxActivity jx = open(lotteryJxActivity.class, toJx);
        final RecyclerView rv = (RecyclerView) find(jx.findViewById(R.id.pullLoadMoreRecyclerView), RecyclerView.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait needs every prize laid out, so that a child index is also the adapter
                // position. This only holds while all rows fit on screen.
                return rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount();
            }
        });
        List<String> rows = new ArrayList<>();
        // Each row is flattened by texts(), for example row 0 becomes "一等奖|笔记本电脑一台|总数：|1|剩余：|1".
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(texts(rv.getChildAt(i)));
        rv.getChildAt(row).performClick();
        // Tapping a row must close the list at once. Otherwise no result exists to hand back.
        assertTrue(jx.isFinishing());
        // Delivers the list's result code and intent to the console as onActivityResult would
        // receive them. idle() then runs whatever the console posts in reply.
        shadowOf(a).receiveResult(toJx, shadowOf(jx).getResultCode(), shadowOf(jx).getResultIntent());
        idle();
        return rows;
    }

    /** J66: the count picker's rows; picks row index (index + 1 winners). */
    private List<String> pickNumber(lotteryActivity a, int index) {
        click(a, R.id.rl_minger);
        // The count picker is a dialog, so its views are searched from the latest dialog's decor
        // view.
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        LoopView wheel = (LoopView) find(decor, LoopView.class, null);
        // Reflection reads LoopView's private arrayList, which holds every choice and not just the
        // visible ones. This is how tests count the rows, for example 10 when ten places are left.
        List<String> rows = ReflectionHelpers.getField(wheel, "arrayList");
        // The index is zero-based, so index 2 gives the 3-winner row.
        wheel.setCurrentItem(index);
        // The confirm button is found by its label, because find() compares the text of TextViews.
        find(decor, TextView.class, "确定").performClick();
        idle();
        return rows;
    }

    /** J67: waits for BEGIN or a toast. */
    private void startDraw(final lotteryActivity a) {
        // Both counts are taken before the tap, so the wait only passes on a new BEGIN event or a
        // new toast. A refused draw therefore ends the wait just as a started one does.
        final int begun = actions("BEGIN").size(), toasts = ShadowToast.shownToastCount();
        click(a, R.id.fl_activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return actions("BEGIN").size() > begun || ShadowToast.shownToastCount() > toasts;
            }
        });
    }

    /** The /meeting/lottery events the app sent with that action, as the stub received them. */
    private List<JsonObject> actions(String action) {
        // Returns each matching event's "data" object. The payload sits one level deeper, which is
        // why callers read data.data.
        List<JsonObject> out = new ArrayList<>();
        // The stub's full event log is reparsed on every call, so the result includes everything
        // logged so far, from earlier steps of the test as well.
        for (JsonElement e : JsonParser.parseString(server.events()).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            // Keeps only events marked "in", sent to "/meeting/lottery", whose action matches
            // exactly.
            if (o.get("dir").getAsString().equals("in") && o.get("event").getAsString().equals("/meeting/lottery")
                    && o.getAsJsonObject("data").get("action").getAsString().equals(action)) out.add(o.getAsJsonObject("data"));
        }
        return out;
    }

    private void waitForAction(String action) {
        waitForAction(action, 1);
    }

    /**
     * Passes once at least count events exist. Waiting for the second STOP therefore needs count
     * 2, because the first one is already logged.
     */
    private void waitForAction(final String action, final int count) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return actions(action).size() >= count;
            }
        });
    }

    /** Waits until the stub's draw cache of agenda 5006 holds that status. */
    private void waitForCache(final String status) {
        // The tests wait for "doing" after a draw starts and for "done" after it stops or is
        // refused. A missing cache row just keeps the wait polling.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                JsonObject c = find("lotterycache", "agendaId", 5006);
                return c != null && c.get("lotteryStatus").getAsString().equals(status);
            }
        });
    }

    /**
     * Runs the tasks already queued on the main looper. This is needed after clicks whose effect
     * the app posts rather than runs at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under v of that type (and, if text is given, showing that text). */
    private static View find(View v, Class<?> type, String text) {
        // The search is depth-first and checks the view itself before its children. A text filter
        // casts to TextView, so it only suits TextView types.
        if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), type, text);
            if (f != null) return f;
        }
        return null;
    }

    /** The visible texts of a row, joined by "|". */
    private static String texts(View v) {
        // A hidden view adds nothing, not even its children's texts.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                // Empty child texts are skipped, so hidden views never leave doubled or leading
                // "|" separators.
                if (!t.isEmpty()) b.append(b.length() > 0 ? "|" : "").append(t);
            }
        }
        return b.toString();
    }

    private static int image(lotteryActivity a) {
        // getCreatedFromResId gives the drawable resource the button image was loaded from. Tests
        // compare it with zjend while a draw runs and zjbegin while idle.
        return shadowOf(((ImageView) a.findViewById(R.id.iv_activity)).getDrawable()).getCreatedFromResId();
    }

    private static void back(Activity a) {
        // Sends a full down and up pair, the way a real back press arrives, since back handling
        // completes on the key-up.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static void toolbarBack(Activity a) {
        ((View) ReflectionHelpers.getField(a.findViewById(R.id.toolbar), "mNavButtonView")).performClick();
        idle();
    }

    /** The exit confirmation just shown, or null. */
    private static AlertDialog exitDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert dialog only counts if it is still showing and carries the exit
        // question. A stale or unrelated dialog gives null.
        return d != null && d.isShowing() && "确定退出抽奖控制？".equals(shadowOf(d).getMessage().toString()) ? d : null;
    }

    @Test
    public void choosePrizeAndNumberOfWinners() {
        lotteryActivity a = console(5006);
        // J66 with no prize yet: the dialog sends the host to the prize list.
        click(a, R.id.rl_minger);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您暂时还未设置本次抽奖的奖项", shadowOf(d).getMessage().toString());
        // The positive button leads to the prize list, which receives the same agenda id.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent toJx = started(a);
        assertEquals(lotteryJxActivity.class.getName(), toJx.getComponent().getClassName());
        assertEquals(5006, toJx.getIntExtra("magendaId", 0));

        // J65: rows show name, description, total and left; the pick is shown and broadcast.
        List<String> rows = pickPrize(a, 2);
        assertEquals("一等奖|笔记本电脑一台|总数：|1|剩余：|1", rows.get(0));
        assertEquals("三等奖|定制保温杯一个|总数：|10|剩余：|10", rows.get(2));
        assertEquals("已选择：三等奖", text(a, R.id.tv_jxname));
        waitForAction("SELECT_PRIZE");
        assertEquals(9003, actions("SELECT_PRIZE").get(0).getAsJsonObject("data").get("id").getAsInt());

        // J66: one choice per count up to min(left, 10); the third row is 3 winners.
        rows = pickNumber(a, 2);
        assertEquals(10, rows.size());
        assertEquals("本次抽取10人中奖", rows.get(9));
        assertEquals("已选择：3人", text(a, R.id.tv_number));
        waitForAction("SELECT_NUMBER");
        assertEquals(3, actions("SELECT_NUMBER").get(0).getAsJsonObject("data").get("number").getAsInt());
    }

    @Test
    public void drawAndRevealTheWinners() {
        lotteryActivity a = console(5006);
        // Starting with nothing set shows a toast and no draw.
        click(a, R.id.fl_activity);
        assertTrue(ShadowToast.showedToast("请您先设置"));

        // J67: 二等奖 has one place left.
        pickPrize(a, 1);
        assertEquals(1, pickNumber(a, 0).size());
        startDraw(a);
        assertEquals(R.drawable.zjend, image(a));
        waitForCache("doing");
        // Starting the draw uses up the prize's last place on the server.
        assertEquals(0, find("awards", "id", 9002).get("leftover").getAsInt());
        JsonArray won = JsonParser.parseString(server.dump("lotteries")).getAsJsonArray();
        // The last of the three lottery rows belongs to this draw, and its winner is a passed
        // member of meeting 101.
        assertEquals(3, won.size());
        int winner = won.get(2).getAsJsonObject().get("userId").getAsInt();
        JsonObject member = find("members", "userId", winner);
        assertEquals(101, member.get("meetingId").getAsInt());
        assertEquals("DICT_APPSTATUS_PASS", member.get("status").getAsString());
        // Settings, the winners list and leaving are locked while it runs.
        click(a, R.id.rl_jx);
        click(a, R.id.iv_cheak);
        assertNull(started(a));
        toolbarBack(a);
        back(a);
        assertNull(exitDialog());
        assertFalse(a.isFinishing());
        assertTrue(ShadowToast.showedToast("抽奖正在进行中..."));

        // J68: STOP carries the winners; the console is ready for the next prize.
        click(a, R.id.fl_activity);
        waitForAction("STOP");
        JsonArray data = actions("STOP").get(0).getAsJsonArray("data");
        assertEquals(1, data.size());
        assertEquals(winner, data.get(0).getAsJsonObject().get("userId").getAsInt());
        assertEquals(R.drawable.zjbegin, image(a));
        // After the stop, both choices are cleared, so the next draw needs a new prize and count.
        assertEquals("", text(a, R.id.tv_jxname));
        assertEquals("", text(a, R.id.tv_number));
        waitForCache("done");

        // The used-up prize offers no more places.
        assertEquals("二等奖|智能手环一只|总数：|3|剩余：|0", pickPrize(a, 1).get(1));
        click(a, R.id.rl_minger);
        assertTrue(ShadowToast.showedToast("抽奖名额已经用完啦"));
    }

    @Test
    public void restoreAnUnfinishedDrawThenDrawAgain() {
        lotteryActivity first = console(5006);
        pickPrize(first, 2);
        // Index 1 means a 2-winner draw. It is left running so the next console has something to
        // restore.
        pickNumber(first, 1);
        startDraw(first);
        waitForCache("doing");
        // The lottery rows are captured while the draw runs, so the restored STOP can be checked
        // against them.
        JsonArray drawn = JsonParser.parseString(server.dump("lotteries")).getAsJsonArray();

        // J64: the console reopened restores the running draw.
        final lotteryActivity a = open(lotteryActivity.class, new Intent(RuntimeEnvironment.getApplication(), lotteryActivity.class).putExtra("magendaId", 5006));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The count label fills in only after the running draw is restored, so it marks
                // the end of the restore.
                return text(a, R.id.tv_number).length() > 0;
            }
        });
        assertEquals("已选择：三等奖", text(a, R.id.tv_jxname));
        assertEquals("已选择：2人", text(a, R.id.tv_number));
        assertEquals(R.drawable.zjend, image(a));
        click(a, R.id.rl_jx);
        // A restored running draw locks the prize row just as a fresh one does.
        assertNull(started(a));

        // J68 of a restored draw: the winners are read back from the server for STOP.
        click(a, R.id.fl_activity);
        waitForAction("STOP");
        JsonArray data = actions("STOP").get(0).getAsJsonArray("data");
        assertEquals(2, data.size());
        // This draw's two winners follow the earlier rows, so the second STOP entry matches
        // lotteries index 3. Order is kept.
        assertEquals(drawn.get(3).getAsJsonObject().get("userId"), data.get(1).getAsJsonObject().get("userId"));
        assertEquals(R.drawable.zjbegin, image(a));

        // A later draw on the same console reveals the winners it holds, without the server.
        pickPrize(a, 0);
        pickNumber(a, 0);
        startDraw(a);
        // The server goes down after the start, so the winners must come from what the console
        // already holds.
        server.down(true);
        click(a, R.id.fl_activity);
        // Count 2, because the restored draw's STOP is already in the log.
        waitForAction("STOP", 2);
        assertEquals("一等奖", actions("STOP").get(1).getAsJsonArray("data").get(0).getAsJsonObject().get("awardName").getAsString());
    }

    @Test
    public void drawRejectedOrUnreachable() {
        lotteryActivity a = console(5006);
        pickPrize(a, 1);
        pickNumber(a, 0);
        // Another console takes the last place of 二等奖 first: the draw is refused with the server's message.
        final String[] other = new String[1];
        // A direct API call takes the prize's last place first. The test waits until its reply
        // body has been read.
        LinkBaseAPIManager.getlottery(9002, 1, 101, new Callback() {
            public void onFailure(Call call, IOException e) {
            }

            public void onResponse(Call call, Response response) throws IOException {
                other[0] = response.body().string();
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return other[0] != null;
            }
        });
        startDraw(a);
        // The refusal shows the server's own message, and the loading dialog then closes.
        waitForToast("奖品名额不足，剩余0个");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(R.drawable.zjbegin, image(a));
        // A refusal clears the chosen count and sends no BEGIN, so pickNumber must run again
        // before the next try.
        assertEquals("", text(a, R.id.tv_number));
        waitForCache("done");
        assertTrue(actions("BEGIN").isEmpty());

        // Network failure: the loading dialog closes and the console is idle again.
        pickNumber(a, 0);
        // With the server down, the start request fails with a network toast and the loading
        // dialog closes.
        server.down(true);
        click(a, R.id.fl_activity);
        waitForToast("网络错误");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // No draw is running, so the prize row opens the list again.
        click(a, R.id.rl_jx);
        // Toasts are reset so the list's own network toast is seen, not the console's earlier one.
        ShadowToast.reset();
        open(lotteryJxActivity.class, started(a)); // the prize list says so too
        waitForToast("网络错误");
        // The console is idle, so the toolbar back shows the exit confirmation.
        toolbarBack(a);
        assertNotNull(exitDialog());
    }

    @Test
    public void winnersListRefreshLoadMoreAndDelete() throws InterruptedException {
        lotteryActivity a = console(5006);
        // The winners icon opens the winners list, which is opened by hand with the server down so
        // its first load fails.
        click(a, R.id.iv_cheak);
        // The first load and a pull fail: the pull's spinner stops; the next pull shows the list.
        server.down(true);
        final lottterydeleActivity list = open(lottterydeleActivity.class, started(a));
        final ListView rows = (ListView) find(list.findViewById(R.id.listView), ListView.class, null);
        final SwipeRefreshLayout srl = ((SwipeRefreshListView) list.findViewById(R.id.listView)).getSwipeRefreshLayout();
        // The spinner is set showing first, so the failed pull is what must stop it.
        srl.setRefreshing(true);
        pull(srl);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !srl.isRefreshing();
            }
        });
        server.down(false);
        pull(srl);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // More than two children means the title row and the winner rows are laid out.
                return rows.getAdapter() != null && rows.getChildCount() > 2;
            }
        });
        // J69: one title per draw time, then name, masked phone and company.
        String time = EventUtils.formatDateTime(find("lotteries", "id", 9501).get("createTime").getAsLong());
        assertEquals("二等奖|" + time + "|吴敏|138****0010|明德律师事务所", texts(rows.getChildAt(0)));
        assertEquals("朱琳|138****0014|青禾医疗", texts(rows.getChildAt(1)));

        // Pull to refresh and load more keep the same two rows.
        pull(srl);
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(rows, "mOnScrollListener")).onScrollStateChanged(rows, 0);
        idleFor(3000);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !((SwipeRefreshListView) list.findViewById(R.id.listView)).isLoading();
            }
        });
        // The adapter holds one item besides the winners, so two winners give a count of 3. After
        // both deletes only that item remains.
        assertEquals(2, rows.getAdapter().getCount() - 1);

        // J70: the rows' delete removes those winners, the second tapped before the app has read the first reply.
        rows.getChildAt(0).findViewById(R.id.item_contact_ok).performClick();
        // Polls the store for up to 500 × 20 ms = 10 s until winner 9501 is gone. The main looper
        // is not run meanwhile.
        for (int i = 0; i < 500 && find("lotteries", "id", 9501) != null; i++) Thread.sleep(20);
        // The short extra sleep lets the reply arrive. The second delete is then tapped before the
        // looper has handled that reply.
        Thread.sleep(300);
        rows.getChildAt(1).findViewById(R.id.item_contact_ok).performClick();
        waitForAction("DELETE", 2);
        assertEquals(10, actions("DELETE").get(0).getAsJsonObject("data").get("userId").getAsInt());
        assertEquals(14, actions("DELETE").get(1).getAsJsonObject("data").get("userId").getAsInt());
        assertEquals(1, rows.getAdapter().getCount());
        assertNull(find("lotteries", "id", 9501));
        assertNull(find("lotteries", "id", 9502));
        // Both deletes give their places back, restoring the second prize's leftover to its total
        // of 3.
        assertEquals(3, find("awards", "id", 9002).get("leftover").getAsInt());
    }

    @Test
    public void leaveLotteryControl() {
        lotteryActivity a = console(5006);
        toolbarBack(a);
        // The negative button only closes the dialog. The back key then asks again, and the
        // positive button finishes the console and sends LOTTERY_EXIT.
        exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(a.isFinishing());
        back(a);
        assertFalse(a.isFinishing());
        exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        waitForAction("LOTTERY_EXIT");
    }

    @Test
    public void prizeListRefusedByTheServer() {
        // A console opened on an agenda that is no lottery (5005) gets success:false for its prizes.
        lotteryActivity a = console(5005);
        click(a, R.id.rl_jx);
        lotteryJxActivity jx = open(lotteryJxActivity.class, started(a));
        waitForToast("网络错误，请稍后重试");
        final RecyclerView rv = (RecyclerView) find(jx.findViewById(R.id.pullLoadMoreRecyclerView), RecyclerView.class, null);
        assertEquals(0, rv.getAdapter().getItemCount());
    }
}
