/*
 * Binds each row through WeiqdAdpater in type 2, then attaches two click listeners that close any
 * open swipe row and pass the row's position to the fragment: mDelete calls tonggUser and mOK
 * calls jujue.
 */
package com.quavovo.adapter;

import android.content.Context;
import android.view.View;

import com.quavovo.bean.enrollmebs;
import com.quavovo.event.WhzFragment;
import com.quavovo.fragment.MyBaseFragment;

import java.util.List;

/**
 * The receipt list of WhzFragment: WeiqdAdpater's types 2 rows (确认参加/放弃参加), whose buttons
 * hand the row to the fragment's tonggUser and jujue.
 */
public class FragmentAdpater extends WeiqdAdpater {
    private final WhzFragment mFragment;

    public FragmentAdpater(Context ct, List<enrollmebs> datas, int meetingId, MyBaseFragment fragment) {
        super(ct, datas, 2, meetingId);
        // The fragment must be a WhzFragment; any other type fails here, at construction.
        mFragment = (WhzFragment) fragment;
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpenedSwipeItemLayoutWithAnim();
                // The layout position is read at click time, so it matches the row even after rows
                // move.
                mFragment.tonggUser(holder.getLayoutPosition());
            }
        });
        holder.mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpenedSwipeItemLayoutWithAnim();
                mFragment.jujue(holder.getLayoutPosition());
            }
        });
    }
}
