/*
 * Builds a bottom-sheet picker dialog entirely in code. Builder fills a Params object and create
 * hands that same object to the dialog, so Builder calls made after create still change it until
 * onCreate reads it. onCreate stacks a button bar above a LoopView wheel, the wheel's listener
 * keeps the chosen index in mSelected, and the confirm button reads mSelected to report the row.
 */
package com.quavovo.comm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with one LoopView wheel. The left button (text from setTitle) cancels; "确定" reports
 * the selected row as (its index in decimal, its text) and closes. An empty list reports nothing.
 */
public class DataPickerDialog extends Dialog {

    /**
     * itemValue is the row index as decimal text (row 2 gives "2"); itemText is that row's string.
     */
    public interface OnDataSelectedListener {
        void onDataSelected(String itemValue, String itemText);
    }

    private final Params mParams;
    /**
     * The last index the wheel reported; 0 until the wheel reports one.
     */
    private int mSelected;

    private DataPickerDialog(Context context, Params params) {
        super(context);
        mParams = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Converts 12dp to pixels; at density 2 this gives 24px of padding on every side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, mParams.title, pad);
        View space = new View(context);
        TextView confirm = button(context, "确定", pad);
        bar.addView(cancel);
        // The zero-width spacer with weight 1 takes the free width, pushing confirm to the right
        // edge.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);

        LoopView loopView = new LoopView(context);
        // The data is assigned before setCurrentItem, because the wheel clamps the reported index
        // against this list's size.
        loopView.arrayList = mParams.data;
        // The listener is set before setCurrentItem, which reports at once, so mSelected starts at
        // the requested selection. For example, setSelection(3) on 5 rows gives 3, and 9 is
        // clamped to 4.
        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                mSelected = index;
            }
        });
        loopView.setCurrentItem(mParams.selection);
        LinearLayout wheel = new LinearLayout(context);
        wheel.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the wheel fill whatever width the unit label leaves.
        wheel.addView(loopView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The unit label is added only when set; it reuses the button styling but in black.
        if (mParams.unit.length() > 0) {
            TextView unit = button(context, mParams.unit, pad);
            unit.setTextColor(Color.BLACK);
            wheel.addView(unit);
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(wheel);
        setContentView(root);
        Window window = getWindow();
        // The white background, bottom gravity and full-width layout make the dialog sit as a
        // sheet along the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list, data.get(0) would throw, so confirm then only closes.
                if (mParams.listener != null && !mParams.data.isEmpty()) {
                    mParams.listener.onDataSelected(String.valueOf(mSelected), mParams.data.get(mSelected));
                }
                dismiss();
            }
        });
    }

    /**
     * Styles a plain TextView as a 16sp green button with the given padding; it is also used for
     * the unit label.
     */
    private static TextView button(Context context, String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.rgb(0x28, 0xB5, 0x55));
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /**
     * Defaults: no unit, an empty list, selection 0, "取消" as the left button text and no listener.
     */
    private static final class Params {
        String unit = "";
        List<String> data = new ArrayList<>();
        int selection;
        String title = "取消";
        OnDataSelectedListener listener;
    }

    public static class Builder {
        private final Context mContext;
        private final Params mParams = new Params();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setUnit(String unit) {
            mParams.unit = unit;
            return this;
        }

        public Builder setData(List<String> data) {
            // Stores the list reference, which the wheel then reads directly.
            mParams.data = data;
            return this;
        }

        public Builder setSelection(int selection) {
            mParams.selection = selection;
            return this;
        }

        public Builder setTitle(String title) {
            mParams.title = title;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            mParams.listener = listener;
            return this;
        }

        /**
         * The dialog's views are built in onCreate, which runs on the first show().
         */
        public DataPickerDialog create() {
            return new DataPickerDialog(mContext, mParams);
        }
    }
}
