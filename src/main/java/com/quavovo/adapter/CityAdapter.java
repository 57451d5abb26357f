package com.quavovo.adapter;

import android.content.Context;
import android.view.View;

import com.quavovo.bean.enrollmebs;
import com.quavovo.event.WeiqdActivity;

import java.util.List;

/**
 * WeiqdActivity's list of people not signed in: WeiqdAdpater's types 3 rows, whose 代签到 button
 * hands the row to WeiqdActivity.joinUseS.
 */
public class CityAdapter extends WeiqdAdpater {
    private final Context mContext;

    public CityAdapter(Context ct, List<enrollmebs> datas) {
        super(ct, datas, 3, 0);
        mContext = ct;
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpenedSwipeItemLayoutWithAnim();
                ((WeiqdActivity) mContext).joinUseS(holder.getLayoutPosition());
            }
        });
    }
}
