/*
 * Reuses the base decoration's grouping and drawing, with meetName as the group key.
 */
package com.quavovo.adapter;

import android.content.Context;

import com.quavovo.bean.Dongtai;

import java.util.List;

/**
 * Group titles for the notice history, one per meeting (meetName); see
 * INDEXREVIEW.TitleItemDecoration.
 */
public class TitleItemDecoration extends com.quavovo.INDEXREVIEW.TitleItemDecoration {

    public TitleItemDecoration(Context context, List<Dongtai.ResultBean> datas) {
        // The base constructor takes an enrollmebs list, so null goes up and the notice list is
        // set here.
        super(context, null);
        mDatas = datas;
    }

    public void setmDatas(List<Dongtai.ResultBean> datas) {
        mDatas = datas;
    }

    @Override
    protected String getTag(int position) {
        return ((Dongtai.ResultBean) mDatas.get(position)).getMeetName();
    }
}
