/*
 * Configures ActivityFragment for the my range, supplying NetUtils.responseMeetingListMy as its
 * response string.
 */
package com.quavovo.event;

import com.quavovo.fragment.ActivityFragment;
import com.quavovo.util.NetUtils;

public class FragmentActivityMy extends ActivityFragment {
    @Override
    protected String getRange() {
        return "my";
    }

    @Override
    protected String getResponseString() {
        return NetUtils.responseMeetingListMy;
    }
}
