package com.quavovo.event;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quavovo.JobTest;
import com.quavovo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Every layout inflates in the app's theme: a screen cannot fail to open for want of a resource or view. */
public class LayoutsTest extends JobTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // MeetingView takes its host from its context, so the room's layout inflates in the room.
        Context room = Robolectric.buildActivity(ActivityRoom.class).get();
        StringBuilder failed = new StringBuilder();
        for (Field f : R.layout.class.getFields()) {
            Context c = f.getInt(null) == R.layout.activity_room ? room : themed;
            try {
                LayoutInflater.from(c).inflate(f.getInt(null), new FrameLayout(c), true);
            } catch (Exception e) {
                failed.append(f.getName()).append(": ").append(e.getCause() != null ? e.getCause() : e).append('\n');
            }
        }
        assertTrue(failed.toString(), failed.length() == 0);
    }
}
