/*
 * Runs one fling on a LoopView, moving totalScrollY each tick and easing the speed toward zero.
 * Each tick moves speed/100 pixels, so the clamp to ±2000 caps a step at 20 pixels, and the speed
 * then loses 20 per tick. Every move sends message 1000 for a redraw; once the speed is within ±20
 * the task cancels its timer and sends 2000. When the view does not loop, reaching either end pins
 * totalScrollY to that bound.
 */
package com.quavovo.comm;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
	final LoopView loopView;
	final float initialSpeed;
	final Timer timer;
	float currentSpeed;

	LoopTimerTask(LoopView loopview, float velocity, Timer timer1) {
		loopView = loopview;
		initialSpeed = velocity;
		timer = timer1;
		// Sentinel meaning the speed has not been set yet; the first run replaces it.
		currentSpeed = 2.147484E+009F;
	}

	public final void run() {
		if (currentSpeed == 2.147484E+009F) {
			if (Math.abs(initialSpeed) > 2000F)
				if (initialSpeed > 0.0F)
					currentSpeed = 2000F;
				else
					currentSpeed = -2000F;
			else
				currentSpeed = initialSpeed;
		}
		// Ends the fling here: a speed of 20 or less would move under a pixel per tick.
		if (Math.abs(currentSpeed) >= 0.0F && Math.abs(currentSpeed) <= 20F) {
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
		} else {
			// Truncates toward zero: a speed of 150 moves 1 pixel, and 80 moves none while still
			// decaying.
			int j = (int) ((currentSpeed * 10F) / 1000F);
			loopView.totalScrollY = loopView.totalScrollY - j;
			if (!loopView.isLoop) {
				// The bounds are initPosition rows above and (size-1-initPosition) rows below,
				// each row lineSpacingMultiplier*maxTextHeight tall.
				if (loopView.totalScrollY <= (int) (((float) (-loopView.initPosition) * (loopView.lineSpacingMultiplier * loopView.maxTextHeight)))) {
					// After decay this becomes 20, so the next tick stops, ending the fling at the
					// bound.
					currentSpeed = 40F;
					loopView.totalScrollY = (int) (((float) (-loopView.initPosition) * (loopView.lineSpacingMultiplier * loopView.maxTextHeight)));
				} else if (loopView.totalScrollY >= (int) (((float) (loopView.arrayList.size() - 1 - loopView.initPosition) * (loopView.lineSpacingMultiplier * loopView.maxTextHeight)))) {
					loopView.totalScrollY = (int) (((float) (loopView.arrayList.size() - 1 - loopView.initPosition) * (loopView.lineSpacingMultiplier * loopView.maxTextHeight)));
					currentSpeed = -40F;
				}
			}
			if (currentSpeed < 0.0F)
				currentSpeed = currentSpeed + 20F;
			else
				currentSpeed = currentSpeed - 20F;
			loopView.handler.sendEmptyMessage(1000);
		}
	}
}
