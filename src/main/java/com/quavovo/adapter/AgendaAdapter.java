/*
 * Binds agenda JSON objects to item_agenda rows, reusing recycled rows through a view holder kept
 * in the row's tag. getView shows the agenda name, a start-to-end time range and, when memberName
 * is non-empty, the member name with its icon.
 */
package com.quavovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovo.R;
import com.quavovo.event.ActivityAgenda;
import com.quavovo.util.EventUtils;

import java.util.List;

import org.json.JSONObject;

public class AgendaAdapter extends ArrayAdapter<JSONObject> {

	public AgendaAdapter(Context context, int resource,
                         List<JSONObject> datas) {
		super(context, resource, datas);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		JSONObject data = getItem(position);
		// The cast requires the adapter to be built with an ActivityAgenda context; any other
		// context throws ClassCastException.
		ActivityAgenda activity = (ActivityAgenda) getContext();
		LayoutInflater inflater = activity.getLayoutInflater();
		if (convertView != null) {
			holder = (ItemViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_agenda, null);
			holder = new ItemViewHolder();
			holder.txtAgendaName = (TextView) convertView
					.findViewById(R.id.txtAgendaName);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			holder.txtUser = (TextView) convertView.findViewById(R.id.txtUser);
			holder.mImageView= (ImageView)convertView.findViewById(R.id. iv_ren);
			convertView.setTag(holder);
		}
		holder.txtAgendaName.setText(EventUtils.getAgendName(data));
		// optLong yields 0 for a missing or non-numeric date, so formatTime then receives 0.
		holder.txtTime.setText(EventUtils.formatTime(data
				.optLong("startDate"))
				+ " - "
				+ EventUtils.formatTime(data.optLong("endDate")));
		// optString returns an empty string when memberName is absent, so a missing name hides
		// both views. Both branches set visibility because a recycled row keeps the previous row's
		// state.
		if (!data.optString("memberName").equals("")) {
			holder.txtUser.setText(data.optString("memberName"));
			holder.txtUser.setVisibility(View.VISIBLE);
			holder.mImageView.setVisibility(View.VISIBLE);
		} else {
			holder.txtUser.setVisibility(View.GONE);
                 holder.mImageView.setVisibility(View.GONE);
		}
		return convertView;
	}

	protected class ItemViewHolder {
				TextView txtAgendaName;
				TextView txtTime;
				TextView txtUser;                                       
		        ImageView mImageView;
    }
  }
