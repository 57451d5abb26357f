/*
 * Adapts a list of prize beans to recycler rows, showing the name, description, maximum count and
 * remaining count of each. Rows read straight from the list passed to the constructor, so item
 * count and content follow whatever that list holds when the adapter is notified. An optional item
 * click listener receives the row view and its current position.
 */
package com.quavovo.event;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovo.R;
import com.quavovo.bean.lotteryinfor;

import java.util.List;

public class mLotterRecyclerViewAdapter extends RecyclerView.Adapter<mLotterRecyclerViewAdapter.ViewHolder> {
    /**
     * This is the caller's own list, not a copy.
     */
    private final List<lotteryinfor.DataBean> mPrizes;
    private OnItemClickListener mOnItemClickListener;
    public mLotterRecyclerViewAdapter(List<lotteryinfor.DataBean> prizes) {
        mPrizes = prizes;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Clicks are attached at bind time, so a listener set after rows are bound reaches only
        // rows bound later.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the position at click time keeps it right if rows have moved since
                    // binding.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        holder.mtv_jiangxing.setText(mPrizes.get(position).getAwardName());
        holder.mtv_jiangp.setText(mPrizes.get(position).getAwardDesc());
        // Numbers go through String.valueOf because setText with an int would look it up as a
        // string resource id.
        holder.mtv_all.setText(String.valueOf(mPrizes.get(position).getMaxNumber()));
        holder.mtv_next.setText(String.valueOf(mPrizes.get(position).getLeftover()));

    }

    @Override
    public int getItemCount() {
        return mPrizes.size();
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }

    /**
     * Looks up each row's text views once, when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mtv_jiangxing;
        private final TextView tv_number;
        private final TextView mtv_all;
        private final TextView mtv_next;
        private final TextView mtv_jiangp;

        public ViewHolder(View itemView) {
            super(itemView);
            mtv_jiangxing = (TextView) itemView.findViewById(R.id.tv_jiangxing);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            mtv_all = (TextView) itemView.findViewById(R.id.tv_all);
            mtv_next = (TextView) itemView.findViewById(R.id.tv_next);
            mtv_jiangp = (TextView) itemView.findViewById(R.id.tv_jiangp);

        }
    }
}
