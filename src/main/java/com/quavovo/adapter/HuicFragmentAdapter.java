/*
 * Feeds a sticky-header RecyclerView with enrolled attendees, each row showing name, portrait and
 * the state of the attendee's "back" trip, and hands row actions to the owning HuicFragemnt. Rows
 * are grouped by the first character of getSortLetters, which gives both the header id and the
 * header text. getPositionForSection maps an index letter to the first matching row.
 * onBindViewHolder picks the row texts and the action button's label and handler from whether the
 * entry has traffic set and whether its "back" leg is marked brought. Swipe rows report to a
 * delegate that keeps at most one of them open.
 */
package com.quavovo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alnora.android.lib.adapter.BaseAdapter;
import com.alnora.android.lib.adapter.expand.StickyRecyclerHeadersAdapter;
import com.alnora.android.lib.widget.SwipeItemLayout;
import com.quavovo.R;
import com.quavovo.bean.MeetUserList;
import com.quavovo.bean.MeetingTrafficBean;
import com.quavovo.bean.enrollmebs;
import com.quavovo.comm.GlideUrlWithToken;
import com.quavovo.event.HuicFragemnt;
import com.quavovo.fragment.MyBaseFragment;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;
import com.quavovo.view.CharacterParser;
import com.quavovo.view.Indexable;
import com.quavovo.view.MyImageview;

import java.util.ArrayList;
import java.util.List;

public class HuicFragmentAdapter extends BaseAdapter<enrollmebs, HuicFragmentAdapter.ContactViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, Indexable, View.OnClickListener {
    private Context mContext;
    private List<enrollmebs> mLists;
    private final int meetingId;

    /**
     * Swipe rows currently open; the delegate clears it before each add, so it never holds more
     * than one row.
     */
    private List<SwipeItemLayout> mOpenedSil = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    private MyBaseFragment mFragment;
    private CharacterParser characterParser;
    private HuicFragemnt mHuicFragment;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    private List<MeetUserList> mMeetUserLists = new ArrayList<>();

    /**
     * The fragment must be a HuicFragemnt or the cast throws ClassCastException. The list is kept
     * in mLists and also given to the base adapter through addAll; binding reads rows via getItem
     * while getPositionForSection reads mLists, so both are expected to hold the same rows in the
     * same order.
     */
    public HuicFragmentAdapter(Context ct, List<enrollmebs> list,int meetingId, MyBaseFragment fragment) {
        mLists = list;
        this.meetingId = meetingId;
        mHuicFragment = (HuicFragemnt) fragment;
        mContext = ct;
        addAll(list);

    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the first sort letter, e.g. "Z" gives 90, so adjacent
        // rows with the same first char share one header. No upper-casing happens here, so 'z'
        // (122) and 'Z' (90) get different ids. An empty sort string throws
        // StringIndexOutOfBoundsException.
        return getItem(position).getSortLetters().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_header, parent, false);
        // onBindHeaderViewHolder casts itemView straight to TextView, so contact_header's root
        // must be a TextView; the empty anonymous subclass is needed because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        String showValue = String.valueOf(getItem(position).getSortLetters().charAt(0));
        textView.setText(showValue);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_laiccontact, parent, false);
        // Every new row gets the adapter's empty onClick; onBindViewHolder replaces it when an
        // item listener is set.
        view.setOnClickListener(this);
        return new ContactViewHolder(view);
    }

    private final String GoStyle = "Null";
    private int uesrid;

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the layout position when tapped instead of the position captured at
                    // bind time.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        final SwipeItemLayout swipeRoot = holder.mRoot;
        swipeRoot.setSwipeAble(true);
        // Set again on every bind so a recycled row reports to this adapter. Opening or starting
        // to open a row first animates all tracked rows closed; the opened row then becomes the
        // only tracked one, and closing removes it.
        swipeRoot.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
            @Override
            public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
            }

            @Override
            public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {

                closeOpenedSwipeItemLayoutWithAnim();
            }
        });

        TextView textView = holder.mName;
        final TextView textViewcom = holder.mNamecom;
        final TextView textViewzhiw = holder.mNamezhiw;
        final TextView textViewmtv_xh = holder.mtv_xh;
        final TextView textViewmtv_xianshi = holder.mtv_xianshi;
        final MyImageview miv_tx = holder.miv_tx;
        if (getItem(position).isSetMeetingTraffic()) {//设置了接送行程
            // Without a "back" leg the row reads as one without a trip; its button shows the card.
            textViewcom.setText(getItem(position).getCompanyName());
            textViewzhiw.setText(getItem(position).getTitle().trim());
            textViewmtv_xianshi.setText("暂无行程");
            textViewmtv_xh.setText("");
            holder.mDelete.setText("查看信息");
            // These button handlers pass the position captured at bind time, unlike the item
            // click, which reads the layout position when tapped.
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHuicFragment.seeinfo(position);
                }
            });
            // Scans every leg, and only legs with trafficType "back" change the row; with none,
            // the defaults above stay. With several, each overwrites the texts and the button, so
            // the last "back" leg wins. mTrafficBean is a field, so after this bind it still holds
            // the last matched leg.
            if (getItem(position).getMeetingTraffic().size() > 0){
                for(int i= 0;i<getItem(position).getMeetingTraffic().size();i++){
                    if (getItem(position).getMeetingTraffic().get(i).getTrafficType().equals("back")){
                     mTrafficBean = getItem(position).getMeetingTraffic().get(i);
                        // isBring "Y" marks the leg done: the status reads "已经送离" and the button
                        // only opens the info view. Any other value clears the status and makes
                        // the button call surejied for this position.
                        if(mTrafficBean.getIsBring().equals("Y")){
                            textViewmtv_xianshi.setText("已经送离");
                            holder.mDelete.setText("查看信息");
                            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mHuicFragment.seeinfo(position);

                                }
                            });

                        }else{

                            textViewmtv_xianshi.setText("");
                            holder.mDelete.setText("确认送离");
                            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    mHuicFragment.surejied(position);

                                }
                            });

                        }
                            // Puts a transport label into the company-name view; an empty code
                            // counts as "其他:", and a code not listed here leaves the company name
                            // set earlier.
                            if (mTrafficBean.getTransport().equals("DICT_TRAFFICTYPE_AIRCRAFT")){//飞机
                                textViewcom.setText("飞机:");

                            }else if (mTrafficBean.getTransport().equals("DICT_TRAFFICTYPE_HRAIL")){//高铁
                                textViewcom.setText("高铁:");
                            }else if (mTrafficBean.getTransport().equals("DICT_TRAFFICTYPE_TRAIN")){//火车
                                textViewcom.setText("火车:");
                            }else if (mTrafficBean.getTransport().equals("DICT_TRAFFICTYPE_OTHER")|| mTrafficBean.getTransport().equals("")){//其他
                                textViewcom.setText("其他:");

                            }else if (mTrafficBean.getTransport().equals("DICT_TRAFFICTYPE_CAR")){//自驾
                                textViewcom.setText("自驾:");
                            }
                            textViewmtv_xh.setText(mTrafficBean.getTransportNum());
                            // A departure time of 0 shows the literal text "null" after the
                            // prefix; any other value is formatted by EventUtils.formatTimealls.
                            long departureTime = mTrafficBean.getDepartureTime();
                            if(departureTime==0){
                                textViewzhiw.setText("预计送离：null");
                            }else{
                                textViewzhiw.setText("预计送离：" + EventUtils.formatTimealls(departureTime));
                            }
                    }

                }
            }

            } else {
            // Rows without traffic show company and title, the "暂无行程" status, and a "添加行程" button
            // that calls jujueUser with the bound position.
            textViewcom.setText(getItem(position).getCompanyName());
            textViewzhiw.setText(getItem(position).getTitle().trim());
            textViewmtv_xianshi.setText("暂无行程");
            textViewmtv_xh.setText("");
            holder.mDelete.setText("添加行程");
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHuicFragment.jujueUser(position);

                }
            });

        }


        textView.setText(getItem(position).getName().trim());

        // The portrait is requested on every bind, even for an empty path, with touxiang shown on
        // load error; the URL is the image base path followed by the portrait string.
        Glide.with(mContext).load(new GlideUrlWithToken(NetUtils.getImagePath() + getItem(position).getPortrait())).asBitmap().error(R.drawable.touxiang).centerCrop().into(miv_tx);
    }


    @Override
    public String getIndex() {
        return null;
    }
    /**
     * Holds the last "back" leg matched by onBindViewHolder; one field shared by all rows and read
     * only in the bind that set it.
     */
    MeetingTrafficBean mTrafficBean;
    /**
     * Call this before rows bind; a row bound earlier keeps the empty handler until it is bound
     * again.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onClick(View v) {

    }


    public void showToast(String value) {
        Toast.makeText(mContext, value, Toast.LENGTH_SHORT).show();
    }

    /*遍历侧滑list ,关闭当前启动的所以侧滑条目*/
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (SwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        // Emptied after each close animation starts, so the list is empty when this returns.
        mOpenedSil.clear();
    }

    /**
     * Returns the first row whose upper-cased first sort letter equals section, or -1 if none
     * does; e.g. sort letters "a", "c", "C" with section 'C' give 1. The section must already be
     * upper case to match, and an empty sort string throws.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mLists.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Holds the views of item_laiccontact; mDelete is the action button whose label and handler
     * each bind sets.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        private final MyImageview miv_tx;

        public TextView mName;
        public TextView mNamecom;
        public TextView mNamezhiw;
        public TextView mtv_xh;
        public TextView mtv_xianshi;
        public SwipeItemLayout mRoot;
        public TextView mDelete;
        public TextView mOK;

        public ContactViewHolder(View itemView) {
            super(itemView);
            miv_tx = (MyImageview) itemView.findViewById(R.id.iv_tx);
            mName = (TextView) itemView.findViewById(R.id.txtUserName);
            mNamecom = (TextView) itemView.findViewById(R.id.addess);
            mNamezhiw = (TextView) itemView.findViewById(R.id.zhiwei);
            mtv_xh = (TextView) itemView.findViewById(R.id.tv_xh);
            mtv_xianshi = (TextView) itemView.findViewById(R.id.tv_xianshi);
            mRoot = (SwipeItemLayout) itemView.findViewById(R.id.item_contact_swipe_root);
            mDelete = (TextView) itemView.findViewById(R.id.item_contact_delete);
            // This label never outlives a bind, since both branches of onBindViewHolder set
            // mDelete's text.
            mDelete.setText("添加来程");

        }
    }

}
