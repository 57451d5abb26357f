package com.quavovo.comm;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {

    /**
     * A loading dialog with the message, already shown; the caller dismisses it.
     */
    public static Dialog createLoadingDialog(Context context, String message) {
        return ProgressDialog.show(context, null, message);
    }
}
