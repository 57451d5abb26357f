/*
 * Rows are inflated from the given layout, with their view lookups cached in a tag holder, so
 * recycled rows only rebind. Rebinding sets the poster through Glide, the name, the formatted
 * start and end dates, a combined place text and a status label.
 */
package com.quavovo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavovo.R;
import com.quavovo.bean.MeetingList;
import com.quavovo.comm.GlideUrlWithToken;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;

import java.util.List;

/**
 * Home meeting list: one card per meeting with its poster, name, dates, place and status
 * (1 已发布, 2 进行中, 3 已结束).
 */
public class ActivitysAdapter extends ArrayAdapter<MeetingList.ListBean> {
    private final int mResource;

    public ActivitysAdapter(Context context, int resource, List<MeetingList.ListBean> datas) {
        super(context, resource, datas);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView != null) {
            // A recycled row reuses the views found when it was inflated.
            holder = (ItemViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
            holder = new ItemViewHolder();
            holder.ivPoster = (ImageView) convertView.findViewById(R.id.iv_poster);
            holder.tvMeetName = (TextView) convertView.findViewById(R.id.tv_meetname);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvAddr = (TextView) convertView.findViewById(R.id.tv_addr);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        }
        MeetingList.ListBean meeting = getItem(position);
        String poster = NetUtils.getPosterUrl(meeting);
        if (TextUtils.isEmpty(poster)) {
            // Clearing cancels any load still headed for this recycled view and removes the
            // previous meeting's poster.
            Glide.clear(holder.ivPoster);
            holder.ivPoster.setImageDrawable(null);
        } else {
            Glide.with(getContext()).load(new GlideUrlWithToken(poster)).centerCrop().into(holder.ivPoster);
        }
        holder.tvMeetName.setText(meeting.getMeetName());
        // Both dates go through EventUtils.formatTimealls and are joined with a spaced dash.
        holder.tvTime.setText(EventUtils.formatTimealls(meeting.getStartDate()) + " - " + EventUtils.formatTimealls(meeting.getEndDate()));
        // Shows city and address joined by a space, or just the city when the address is empty;
        // when the city is empty, the address is shown as it is.
        holder.tvAddr.setText(TextUtils.isEmpty(meeting.getCity()) ? meeting.getMeetingAddr()
                : TextUtils.isEmpty(meeting.getMeetingAddr()) ? meeting.getCity() : meeting.getCity() + " " + meeting.getMeetingAddr());
        String status = meeting.getStatus();
        // Unknown codes, null included, clear the label, so a recycled row drops the old status.
        holder.tvStatus.setText("1".equals(status) ? "已发布" : "2".equals(status) ? "进行中" : "3".equals(status) ? "已结束" : "");
        return convertView;
    }

    /**
     * Holds the row's views so that findViewById runs only once per inflated row.
     */
    private static class ItemViewHolder {
        ImageView ivPoster;
        TextView tvMeetName;
        TextView tvTime;
        TextView tvAddr;
        TextView tvStatus;
    }
}
