/*
 * Scrolls a LoopView smoothly to targetIndex at 10 pixels per tick. It clamps the last step so the
 * total equals the row distance, then cancels its timer and sends 2000.
 */
package com.quavovo.comm;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
	final LoopView loopView;
	final int targetIndex;
	final Timer timer;
	float offset;
	float velocity;
	MyTimerTask(LoopView loopview, int index, Timer timer1) {
		loopView = loopview;
		targetIndex = index;
		timer = timer1;
		// Sentinel meaning the distance has not been computed; the first run replaces it.
		offset = 2.147484E+009F;
		velocity = 0.0F;
	}

	public final void run() {
		if (offset == 2.147484E+009F) {
			offset = (float) (targetIndex - LoopView.getSelectItem(loopView)) * loopView.lineSpacingMultiplier * loopView.maxTextHeight;
			if (targetIndex > LoopView.getSelectItem(loopView))
				velocity = -1000F;
			else
				velocity = 1000F;
		}
		if (Math.abs(offset) < 1.0F) {
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
		} else {
			int i = (int) (velocity * 10F / 1000F);
			// Clamps the final step: with 25 pixels left the steps are 10, 10, then 5, leaving 0
			// and ending the scroll.
			if (Math.abs(offset) < Math.abs(i))
				i = (int) (-offset);
			loopView.totalScrollY = loopView.totalScrollY - i;
			offset = (float) i + offset;
			loopView.handler.sendEmptyMessage(1000);
		}
	}
}
