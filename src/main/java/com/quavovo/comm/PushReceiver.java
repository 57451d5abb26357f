package com.quavovo.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavovo.event.DongTXqActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push service's custom messages and, while the notice screen is in the foreground,
 * hands the message and its extras (the notice's category) on to it as MESSAGE_RECEIVED_ACTION.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && DongTXqActivity.isForeground) {
            Intent msgIntent = new Intent(DongTXqActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(DongTXqActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            msgIntent.putExtra(DongTXqActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            context.sendBroadcast(msgIntent);
        }
    }
}
