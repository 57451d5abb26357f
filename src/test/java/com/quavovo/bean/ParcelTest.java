/*
 * Writes an Operative and a WeiqdUserList into a Parcel, reads each back through its CREATOR, and
 * checks that one field survives the trip.
 */
package com.quavovo.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Beans that cross an Intent come back with what was sent. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    @Test
    public void meetingAndUnsignedListCrossAParcel() {
        Operative meeting = new Operative();
        meeting.setIsOpen("Y");
        Parcel p = Parcel.obtain();
        meeting.writeToParcel(p, 0);
        // Rewinds the parcel before reading. Otherwise the read would start at the end of the
        // written data.
        p.setDataPosition(0);
        assertEquals("Y", Operative.CREATOR.createFromParcel(p).getIsOpen());

        WeiqdUserList list = new WeiqdUserList();
        WeiqdUserList.UnsignuserlistBean user = new WeiqdUserList.UnsignuserlistBean();
        user.setUserName("张伟");
        list.setUnsignuserlist(Collections.singletonList(user));
        // A fresh Parcel for the second bean, so its read does not begin inside the first bean's
        // data.
        p = Parcel.obtain();
        list.writeToParcel(p, 0);
        p.setDataPosition(0);
        assertEquals("张伟", WeiqdUserList.CREATOR.createFromParcel(p).getUnsignuserlist().get(0).getUserName());
    }
}
