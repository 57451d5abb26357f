/*
 * Shows guest-type participants of a meeting as grid cells with name and avatar, looking only at
 * the first 48 users given. The constructor builds listItem once, and binding reads it by
 * position. As with the list adapter, each cell's click goes to the adapter. onClick passes the
 * user stored in the cell's tag by onBindViewHolder to the registered listener.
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

import org.json.JSONObject;

public class MeetingUserGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;

    private List<MeetUserList> meetingUsers;

    private List<MeetUserList> listGuest = new ArrayList<MeetUserList>();

    private List<Object> data = new ArrayList<Object>();

    private List<MeetUserList> listItem = new ArrayList<MeetUserList>();

    private final int TYPE_GROUP = 0;
    private final int TYPE_USER = 1;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Number of leading users scanned: the smaller of the list size and 48.
     */
    private int sizeuser = 0;


    public MeetingUserGridAdapter(Context context, List<MeetUserList> meetingUsers) {
        super();
        this.meetingUsers = meetingUsers;
        this.context = context;

        // 最多只看前48个用户
        if (meetingUsers.size() > 48) {
            sizeuser = 48;
        } else {
            sizeuser = meetingUsers.size();
        }

        for (int i = 0; i < sizeuser; i++) {
            MeetUserList user = meetingUsers.get(i);
            if ("DICT_ACTOR_TYPE_GUEST".equals(user.getActorType())) {
                listGuest.add(user);
            }
        }
        // The rows are a copy of the filtered references, fixed at construction.
        listItem.addAll(listGuest);

    }

    @Override
    public void onClick(View v) {

        // The tag holds the user bound last to the tapped cell.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (MeetUserList) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public class GuestHolderView extends RecyclerView.ViewHolder {

        public TextView txtGuestName1;//用户名字
        public ImageView iv_tx;//头像

        public TextView tv_miaos;//描述

        public GuestHolderView(View itemView) {
            super(itemView);
            txtGuestName1 = (TextView) itemView.findViewById(R.id.txtGuestName1);
            iv_tx = (ImageView) itemView.findViewById(R.id.iv_tx);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guest_gridview, parent, false);
        // The adapter is the listener for every cell, and the cell's tag identifies the user.
        view.setOnClickListener(this);
        return new GuestHolderView(view);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MeetUserList obItem = listItem.get(position);
        // Set on every bind so that onClick always reads the user currently in this cell.
        holder.itemView.setTag(obItem);

        GuestHolderView guestHolder = (GuestHolderView) holder;
        guestHolder.txtGuestName1.setText(obItem.getUserName());

        // A null or empty portrait falls back to the bundled default avatar. Otherwise it is
        // loaded with a token-carrying URL under NetUtils.getImagePath().
        if (obItem.getPortrait() == null || obItem.getPortrait().equals("")) {
            guestHolder.iv_tx.setImageResource(R.drawable.touxiang);
        } else {
            Glide.with(context)
                    .load(new GlideUrlWithToken(NetUtils.getImagePath() + obItem.getPortrait()))
                    .asBitmap()//强制Glide返回一个Bitmap对象
                    .into(guestHolder.iv_tx);
        }


    }


    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder ignores this value, so all cells use the grid layout.
        return (Object) listItem.get(position) instanceof JSONObject ? TYPE_USER : TYPE_GROUP;
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    /**
     * Receives the tapped cell and the user that was bound to it.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MeetUserList data);
    }
}
