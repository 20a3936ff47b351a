/*
 * Shows two hint windows over whatever is on screen, one for the button step and one for the item
 * step, each placed just above a given rectangle, and takes both down again. Callers use the
 * single instance from getInstance. createSpiritView adds the button window, registers for the
 * hide broadcast and then always goes on to createItemView. removeSpiritView, called directly or
 * by that broadcast, removes both windows and drops their views and layout params, so the next
 * create builds them anew. The window manager is fetched once and shared by every step.
 */
package com.nd.hilauncherdev.launcher.defhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.nd.android.pandahome2.R;
import com.nd.hilauncherdev.kitset.util.TelephoneUtil;

public class FloatManager implements SpiritView.OnClickListener {

    /**
     * Refreshed from the default display each time either window is created.
     */
    public int screenHeight = 0;
    public int screenWidth = 0;

    private WindowManager mWindowManager;
    /**
     * Each set is built once and then reused, so a later create call keeps the old position until
     * removeSpiritView clears it.
     */
    private WindowManager.LayoutParams spiritViewParams; // 项目显示参数
    private WindowManager.LayoutParams mItemViewParams; // 项目显示参数

    private SpiritView mButtonView; // 进提示
    private SpiritView mItemView; // 出提示
    private boolean isStatusShowed = false;
    private int mStatusBarHeight = 0;
    private static FloatManager instance; // 单例
    private static boolean isClicked = false; // 判断按钮是否被点击
    private static Context context;

    public static final String HIDE_ACTION = "com.nd.hilauncherdev.kitset.resolver.FORCE_HIDE";


    /**
     * Lazily creates the one instance on the first call; later calls ignore their context
     * argument.
     */
    public static FloatManager getInstance(Context _context) {
        if (instance == null) {
            instance = new FloatManager(_context);
        }
        return instance;
    }

    /**
     * 私有构造函数
     *
     * @param _context
     */
    private FloatManager(Context _context) {
        // The application context is kept so the hide receiver is registered and unregistered on
        // the same context, whichever context callers pass later. The views and window manager of
        // this singleton are built on it too, so no activity is held.
        context = _context.getApplicationContext();
        mButtonView = new SpiritView(context);
        mItemView = new SpiritView(context);
        getWindowManager(context);
    }

    /**
     * Caches the service from the first context given; contexts passed to later create or remove
     * calls are not used for the lookup.
     */
    private WindowManager getWindowManager(Context _context) {
        if (this.mWindowManager == null) {
            this.mWindowManager = ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE));
        }
        return this.mWindowManager;
    }

    /**
     * 接收广播的类
     */
    private BroadcastReceiver receiverForHide = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            Log.e("asd", "--------------------xiaoshi ");
            // Uses the stored application context, not the receiver's own, for the removal.
            FloatManager.this.removeSpiritView(context);
        }
    };

    /**
     * 显示无势力模块
     *
     * @param _context
     * @param _location 拖动图显示的位置
     * @param _itemLocation 拖动项显示的位置（ 出 ）
     * @param miuiTextFlag 提示文字
     */
    public void createSpiritView(Context _context, Rect _location, Rect _itemLocation, String miuiTextFlag) {
        Log.e("zhou", "createSpiritView");
        try {
            WindowManager windowManager = getWindowManager(_context);
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();

            // Params are built only when absent, so _location takes effect only on the first call
            // after a removal; a repeat call with a new rectangle keeps the old spot.
            if (spiritViewParams == null) {
                spiritViewParams = new WindowManager.LayoutParams();
                initSpiritParam(spiritViewParams, _context, _location);
            }
            // After removeSpiritView nulls the view, a fresh one is made here from the application
            // context.
            if (mButtonView == null) {
                mButtonView = new SpiritView(_context.getApplicationContext());
            }

            //miui系统提示图修改
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && TelephoneUtil.getMiuiVersion() == null) {
                //Android4.1+ 且非miui系统
                this.mButtonView.setStepImage(R.drawable.resolver_num2);
            }else{
                //其他系统提示图为1
                this.mButtonView.setStepImage(R.drawable.resolver_num1);
            }

            this.mButtonView.setExplainText(miuiTextFlag);
            this.mButtonView.setParams(this.spiritViewParams);
            // If addView throws, the catch only logs, the receiver below is not registered, and
            // the item window is still shown.
            windowManager.addView(this.mButtonView, this.spiritViewParams);
            this.mButtonView.sendCheckMessage();

            //注册广播事件
            IntentFilter filter = new IntentFilter();
            filter.addAction(HIDE_ACTION);
            // Registered on each successful call; removeSpiritView unregisters it only together
            // with the button window.
            context.registerReceiver(receiverForHide, filter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept outside the try so the item hint appears even when the button window fails.
        createItemView(_context, _itemLocation);
    }

    /**
     * 显示有势力的拖拽项目
     *
     * @param _context
     * @param _location
     */
    public void createItemView(Context _context, Rect _location) {

        try {
            // 构造一个可以合理设置显示的窗口参数
            Log.e("zhou", "createItemView");
            WindowManager windowManager = getWindowManager(_context);
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
            if (mItemViewParams == null) {
                mItemViewParams = new WindowManager.LayoutParams();
                initSpiritParam(mItemViewParams, _context, _location);
            }
            if (mItemView == null) {
                mItemView = new SpiritView(_context.getApplicationContext());
            }
            mItemView.setParams(this.mItemViewParams);

            //miui系统提示图修改
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && TelephoneUtil.getMiuiVersion() == null) {
                //Android4.1+ 且非miui系统
                this.mItemView.setStepImage(R.drawable.resolver_num1);
            }else{
                //其他系统提示图为2，并显示额外的说明文字
                this.mItemView.setStepImage(R.drawable.resolver_num2);
                // Only this branch sets text on the item window; the other branch leaves the
                // view's text as it is.
                mItemView.setExplainText(_context.getResources().getString(R.string.resolver_click91launcher2));
            }

            windowManager.addView(this.mItemView, this.mItemViewParams);
            this.mItemView.sendCheckMessage();
        } catch (Exception e) {
            // The failure is swallowed and mItemViewParams stays set, so the next attempt reuses
            // the same position.
            Log.e("zhou", "addView(mItemView)时失败");
            e.printStackTrace();
        }

    }

    /**
     * 初始化显示参数
     *
     * @param _params
     * @param _context
     * @param _location
     */
    private void initSpiritParam(WindowManager.LayoutParams _params, Context _context, Rect _location) {

        // 设置类型
        _params.type = WindowManager.LayoutParams.TYPE_TOAST;
        // 设置格式
        _params.format = PixelFormat.RGBA_8888;
        /* 设置Window flag */
        _params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        _params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Not touchable and not focusable, so touches and key input go to the window underneath;
        // the hints are display only.
        _params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        /* 设置Window flag */
        _params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // 设置显示的位置为左上角
        _params.gravity = Gravity.LEFT | Gravity.TOP;
        _params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Example: a rect with left 20, top 300 and bottom 380 gives height 80, x 20 and y 220, so
        // the window has the rect's height and ends where the rect begins.
        _params.height = _location.height();
        _params.x = _location.left;
        _params.y = (_location.top - _params.height);

    }

    /**
     * 隐藏
     *
     * @param _context
     */
    public void removeSpiritView(Context _context) {
        // Each window is removed in its own try so that a failure on one still lets the other go.
        if (this.mButtonView != null) {
            try {
                WindowManager windowManager = getWindowManager(_context);
                windowManager.removeView(mButtonView);
                // Nulling the view and its params makes the next create rebuild both with a fresh
                // position.
                mButtonView = null;
                spiritViewParams = null;
                // Runs only after removeView succeeds, so a failed removal leaves the receiver
                // registered.
                context.unregisterReceiver(receiverForHide);
            } catch (Exception e) {
                Log.e("zhou", "出错removemButtonView");
                e.printStackTrace();
            }
        }
        try {
            if (this.mItemView != null) {
                WindowManager windowManager = getWindowManager(_context);
                windowManager.removeView(mItemView);
                mItemView = null;
                mItemViewParams = null;
            }
        } catch (Exception e) {
            Log.e("zhou", "removemItemView");
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(Context _context) {
        // Latches a static flag to true on the first click; later clicks change nothing.
        if (!isClicked) {
            isClicked = true;
        }
    }

}
