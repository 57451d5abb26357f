/*
 * Checks under Robolectric that the running application is a LinkEventApplication, that its static
 * context getter returns that same object, that the app name resource resolves, and that AppTheme
 * turns windowActionBar off.
 */
package com.quavovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startsWithTheAppResources() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LinkEventApplication);
        assertEquals(app, LinkEventApplication.getContext());
        assertEquals("LinkEvent", app.getString(R.string.app_name));
        app.setTheme(R.style.AppTheme);
        // The default passed to getBoolean is true, so the check passes only if AppTheme itself
        // sets windowActionBar to false.
        TypedArray a = app.obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.windowActionBar});
        assertEquals(false, a.getBoolean(0, true));
        // A TypedArray is pooled by the framework and is handed back once it has been read.
        a.recycle();
    }
}
