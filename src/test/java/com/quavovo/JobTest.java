/*
 * Base for the end-to-end screen tests, which run against the stub back end. Before and after each
 * test it resets the stub's data and clears the app's static session state, sockets and
 * singletons, so no login or meeting carries from one test to the next. The main looper runs in
 * PAUSED mode, so nothing posted to the main thread runs until a helper idles it. waitFor polls a
 * condition while idling, and open, click, loginAs and waitForToast are built on it. loginAs
 * stores the session where later screens read it, so subclasses can open those screens directly,
 * and find reads the stub's store to check what the screens sent.
 */
package com.quavovo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkBaseAPIManager;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.comm.AppManager;
import com.quavovo.comm.ToastManager;
import com.quavovo.stubserver.StubServer;
import com.quavovo.util.EventUtils;
import com.quavovo.util.FileUtils;
import com.quavovo.util.NetUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Base of the job tests: the real screens against the stub back end of stubs/server. */
@RunWith(StubRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class JobTest {

    /**
     * The two seeded accounts. The detail tests expect the first to see the host console and the
     * second to see it hidden.
     */
    public static final String HOST_PHONE = "13800000001";
    public static final String GUEST_PHONE = "13800000002";
    /**
     * The password of both accounts. loginAs passes it through FileUtils.encrySHA before sending
     * it.
     */
    public static final String PASSWORD = "123456";

    protected StubServer server;

    @Before
    public void startStub() {
        // StubRunner loads the stub package outside Robolectric's instrumenting class loader, so
        // the stub's state outlives a single test. reset puts the seeded data back before each
        // test.
        server = StubServer.start();
        server.reset();
        resetApp();
    }

    @After
    public void dropSocket() {
        // Runs after each test as well, so a socket opened by a screen loses its listeners and is
        // disconnected before the next test starts.
        resetApp();
    }

    /** The app keeps its session in statics; a new test starts logged out with fresh clients. */
    private static void resetApp() {
        // Read by reflection because the field is not public. off() with no arguments removes
        // every listener before the disconnect.
        Object socket = ReflectionHelpers.getStaticField(NetUtils.class, "mSocket");
        if (socket != null) {
            ((io.socket.client.Socket) socket).off();
            ((io.socket.client.Socket) socket).disconnect();
        }
        // These are the cached session values in NetUtils. If one were left set, a later test
        // could start logged in or see another test's meeting.
        for (String f : new String[]{"mSocket", "userObject", "imageServiceUrl", "meetingObject", "wxuserObject",
                "agendaArray", "userArray", "token", "atts", "tpmeetingroom"}) {
            ReflectionHelpers.setStaticField(NetUtils.class, f, null);
        }
        // The API singletons, the HTTP client and the cached token are all nulled, so no object
        // built in the previous test is reused through these fields.
        ReflectionHelpers.setStaticField(LinkBaseAPIManager.class, "gAPIManager", null);
        ReflectionHelpers.setStaticField(LinkBaseAPIManager.class, "mOkHttpClient", null);
        ReflectionHelpers.setStaticField(LinkBaseAPIManager.class, "token", null);
        ReflectionHelpers.setStaticField(LinkEventAPIManager.class, "gAPIManager", null);
        ReflectionHelpers.setStaticField(ToastManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
        // Reset to 0L so no click time from the previous test carries over.
        ReflectionHelpers.setStaticField(EventUtils.class, "lastClickTime", 0L);
    }

    /** Runs the main looper until the condition holds (the app's network replies arrive on it). */
    public static void waitFor(Callable<Boolean> condition) {
        // Fifteen seconds of wall-clock time. The stub answers on real threads, so real elapsed
        // time bounds the wait, not the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                // The deadline is checked before each idle, so a condition that never holds fails
                // the test instead of hanging it.
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                // With the looper paused, replies posted to the main thread run only when it is
                // idled. The short sleep gives the network threads time to post them.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Callable.call declares Exception, so checked exceptions are wrapped and callers need
            // no throws clause. An AssertionError is an Error, is not caught here, and fails the
            // test as it is.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        // One final idle runs whatever was posted up to the moment the condition held.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, for the screens' delayed steps. */
    public static void idleFor(long millis) {
        // Moves the paused looper's clock forward and runs the tasks whose delays fall inside that
        // span. For example, idleFor(1500) runs a finish posted 1.5 seconds ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until a toast with this text was shown. */
    public static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Logs in as the app's login screens do and keeps the session where they keep it. */
    public static JsonObject loginAs(String phone) {
        // A one-slot array lets the anonymous callback store the reply, which waitFor then polls.
        final JsonObject[] reply = new JsonObject[1];
        LinkEventAPIManager.getInstance(RuntimeEnvironment.getApplication()).checklogin(phone,
                FileUtils.encrySHA(PASSWORD), new JsonCallback<JsonObject>() {
                    public void onSuccess(JsonObject res) {
                        reply[0] = res;
                    }

                    public void onFailure(String errMsg) {
                        throw new AssertionError(errMsg);
                    }
                });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null;
            }
        });
        // The reply must carry "user" and "IMAGE_SERVICE_URL". If either key is missing, get
        // returns null and the chained call throws NullPointerException.
        NetUtils.setUserObject(reply[0].get("user").getAsJsonObject());
        NetUtils.setImagePath(reply[0].get("IMAGE_SERVICE_URL").getAsString());
        // Also written to the app's saved config: the phone under "userid" and the user's own
        // token under "token".
        EventUtils.saveConfig("userid", phone);
        EventUtils.saveConfig("token", NetUtils.getUserObject().get("token").getAsString());
        return NetUtils.getUserObject();
    }

    /** Starts a screen as its caller would and shows it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // With no intent given, a bare intent for the class is used, as for a launch without
        // extras.
        ActivityController<T> c = Robolectric.buildActivity(type,
                intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent);
        // setup runs create, start, postCreate, resume and visible in that order. The idle then
        // runs what those steps posted.
        T activity = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next screen the given one started, or null. */
    public static Intent started(Activity from) {
        // This consumes the entry. A second call returns the next started screen or null, which
        // several tests use to show that nothing else was started.
        return shadowOf(from).getNextStartedActivity();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Pulls the list down as a user would, so its SwipeRefreshLayout asks for a refresh. */
    public static void pull(Object swipeRefreshLayout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipeRefreshLayout, "mListener")).onRefresh();
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick returns false when the view has no click listener, so a button that does
        // nothing fails the test here.
        assertTrue("view not clickable", v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One collection of the stub's store, parsed. */
    public JsonObject find(String collection, String key, Object value) {
        // dump returns the collection as JSON array text. Values are compared by their string
        // form, so a value of 101 matches both the number 101 and the string "101". The first
        // match is returned.
        for (com.google.gson.JsonElement e : JsonParser.parseString(server.dump(collection)).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        // Null when no object matches, and also when the collection is empty.
        return null;
    }
}
