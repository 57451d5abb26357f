/*
 * getItemOffsets reserves mTitleHeight above each row that starts a group, and onDraw paints that
 * group's title into the gap beneath the rows. onDrawOver then paints the top row's title again
 * over everything at the top padding. Group boundaries come from comparing getTag of neighbouring
 * positions in mDatas, both of which subclasses can override or reassign. Sizes are fixed at a
 * 30dp bar height, a 10dp text inset and 15sp text.
 */
package com.quavovo.INDEXREVIEW;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.quavovo.bean.enrollmebs;

import java.util.List;

/**
 * Group titles for a list sorted by a key (here the rows' sortLetters): a title bar above the first
 * row of each group, and the title of the top row pinned to the top of the list until the next
 * group's title pushes it up. mDatas must be the list the adapter shows.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Protected so a subclass can hold another item type; getTag must then cast to whatever it
     * holds.
     */
    protected List<?> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTitleHeight;
    private final int mPadding;

    public TitleItemDecoration(Context context, List<enrollmebs> datas) {
        mDatas = datas;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
    }

    /** The group key of the row at position. */
    protected String getTag(int position) {
        return ((enrollmebs) mDatas.get(position)).getSortLetters();
    }

    private boolean startsGroup(int position) {
        // Rejects unknown and out-of-range positions; TextUtils.equals puts two null tags in one
        // group.
        return position != RecyclerView.NO_POSITION && mDatas != null && position < mDatas.size()
                && (position == 0 || !TextUtils.equals(getTag(position), getTag(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (startsGroup(parent.getChildAdapterPosition(view))) {
            outRect.top = mTitleHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                drawTitle(c, parent, (int) child.getY() - mTitleHeight, getTag(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View child = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || mDatas == null || position >= mDatas.size()) {
            return;
        }
        int top = parent.getPaddingTop();
        // Only the row just below the top one is checked, so the pinned title moves up only while
        // the top row is the last of its group.
        if (startsGroup(position + 1)) {
            // Example with padding 0: title 90 px, top row at y -40 and 100 px tall. Its bottom is
            // at 60, so the title top is min(0, -30) and the title is pushed 30 px up.
            top = Math.min(top, (int) child.getY() + child.getHeight() - mTitleHeight);
        }
        drawTitle(c, parent, top, getTag(position));
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String title) {
        mPaint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mPaint);
        if (title != null) {
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            mPaint.setColor(Color.DKGRAY);
            // Baseline that centres the text: with ascent -40 and descent 10, it sits 15 px below
            // the bar's middle.
            c.drawText(title, parent.getPaddingLeft() + mPadding, top + mTitleHeight / 2f - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }
}
