/*
 * Supplies one thumbnail cell per slider page and highlights the selected page. Each cell loads
 * slider.getThumbUrl(position) through GlideUrlWithToken. The cell whose position equals index
 * gets a gray background, and all others get a light translucent color. setSelectedIndex moves the
 * highlight and redraws.
 */
package com.quavovo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.quavovo.R;
import com.quavovo.comm.GlideUrlWithToken;
import com.quavovo.comm.Slider;

/**
 * 缩略图适配器
 */
public class ThumbAdapter extends BaseAdapter {

    private Context context;
    private Slider slider;

    public ThumbAdapter(Context context, Slider slider) {
        super();
        this.slider = slider;
        this.context = context;
        // The highlight starts on the slider's current page.
        this.index = slider.pageIndex;
    }

    @Override
    public int getCount() {
        return slider.pageCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Position of the highlighted cell, compared against each position in getView.
     */
    private int index;

    public void setSelectedIndex(int index) {
        this.index = index;
        // Rebinding all visible cells clears the old highlight as well as drawing the new one.
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        ItemViewHolder holder;

        if (convertView != null) {
            holder = (ItemViewHolder) convertView.getTag();
        } else {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_thumb, null);
            holder = new ItemViewHolder();
            holder.imgThumb = (ImageView) convertView.findViewById(R.id.imgThumb);
            holder.llThumb = (LinearLayout) convertView.findViewById(R.id.llThumb);

            convertView.setTag(holder);
        }

        // The image loads on every bind, so a recycled cell's earlier thumbnail is replaced.
        Glide.with(context)
                .load(new GlideUrlWithToken(slider.getThumbUrl(position)))
                .fitCenter()
                .into(holder.imgThumb);

        // Both branches set a background because a recycled cell keeps the previous color.
        if (index == position) {
            holder.llThumb.setBackgroundColor(Color.GRAY);
        } else {
            holder.llThumb.setBackgroundColor(Color.parseColor("#eeBAC1c9"));
        }
        return convertView;
    }

    protected class ItemViewHolder {
        public ImageView imgThumb;
        public LinearLayout llThumb;
    }
}
