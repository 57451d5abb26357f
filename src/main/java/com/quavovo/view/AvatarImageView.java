/*
 * A CircleImageView with only the two-argument constructor, so it is inflated from layout XML.
 */
package com.quavovo.view;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round avatar image.
 */
public class AvatarImageView extends CircleImageView {

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
