/*
 * Shows settings from the preferences XML resource, stored in the linkevent.xml preferences file,
 * whose name is set before the preferences load.
 */
package com.quavovo.event;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.quavovo.R;

public class FragmentSetting extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("linkevent.xml");
        addPreferencesFromResource(R.xml.preferences);
    }
}
