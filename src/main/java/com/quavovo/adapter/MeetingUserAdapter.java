/*
 * Shows only the speech-type participants of a meeting in a RecyclerView, each with name,
 * description and avatar. The constructor filters the users once into listItem, and every later
 * call reads that list. Each row view gets the adapter itself as its click listener.
 * onBindViewHolder stores the bound user in the view's tag, and onClick reads it back to tell the
 * registered listener which user was tapped.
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
import com.quavovo.bean.MeetingUserS;
import com.quavovo.comm.GlideUrlWithToken;
import com.quavovo.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MeetingUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;

    private List<MeetUserList> meetingUsers;
    private List<MeetUserList> listHost = new ArrayList<MeetUserList>();
    private List<MeetUserList> listSpeech = new ArrayList<MeetUserList>();
    private List<MeetUserList> listGuest = new ArrayList<MeetUserList>();
    private List<MeetUserList> listService = new ArrayList<MeetUserList>();
    /**
     * Rows in display order; getItemCount, binding and getItemViewType all index into it.
     */
    private List<MeetUserList> listItem = new ArrayList<MeetUserList>();

    private List<MeetingUserS> listItems = new ArrayList<MeetingUserS>();
    private MeetingUserS mMeetingUserS;

    private final int TYPE_GROUP = 0;
    private final int TYPE_USER = 1;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    /**
     * Example: actor types [HOST, SPEECH, GUEST, SPEECH] keep the two SPEECH users in input order,
     * for a count of 2. addAll copies the references, so later changes to meetingUsers do not
     * alter the rows.
     */
    public MeetingUserAdapter(Context context, List<MeetUserList> meetingUsers) {
        super();
        this.meetingUsers = meetingUsers;
        this.context = context;
        // 只保留演讲嘉宾
        for (int i = 0; i < meetingUsers.size(); i++) {
            MeetUserList user = meetingUsers.get(i);
            if ("DICT_ACTOR_TYPE_SPEECH".equals(user.getActorType())) {
                listGuest.add(user);
            }
        }

        listItem.addAll(listGuest);

    }

    @Override
    public void onClick(View v) {

        // Without a listener, taps are ignored. The tag is the user bound last to this view, which
        // stays correct for recycled views.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (MeetUserList) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Holds the name, description and avatar views for one user row.
     */
    public class GuestHolderView extends RecyclerView.ViewHolder {

        public TextView txtGuestName;//用户名字
        public TextView tv_miaos;//描述
        public ImageView iv_tx;//头像





        public GuestHolderView(View itemView) {
            super(itemView);
            txtGuestName = (TextView) itemView.findViewById(R.id.txtGuestName);
            tv_miaos = (TextView) itemView.findViewById(R.id.tv_miaos);
            iv_tx = (ImageView) itemView.findViewById(R.id.iv_tx);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guest, parent, false);
        // One listener serves every row, and the tapped user is found through the view's tag, not
        // its position.
        view.setOnClickListener(this);
        return new GuestHolderView(view);

    }

    public class GroupHolderView extends RecyclerView.ViewHolder {

        public TextView txtGroupName;

        public GroupHolderView(View view) {
            super(view);
            txtGroupName = (TextView) view.findViewById(R.id.txtGroupName);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MeetUserList obItem = listItem.get(position);
        // Must be set on every bind, because onClick casts this tag back to MeetUserList.
        holder.itemView.setTag(obItem);

        // The cast holds because onCreateViewHolder builds a GuestHolderView whatever the viewType
        // is.
        GuestHolderView guestHolder = (GuestHolderView) holder;
        guestHolder.txtGuestName.setText(obItem.getUserName());
        guestHolder.tv_miaos.setText(obItem.getUserDesc());
        // An empty portrait shows the bundled default image. Otherwise the portrait path is
        // appended to NetUtils.getImagePath() and loaded through GlideUrlWithToken as a bitmap.
        if (obItem.getPortrait().equals("")) {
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
        // Whatever this returns, onCreateViewHolder inflates the same layout.
        return (Object) listItem.get(position) instanceof JSONObject ? TYPE_USER : TYPE_GROUP;
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    /**
     * Receives the tapped row view and the user that was bound to it.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MeetUserList data);
    }
}
