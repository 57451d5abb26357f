/*
 * Connects a signActivity to its layout: bind finds the required title text, toolbar and web view
 * by id and stores them in the target's fields, and unbind sets all three back to null.
 */
package com.quavovo.event;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovo.R;

public class signActivity$$ViewBinder<T extends signActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target,
      Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.mtoolbar, "field 'mtoolbar'");
    target.mtoolbar = finder.castView(view, R.id.mtoolbar, "field 'mtoolbar'");
    // findRequiredView fails, naming the given field, if the layout lacks that id.
    view = finder.findRequiredView(source, R.id.mwebview, "field 'mwebview'");
    target.mwebview = finder.castView(view, R.id.mwebview, "field 'mwebview'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.mtoolbar = null;
    target.mwebview = null;
  }
}
