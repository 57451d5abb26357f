/*
 * Connects WxglphoneActivity's six view fields to its layout and sends clicks on rbGetCode and
 * btReg to the activity's single onClick. bind fetches each id from the source, casts the view to
 * the field type and assigns it. unbind sets the same six fields back to null. Both click
 * listeners are debounced, so a fast double tap reaches onClick once.
 */
package com.quavovo.event;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovo.R;

public class WxglphoneActivity$$ViewBinder<T extends com.quavovo.event.WxglphoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.etPhoneNum, "field 'etPhoneNum'");
    target.etPhoneNum = finder.castView(view, R.id.etPhoneNum, "field 'etPhoneNum'");
    view = finder.findRequiredView(source, R.id.etYzm, "field 'etYzm'");
    target.etYzm = finder.castView(view, R.id.etYzm, "field 'etYzm'");
    // rbGetCode is required both as a field and as a click target, so a missing view reports both
    // in its error.
    view = finder.findRequiredView(source, R.id.rbGetCode, "field 'rbGetCode' and method 'onClick'");
    target.rbGetCode = finder.castView(view, R.id.rbGetCode, "field 'rbGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btReg, "field 'btReg' and method 'onClick'");
    target.btReg = finder.castView(view, R.id.btReg, "field 'btReg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // content is bound as a field only and gets no listener.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the listeners on rbGetCode and btReg stay attached.
    target.toolbar = null;
    target.etPhoneNum = null;
    target.etYzm = null;
    target.rbGetCode = null;
    target.btReg = null;
    target.content = null;
  }
}
