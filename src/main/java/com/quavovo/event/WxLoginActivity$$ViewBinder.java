/*
 * Wires WxLoginActivity's eight view fields to its layout and routes clicks on its two buttons to
 * the activity's onClick. bind looks up each id in the source with findRequiredView, casts the
 * view to the field's type and stores it on the target. unbind clears those same fields so the
 * activity stops holding the views. bind must run after the layout exists, because a required view
 * that is absent makes the lookup throw.
 */
package com.quavovo.event;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovo.R;

public class WxLoginActivity$$ViewBinder<T extends com.quavovo.event.WxLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_tx, "field 'ivTx'");
    target.ivTx = finder.castView(view, R.id.iv_tx, "field 'ivTx'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_zyone, "field 'tvZyone'");
    target.tvZyone = finder.castView(view, R.id.tv_zyone, "field 'tvZyone'");
    view = finder.findRequiredView(source, R.id.tv_zytwo, "field 'tvZytwo'");
    target.tvZytwo = finder.castView(view, R.id.tv_zytwo, "field 'tvZytwo'");
    // The description names both the field and the onClick method, so an error for a missing
    // bt_kszc view mentions both.
    view = finder.findRequiredView(source, R.id.bt_kszc, "field 'btKszc' and method 'onClick'");
    target.btKszc = finder.castView(view, R.id.bt_kszc, "field 'btKszc'");
    // A DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on either
    // button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_zythree, "field 'tvZythree'");
    target.tvZythree = finder.castView(view, R.id.tv_zythree, "field 'tvZythree'");
    view = finder.findRequiredView(source, R.id.bt_wxdl, "field 'btWxdl' and method 'onClick'");
    target.btWxdl = finder.castView(view, R.id.bt_wxdl, "field 'btWxdl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listeners attached in bind stay on the views.
    target.toolbar = null;
    target.ivTx = null;
    target.tvName = null;
    target.tvZyone = null;
    target.tvZytwo = null;
    target.btKszc = null;
    target.tvZythree = null;
    target.btWxdl = null;
  }
}
