/*
 * Binds rows through WeiqdAdpater in the given mode. Only in mode 1 it attaches listeners that
 * close any open swipe row and pass the row's layout position to the activity: mDelete to
 * tonggUser and mOK to jujueUser.
 */
package com.quavovo.adapter;

import android.content.Context;
import android.view.View;

import com.quavovo.bean.enrollmebs;
import com.quavovo.event.EnrollActivity;

import java.util.List;

/**
 * WeiqdAdpater's letter list in mode 1 (registrations to review, 通过/拒绝) or 4 (view only). In
 * mode 1 the context is an EnrollActivity, whose tonggUser/jujueUser do the review.
 */
public class ReceiptAdapter extends WeiqdAdpater {
    private final Context mContext;
    private final int mMode;

    public ReceiptAdapter(Context ct, List<enrollmebs> datas, int mode, int meetingId) {
        super(ct, datas, mode, meetingId);
        mContext = ct;
        mMode = mode;
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Other modes keep only what WeiqdAdpater binds.
        if (mMode != 1) {
            return;
        }
        // The context is cast when a button is clicked, so a context that is not an EnrollActivity
        // fails only then.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpenedSwipeItemLayoutWithAnim();
                ((EnrollActivity) mContext).tonggUser(holder.getLayoutPosition());
            }
        });
        holder.mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpenedSwipeItemLayoutWithAnim();
                ((EnrollActivity) mContext).jujueUser(holder.getLayoutPosition());
            }
        });
    }
}
