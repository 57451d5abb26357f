// Stand-in for com.wx:wheelview's WheelViewDialog, which no registry serves: a dialog with a title, a
// scrolling single-choice list of the items (RadioButtons, the first one checked) and one button that
// reports the checked item (position, text) and closes. Colours are ARGB ints, sizes in sp.
package com.wx.wheelview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelViewDialog {

    public interface OnDialogItemClickListener {
        void onItemClick(int position, String s);
    }

    private final Dialog dialog;
    private final TextView title;
    private final View line;
    private final RadioGroup group;
    private final ScrollView scroll;
    private final Button button;
    private List<String> items = new ArrayList<>();
    private int textColor = Color.BLACK;
    private int textSize = 16;
    private int count = 5;
    private OnDialogItemClickListener listener;

    public WheelViewDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        int pad = dp(12);
        title.setPadding(pad, pad, pad, pad);
        line = new View(context);
        group = new RadioGroup(context);
        scroll = new ScrollView(context);
        scroll.addView(group);
        button = new Button(context);
        root.addView(title);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));
        root.addView(scroll);
        root.addView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
                if (listener != null && position >= 0) listener.onItemClick(position, items.get(position));
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
    }

    private int dp(int dp) {
        return Math.round(dp * title.getResources().getDisplayMetrics().density);
    }

    public WheelViewDialog setDialogStyle(int color) {
        title.setTextColor(color);
        line.setBackgroundColor(color);
        return this;
    }

    public WheelViewDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public WheelViewDialog setTextColor(int color) {
        textColor = color;
        return this;
    }

    public WheelViewDialog setTextSize(int sp) {
        textSize = sp;
        return this;
    }

    public WheelViewDialog setItems(List<String> list) {
        items = list;
        return this;
    }

    public WheelViewDialog setButtonText(String text) {
        button.setText(text);
        return this;
    }

    public WheelViewDialog setButtonColor(int color) {
        button.setTextColor(color);
        return this;
    }

    public WheelViewDialog setButtonSize(int sp) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public WheelViewDialog setCount(int visibleItems) {
        count = visibleItems;
        return this;
    }

    public WheelViewDialog setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public WheelViewDialog show() {
        group.removeAllViews();
        for (String item : items) {
            RadioButton radio = new RadioButton(title.getContext());
            radio.setText(item);
            radio.setTextColor(textColor);
            radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            radio.setMinHeight(dp(48));
            group.addView(radio);
        }
        if (group.getChildCount() > 0) group.check(group.getChildAt(0).getId());
        // This only caps the list height at count rows of 48dp (3 items with count 5 give 144dp);
        // in the library count sets how many rows of the wheel are visible.
        scroll.getLayoutParams().height = Math.min(items.size(), count) * dp(48);
        dialog.show();
        return this;
    }
}
