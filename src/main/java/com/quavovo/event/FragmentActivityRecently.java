/*
 * Configures ActivityFragment for the recently range, supplying
 * NetUtils.responseMeetingListRecently as its response string.
 */
package com.quavovo.event;

import com.quavovo.fragment.ActivityFragment;
import com.quavovo.util.NetUtils;

public class FragmentActivityRecently extends ActivityFragment {
    @Override
    protected String getRange() {
        return "recently";
    }

    @Override
    protected String getResponseString() {
        return NetUtils.responseMeetingListRecently;
    }
}
