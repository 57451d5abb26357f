/*
 * Builder stores the title, message, button texts and listeners. create() applies them to a new
 * CustomDialog and returns it without showing it; the caller shows it.
 */
package com.quavovo.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation dialog with a title, a message and up to two buttons. Either button calls its
 * listener (which may be null) with BUTTON_POSITIVE or BUTTON_NEGATIVE, then closes the dialog.
 */
public class CustomDialog extends AlertDialog {

    /**
     * Package-private, so code outside this package gets a dialog only through Builder.
     */
    CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        /**
         * A later call replaces the earlier text and listener.
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current values, so one builder can produce
         * several dialogs.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            // A button is added only when its text is set; a listener set with null text is
            // dropped.
            if (mPositiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            }
            return dialog;
        }
    }
}
