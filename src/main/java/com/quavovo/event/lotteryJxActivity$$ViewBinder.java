/*
 * Connects a lotteryJxActivity to its layout: bind finds the required pull-to-refresh list by id
 * and stores it in the target's field, and unbind clears that field.
 */
package com.quavovo.event;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovo.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class lotteryJxActivity$$ViewBinder<T extends lotteryJxActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target,
      Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'");
    target.pullLoadMoreRecyclerView = finder.castView(view, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'");
  }

  @Override public void unbind(T target) {
    // Dropping the reference lets the view be released along with the activity.
    target.pullLoadMoreRecyclerView = null;
  }
}
