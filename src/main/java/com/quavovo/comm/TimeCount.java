/*
 * Drives a verification-code button through a countdown: each tick disables it and shows the whole
 * seconds left, and the finish re-enables it with a retry label.
 */
package com.quavovo.comm;

import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCount extends CountDownTimer{
	Button rbGetCode;
	
	public TimeCount(long millisInFuture, long countDownInterval,Button rButton){
		super(millisInFuture,countDownInterval);
		rbGetCode = rButton;
	}
	
	@Override
	public void onFinish(){
		rbGetCode.setText("重新验证");
		rbGetCode.setEnabled(true);
		rbGetCode.setClickable(true);
	}
	
	@Override
	public void onTick(long millisUntilFinished){
		
		rbGetCode.setClickable(false);
		rbGetCode.setEnabled(false);
		
		// Integer division truncates, so 59,500 ms left shows 59 seconds.
		rbGetCode.setText("请等待" + millisUntilFinished / 1000 + "秒");
	}

}
