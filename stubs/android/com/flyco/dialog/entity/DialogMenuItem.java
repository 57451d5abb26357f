// Stand-in for com.flyco:dialog's DialogMenuItem, which no registry serves: one menu entry (text and
// icon resource id) of a flyco action-sheet dialog.
package com.flyco.dialog.entity;

public class DialogMenuItem {
    public String mOperName;
    public int mResId;

    public DialogMenuItem(String operName, int resId) {
        mOperName = operName;
        mResId = resId;
    }
}
