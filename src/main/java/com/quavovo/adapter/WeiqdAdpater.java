/*
 * Lists registered meeting users under sticky first-letter headers, with swipe-open rows whose two
 * buttons depend on types. Type 1 passes or rejects a registration through updatebmuser. Type 2
 * confirms or cancels attendance through updateuser. Type 3 hands the row position to
 * RegistrationActivity.joinUseS. Type 4 hides both buttons. A successful server reply removes the
 * registrant from the base adapter and redraws every row. The mOpenedSil list, shared by all rows'
 * swipe callbacks, keeps at most one row open.
 */
package com.quavovo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alnora.android.lib.adapter.BaseAdapter;
import com.alnora.android.lib.adapter.expand.StickyRecyclerHeadersAdapter;
import com.alnora.android.lib.widget.SwipeItemLayout;
import com.quavovo.R;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.MeetUserList;
import com.quavovo.bean.enrollmebs;
import com.quavovo.event.RegistrationActivity;
import com.quavovo.view.CharacterParser;
import com.quavovo.view.Indexable;

import java.util.ArrayList;
import java.util.List;

public class WeiqdAdpater extends BaseAdapter<enrollmebs, WeiqdAdpater.ContactViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, Indexable, View.OnClickListener {

    private CharacterParser characterParser;
    private List<enrollmebs> mLists;
    private List<MeetUserList> mMeetUserLists = new ArrayList<>();
    /**
     * Swipe rows currently open. Each open or start-open first closes and clears them all, so
     * afterwards this holds at most the newest one.
     */
    private List<SwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Overwritten on each action tap, so it holds the user id of the last request sent.
     */
    private int uesrid;
    private final int meetingId;
    /**
     * 1 to 4 choose the button labels in ContactViewHolder and the actions in the click handlers.
     * Any other value leaves the layout's texts with no action.
     */
    private final int types;  //报名不同状态类型

    /**
     * datas is kept as mLists and also handed to the base adapter. The count, names, headers,
     * user-id lookups and removal go through the base adapter's copy, the list the rows show.
     */
    public WeiqdAdpater(Context ct, List<enrollmebs> datas, int types, int meetingId) {
        super();
        this.mLists = datas;
        this.meetingId = meetingId;
        this.types = types;
        mContext = ct;
        addAll(datas);
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the char code of the first sort letter, so adjacent rows starting with the
        // same letter share one header. Example: "Zhang" gives 'Z', which is 90.
        return getItem(position).getSortLetters().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_header, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the header
        // view.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        return holder;
    }

    @Override
    public int getItemCount() {


        return super.getItemCount();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        // The header shows the first sort letter as stored, while getPositionForSection
        // upper-cases it before comparing.
        String showValue = String.valueOf(getItem(position).getSortLetters().charAt(0));
        textView.setText(showValue);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weiqiandao, parent, false);
        view.setOnClickListener(this);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int position) {
        // This replaces the adapter-wide listener set in onCreateViewHolder, but only when a
        // listener was already set at bind time. The position is read when the tap happens.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        SwipeItemLayout swipeRoot = holder.mRoot;
        // The delegate is set again on every bind because holders are recycled between rows.
        swipeRoot.setSwipeAble(true);
        swipeRoot.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
            @Override
            public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                // Other rows are closed before this one is recorded, so only one row stays open.
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
            }

            @Override
            public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
                // Other open rows close as soon as a new swipe starts, not only when it finishes.
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });

        // The primary action depends on types. The position is the row's adapter position at
        // the click (none while the rows wait to be rebound after a change), and a reply removes
        // the row that was tapped.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               final int position = holder.getAdapterPosition();
               if (position == RecyclerView.NO_POSITION) {
                   return;
               }
               final enrollmebs item = getItem(position);
               if (types == 1) { //代表审核列表
                    uesrid = item.getUserId();
                    //审核通过
                    String Status = "DICT_APPSTATUS_PASS";
                    // On failure nothing changes and no message is shown. On success the item is
                    // removed by identity, so the tapped registrant goes even if rows shifted
                    // during the request.
                    LinkEventAPIManager.getInstance(mContext).updatebmuser(uesrid, meetingId, Status, new JsonCallback<String>() {
                        @Override
                        public void onSuccess(String object) {

                            remove(item);
                            notifyItemChanged(position);
                            // The full refresh rebinds every row, so the remaining rows' handlers
                            // read their new positions.
                            notifyDataSetChanged();

                            showToast("成功");
                        }

                        @Override
                        public void onFailure(String errMsg) {

                        }
                    });
                }
                if (types == 2) { //代表确认状态
                    uesrid = item.getUserId();
                    //进行确认报名
                    String receiptStatus = "JOIN_MEETING";
                    LinkEventAPIManager.getInstance(mContext).updateuser(uesrid, meetingId, receiptStatus, new JsonCallback<String>() {
                        @Override
                        public void onSuccess(String object) {
                            // The toast appends the server's reply string.
                            showToast("成功回执" + object);


                            remove(item);
                            notifyItemChanged(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String errMsg) {

                        }
                    });

                }
                // No request is made here. The activity receives the adapter position, so mContext
                // must be a RegistrationActivity.
                if (types == 3) {
                    ((RegistrationActivity) mContext).joinUseS(position);

                }


            }
        });
        // The second button: type 1 rejects (NOTPASS) and type 2 cancels attendance. Types 3 and 4
        // hide it.
        holder.mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final enrollmebs item = getItem(position);
                if (types == 1) { //代表审核列表
                    uesrid = item.getUserId();
                    //审核不通过
                    String Status = "DICT_APPSTATUS_NOTPASS";
                    LinkEventAPIManager.getInstance(mContext).updatebmuser(uesrid, meetingId, Status, new JsonCallback<String>() {
                        @Override
                        public void onSuccess(String object) {

                            remove(item);
                            notifyItemChanged(position);
                            notifyDataSetChanged();

                            showToast("成功");
                        }

                        @Override
                        public void onFailure(String errMsg) {

                        }
                    });
                }
                if (types == 2) { //代表确认状态
                    uesrid = item.getUserId();
                    //放弃参加
                    String receiptStatus = "CANCEL_MEETING";
                    LinkEventAPIManager.getInstance(mContext).updateuser(uesrid, meetingId, receiptStatus, new JsonCallback<String>() {
                        @Override
                        public void onSuccess(String object) {
                            showToast("不参加" + object);


                            remove(item);
                            notifyItemChanged(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String errMsg) {

                        }
                    });

                }
            }


        });

        TextView textView = holder.mName;
        TextView textViewcom = holder.mNamecom;
        TextView textViewzhiw = holder.mNamezhiw;

        // Name, company and title are read from the base adapter's item at bind time.
        textView.setText(getItem(position).getName());
        textViewcom.setText(getItem(position).getCompanyName());
        textViewzhiw.setText(getItem(position).getTitle());
    }

    @Override
    public String getIndex() {
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public TextView mName;
        public TextView mNamecom;
        public TextView mNamezhiw;
        public SwipeItemLayout mRoot;
        public TextView mDelete;
        public TextView mOK;

        public ContactViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.item_contact_title);
            mNamecom = (TextView) itemView.findViewById(R.id.item_contact_title1);
            mNamezhiw = (TextView) itemView.findViewById(R.id.item_contact_title2);
            mRoot = (SwipeItemLayout) itemView.findViewById(R.id.item_contact_swipe_root);
            mDelete = (TextView) itemView.findViewById(R.id.item_contact_delete);
            mOK = (TextView) itemView.findViewById(R.id.item_contact_ok);
            // types is fixed at construction, so each holder gets its labels and visibility once.
            // Type 4 hides both actions.
            if (types == 1) {
                mDelete.setText("通过");
                mOK.setText("拒绝");
            }
            if (types == 3) {
                mDelete.setText("代签到");
                mOK.setVisibility(View.GONE);

            }
            if (types == 2) {
                mDelete.setText("确认参加");
                mOK.setText("放弃参加");

            }
            if (types == 4) {
                mDelete.setVisibility(View.GONE);
                mOK.setVisibility(View.GONE);

            }

        }
    }

    @Override
    public void onClick(View v) {

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void showToast(String string) {
        Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes each recorded row with animation, then empties the list so that later callbacks start
     * fresh.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (SwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }

    /**
     * Linear scan for the first row whose upper-cased first sort letter equals section, or -1 if
     * none does. Example: sort letters ["a", "b", "B"] and section 'B' give 1.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = getItem(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


}
