/*
 * Shows registrations for a meeting in a RecyclerView, grouped under sticky headers by the first
 * sort letter, as swipeable rows with approve and reject buttons. Each button sends the tapped
 * row's userId, the meetingId and a status string through updatebmuser. On success the row is
 * removed from the adapter, the WshFragment is told its old position and a toast is shown. Swipe
 * delegates share mOpenedSil, so opening a row closes any other open row. getPositionForSection
 * lets an index bar jump to the first row of a letter.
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
import com.quavovo.event.WshFragment;
import com.quavovo.fragment.MyBaseFragment;
import com.quavovo.view.CharacterParser;
import com.quavovo.view.Indexable;

import java.util.ArrayList;
import java.util.List;

public class wshFragmentAdapter extends BaseAdapter<enrollmebs, wshFragmentAdapter.ContactViewHolder>
		implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, Indexable, View.OnClickListener {
	private CharacterParser characterParser;
	private OnItemClickListener mOnItemClickListener;
	private Context mContext;
	/**
	 * Sent with every status update, so every approve or reject applies to this one meeting.
	 */
	private final int meetingId;
	/**
	 * Overwritten on every button tap with the tapped row's user id just before the request is
	 * sent.
	 */
	private int uesrid;
	private MyBaseFragment mFragment;
	private List<enrollmebs> mLists;
	private List<MeetUserList> mMeetUserLists = new ArrayList<>();
	/**
	 * The constructor casts the fragment it is given, so passing anything other than a WshFragment
	 * throws a ClassCastException.
	 */
	private final WshFragment mWshFragment;
	private List<SwipeItemLayout> mOpenedSil = new ArrayList<>();



	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
	public wshFragmentAdapter(Context ct, List<enrollmebs> mLists, int meetingId, MyBaseFragment mFragment) {
		this.mLists = mLists;
		this.meetingId=meetingId;
		this.mWshFragment = (WshFragment) mFragment;
		this.mContext=ct;
		// Rows come from the base adapter's own storage filled here; mLists only keeps the
		// caller's reference.
		this.addAll(mLists);
	}

	@Override
	public long getHeaderId(int position) {
		// The header id is the char code of the first sort letter, for example 'Z' gives 90, so
		// consecutive rows starting with the same char share a header; an empty sort string
		// throws.
		return getItem(position).getSortLetters().charAt(0);
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_header, parent, false);
		// Uses an empty anonymous subclass because RecyclerView.ViewHolder is abstract.
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		TextView textView = (TextView) holder.itemView;
		// Unlike getPositionForSection, the header shows the char without upper-casing it, so 'b'
		// and 'B' get separate headers.
		String showValue = String.valueOf(getItem(position).getSortLetters().charAt(0));
		textView.setText(showValue);
	}

	@Override
	public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
		// The adapter's own onClick does nothing; a bind replaces this listener when an item
		// listener has been set.
		view.setOnClickListener(this);
		return new ContactViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ContactViewHolder holder, final int position) {
		// The listener is attached only during a bind, so it must be set before rows are bound;
		// the position it reports is the layout position at click time.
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
		swipeRoot.setSwipeAble(true);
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
		// Approve the registration
		holder.mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The userId comes from the row tapped, at its adapter position when clicked.
				final int position = holder.getAdapterPosition();
				// NO_POSITION means the row is being removed or awaits layout, so the tap is
				// ignored rather than acting on the wrong entry.
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				final enrollmebs item = getItem(position);
				uesrid=item.getUserId();
				// Marks the registration as passed for this user and meeting.
				String Status="DICT_APPSTATUS_PASS";
				LinkEventAPIManager.getInstance(mContext).updatebmuser(uesrid, meetingId, Status, new JsonCallback<String>() {
					@Override
					public void onSuccess(String object) {
						// On success, the row tapped is removed from the adapter and the fragment
						// is told its position.
						remove(item);
						notifyItemChanged(position);
						// Rebinds every row, so positions captured by the remaining rows are
						// refreshed after the removal.
						notifyDataSetChanged();
						mWshFragment.jujueUser(position);
						showToast("成功");
					}

					@Override
					public void onFailure(String errMsg) {
					}
				});
			}
		});
		// Reject the registration
		holder.mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard as the approve path: the row is read at its current adapter position,
				// not the one it was bound with.
				final int position = holder.getAdapterPosition();
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				final enrollmebs item = getItem(position);
				uesrid=item.getUserId();
				// Marks the registration as not passed; the success path then removes the row
				// exactly as an approval does.
				String Status="DICT_APPSTATUS_NOTPASS";
				LinkEventAPIManager.getInstance(mContext).updatebmuser(uesrid, meetingId, Status, new JsonCallback<String>() {
					@Override
					public void onSuccess(String object) {
						remove(item);
						notifyItemChanged(position);
						notifyDataSetChanged();
						mWshFragment.jujueUser(position);
						showToast("成功");
					}

					@Override
					public void onFailure(String errMsg) {
					}
				});
			}
		});
		TextView textView = holder.mName;
		TextView textViewcom = holder.mNamecom;
		TextView textViewzhiw = holder.mNamezhiw;
		// The text views are filled from the entry at the bound position; the three getItem calls
		// read the same entry.
		textView.setText(this.getItem(position).getName());
		textViewcom.setText(this.getItem(position).getCompanyName());
		textViewzhiw.setText(this.getItem(position).getTitle());
	}

	@Override
	public String getIndex() {
		// Returns null, so this adapter supplies no index string of its own.
		return null;
	}

	public void setOnItemClickListener(wshFragmentAdapter.OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Uses the context passed to the constructor and shows the message for the short duration.
	 */
	public void showToast(String value) {
		Toast.makeText(mContext, value, Toast.LENGTH_SHORT).show();

	}

	/**
	 * mDelete is given the approve label and sends the pass status, while mOK is given the reject
	 * label and sends the not-pass status.
	 */
	public class ContactViewHolder extends RecyclerView.ViewHolder {
		public TextView mName ;
		public TextView mNamecom;
		public TextView mNamezhiw;
		public SwipeItemLayout mRoot;
		public TextView mDelete;
		public TextView mOK;
		public ContactViewHolder(View itemView) {
			super(itemView);
			mName= (TextView) itemView.findViewById(R.id.item_contact_title);
			mNamecom = (TextView) itemView.findViewById(R.id.item_contact_title1);
			mNamezhiw = (TextView) itemView.findViewById(R.id.item_contact_title2);
			mRoot = (SwipeItemLayout) itemView.findViewById(R.id.item_contact_swipe_root);
			mDelete = (TextView)itemView. findViewById(R.id.item_contact_delete);
			mOK = (TextView) itemView.findViewById(R.id.item_contact_ok);
			mDelete.setText("通过");
			mOK.setText("拒绝");
		}
	}
	/**
	 * Starts a closing animation on each open row, then clears the list, so the close callbacks
	 * that follow find nothing to remove.
	 */
	public void closeOpenedSwipeItemLayoutWithAnim() {
		for (SwipeItemLayout sil : mOpenedSil) {
			sil.closeWithAnim();
		}
		mOpenedSil.clear();
	}

	/**
	 * Compares the upper-cased first sort letter, so section should be upper case; "b..." matches
	 * 'B'. Scans the rows shown and returns -1 when nothing matches.
	 */
	public int getPositionForSection(char section) {

		for (int i = 0; i < getItemCount(); i++) {
			String sortStr = getItem(i).getSortLetters();
			// An empty sort string throws here, and a null one throws a NullPointerException.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}

		}
		return -1;

	}
}
