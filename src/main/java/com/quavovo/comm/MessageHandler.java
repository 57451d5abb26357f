/*
 * Runs on the handler's thread and routes timer-task codes to the LoopView: 1000 redraws it, 2000
 * ends a scroll and 3000 reports the selected item.
 */
package com.quavovo.comm;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	final LoopView loopView;

	MessageHandler(LoopView loopview) {
		loopView = loopview;
	}

	public final void handleMessage(Message message) {
		if (message.what == 1000)
			loopView.invalidate();
		if (message.what == 2000)
			LoopView.onScrollFinished(loopView);
		else if (message.what == 3000)
			loopView.onItemSelected();
		super.handleMessage(message);
	}
}
