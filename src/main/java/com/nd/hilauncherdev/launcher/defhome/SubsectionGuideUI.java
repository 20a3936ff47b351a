/*
 * Shows a guide view as a toast, and a handler shows it again once a second until it should close.
 * show must run before any message is handled, because it sets the view and the time budget.
 * Subclasses decide through targetActivityOnTop whether the screen being guided is still in front.
 */
package com.nd.hilauncherdev.launcher.defhome;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

public abstract class SubsectionGuideUI {
	boolean canceled = false;
	protected Context context;
	private Toast toast;
	private int maxTime;
	private int remainTime;
	private int minTime = 3000;
	public void setMinTime(int minTime){
		this.minTime = minTime;
	}
	// Re-shows the toast every second until the time runs out or the target activity leaves the top
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Example with maxTime 30000 and minTime 3000. Ticks at 0, 1 s and 2 s bring
			// remainTime down to 27000, so the elapsed time reaches 3000. From the third tick on,
			// targetActivityOnTop is checked. With the activity still on top, remainTime reaches 0
			// and the tick near 30 s hides the toast.
			case 1:
				if(!canceled){
					toast.show();
				}
				// Once hide has run, a pending tick skips the toast, calls hide again and stops.
				if(remainTime < 1000 || canceled){
					handler.removeMessages(1);
					hide();
					return;
				}
				remainTime -= 1000;
				if(maxTime - remainTime < minTime){
					sendEmptyMessageDelayed(1, 1000);
					return;
				}
				if (targetActivityOnTop(context)) {
					handler.sendEmptyMessageDelayed(1, 1000);
				}else{
					handler.removeMessages(1);	
					hide();
					return;	
				}
				break;
			}
		}
	};

	public SubsectionGuideUI(Context context) {
		this.context = context;
		toast = new Toast(context);
	}

	public void show(SubsectionGuideTool guideToolView, int maxTime) {
		toast.setView(guideToolView.getView());
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		this.maxTime = maxTime;
		remainTime = this.maxTime;
		// The first tick runs right away on the handler's thread, so the toast appears without
		// waiting a second.
		handler.sendEmptyMessage(1);
	}

	public void hide() {
		toast.cancel();
		canceled = true;
	}

	/**
	 * 当前activity是否位于顶层
	 */
	public abstract boolean targetActivityOnTop(Context activity);
}
