package com.quavovo.view;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round avatar image (centre-cropped into a circle).
 */
public class MyImageview extends CircleImageView {

    public MyImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
