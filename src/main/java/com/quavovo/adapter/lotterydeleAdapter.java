/*
 * Shows a list of prize records, each with a prize name, time, winner name, masked phone, portrait
 * and company, as swipeable rows with a delete action. getView fills a row and shows the date
 * header only on the first row whose createTime matches. Tapping delete calls dele, which removes
 * the entry on the server and then locally. Each row's swipe delegate and the delete path share
 * mOpenedSil, which closes any open row before another one opens.
 */
package com.quavovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alnora.android.lib.widget.SwipeItemLayout;
import com.quavovo.R;
import com.quavovo.base.JsonCallback;
import com.quavovo.base.LinkEventAPIManager;
import com.quavovo.bean.lotterydele;
import com.quavovo.comm.GlideUrlWithToken;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;
import com.quavovo.view.MyImageview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class lotterydeleAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private List<lotterydele.DataBean> lotterylist;
    /**
     * Rows that are currently swiped open. Opening a row first closes and clears every row in this
     * list, so right after an open it holds only that row.
     */
    private List<SwipeItemLayout> mOpenedSil = new ArrayList<>();


    public lotterydeleAdapter(Context context, List<lotterydele.DataBean> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.lotterylist = list;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws every row; later changes
     * to that list show up on the next redraw.
     */
    public void update(List<lotterydele.DataBean> list) {
        this.lotterylist = list;
        notifyDataSetChanged();
    }

    /**
     * Deletes on the server first. The entry leaves the local list only in onSuccess, so a failure
     * leaves the rows unchanged. The entry is taken at the row's bound position when the delete is
     * asked for, so a reply that comes after another removal still removes that entry.
     */
    public void dele(final int position) {
        final lotterydele.DataBean item = lotterylist.get(position);
        LinkEventAPIManager.getInstance(context).delete(item.getId(), new JsonCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean object) {
                // Only after the server confirms the delete is the winner's userId sent as a
                // DELETE notice; a JSONException is only printed, and the notice is still sent
                // without the userId.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("userId", item.getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NetUtils.lotterymettingnumber("DELETE",obj);
                // Closes any open swipe row before the entry leaves the list and rows shift.
                closeOpenedSwipeItemLayoutWithAnim();
                // List.remove(Object) drops the first element equal to item, not the element at
                // the original index.
                lotterylist.remove(item);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows instead of throwing.
        return lotterylist != null ? lotterylist.size() : 0;
    }

    @Override
    public lotterydele.DataBean getItem(int position) {
        // Returns null for a null list; an index outside the list throws from List.get.
        return lotterylist != null ? lotterylist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever an entry is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        lotterydele.DataBean obitem = getItem(position);
        final ViewHolder viewHolder;
        // A recycled row already carries its holder as its tag, so views are looked up only when a
        // row is first inflated.
        if (convertView == null) {
            // Inflating with a null parent means the root layout_ attributes of item_lotterydele
            // are not applied.
            convertView = inflater.inflate(R.layout.item_lotterydele, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For createTimes 100, 100, 200 the lookup gives 0, 0, 2, so rows 0 and 2 show the header
        // and row 1 hides it.
        if (position == getPositionForSection(obitem.getCreateTime())) {
            viewHolder.flTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.flTitle.setVisibility(View.GONE);
        }
        SwipeItemLayout swipeRoot = viewHolder.mRoot;
        swipeRoot.setSwipeAble(true);
        // The delegate is set again on every bind, so a recycled row always reports into this
        // adapter's mOpenedSil.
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
        viewHolder.tvJxname.setText(obitem.getAwardName());
        viewHolder.tvTime.setText(EventUtils.formatDateTime(obitem.getCreateTime()));
        viewHolder.tvName.setText(obitem.getUserName());
        // Mask the middle four digits of the phone number
        viewHolder.tvPhone.setText(obitem.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"));
        // The image URL is the image path prefix followed by the portrait value, wrapped with the
        // token; the touxiang drawable is shown if loading fails.
        Glide.with(context)
                .load(new GlideUrlWithToken(NetUtils.getImagePath()+obitem.getPortrait()))
                .asBitmap()
                .error(R.drawable.touxiang)
                .into(viewHolder.ivTx);

        viewHolder.tvJpin.setText(obitem.getCompanyName());
        // The click uses the position this row was bound with, which stays the same until the row
        // is bound again.
        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dele(position);
            }
        });
        return convertView;
    }

    /**
     * Linear scan that returns the first index whose createTime equals the given value, or -1 if
     * none does; getView calls it once per row.
     */
    public int getPositionForSection(long createTime) {
        for (int i = 0; i < getCount(); i++) {
            long sectionSort =lotterylist.get(i).getCreateTime();
            if (createTime==sectionSort) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Starts a closing animation on each open row, then empties the list, so a later close
     * callback removes nothing.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (SwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }

    /**
     * The fields stay package-private, without modifiers, so the generated binder can assign and
     * clear them directly.
     */
    class ViewHolder {
        @Bind(R.id.tv_jxname)
        TextView tvJxname;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.fl_title)
        FrameLayout flTitle;
        @Bind(R.id.iv_tx)
        MyImageview ivTx;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_phone)
        TextView tvPhone;
        @Bind(R.id.tv_jpin)
        TextView tvJpin;
        @Bind(R.id.rl_minne)
        RelativeLayout rlMinne;
        @Bind(R.id.item_contact_swipe_root)
        SwipeItemLayout mRoot;
        @Bind(R.id.item_contact_ok)
        TextView mDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
