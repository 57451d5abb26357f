/*
 * Binds each industry entry's dictName into a simple_list_item_1 row. Clicks go to the one
 * listener set through setOnItemClickListener, which receives the tapped view and its current
 * layout position.
 */
package com.quavovo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovo.bean.industry;

import java.util.List;

/**
 * One row per industry entry, showing its dictName; a tap reports the row's position in the list.
 */
public class HangyAdapter extends RecyclerView.Adapter<HangyAdapter.ViewHolder> {
    /**
     * Held by reference, so callers change it in place and must notify the adapter.
     */
    private final List<industry.ChilddictlistBean> mindustry;
    private OnItemClickListener mOnItemClickListener;

    public HangyAdapter(List<industry.ChilddictlistBean> industry) {
        mindustry = industry;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Checked at bind time: rows bound before a listener is set get no click handler until
        // they are rebound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays right after rows move.
                    mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
        holder.mName.setText(mindustry.get(position).getDictName());
    }

    @Override
    public int getItemCount() {
        return mindustry.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            // text1 is the single TextView in android.R.layout.simple_list_item_1.
            mName = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
