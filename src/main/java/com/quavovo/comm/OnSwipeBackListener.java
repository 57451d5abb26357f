/*
 * Callback base: onFinish must be implemented, while onSwipeProgress is an optional hook that does
 * nothing unless overridden.
 */
package com.quavovo.comm;

public abstract class OnSwipeBackListener {

    public abstract void onFinish();

    public void onSwipeProgress(int progress) {

    }

}
