/*
 * Groups meeting participants, given as JSON objects, by their actorType, and shows them as one
 * flat list view with a title row before each group. The constructor builds the display list once:
 * the host title, then the hosts, then the speech title, then the speech users. getView uses one
 * row layout for every entry and chooses the text by whether the entry is a title string or a user
 * object.
 */
package com.quavovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavovo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Kept only so that getCount can return 0 when it is null; the rows themselves come from
     * listItem.
     */
    private final JSONArray meetingUsers;
    private List<JSONObject> listHost = new ArrayList<JSONObject>();
    private List<JSONObject> listSpeech = new ArrayList<JSONObject>();
    private List<JSONObject> listGuest = new ArrayList<JSONObject>();
    private List<JSONObject> listService = new ArrayList<JSONObject>();
    /**
     * Mixed list of String titles and JSONObject users, in display order; getItem and getView
     * index straight into it.
     */
    private List<Object> listItem = new ArrayList<Object>();

    public MeetingAdapter(Context context, JSONArray meetingUsers) {
        super();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.meetingUsers = meetingUsers;
        for (int i = 0; i < meetingUsers.length(); i++) {
            JSONObject json = meetingUsers.optJSONObject(i);
            // optString yields "" for a missing key, so an entry without actorType matches no
            // branch and joins no group.
            if ("DICT_ACTOR_TYPE_HOST".equals(json.optString("actorType"))) {
                listHost.add(json);
            } else if ("DICT_ACTOR_TYPE_SPEECH".equals(json.optString("actorType"))) {
                listSpeech.add(json);
            } else if ("DICT_ACTOR_TYPE_GUEST".equals(json.optString("actorType"))) {
                listGuest.add(json);
            } else if ("DICT_ACTOR_TYPE_SERVICE".equals(json.optString("actorType"))) {
                listService.add(json);
            }
        }

        // 分组标题后跟该组成员
        listItem.add(context.getResources().getString(R.string.string_host));
        // Example: 2 hosts and 1 speech user give [host title, h1, h2, speech title, s1], so the
        // count is 5.
        listItem.addAll(listHost);

        listItem.add(context.getResources().getString(R.string.string_speech));
        listItem.addAll(listSpeech);

    }

    @Override
    public int getCount() {
        return meetingUsers == null ? 0 : listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = listItem.get(position);
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Title rows and user rows share this layout, and only txtGroupName is filled.
            convertView = layoutInflater.inflate(R.layout.item_guest, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.txtGroupName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A JSONObject is a user and shows its userName ("" if that is absent); anything else is a
        // title and is shown as a string.
        if (item instanceof JSONObject) {
            holder.tvName.setText(((JSONObject) item).optString("userName"));
        } else {
            holder.tvName.setText(String.valueOf(item));
        }
        return convertView;
    }

    /**
     * Caches the TextView in the row's tag so that a recycled row skips findViewById.
     */
    public final class Holder {
        public TextView tvName;
    }
}
