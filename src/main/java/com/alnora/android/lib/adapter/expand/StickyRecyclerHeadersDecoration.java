/*
 * RecyclerView asks getItemOffsets about each row, and it reserves a gap the height of the run's
 * header above each row that starts a run. onDrawOver then paints headers on top of the rows. The
 * first valid visible row's header is pinned at the top padding, and each later run start's header
 * sits in its gap. Both paths size and draw through getHeader, which builds, binds, measures and
 * lays out a header view once per header id and caches it. invalidateHeaders empties that cache so
 * later passes rebuild the headers from the adapter.
 */
package com.alnora.android.lib.adapter.expand;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes room above the first row of each header-id run and draws that run's header there; the
 * header of the top row stays pinned to the top of the list until the next header pushes it up.
 * Header views are built once per id and kept until invalidateHeaders(). It draws nothing while
 * the list shows another adapter, and skips positions the adapter no longer has.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter mAdapter;
    /**
     * A header view stays bound to the row it was first built for and is reused for its whole run
     * and for any later run with the same id, so changed header content shows only after
     * invalidateHeaders.
     */
    private final LongSparseArray<View> mHeaders = new LongSparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    public void invalidateHeaders() {
        mHeaders.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() == mAdapter && isValid(position) && startsRun(position)) {
            // The gap matches the header's measured height, so the run's first row starts right
            // below its header.
            outRect.top = getHeader(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() != mAdapter) {
            return;
        }
        // Becomes true after the first valid child, which gets the pinned header whether or not it
        // starts a run; later children draw a header only if they start a run.
        boolean pinned = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isValid(position) || (pinned && !startsRun(position))) {
                continue;
            }
            View header = getHeader(parent, position);
            int top = (int) child.getY() - header.getHeight();
            if (!pinned) {
                pinned = true;
                // Example: header height 40, padding 0, first child at y -25: its own slot would
                // be at -65, so the header is held at 0.
                top = Math.max(parent.getPaddingTop(), top);
                View next = nextRunStart(parent, i + 1);
                if (next != null) {
                    // Continuing the example: the next run start at y 60 has its header at 20, so
                    // top = min(0, 20 - 40) = -20, and the pinned header slides up as the next one
                    // arrives.
                    int nextHeaderTop = (int) next.getY() - getHeader(parent, parent.getChildAdapterPosition(next)).getHeight();
                    top = Math.min(top, nextHeaderTop - header.getHeight());
                }
            }
            canvas.save();
            // getHeader lays headers out at origin 0,0, so translating the canvas places them;
            // save/restore keeps the shift off later draws.
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private View nextRunStart(RecyclerView parent, int from) {
        for (int i = from; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isValid(position) && startsRun(position)) {
                return child;
            }
        }
        return null;
    }

    private boolean isValid(int position) {
        // Rejects rows without a position and rows past the adapter's current count, such as rows
        // being removed.
        return position != RecyclerView.NO_POSITION && position < mAdapter.getItemCount();
    }

    private boolean startsRun(int position) {
        // Row 0 always starts a run; any other row does when its header id differs from the row
        // above.
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long id = mAdapter.getHeaderId(position);
        View header = mHeaders.get(id);
        if (header != null) {
            return header;
        }
        RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
        mAdapter.onBindHeaderViewHolder(holder, position);
        header = holder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // A positive fixed layout height is used exactly; otherwise the header takes its natural
        // height.
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        // Before the list has a width, the header is measured at width 0 and not cached, so it is
        // rebuilt once the list is laid out.
        if (width > 0) {
            mHeaders.put(id, header);
        }
        return header;
    }
}
