/*
 * Connects lotteryActivity's view fields to its layout and routes four clickable views to the
 * activity's shared onClick. bind looks up each id in the source, fails with the quoted
 * description when a view is missing or has the wrong type, casts it to the field's type and
 * stores it on the target. unbind clears the same twelve fields afterwards. bind has to run after
 * the layout is set, which lotteryActivity.onCreate does by calling ButterKnife.bind right after
 * setContentView.
 */
package com.quavovo.event;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovo.R;

public class lotteryActivity$$ViewBinder<T extends lotteryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every view: each view is looked up and cast into its field, and
    // clickable views get their listener before the next lookup overwrites the local.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.tv_jxname, "field 'tvJxname'");
    target.tvJxname = finder.castView(view, R.id.tv_jxname, "field 'tvJxname'");
    view = finder.findRequiredView(source, R.id.switch_speaker, "field 'switchSpeaker'");
    target.switchSpeaker = finder.castView(view, R.id.switch_speaker, "field 'switchSpeaker'");
    // The description names both the field and onClick, so a missing rl_jx reports both bindings;
    // rl_minger, fl_activity and iv_cheak repeat this pattern.
    view = finder.findRequiredView(source, R.id.rl_jx, "field 'rlJx' and method 'onClick'");
    target.rlJx = finder.castView(view, R.id.rl_jx, "field 'rlJx'");
    // DebouncingOnClickListener drops taps that arrive in quick succession and passes the rest to
    // doClick, which hands the clicked view to the activity so that its switch on the view id
    // picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.switch_speaker1, "field 'switchSpeaker1'");
    target.switchSpeaker1 = finder.castView(view, R.id.switch_speaker1, "field 'switchSpeaker1'");
    view = finder.findRequiredView(source, R.id.rl_minger, "field 'rlMinger' and method 'onClick'");
    target.rlMinger = finder.castView(view, R.id.rl_minger, "field 'rlMinger'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_activity, "field 'ivActivity'");
    target.ivActivity = finder.castView(view, R.id.iv_activity, "field 'ivActivity'");
    view = finder.findRequiredView(source, R.id.fl_activity, "field 'flActivity' and method 'onClick'");
    target.flActivity = finder.castView(view, R.id.fl_activity, "field 'flActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cheak, "field 'ivCheak' and method 'onClick'");
    target.ivCheak = finder.castView(view, R.id.iv_cheak, "field 'ivCheak'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views
    // themselves.
    target.title = null;
    target.toolbar = null;
    target.appbar = null;
    target.tvJxname = null;
    target.switchSpeaker = null;
    target.rlJx = null;
    target.tvNumber = null;
    target.switchSpeaker1 = null;
    target.rlMinger = null;
    target.ivActivity = null;
    target.flActivity = null;
    target.ivCheak = null;
  }
}
