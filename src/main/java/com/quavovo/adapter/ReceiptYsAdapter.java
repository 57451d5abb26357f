package com.quavovo.adapter;

import android.content.Context;

import com.quavovo.bean.enrollmebs;

import java.util.List;

/**
 * Read-only letter lists of people already reviewed (mode 1) or who have replied (mode 2): the
 * rows of WeiqdAdpater's types 4, without swipe actions.
 */
public class ReceiptYsAdapter extends WeiqdAdpater {

    public ReceiptYsAdapter(Context ct, List<enrollmebs> datas, int mode) {
        super(ct, datas, 4, 0);
    }
}
