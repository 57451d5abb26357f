/*
 * Configures ActivityFragment for the all range, supplying NetUtils.responseMeetingListAll as its
 * response string.
 */
package com.quavovo.event;

import com.quavovo.fragment.ActivityFragment;
import com.quavovo.util.NetUtils;

public class FragmentActivityAll extends ActivityFragment {
    @Override
    protected String getRange() {
        return "all";
    }

    @Override
    protected String getResponseString() {
        return NetUtils.responseMeetingListAll;
    }
}
