package com.quavovo.view;

import android.content.Context;

/**
 * The same dialog as CustomDialog; customdialogtwo.Builder is CustomDialog's Builder.
 */
public class customdialogtwo extends CustomDialog {

    customdialogtwo(Context context) {
        super(context);
    }
}
