/*
 * A settings dialog that can only be opened from an ActivityRoom, since both constructors cast the
 * context to that type. It keeps no toggle state of its own: the thumbnail on/off flag is read
 * from and written back to the room. One row opens the guest list for the meeting and closes the
 * dialog through the room. Another row asks the room to run its guide. A third row toggles
 * thumbnails and repaints its icon and text to match.
 */
package com.quavovo.event;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.R;

/**
 * 设置
 */
public class SettingDialog extends Dialog {

    protected LinearLayout llMeetingUsers;
    protected LinearLayout llShowThumb;
    private LinearLayout llShowYinD;
    protected ImageView imgShowThumb;
    private TextView tvShowThumb;
    private TextView tvMeetingUsers;
    /**
     * Used for every drawable, color, intent and callback in the dialog, so the dialog depends on
     * that room.
     */
    protected ActivityRoom room;
    private int meetingid;

    /**
     * Passing any context that is not an ActivityRoom throws ClassCastException here.
     */
    public SettingDialog(Context context, int meetingid) {
        super(context);
        room = (ActivityRoom) context;
        this.meetingid = meetingid;
    }

    public SettingDialog(Context context, int theme, int meetingid) {
        super(context, theme);
        room = (ActivityRoom) context;
        this.meetingid = meetingid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting);
        llMeetingUsers = (LinearLayout) findViewById(R.id.llMeetingUsers);
        llShowThumb = (LinearLayout) findViewById(R.id.llShowThumb);
        llShowYinD = (LinearLayout) findViewById(R.id.llShowYinD);
        imgShowThumb = (ImageView) findViewById(R.id.imgShowThumb);
        tvShowThumb = (TextView) findViewById(R.id.tvShowThumb);
        tvMeetingUsers = (TextView) findViewById(R.id.tvMeetingUsers);
        // Sets the toggle's look from the room's current flag: green icon and text when on, white
        // text when off.
        if (room.getShowThumb()) {

            imgShowThumb.setImageDrawable(ContextCompat.getDrawable(room,R.drawable.ico_b_g));
            tvShowThumb.setTextColor(ContextCompat.getColor(room,R.color.mgreen));
        } else {

            imgShowThumb.setImageDrawable(ContextCompat.getDrawable(room,R.drawable.ico_b));
            tvShowThumb.setTextColor(ContextCompat.getColor(room,R.color.white));
        }
        llMeetingUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the guest list for this meeting with "types" set to "hc". The dialog is
                // closed through the room's own dissdialog rather than dismiss.
                Intent intent = new Intent(room, ActivityGuest.class);
                intent.putExtra("types", "hc");
                intent.putExtra("MEETINGID", meetingid);
                room.startActivity(intent);
                room.dissdialog();
            }
        });

        llShowYinD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                room.onclickyindao();
            }
        });

        llShowThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computes the new value once and repaints before storing it. The next open of the
                // dialog, or the next click, reads the stored value back from the room.
                boolean isShow = !room.getShowThumb();
                if (isShow) {
                    imgShowThumb.setImageDrawable(ContextCompat.getDrawable(room,R.drawable.ico_b_g));
                    tvShowThumb.setTextColor(ContextCompat.getColor(room,R.color.mgreen));
                } else {
                    imgShowThumb.setImageDrawable(ContextCompat.getDrawable(room,R.drawable.ico_b));
                    tvShowThumb.setTextColor(ContextCompat.getColor(room,R.color.white));
                }
                room.setShowThumb(isShow);
            }
        });
    }
}
