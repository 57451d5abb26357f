/*
 * Binds a RecyclerView of notification entries. Each row shows a type label and icon chosen from
 * its pschannel code, plus its title and formatted creation time. The adapter keeps the caller's
 * list by reference, so binding and getItemCount see later changes once the caller notifies the
 * adapter. Taps reach the caller only through setOnItemClickListener, and it must be called before
 * rows are bound, because onBindViewHolder installs the listener.
 */
package com.quavovo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovo.R;
import com.quavovo.bean.Dongtai;
import com.quavovo.util.EventUtils;

import java.util.ArrayList;
import java.util.List;

public class DongTAdapter extends RecyclerView.Adapter<DongTAdapter.ViewHolder> implements
        View.OnClickListener {
    private final List<Dongtai.ResultBean> mLists;
    private final Context mContext;
    private List<Dongtai.ResultBean> listHWTZ = new ArrayList<>();
    private List<Dongtai.ResultBean> listJDTZ = new ArrayList<>();
    private List<Dongtai.ResultBean> listHWTI = new ArrayList<>();

    public DongTAdapter(Context context, List<Dongtai.ResultBean> list) {
        this.mLists = list;
        this.mContext = context;
    }

    @Override
    public DongTAdapter.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int itemTYpe) {
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_dongtai, viewGroup, false);
        ViewHolder mhViewHolder1 = new ViewHolder(item);
        // The adapter itself is the first click listener, and its onClick does nothing;
        // onBindViewHolder replaces it when an item listener is set.
        item.setOnClickListener(this);
        return mhViewHolder1;
    }

    @Override
    public void onBindViewHolder(final DongTAdapter.ViewHolder holder, int i) {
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
        // Each known channel sets a label and an icon, and at most one branch matches because the
        // codes differ. Some channels share an icon: HDTX and HDYQ, and QDTX and JDTZ. A channel
        // that matches no branch leaves the text and icon the holder already had, which for a
        // recycled holder belong to an earlier row.
        if ("DICT_ACTIVE_HDTX".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("活动提醒");
            holder.mIv_icon.setImageResource(R.drawable.mhdtx);
        }
        if ("DICT_ACTIVE_BMTX".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("报名提醒");
            holder.mIv_icon.setImageResource(R.drawable.mbmtx);
        }
        if ("DICT_ACTIVE_HDYQ".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("活动邀请");
            holder.mIv_icon.setImageResource(R.drawable.mhdtx);
        }
        if ("DICT_ACTIVE_HZTX".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("回执提醒");
            holder.mIv_icon.setImageResource(R.drawable.mhztx);
        }
        if ("DICT_ACTIVE_XCTX".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("行程提醒");
            holder.mIv_icon.setImageResource(R.drawable.noti_2);
        }
        if ("DICT_ACTIVE_KFTX".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("客房提醒");
            holder.mIv_icon.setImageResource(R.drawable.noti_3);
        }
        if ("DICT_ACTIVE_QDTX".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("签到提醒");
            holder.mIv_icon.setImageResource(R.drawable.mjdtz);
        }
        if ("DICT_ACTIVE_ZXTX".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("坐席提醒");
            holder.mIv_icon.setImageResource(R.drawable.mzxtx);
        }
        if ("DICT_ACTIVE_CXTX".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("餐席提醒");
            holder.mIv_icon.setImageResource(R.drawable.noti_4);
        }
        if ("DICT_ACTIVE_HWTX".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("会务提醒");
            holder.mIv_icon.setImageResource(R.drawable.mhwtx);
        }
        if ("DICT_ACTIVE_HWTZ".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("会务通知");
            holder.mIv_icon.setImageResource(R.drawable.noti_0);
        }
        if ("DICT_ACTIVE_RWTZ".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("任务通知");
            holder.mIv_icon.setImageResource(R.drawable.mrwtz);
        }
        if ("DICT_ACTIVE_BMSH".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("报名审核");
            holder.mIv_icon.setImageResource(R.drawable.noti_1);
        }
        if ("DICT_ACTIVE_JDTZ".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("接待通知");
            holder.mIv_icon.setImageResource(R.drawable.mjdtz);
        }
        if ("DICT_ACTIVE_SXTZ".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("送行通知");
            holder.mIv_icon.setImageResource(R.drawable.msxtz);
        }
        if ("DICT_ACTIVE_ZDGZ".equals(mLists.get(i).getPschannel())) {
            holder.mTv_type.setText("重点关注");
            holder.mIv_icon.setImageResource(R.drawable.mzdgz);
        }


        // Title and creation time are set for every row, whatever its channel; formatTimealls
        // turns the createdate value into the shown text.
        holder.mTv_jies.setText(mLists.get(i).getTitle());
        holder.mtime.setText(EventUtils.formatTimealls(mLists.get(i).getCreatedate()));

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up the four row views once for each inflated item_dongtai layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTv_type;
        public TextView mTv_jies;
        public TextView mtime;
        public ImageView mIv_icon;

        public ViewHolder(View view) {
            super(view);
            mTv_type = (TextView) view.findViewById(R.id.tv_type);
            mTv_jies = (TextView) view.findViewById(R.id.tv_jies);
            mIv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            mtime = (TextView) view.findViewById(R.id.time);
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
        // Reads the caller's list directly, so that list must not be null.
        return mLists.size();
    }

}
