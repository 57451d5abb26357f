/*
 * Binds a RecyclerView of pushed messages; each row shows the message content and its formatted
 * push time. The caller's list is kept by reference. Taps reach the caller only if
 * setOnItemClickListener is called before rows are bound, because onBindViewHolder installs the
 * listener.
 */
package com.quavovo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovo.R;
import com.quavovo.bean.Dongtai;
import com.quavovo.util.EventUtils;

import java.util.ArrayList;
import java.util.List;

public class DongTerAdapter extends RecyclerView.Adapter<DongTerAdapter.ViewHolder> implements
        View.OnClickListener {
    private final List<Dongtai.ResultBean> mLists;
    private final Context mContext;
    private List<Dongtai.ResultBean> listHWTZ = new ArrayList<>();
    private List<Dongtai.ResultBean> listJDTZ = new ArrayList<>();
    private List<Dongtai.ResultBean> listHWTI = new ArrayList<>();

    public DongTerAdapter(Context context, List<Dongtai.ResultBean> list) {
        this.mLists = list;
        this.mContext = context;
    }

    @Override
    public DongTerAdapter.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int itemTYpe) {
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_dt_er, viewGroup, false);
        ViewHolder mhViewHolder1 = new ViewHolder(item);
        // The adapter's own empty onClick is the default listener until onBindViewHolder installs
        // the item listener.
        item.setOnClickListener(this);
        return mhViewHolder1;
    }

    @Override
    public void onBindViewHolder(final DongTerAdapter.ViewHolder holder, int i) {
        // 设置监听
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, i);

                }
            });
        }

        holder.mTv_concent.setText(mLists.get(i).getContent());
        // formatDateTime turns the pushtime value into the shown text.
        holder.mTv_time.setText(EventUtils.formatDateTime(mLists.get(i).getPushtime()));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up the content and time views of item_dt_er once for each inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTv_concent;
        public TextView mTv_title;
        public TextView mTv_time;

        public ViewHolder(View view) {
            super(view);
            mTv_concent = (TextView) view.findViewById(R.id.tv_concent);
            mTv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    /**
     * Receives the tapped row's view and its layout position at the time of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

}
