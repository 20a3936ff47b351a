/*
 * Holds resource ids for a guide hint's image and text, plus an optional extra image and text that
 * the two-argument constructor leaves at zero.
 */
package com.nd.hilauncherdev.launcher.defhome;

/**
 * 主要是为了保存提示图图片的类
 * */
public class GuideItem {
    int tipsImg;
    int tipsText;
    int moreImg = 0;
    int moreText = 0;

    public GuideItem(int _tipsImg, int _tipsText, int _moreImg, int _moreText){
        this.tipsImg = _tipsImg;
        this.tipsText = _tipsText;
        this.moreImg = _moreImg;
        this.moreText = _moreText;
    }

    public GuideItem(int _tipsImg, int _tipsText){
        this.tipsImg = _tipsImg;
        this.tipsText = _tipsText;
    }
}
