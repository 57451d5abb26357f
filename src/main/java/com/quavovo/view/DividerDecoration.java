package com.quavovo.view;

import android.content.Context;

import com.quavovo.INDEXREVIEW.DividerItemDecoration;

/**
 * Divider between the rows of the vertical contact lists.
 */
public class DividerDecoration extends DividerItemDecoration {

    public DividerDecoration(Context context) {
        super(context, VERTICAL);
    }
}
