/*
 * onTouchEvent maps the finger's Y to a letter row, stores it in mChoose, notifies the listener
 * and updates the TextView. onDraw paints every letter centred in equal rows, with the chosen one
 * in green. Lift or cancel clears the choice and hides the TextView. mLetters is protected, so a
 * subclass can swap in another alphabet.
 */
package com.quavovo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index down the side of a contact list (A–Z, then "#"). Touching or sliding over a letter
 * reports it to the listener and shows it in the TextView given to setTextView until the finger
 * lifts.
 */
public class SlideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    protected String[] mLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextView;
    private int mChoose = -1;

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLetters.length == 0) {
            return;
        }
        // The view height is split evenly into one row per letter.
        float rowHeight = getHeight() / (float) mLetters.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mChoose ? Color.rgb(0x28, 0xB5, 0x55) : Color.GRAY);
            float x = (getWidth() - mPaint.measureText(mLetters[i])) / 2;
            // Ascent is negative, so subtracting half of ascent plus descent from the row centre
            // puts the baseline where the glyph is vertically centred.
            canvas.drawText(mLetters[i], x, rowHeight * i + rowHeight / 2 - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            mChoose = -1;
            if (mTextView != null) {
                mTextView.setVisibility(View.GONE);
            }
        } else {
            setBackgroundColor(0x22000000);
            // For example, height 540 and y 100 give 100/540×27 = 5, "F". A y past the bottom
            // gives an index past the end, which is ignored below.
            int index = (int) (event.getY() / getHeight() * mLetters.length);
            // The listener fires only when the letter changes, not on every move event over the
            // same letter.
            if (index != mChoose && index >= 0 && index < mLetters.length) {
                mChoose = index;
                if (mListener != null) {
                    mListener.onTouchingLetterChanged(mLetters[index]);
                }
                if (mTextView != null) {
                    mTextView.setText(mLetters[index]);
                    mTextView.setVisibility(View.VISIBLE);
                }
            }
        }
        invalidate();
        // Returning true keeps the move and up events coming after the down.
        return true;
    }
}
