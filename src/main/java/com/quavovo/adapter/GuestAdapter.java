/*
 * Binds a list of MeetUserList entries to RecyclerView rows inflated from item_guest, showing each
 * user's name, description and portrait. onCreateViewHolder inflates a row and its ViewHolder
 * caches the three views. onBindViewHolder fills them from the entry at the bound position. When a
 * listener was given through setOnItemClickListener, onBindViewHolder also routes a row tap to it.
 * Portraits load through Glide with a token-carrying URL built from NetUtils.getImagePath(), or
 * use a bundled drawable when the portrait path is empty.
 */
package com.quavovo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavovo.R;
import com.quavovo.bean.MeetUserList;
import com.quavovo.comm.GlideUrlWithToken;
import com.quavovo.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class GuestAdapter extends RecyclerView.Adapter<GuestAdapter.ViewHolder> implements View.OnClickListener{

    private List<MeetUserList> mLists = new ArrayList<>();
    private final Context mContext;

    private OnItemClickListener mOnItemClickListener ;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Keeps the caller's list by reference with no copy, so getItemCount and binding read whatever
     * that list holds at the time.
     */
    public GuestAdapter(Context context, List<MeetUserList> list){
        mLists = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guest,parent,false);
        ViewHolder vh = new ViewHolder(view);
        // Gives every new row the adapter's own onClick, which does nothing; onBindViewHolder
        // replaces it only when an item listener is set.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time, so a row that moved after binding reports
                    // its current place rather than the captured one.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        holder.txtGuestName.setText(mLists.get(position).getUserName());
        holder.tv_miaos.setText(mLists.get(position).getUserDesc());
        // An empty portrait path shows the default drawable; any other value is appended to the
        // image base path and fetched.
        if(mLists.get(position).getPortrait().equals("")){
            holder.iv_tx.setImageResource(R.drawable.touxiang);
        }else{
            Glide.with(mContext)
                    .load(new GlideUrlWithToken(NetUtils.getImagePath()+mLists.get(position).getPortrait()))
                    .asBitmap().into(holder.iv_tx);
        }

    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Call this before rows bind: a row bound earlier keeps the no-op handler until it is bound
     * again.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public  TextView txtGuestName;
        public TextView tv_miaos;
        public  ImageView iv_tx;
        public ViewHolder(View view) {
            super(view);
            txtGuestName = (TextView) itemView.findViewById(R.id.txtGuestName);
            tv_miaos = (TextView) itemView.findViewById(R.id.tv_miaos);
            iv_tx = (ImageView) itemView.findViewById(R.id.iv_tx);
        }
    }
}
