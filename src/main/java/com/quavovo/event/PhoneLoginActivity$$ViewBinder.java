/*
 * Connects PhoneLoginActivity's annotated fields to the views in its layout, and sends clicks on
 * the btReg, register and forpassword buttons to the activity's single onClick method. bind looks
 * up each view by id, casts it to the field's type and stores it on the target. unbind clears
 * those same fields.
 */
package com.quavovo.event;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovo.R;

public class PhoneLoginActivity$$ViewBinder<T extends PhoneLoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent from the layout,
        // so all six views must exist.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // castView checks the found view against the field's type and reports the same description
        // if the cast fails.
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.etPhoneNum, "field 'etPhoneNum'");
        target.etPhoneNum = (EditText) finder.castView(view, R.id.etPhoneNum, "field 'etPhoneNum'");
        view = (View) finder.findRequiredView(source, R.id.metpasswords, "field 'metpasswords'");
        target.metpasswords = (EditText) finder.castView(view, R.id.metpasswords, "field 'metpasswords'");
        view = (View) finder.findRequiredView(source, R.id.btReg, "field 'btReg' and method 'onClick'");
        target.btReg = (AppCompatButton) finder.castView(view, R.id.btReg, "field 'btReg'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
        target.register = (AppCompatButton) finder.castView(view, R.id.register, "field 'register'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.forpassword, "field 'forpassword' and method 'onClick'");
        target.forpassword = (AppCompatButton) finder.castView(view, R.id.forpassword, "field 'forpassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the click listeners set in bind stay on the
        // views.
        target.toolbar = null;
        target.etPhoneNum = null;
        target.metpasswords = null;
        target.btReg = null;
        target.register = null;
        target.forpassword = null;
    }
}
