/*
 * Binds the lotterydeleAdapter row holder to its views for ButterKnife, which reaches this class
 * through ButterKnife.bind in the holder's constructor. bind looks up each of the ten views by
 * resource id inside the inflated row, casts it to the holder field's declared type and stores it.
 * unbind sets the same ten fields back to null, so the holder stops referencing the row's views.
 * The field list and ids here must match the @Bind annotations on the holder, or a row will be
 * missing a view reference.
 */
package com.quavovo.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnora.android.lib.widget.SwipeItemLayout;
import com.quavovo.R;
import com.quavovo.view.MyImageview;

public class lotterydeleAdapter$ViewHolder$$ViewBinder<T extends lotterydeleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field name is the
    // text used in that failure message.
    view = finder.findRequiredView(source, R.id.tv_jxname, "field 'tvJxname'");
    target.tvJxname = finder.castView(view, R.id.tv_jxname, "field 'tvJxname'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.fl_title, "field 'flTitle'");
    target.flTitle = finder.castView(view, R.id.fl_title, "field 'flTitle'");
    view = finder.findRequiredView(source, R.id.iv_tx, "field 'ivTx'");
    target.ivTx = finder.castView(view, R.id.iv_tx, "field 'ivTx'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_jpin, "field 'tvJpin'");
    target.tvJpin = finder.castView(view, R.id.tv_jpin, "field 'tvJpin'");
    view = finder.findRequiredView(source, R.id.rl_minne, "field 'rlMinne'");
    target.rlMinne = finder.castView(view, R.id.rl_minne, "field 'rlMinne'");
    view = finder.findRequiredView(source, R.id.item_contact_swipe_root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.item_contact_swipe_root, "field 'mRoot'");
    // The holder's mDelete field is filled from the item_contact_ok view, so the view wired to
    // deletion is the one with that id.
    view = finder.findRequiredView(source, R.id.item_contact_ok, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.item_contact_ok, "field 'mDelete'");
  }

  @Override
  public void unbind(T target) {
    // Clears the fields in the same order bind filled them; after this any use of the holder's
    // views throws a NullPointerException.
    target.tvJxname = null;
    target.tvTime = null;
    target.flTitle = null;
    target.ivTx = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvJpin = null;
    target.rlMinne = null;
    target.mRoot = null;
    target.mDelete = null;
  }
}
