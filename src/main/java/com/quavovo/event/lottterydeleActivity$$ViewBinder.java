/*
 * Connects a lottterydeleActivity to its layout: bind finds the required text view and
 * swipe-refresh list by id and stores them in the target's fields, routing clicks on the text view
 * to target.onClick, and unbind nulls both fields.
 */
package com.quavovo.event;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovo.R;
import com.mylhyl.crlayout.SwipeRefreshListView;

public class lottterydeleActivity$$ViewBinder<T extends lottterydeleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target,
      Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onClick'");
    target.tvAll = finder.castView(view, R.id.tv_all, "field 'tvAll'");
    // The debouncing listener drops a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.tvAll = null;
    target.listView = null;
  }
}
