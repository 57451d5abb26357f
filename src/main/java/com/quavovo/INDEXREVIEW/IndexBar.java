/*
 * Each letter touch scans the source list in order for the first row whose sortLetters equals the
 * letter and scrolls that row to the top. Touches are ignored until both the layout manager and
 * the data are set. The setters return the bar for chaining, and setNeedRealIndex must come before
 * setmSourceDatas, since only setmSourceDatas rebuilds the letter set.
 */
package com.quavovo.INDEXREVIEW;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavovo.bean.enrollmebs;
import com.quavovo.view.SlideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A SlideBar wired to a list: touching a letter scrolls the layout manager to the first row whose
 * sortLetters is that letter. With setNeedRealIndex(true) it shows only the letters the data has.
 */
public class IndexBar extends SlideBar {
    private boolean mNeedRealIndex;
    private LinearLayoutManager mLayoutManager;
    private List<? extends enrollmebs> mSourceDatas;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mLayoutManager == null || mSourceDatas == null) {
                    return;
                }
                for (int i = 0; i < mSourceDatas.size(); i++) {
                    if (s.equals(mSourceDatas.get(i).getSortLetters())) {
                        // Offset 0 puts the group's first row flush with the top, not merely
                        // somewhere on screen.
                        mLayoutManager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        setTextView(textView);
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        mNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends enrollmebs> sourceDatas) {
        mSourceDatas = sourceDatas;
        if (mNeedRealIndex) {
            // Letters keep their first-appearance order, so sorted data yields sorted letters,
            // each once.
            List<String> letters = new ArrayList<>();
            for (enrollmebs item : sourceDatas) {
                if (!letters.contains(item.getSortLetters())) {
                    letters.add(item.getSortLetters());
                }
            }
            // Replaces the bar's letters, then redraws with the new set.
            mLetters = letters.toArray(new String[0]);
            invalidate();
        }
        return this;
    }
}
