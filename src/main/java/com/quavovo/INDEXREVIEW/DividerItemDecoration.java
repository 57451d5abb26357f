package com.quavovo.INDEXREVIEW;

import android.content.Context;

/**
 * Divider between list rows (orientation 1 = vertical list), drawn with the theme's listDivider.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
