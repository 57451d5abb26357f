/*
 * Builds the rows of a meeting agenda list from a mixed list of date strings and agenda
 * JSONObjects, and sends taps back to the hosting ActivityAgendaMeeting. The constructor looks up
 * the current user's role and member id once. getAgendaItemView combines them with each row's
 * playStatus, the meeting status string and curState to decide which labels show and which
 * attachments, rows and buttons respond. Attachment taps go through makeAttClickable to
 * changeAttachment, lottery row taps go through makeActiClickable to changeintent, and the change
 * button calls changeAgenda. The context passed in must be an ActivityAgendaMeeting, because the
 * view builders and click handlers cast getContext() to it.
 */
package com.quavovo.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovo.R;
import com.quavovo.bean.MeetUserList;
import com.quavovo.event.ActivityAgendaMeeting;
import com.quavovo.util.EventUtils;
import com.quavovo.util.NetUtils;
import com.quavovo.util.ToastUtils;
import com.quavovo.view.CustomDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgendaMeetingAdapter extends ArrayAdapter<Object> {
    private JSONObject att;
    private JSONArray attArray;
    private int curAgendaId;
    private boolean isSameScreen;
    private final Context context;
    /**
     * Compared only against 2 and 3 below: 2 gates the lottery labels and the current-issue
     * marker, and 3 lets a host open the attachments of any agenda.
     */
    private final int curState;
    /**
     * Meeting status string: "restart" makes every attachment clickable, and "start" is required
     * before the change-agenda button can appear.
     */
    private final String meetingStatus;
    /**
     * Stays 0 when no meeting user is found, because the constructor assigns it only from a
     * non-null MeetUserList.
     */
    private int memberId;
    /**
     * Starts empty, so if the user lookup returns null or getActorType throws, every
     * DICT_ACTOR_TYPE_HOST check below is false.
     */
    private String actorType = ""; // 角色
    private String agendaState = "";
    private String isTransferImage = "N";
    /**
     * Color list from R.color.attachment_link, applied to the attachment names that
     * makeAttClickable makes tappable.
     */
    private ColorStateList csl;
    private String itemName;
    private int itemagendaId;
    private ActivityAgendaMeeting activity;
    private View txtNameV;

    public AgendaMeetingAdapter(Context context, int resource, List<Object> objects, int curAgendaId, boolean isSameScreen, String mstu, int curState) {
        super(context, resource, objects);
        csl = context.getResources().getColorStateList(R.color.attachment_link);
        this.curAgendaId = curAgendaId;
        this.isSameScreen = isSameScreen;
        this.curState = curState;
        this.meetingStatus = mstu;
        this.context = context;
        // If getMeetingUsers returns null, actorType stays "" and memberId stays 0, so the user is
        // never treated as host.
        int userID = NetUtils.getUserObject().get("userId").getAsInt();
        MeetUserList item = NetUtils.getMeetingUsers(userID);
        if (item != null) {
            // A failure in getActorType is only logged; memberId is still read afterwards.
            try {
                actorType = item.getActorType();// 获取角色
            } catch (Exception e) {
                e.printStackTrace();
            }
            memberId = item.getMemberId();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items must be either a JSONObject (agenda row) or a String (day header); anything else
        // fails the String cast.
        Object obj = getItem(position);
        if (obj instanceof JSONObject) {
            convertView = getAgendaItemView(convertView, (JSONObject) obj);
        } else {
            convertView = getDateItemView(convertView, (String) obj);
        }
        return convertView;
    }

    protected View getDateItemView(View convertView, String item) {
        DayViewHolder viewHolder;
        // convertView is not reused: a new item_agenda_day view is inflated on every call, and its
        // holder is only stored as the tag.
        ActivityAgendaMeeting activity = (ActivityAgendaMeeting) getContext();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.item_agenda_day, null);
        viewHolder = new DayViewHolder();
        viewHolder.txtDay = (TextView) view.findViewById(R.id.txtDay);
        view.setTag(viewHolder);
        viewHolder.txtDay.setText(item);
        return view;
    }

    /**
     * att, attArray, agendaState and isTransferImage are fields, not locals. Each call overwrites them,
     * and their values carry over from one row to the next.
     */
    protected View getAgendaItemView(View convertView, final JSONObject item) {
        ItemViewHolder viewHolder;
        ActivityAgendaMeeting activity = (ActivityAgendaMeeting) getContext();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.item_agenda_meeting, null);
        viewHolder = new ItemViewHolder();

        itemagendaId = item.optInt("agendaId");
        itemName = item.optString("memberName");
        viewHolder.txtAgendaName = (TextView) view.findViewById(R.id.txtAgendaName);
        viewHolder.txtTime = (TextView) view.findViewById(R.id.txtTime);
        viewHolder.tv_jinru = (TextView) view.findViewById(R.id.tv_jinru);
        viewHolder.txtUser = (TextView) view.findViewById(R.id.txtUser);
        viewHolder.llAtts = (LinearLayout) view.findViewById(R.id.llAtts);
        viewHolder.llChangeAgenda = (LinearLayout) view.findViewById(R.id.llChangeAgenda);
        viewHolder.itembg = (LinearLayout) view.findViewById(R.id.itembg);
        viewHolder.minto = (RelativeLayout) view.findViewById(R.id.rl_into);
        viewHolder.imgCurrent = (ImageView) view.findViewById(R.id.imgCurrent);
        viewHolder.intoh = (ImageView) view.findViewById(R.id.intoh);
        viewHolder.iv_zjr = (ImageView) view.findViewById(R.id.iv_zjr);
        viewHolder.btnAgenda = (Button) view.findViewById(R.id.btnAgenda);
        view.setTag(viewHolder);

        viewHolder.txtAgendaName.setText(EventUtils.getAgendName(item));
        viewHolder.txtTime.setText(EventUtils.formatTime(item.optLong("startDate")) + " - " + EventUtils.formatTime(item.optLong("endDate")));
        // optString returns "" when memberName is missing, so a missing or empty name hides both
        // the name text and its icon.
        if (!item.optString("memberName").equals("")) {
            viewHolder.txtUser.setText(item.optString("memberName"));
            viewHolder.iv_zjr.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtUser.setVisibility(View.GONE);
            viewHolder.iv_zjr.setVisibility(View.GONE);
        }
        // playStatus drives several checks below: "doing" or "done" lets non-hosts open
        // attachments, and "doing" hides the change button and shows the running markers.
        agendaState = item.optString("playStatus");
        // Lottery rows: only a host with curState 2 can tap the row, which opens it through
        // makeActiClickable. Other users with curState 2 only see the running label while the row
        // is "doing".
        if (item.optString("agendaType").equals("lottery")) {
            if (actorType.equals("DICT_ACTOR_TYPE_HOST") && curState == 2) {  // 判断角色
                if (agendaState.equals("doing")) { // 判断是进行中
                    viewHolder.tv_jinru.setVisibility(View.VISIBLE);
                    viewHolder.tv_jinru.setText("进行中");
                    viewHolder.itembg.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            makeActiClickable(item.optInt("agendaId"));
                        }
                    });
                } else { // 非进行中
                    // Not running: tv_jinru shows its layout text, the intoh arrow appears, and
                    // the row still opens on tap.
                    viewHolder.tv_jinru.setVisibility(View.VISIBLE);
                    viewHolder.intoh.setVisibility(View.VISIBLE);
                    viewHolder.itembg.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            makeActiClickable(item.optInt("agendaId"));
                        }
                    });

                }
            } else if (curState == 2) {
                // 抽奖显示进行中
                if (agendaState.equals("doing")) {
                    viewHolder.tv_jinru.setVisibility(View.VISIBLE);
                    viewHolder.tv_jinru.setText("进行中");
                }
            }
        }
        // A row without meetingAgendaAtts gets no attachment views. Because attArray is then null,
        // it also gets no change-agenda button.
        attArray = item.optJSONArray("meetingAgendaAtts");
        if (attArray != null) {
            // A missing memberId reads as 0 through optInt.
            int agendaMember = item.optInt("memberId");
            viewHolder.llAtts.removeAllViews();
            for (int i = 0; i < attArray.length(); i++) {
                att = attArray.optJSONObject(i);
                View view1 = inflater.inflate(R.layout.item_attachment, null);
                AttViewHolder viewHolder1 = new AttViewHolder();
                viewHolder1.txtName = (TextView) view1
                        .findViewById(R.id.txtName);
                viewHolder1.txtName.setText(att.optString("name"));
                // isTransferImage must be set before makeAttClickable, which reads the field rather
                // than taking a parameter.
                isTransferImage = att.optString("isTransferImage");
                // Attachment access is checked in this order: "restart" opens everything;
                // otherwise the agenda's own member may open it; a host may open it only on the
                // current agenda (agendaId equals curAgendaId) or when curState is 3; anyone else
                // may open it only while playStatus is "doing" or "done". For example, a non-host
                // viewing another member's "done" agenda gets a tappable name, while any status
                // other than doing or done leaves the name plain.
                if (meetingStatus.equals("restart"))// 可以随意点击
                {
                    makeAttClickable(viewHolder1, att.optInt("attachmentId"),
                            item.optInt("agendaId"), item.optInt("memberId"),
                            item.optString("playStatus"));
                } else {
                    if (agendaMember == memberId)// 判断是否是自己的议程，是该用户添加的议程
                    {
                        makeAttClickable(viewHolder1,
                                att.optInt("attachmentId"),
                                item.optInt("agendaId"),
                                item.optInt("memberId"),
                                item.optString("playStatus"));
                    } else // 不是该用户添加的议程
                    {
                        if (actorType.equals("DICT_ACTOR_TYPE_HOST"))// 判断角色
                        {
                            if (item.optInt("agendaId") == curAgendaId || curState == 3) {
                                // 判断是否是当前议程
                                makeAttClickable(viewHolder1,
                                        att.optInt("attachmentId"),
                                        item.optInt("agendaId"),
                                        item.optInt("memberId"),
                                        item.optString("playStatus"));
                            }
                        } else // 不是自己的议程，不是会控
                        {
                            if ("doing".equals(agendaState)
                                    || "done".equals(agendaState)) {
                                makeAttClickable(viewHolder1,
                                        att.optInt("attachmentId"),
                                        item.optInt("agendaId"),
                                        item.optInt("memberId"),
                                        item.optString("playStatus"));
                            }
                        }
                    }
                }
                // The attachment view is added whether or not it was made clickable.
                viewHolder.llAtts.addView(view1);
            }
        }
        // The change-agenda button needs all of these: host role, the agenda not running, an
        // attachment on this row, meeting state "start", and a non-empty memberName.
        if (actorType.equals("DICT_ACTOR_TYPE_HOST")) // 会控
        {
            if (!agendaState.equals("doing")) // 不是进行中话题
            {
                if (attArray != null && attArray.length() > 0) {
                    if (meetingStatus.equals("start")) {
                        //更换议程
                        if (!item.optString("memberName").equals("")) {
                            // 判断有没有 负责人
                            viewHolder.llChangeAgenda.setVisibility(View.VISIBLE);
                            viewHolder.btnAgenda.setVisibility(View.VISIBLE);
                            // The agenda id is kept in the button's tag and parsed back from its
                            // string form in onClick, so the listener does not depend on item.
                            viewHolder.btnAgenda.setTag(item.optInt("agendaId"));
                            viewHolder.btnAgenda
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ActivityAgendaMeeting activity = (ActivityAgendaMeeting) getContext();
                                            activity.changeAgenda(Integer
                                                    .parseInt(v.getTag()
                                                            .toString()));
                                        }
                                    });
                        }
                    }
                }
            }
        }
        // The current-issue marker shows only for an issue-type agenda that is "doing" while
        // curState is 2.
        if (agendaState.equals("doing") && curState == 2 && item.optString("agendaType").equals("issue")) {
            viewHolder.imgCurrent.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Stores the activity in the shared field and asks it to open the given agenda; the parameter
     * shadows the itemagendaId field.
     */
    private void makeActiClickable(int itemagendaId) {
        activity = (ActivityAgendaMeeting) getContext();
        activity.changeintent(itemagendaId);
    }

    protected class DayViewHolder {
        TextView txtDay;
    }

    protected class ItemViewHolder {
        TextView txtAgendaName;
        TextView txtTime;
        TextView txtUser;
        TextView tv_jinru;
        LinearLayout llAtts;
        LinearLayout llChangeAgenda;
        LinearLayout itembg;
        RelativeLayout minto;
        ImageView imgCurrent;
        ImageView intoh;
        ImageView iv_zjr;
        Button btnAgenda;
    }

    /**
     * Holder for one attachment entry; the code here only fills txtName.
     */
    protected class AttViewHolder {
        ImageView imgIcon;
        TextView txtName;
    }

    /**
     * With isTransferImage "N", the toast appears while the row is being bound, not on tap, and the
     * name stays unclickable. Otherwise the attachmentId is stored in the tag and the name is
     * tinted with csl.
     */
    private void makeAttClickable(AttViewHolder viewHolder, int attachmentId,
                                  final int itemagendaId, final int itemmemberId,
                                  final String playStatus) {
        if (isTransferImage.equals("N")) {
            ToastUtils.showLongToast(context, "内容正在准备中，请稍后...");
        } else {
            // The attachment id is kept in the tag and parsed back from it when the name is
            // tapped.
            viewHolder.txtName.setTag(Integer.valueOf(attachmentId));
            viewHolder.txtName.setFocusable(true);
            viewHolder.txtName.setTextColor(csl);
            viewHolder.txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // In same-screen mode, the agenda's own member switches attachment directly
                    // while the agenda is "doing". In every other case the user must first confirm
                    // leaving same-screen in a dialog, and 返回 just closes it.
                    activity = (ActivityAgendaMeeting) getContext();
                    if (isSameScreen) {
                        if (memberId == itemmemberId && "doing".equals(playStatus)) {
                            activity.changeAttachment(
                                    Integer.parseInt(v.getTag().toString()),
                                    itemmemberId, itemagendaId, playStatus);
                        } else {
                            CustomDialog.Builder builder = new CustomDialog.Builder(
                                    context);
                            builder.setTitle("提示");
                            builder.setMessage("确定取消同屏,自由阅读？");
                            builder.setPositiveButton("取消同屏",
                                    new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            activity.changeAttachment(
                                                    Integer.parseInt(v.getTag()
                                                            .toString()),
                                                    itemmemberId, itemagendaId, playStatus);
                                        }
                                    });
                            builder.setNegativeButton("返回", null);
                            builder.create().show();
                        }

                    }

                    // Outside same-screen mode, every tap switches the attachment at once.
                    // isSameScreen is read at tap time, but it is only assigned in the
                    // constructor.
                    if (!isSameScreen) {
                        activity.changeAttachment(
                                Integer.parseInt(v.getTag().toString()),
                                itemmemberId, itemagendaId, playStatus);
                    }
                }
            });
        }
    }
}
