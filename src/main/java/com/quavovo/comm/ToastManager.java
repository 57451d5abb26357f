/*
 * Keeps one shared instance and resets its context to the application context on each getInstance
 * call. Toasts are shown on the main thread, and calls from any other thread are posted there.
 */
package com.quavovo.comm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts with the application context. Callers on socket.io, OkHttp or JavaScript-bridge
 * threads are handed over to the main thread.
 */
public class ToastManager {

    private static ToastManager instance;
    private Context context;

    private ToastManager() {
    }

    public static synchronized ToastManager getInstance(Context context) {
        if (instance == null) {
            instance = new ToastManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToast(final String text, final int duration) {
        // Captured before posting, so a later getInstance call cannot change the context this
        // toast uses.
        final Context ctx = context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, text, duration).show();
        } else {
            // Each call creates a new Handler on the main looper, and the toast is shown when the
            // main thread runs the posted task.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, text, duration).show();
                }
            });
        }
    }
}
