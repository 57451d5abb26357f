/*
 * Shows a list of JSONObjects either as section titles or as plain entries, depending on whether
 * the item's id is a multiple of 5. getItemViewType and getView apply the same rule, so a recycled
 * view always already has the layout its row needs. getView inflates only when no view is passed
 * in; otherwise it resets the text through the holder stored in the tag.
 */
package com.quavovo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavovo.R;

import java.util.List;

import org.json.JSONObject;

public class ComGroupAdapter extends ArrayAdapter<JSONObject> {

    public ComGroupAdapter(Context context, int textViewResourceId,
                           List<JSONObject> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An id of 10 gives 0 (title) and 7 gives 1 (entry). A missing id reads as 0 and so gives
        // a title. The result must stay below getViewTypeCount().
        return getItem(position).optInt("id") % 5 == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        JSONObject item = getItem(position);

        // A recycled convertView has this row's layout (getItemViewType) and gets this row's text.
        if (convertView == null) {
            Activity activity = (Activity) getContext();
            LayoutInflater inflater = activity.getLayoutInflater();
            viewHolder = new ItemViewHolder();
            if (item.optInt("id") % 5 == 0) {
                convertView = inflater.inflate(R.layout.group_common_title,
                        null);
                TextView txt = (TextView) convertView
                        .findViewById(R.id.calendarTitle);
                txt.setText(item.optString("name", "会程1"));
                viewHolder.calendarItem = txt;
            } else {
                convertView = inflater.inflate(R.layout.group_common_list,
                        null);
                TextView txt = (TextView) convertView
                        .findViewById(R.id.calendarItem);
                txt.setText(item.optString("name", "12:00-13:00  议题1"));
                viewHolder.calendarItem = txt;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
            // The fallback text matches the one used when a view of this type is first inflated.
            viewHolder.calendarItem.setText(item.optString("name", getItemViewType(position) == 0 ? "会程1" : "12:00-13:00  议题1"));
        }

        return convertView;
    }

    protected class ItemViewHolder {
        TextView calendarItem;

    }
}
