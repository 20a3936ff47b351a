/*
 * Floating tip view that shows a step image and an explanation text. It also removes itself once
 * the system chooser has left the screen. sendCheckMessage starts a poll: after one second the
 * handler reads the top running task. It polls again every 100 ms while ResolverActivity is on
 * top, and otherwise posts a runnable that asks FloatManager to remove this view.
 */
package com.nd.hilauncherdev.launcher.defhome;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahome2.R;

import java.util.List;

public class SpiritView extends LinearLayout{
	private Context context;
	private ImageView mImage;
	private TextView mTextView;
	private WindowManager.LayoutParams mParams;
	/**
	 * Static, so every instance overwrites these with the declared layout size of the "bot" child
	 * from the last inflation.
	 */
	public static int viewWidth;
    public static int viewHeight;
    private ImageView img_spirit;
    
	public SpiritView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.resolver_tip, this);
		View bot = findViewById(R.id.bot);
		// These are the declared LayoutParams values, not measured sizes, because no layout pass
		// has run yet.
		viewWidth = bot.getLayoutParams().width;
        viewHeight = bot.getLayoutParams().height;
		mImage = findViewById(R.id.step);
		mTextView = findViewById(R.id.explainWord);

	}
	
	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}
	
	public WindowManager.LayoutParams getParams() {
		return mParams;
	}
	
	public void setExplainText(String text) {
		mTextView.setText(text);
	}
	
	public void setStepImage(int resId) {
		mImage.setImageResource(resId);
	}
	
	public interface OnClickListener {
			void onClick(Context context);
	}
	
	
	// Polls the top task and removes the tip once the resolver chooser is gone
	private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        	switch (msg.what) {
        		case 1:
					try {
						ActivityManager m = ((ActivityManager) SpiritView.this.context.getSystemService(Context.ACTIVITY_SERVICE));
						List<ActivityManager.RunningTaskInfo> tasks = m.getRunningTasks(1);
						// An empty or null task list ends polling without removing the view, since
						// no further message is scheduled.
						if (tasks == null || tasks.isEmpty()) {
							return;
						}
						// Any other activity on top means the chooser was dismissed or a choice
						// was made, so the tip is removed.
						if (!"com.android.internal.app.ResolverActivity".equals(tasks.get(0).topActivity.getClassName())) {
							mHandler.post(removeViewRunnable);
							return;
						}
						sendEmptyMessageDelayed(1, 100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
        };
        
        private final Runnable removeViewRunnable = new Runnable() {
			public void run() {
				Log.e("SpiritView", "runnalbel 去除提示框");
				FloatManager.getInstance(SpiritView.this.context).removeSpiritView(SpiritView.this.context);
				// Removes any further pending posts of this runnable, so removal runs once per
				// post.
				SpiritView.this.mHandler.removeCallbacks(SpiritView.this.removeViewRunnable);
			}
		};
		
		public void sendCheckMessage() {
			mHandler.sendEmptyMessageDelayed(1, 1000);
		}
	
	
}
