/*
 * Renders a vertical picker wheel and turns touch input into the scroll offset totalScrollY. Drags
 * change the offset directly, flings hand off to LoopTimerTask, and releases go through
 * onScrollFinished. That method snaps to a row, pulls back into the list, and then reports. The
 * view, its handler and the timer tasks share totalScrollY, initPosition and timer. Every timer
 * started here first cancels the previous one, so at most one of these runs at a time.
 */
package com.quavovo.comm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Wheel picker showing five rows of arrayList, the middle one selected. totalScrollY is the scroll
 * in px from the row initPosition; a drag moves it, a fling runs LoopTimerTask, and when the wheel stops
 * (message 2000) it glides onto the nearest row, or back to the end it was pulled past (MyTimerTask),
 * then reports the row (message 3000) to the LoopListener.
 */
public class LoopView extends View {
    /**
     * Sets the measured height (five pitches) and, with one extra row above and below, the rows
     * drawn.
     */
    private static final int VISIBLE_ROWS = 5;

    final Handler handler = new MessageHandler(this);
    /**
     * Pixels scrolled from initPosition; positive values bring later rows into the middle.
     */
    int totalScrollY;
    boolean isLoop;
    int initPosition;
    float lineSpacingMultiplier = 2.0F;
    /**
     * Text height as descent minus ascent; for example, ascent -40 and descent 10 give 50, so the
     * pitch is 100.
     */
    int maxTextHeight;
    List<String> arrayList = new ArrayList<>();
    /**
     * The running animation timer, or null when none runs.
     */
    private Timer timer;
    private LoopListener loopListener;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    /**
     * The finger y already applied to totalScrollY, so fractional moves carry over.
     */
    private float lastY;

    public LoopView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(Color.GRAY);
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(Color.BLACK);
        Paint.FontMetricsInt fm = paintCenter.getFontMetricsInt();
        maxTextHeight = fm.descent - fm.ascent;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The running timer is stopped first so the fling does not race an earlier
                // animation.
                cancelTimer();
                timer = new Timer();
                timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0, 10);
                return true;
            }
        });
    }

    /** Index of the row under the middle line; past either end when a non-looping wheel is pulled past it. */
    static int getSelectItem(LoopView loopView) {
        // Rounds the scroll to whole rows. With pitch 60, totalScrollY 95 gives 1.58, which rounds
        // to 2, so initPosition 3 yields index 5.
        int index = loopView.initPosition + Math.round(loopView.totalScrollY / loopView.pitch());
        int size = loopView.arrayList.size();
        // A looping wheel wraps, including below zero: with size 4, index 5 becomes 1 and -1
        // becomes 3. A non-looping wheel returns the raw index.
        return loopView.isLoop && size > 0 ? (index % size + size) % size : index;
    }

    static void onScrollFinished(LoopView loopView) {
        if (loopView.arrayList.isEmpty()) {
            return;
        }
        float pitch = loopView.pitch();
        // This is the offset to the nearest row boundary. Each call moves at most 10px and posts
        // 2000 again, so with pitch 60 the offset goes 95 → 105 → 115 → 120.
        int distance = Math.round(Math.round(loopView.totalScrollY / pitch) * pitch) - loopView.totalScrollY;
        if (distance != 0) {
            loopView.totalScrollY += Math.max(-10, Math.min(10, distance));
            loopView.invalidate();
            loopView.handler.sendEmptyMessageDelayed(2000, 10);
            return;
        }
        int index = getSelectItem(loopView);
        // When the index lies past an end of a non-looping list, MyTimerTask animates back to the
        // first or last row before any report.
        int target = Math.max(0, Math.min(loopView.arrayList.size() - 1, index));
        if (target != index) {
            loopView.cancelTimer();
            loopView.timer = new Timer();
            loopView.timer.schedule(new MyTimerTask(loopView, target, loopView.timer), 0, 10);
            return;
        }
        loopView.handler.sendEmptyMessage(3000);
    }

    void onItemSelected() {
        if (loopListener != null) {
            loopListener.onItemSelect(getSelectedItem());
        }
    }

    void setListener(LoopListener listener) {
        loopListener = listener;
    }

    /** Shows the row at index in the middle (no animation) and reports it to the listener. */
    public void setCurrentItem(int index) {
        // The running animation and any pending snap are dropped so they cannot move the wheel
        // away from the new row.
        cancelTimer();
        handler.removeMessages(2000);
        initPosition = index;
        totalScrollY = 0;
        invalidate();
        onItemSelected();
    }

    public int getSelectedItem() {
        // Clamps to the list, so an empty list or an over-pull still yields 0…size-1; an empty
        // list gives 0.
        return Math.max(0, Math.min(arrayList.size() - 1, getSelectItem(this)));
    }

    private float pitch() {
        // The height of one row in pixels, used for both drawing and snapping.
        return lineSpacingMultiplier * maxTextHeight;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at five pitches (with pitch 60, 300px); the width takes whatever
        // size the parent offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (pitch() * VISIBLE_ROWS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pitch = pitch();
        float centerY = getHeight() / 2f;
        // These two lines frame the middle row, half a pitch above and below the center.
        canvas.drawLine(0, centerY - pitch / 2, getWidth(), centerY - pitch / 2, paintOuter);
        canvas.drawLine(0, centerY + pitch / 2, getWidth(), centerY + pitch / 2, paintOuter);
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        // This is the fractional row at the center. For example, 2.25 means row 2 sits a quarter
        // pitch above center.
        float position = initPosition + totalScrollY / pitch;
        int base = (int) Math.floor(position);
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        // This runs j from -3 to 3, seven rows: one beyond each visible edge so partly scrolled
        // rows are drawn.
        for (int j = -VISIBLE_ROWS / 2 - 1; j <= VISIBLE_ROWS / 2 + 1; j++) {
            int index = base + j;
            if (isLoop) {
                index = (index % size + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + (j - (position - base)) * pitch;
            // Only the row within half a pitch of the center gets the black paint.
            Paint paint = Math.abs(y - centerY) < pitch / 2 ? paintCenter : paintOuter;
            String text = arrayList.get(index);
            // The text is centered horizontally, and the baseline is shifted by the ascent and
            // descent so the text is centered vertically on y.
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector consumes only a fling, since its other callbacks keep the defaults and
        // return false. A fling on release therefore skips onScrollFinished, and LoopTimerTask
        // takes over.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelTimer();
                // Touching down stops any animation and pending snap, so the finger takes over
                // from a moving wheel.
                handler.removeMessages(2000);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives positive dy, which scrolls later rows in. The truncated
                // fraction stays in lastY for the next move.
                int dy = (int) (lastY - event.getY());
                lastY -= dy;
                totalScrollY += dy;
                if (!isLoop) {
                    float pitch = pitch();
                    // A non-looping wheel can be pulled one row past each end. With initPosition
                    // 2, 5 rows and pitch 60, the range is -180…180, which is rows -1 to 5.
                    totalScrollY = (int) Math.max(-(initPosition + 1) * pitch, Math.min((arrayList.size() - initPosition) * pitch, totalScrollY));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel snaps to the nearest row, pulls back into the list if
                // needed, and reports.
                onScrollFinished(this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is cancelled so no animation keeps scrolling after the view leaves the window.
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
