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

/**
 * Rows use one of two layouts, picked from the item's id.
 */
public class ComGroupAdapter extends ArrayAdapter<JSONObject> {

    public ComGroupAdapter(Context context, int textViewResourceId,
                           List<JSONObject> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        JSONObject item = getItem(position);

        // Text is set only when a row is first inflated. A recycled convertView is returned
        // unchanged, and its tag is null.
        if (convertView == null) {
            Activity activity = (Activity) getContext();
            LayoutInflater inflater = activity.getLayoutInflater();
            // Ids divisible by 5 get the title layout, for example 0, 5, 10. All other ids get the
            // list layout. Missing names fall back to placeholder text.
            if (item.optInt("id") % 5 == 0) {
                convertView = inflater.inflate(R.layout.group_common_title,
                        null);
                TextView txt = (TextView) convertView
                        .findViewById(R.id.calendarTitle);
                txt.setText(item.optString("name", "会程1"));
            } else {
                convertView = inflater.inflate(R.layout.group_common_list,
                        null);
                TextView txt = (TextView) convertView
                        .findViewById(R.id.calendarItem);
                txt.setText(item.optString("name", "12:00-13:00  议题1"));
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        return convertView;
    }

    protected class ItemViewHolder {
        TextView calendarItem;

    }
}
