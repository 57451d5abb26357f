/*
 * Tests three list helpers directly, with a bare Activity as the context. It covers
 * ComGroupAdapter's row reuse and view types, GuestAdapter's binding of a guest's name into its
 * holder, and the titleGuest comparator on guests of the same actor type.
 */
package com.quavovo.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavovo.R;
import com.quavovo.bean.MeetUserList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** List pieces that no screen uses today: the grouped list, the guest rows and the guest order. */
@RunWith(RobolectricTestRunner.class)
public class ListPiecesTest {

    @Test
    public void rowsShowTheirOwnItem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComGroupAdapter groups = new ComGroupAdapter(activity, 0, Arrays.asList(new JSONObject("{\"id\":1,\"name\":\"09:00 开幕\"}"),
                new JSONObject("{\"id\":2,\"name\":\"10:00 演讲\"}"), new JSONObject("{\"id\":5,\"name\":\"第二天\"}")));
        // The row built for position 0 is passed back as the convertView for position 1. The
        // assertion shows that a recycled row is rebound to its new item and does not keep the old
        // text.
        View row = groups.getView(1, groups.getView(0, null, null), null);
        assertEquals("10:00 演讲", ((TextView) row.findViewById(R.id.calendarItem)).getText().toString());
        // There are two view types. Items 0 and 1 share one, and item 2 has the other: since the
        // types are 0 and 1, 1 - t turns 0 into 1 and 1 into 0.
        assertEquals(2, groups.getViewTypeCount());
        assertEquals(groups.getItemViewType(0), groups.getItemViewType(1));
        assertEquals(1 - groups.getItemViewType(0), groups.getItemViewType(2));

        MeetUserList guest = new MeetUserList();
        guest.setUserName("李晓梅");
        GuestAdapter guests = new GuestAdapter(activity, Collections.singletonList(guest));
        // A FrameLayout serves as the parent to inflate into. View type 0 is passed as the type.
        GuestAdapter.ViewHolder holder = guests.onCreateViewHolder(new FrameLayout(activity), 0);
        guests.onBindViewHolder(holder, 0);
        assertEquals("李晓梅", holder.txtGuestName.getText().toString());
    }

    @Test
    public void guestsOfOneTypeCompareEqual() {
        MeetUserList a = new MeetUserList(), b = new MeetUserList();
        // Each actor type is tried in turn, with both guests given the same type.
        for (String type : new String[]{"@", "#"}) {
            a.setActorType(type);
            b.setActorType(type);
            // Two guests of the same type are expected to compare as 0.
            assertEquals(0, new titleGuest().compare(a, b));
        }
    }
}
