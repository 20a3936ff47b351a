/*
 * Gives a launcher view a pressed look by shrinking its canvas around a centre point.
 * handleTouchEvent raises isShowClickState and invalidates the view; draw then scales once and
 * lowers the flag. The static hasActionClick is shared by all instances, so only one press is
 * tracked at a time.
 */
package com.nd.hilauncherdev.launcher.view;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.launcher.info.ApplicationInfo;

/**
 * 图标、Widget等点击状态
 */
public class ClickStateUI {


    public boolean isShowClickState = false; //icon、widget等是否绘制点击态
    /**
     * At 0.9, a 100-pixel icon is drawn 90 pixels wide, centred on the point passed to draw.
     */
    private float onTouchScale = 0.9f;//图标缩放系数


    public static boolean showClickStateOnSlidingScreen = true; // 点中图标的时候，如果滑屏，是否显示点击状态
    /**
     * While this is true, an ACTION_DOWN on any view shows no pressed state until an up or cancel
     * clears it.
     */
    public static boolean hasActionClick = false; // 模拟点击状态

    private boolean isClickRightCornerIcon = false;  //点击了图标右下角
    private boolean isClickLeftCornerIcon = false; //点击了图标左上角


    public ClickStateUI() {
    }

    /**
     * 绘制点击状态
     */
    public void draw(Canvas canvas, float centX, float centY) {
        if (!isShowClickState) {
            return;
        }
        // Lowering the flag limits the scale to this one draw pass.
        isShowClickState = false;
        //修改时注意同时修改自定义View的onTouchEvent方法
        canvas.scale(onTouchScale, onTouchScale, centX, centY);
    }

    /**
     * 处理touch事件
     */
    public void handleTouchEvent(final View v, MotionEvent event) {
        // Locked views get no pressed effect and keep their previous corner flags.
        if (LauncherConfig.getLauncherHelper().isLockedView(v)) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClickRightCornerIcon = false;
                isClickLeftCornerIcon = false;
                // On a 100x100 view, a touch at (60, 70) is the right corner, while (50, 70) is
                // neither because the comparisons are strict.
                if (event.getX() > v.getWidth() / 2 && event.getY() > v.getHeight() / 2) {//点击右下角
                    isClickRightCornerIcon = true;
                }
                if (event.getX() < v.getWidth() / 2 && event.getY() < v.getHeight() / 2) {//点击左上角
                    isClickLeftCornerIcon = true;
                }
                if (showClickStateOnSlidingScreen && !hasActionClick) {
                    hasActionClick = true;
                    isShowClickState = true;
                    cleanIcon(v);
                    v.invalidate();
                } else {
                    // The corner flags are still recorded when this press is skipped.
                    return;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (showClickStateOnSlidingScreen) {
                    isShowClickState = false;
                    cleanIcon(v);
                    v.invalidate();
                } else {//延迟重绘，展示点击动画
                    // The posted task lowers the flag on a later message-loop turn, so the shrink
                    // shows briefly after release.
                    isShowClickState = true;
                    v.invalidate();
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            isShowClickState = false;
                            v.invalidate();
                        }
                    });
                }
                hasActionClick = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isShowClickState = false;
                hasActionClick = false;
                v.invalidate();
                break;
        }
    }

    /**
     * 清理点击图标后的数据
     */
    private void cleanIcon(View v) {
        v.setSelected(false);
        v.setBackgroundResource(0);
        if (v.getTag() != null) {
            // Only application tags carry the new-install marker, which is cleared once the icon
            // is pressed.
            if (v.getTag() instanceof ApplicationInfo) {
                ((ApplicationInfo) v.getTag()).isNewInstall = false;
            }
        }
    }


    /**
     * 点击了图标右下角
     */
    public boolean isClickRightCornerIcon() {
        return isClickRightCornerIcon;
    }


    /**
     * 点击了图标左上角
     */
    public boolean isClickLeftCornerIcon() {
        return isClickLeftCornerIcon;
    }


}
