/*
 * Draws a logo hanging on a rope from the horizontal centre of the padded area, and animates it:
 * it swings around the Z axis with a small X tilt, flips around Y, stretches the rope, fades and
 * bursts. Animator evaluators and listeners write shared fields (mAngleZ, mDeep, mStretchLen,
 * mRotateAngleY, mViewAlpha, mBoomProcess, mIsBooming) and call invalidate, and onDraw reads those
 * fields on every frame. CountAllSize works out the rope length, logo scales and limits once per
 * layout, on the first draw. init must run, and the front and back bitmaps must be set, before the
 * first draw, because onDraw dereferences them. getCartoonFirst, getCartoon and replaceCartoon are
 * empty hooks that init and the hide and flip animations call.
 */
package com.nd.hilauncherdev.launcher.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.nd.android.pandahome2.R;
import com.nd.hilauncherdev.kitset.util.ScreenUtil;

public class BasePendulum extends View{

	/**
	 * Current swing angle in degrees, written by the swing evaluators and passed negated to
	 * Camera.rotateZ.
	 */
	private float mAngleZ = 0;
	/**
	 * Swing amplitude in degrees; the swing starters and countMaxAngle clamp it to mLimitMAXAngle.
	 */
	private int mMAXAngle = 30;
	private int mLimitMAXAngle = 30;
	/**
	 * Y flip angle; the rotate animation sets it from 0 to 540 and its end listener resets it to
	 * 0.
	 */
	private float mRotateAngleY = 0;
	/**
	 * Peak rope stretch in pixels: 0.8 of the bottom padding from setCustomVPadding, or 0.8 of
	 * mLimitMAXStretch, whichever was written last.
	 */
	private int mMAXStretch = 0;
	private int mLimitMAXStretch = 0;
	/**
	 * Keeps 100 until CountAllSize sets it to ROPE_RATE of the usable height minus the bottom
	 * reserve.
	 */
	private int mRopeLen = 100;
	/**
	 * Extra rope length added during vibration; negative values pull the logo upward.
	 */
	private float mStretchLen = 0;
	/**
	 * X tilt in degrees, ramped between 0 and mMAXDeep by the swing evaluators.
	 */
	private float mDeep;
	protected Bitmap mBitmapFrontLogo;
	/**
	 * Colour of the burst circles while the front face shows; mBackLogoColor is used while the
	 * back shows.
	 */
	protected int mFrontLogoColor = 0xFFFFFFFF;
	protected int mBackLogoColor = 0xFFFFFFFF;
	protected Bitmap mBitmapBackLogo;
	/**
	 * getNowCartoonKey returns mFrontKey; nothing here assigns either key.
	 */
	protected String mFrontKey;
	protected String mBackKey;
	private Bitmap mBitmapPoint;

	private Paint mPaint = new Paint();
	/**
	 * Shadow paint; the color filter from init makes R, G and B a constant 128 and halves the
	 * source alpha, so anything drawn with it comes out as a half-transparent grey silhouette.
	 */
	private Paint mPaintShader = new Paint();
	/**
	 * DST_OUT erases the destination wherever the source is opaque; drawBoom uses it to hollow out
	 * the burst disc.
	 */
	private PorterDuffXfermode mMode = null;
	private int mLineWidth = 2;
	/**
	 * onDraw overwrites this with half the scaled logo height, so the rope reaches the middle of
	 * the logo.
	 */
	private int mPointY = 0;

	public BasePendulum(Context context) {
		super(context);
	}
	
	public BasePendulum(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	/**
	 * getCartoonFirst runs first so a subclass can load its bitmaps; the dp sizes are then
	 * converted to pixels for this screen.
	 */
	protected void init(Context context){
		getCartoonFirst();
		mLineWidth = ScreenUtil.dip2px(context, 2);
		mPointY = ScreenUtil.dip2px(context, 3.5f);
		boomR =  ScreenUtil.dip2px(context, 25);
		mBitmapPoint = BitmapFactory.decodeResource(context.getResources(), R.drawable.launcher_menu_top_menu_drawstring_oval);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(mLineWidth);
		// Applied through canvas.setDrawFilter, this adds anti-aliasing and bitmap filtering to
		// every paint drawn on the canvas.
		filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		ColorMatrix mColorMatrix = new ColorMatrix();
		float[] array = new float[] {
				0, 0, 0, 0, 128, 
				0, 0, 0, 0, 128,
				0, 0, 0, 0, 128,
				0, 0, 0, 0.5f, 0
				};
		mColorMatrix.set(array);
		mPaintShader.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
		// Created once here and reused by drawBoom on every burst frame.
		mMode = new PorterDuffXfermode( PorterDuff.Mode.DST_OUT);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Passes the padded width and the height less the bottom padding; it returns at once after
		// the first call per layout.
		CountAllSize(getWidth()-mLeftPadding-mRightPadding, getHeight() - mBottomPadding);
		if(!haveSetFilter){
			canvas.setDrawFilter(filter);
		}
		int w = getWidth();
		// Pivot x, the centre of the padded width; for width 400 with paddings 20 and 60 it is
		// (400-80)/2+20 = 180.
		int cent = (w-mLeftPadding-mRightPadding)/2 + mLeftPadding;
		int x = 0;
		int pointx = 0;
		float scale = 1.0f;
		Bitmap bitmap ;
		boolean isback = false;
		int color = 0;
		// Java % keeps the sign, but the shown code only sets mRotateAngleY to 0..540. From 90 to
		// 270 the back faces the viewer, so 450 gives 90 and shows the back.
		float tempAngle = mRotateAngleY%360;
		if(tempAngle < 90 || tempAngle > 270){
			// Half the width, negated, centres the bitmap on the pivot once the matrix shifts its
			// origin to cent.
			x = - mBitmapFrontLogo.getWidth()/2;
			pointx = -mBitmapPoint.getWidth()/2;
			bitmap = mBitmapFrontLogo;
			scale = mFrontScale;
			color = mFrontLogoColor;
		}else{
			x = - mBitmapBackLogo.getWidth()/2;
			pointx = -mBitmapPoint.getWidth()/2;
			bitmap = mBitmapBackLogo;
			scale = mBackScale;
			color = mBackLogoColor;
			isback = true;
		}
		
		mPointY = (int)(bitmap.getHeight()*scale/2);
		canvas.save();
		mMatrix.reset();
		
		// The Camera is saved and restored around each use so the rotations never accumulate
		// between passes.
		mCamera.save();
		mCamera.rotateZ( -mAngleZ*1.2f);
		mCamera.rotateX( mDeep );
		mCamera.getMatrix(mMatrix);
		mCamera.restore();
		// Camera rotates around the origin; preTranslate(-cent,0) followed by
		// postTranslate(cent,0) moves the pivot to (cent,0), the top of the rope.
		mMatrix.preTranslate(-cent, 0);
		mMatrix.postTranslate(cent, 0);
		// The color filter replaces this RGB with grey and halves the alpha, so only mViewAlpha
		// matters: at 255 the shadow rope draws at about half opacity.
		mPaintShader.setColor(0xAA222222);
		mPaintShader.setAlpha(mViewAlpha);
		canvas.concat(mMatrix);
		
		canvas.drawLine(cent,  0, cent, mRopeLen + mStretchLen +  mPointY, mPaintShader);
		canvas.restore();
		
			// The real rope is turned by exactly -mAngleZ, while the shadow above turned 1.2 times
			// as far, so the shadow trails the rope.
			canvas.save();
			mMatrix.reset();
			mCamera.save();
			mCamera.rotateZ(-mAngleZ );
			mCamera.rotateX( mDeep );
			mCamera.getMatrix(mMatrix);
			mCamera.restore();
			mMatrix.preTranslate(-cent, 0);
			mMatrix.postTranslate(cent, 0);
			mPaint.setColor(0x33FFFFFF);
			mPaint.setAlpha((int)(mViewAlpha*0.5f));
			canvas.concat(mMatrix);
			canvas.drawLine(cent,  0, cent, mRopeLen + mStretchLen+mPointY,  mPaint);
			canvas.restore();
			
			// During a burst, drawBoom replaces both logo passes, centred at the rope end plus
			// half the scaled logo height, ignoring stretch.
			if(mIsBooming){
				canvas.save();
				drawBoom(canvas, cent, (int)(mRopeLen+ bitmap.getHeight()*scale*0.5f), color, boomR, mBoomProcess);
				canvas.restore();
				return;
			}
			
			canvas.save();
			mMatrix.reset();
			mCamera.save();
			mCamera.rotateZ( -mAngleZ*1.2f);
			mCamera.rotateX( mDeep );
			// The back bitmap gets an extra 180 degrees so it draws unmirrored; at mRotateAngleY
			// 180 it turns to 360 and faces the viewer.
			if(isback)
				mCamera.rotateY(mRotateAngleY +180);
			else
				mCamera.rotateY( mRotateAngleY);
			mCamera.getMatrix(mMatrix);
			mCamera.restore();
			// Matrix order: the bitmap is scaled about its top centre, moved down to the rope end,
			// rotated by the camera about the origin, then shifted to cent.
			mMatrix.preTranslate(0, mRopeLen + mStretchLen);
			mMatrix.preScale(scale, scale);
			mMatrix.postTranslate(cent, 0);
			canvas.concat(mMatrix);
			mPaintShader.setAlpha(mViewAlpha);
			// The logo's shadow pass: a grey half-alpha silhouette on the 1.2-times angle, drawn
			// under the real logo.
			canvas.drawBitmap(bitmap, x , 0, mPaintShader);
			canvas.restore();
			
			
			
			canvas.save();
			mMatrix.reset();
			mCamera.save();
			mCamera.rotateZ( -mAngleZ );
			mCamera.rotateX( mDeep );
			if(isback)
				mCamera.rotateY(mRotateAngleY + 180);
			else
				mCamera.rotateY( mRotateAngleY);
			mCamera.getMatrix(mMatrix);
			mCamera.restore();
			mMatrix.preTranslate(0, mRopeLen + mStretchLen);
			mMatrix.preScale(scale, scale);
			mMatrix.postTranslate(cent, 0);
			canvas.concat(mMatrix);
			// The bitmap takes mViewAlpha from this paint; the colour left on mPaint does not tint
			// a bitmap.
			mPaint.setAlpha(mViewAlpha);
			canvas.drawBitmap(bitmap, x , 0, mPaint);
			canvas.restore();
	}
	
	PaintFlagsDrawFilter filter;
	boolean haveSetFilter = false;

	/**
	 * View alpha from 0 to 255, written by startAlphaAni and read by every pass in onDraw.
	 */
	private int mViewAlpha = 0xFF;
	
	/**
	 * Scratch matrix shared by onDraw, drawBoom and drawDebug; each pass resets it before use.
	 */
	Matrix mMatrix = new Matrix();
	
	
	/**
	 * Burst progress from 0 to 1, written by the update listener in startBoomAni.
	 */
	float mBoomProcess = 0;
	
	private boolean mIsBooming = false;
	
	/**
	 * Burst radius in pixels, 25dp after init.
	 */
	int boomR = 0;

	private Camera mCamera = new Camera();
	
	/**
	 * Draws the burst in three stages of process: up to 0.25 a disc grows and fades in; up to 0.75
	 * the front logo scales in, eight dot pairs spread to the radius and the disc is hollowed from
	 * its centre; up to 1 the logo settles back and the dots move out and vanish. mPaint's colour
	 * and alpha stay changed afterwards.
	 */
	public void drawBoom(Canvas canvas , int centX ,int centY , int color , float radius , float process){
		float stage1 = 0.25f;
		float rate = 1;
		float stage2 = 0.75f;
		float stage3 = 1.0f;
		
		// For process 0.1, rate is 0.4: alpha 102 and a circle of 0.4 of the radius.
		if (process <= stage1) {
			rate = process/stage1;
			
			mPaint.setColor( color);
			mPaint.setAlpha((int)(rate*255));
			canvas.drawCircle(centX, centY, radius*rate, mPaint);
		} else if (process <= stage2) {
			rate = (process - stage1)/(stage2-stage1);
			float x = 0;
			float y = 0;
			float x1= 0;
			float y1= 0;
			int angle = 0;
			
			//画logo
			canvas.save();
			mMatrix.reset();
			// The logo is centred by the negative half-size translation, scaled, then placed at
			// (centX, centY); at rate 1 it is 1.2 times its normal size.
			mMatrix.preScale(rate*mFrontScale*1.2f, rate*mFrontScale*1.2f);
			mMatrix.preTranslate(-mBitmapFrontLogo.getWidth()/2,-mBitmapFrontLogo.getHeight()/2);
			mMatrix.postTranslate(centX, centY);
			canvas.concat(mMatrix);
			mPaint.setAlpha(255);
			canvas.drawBitmap(mBitmapFrontLogo, 0 , 0, mPaint);
			canvas.restore();
			
			// Eight positions 45 degrees apart, each with a second dot 5 degrees back on a ring
			// 1.1 times larger; colours alternate so neighbouring dots differ.
			for (int i = 0; i < 8; i++) {
				angle = i * 45;
				x = (float) Math.cos(angle / 180f * Math.PI) * radius * 1.0f *rate;
				y = (float) Math.sin(angle / 180f * Math.PI) * radius* 1.0f *rate;
				x1= (float) Math.cos((angle-5)/ 180f * Math.PI) * radius * 1.1f *rate;
				y1= (float) Math.sin((angle-5)/ 180f * Math.PI)  * radius * 1.1f *rate;
				if(i%2 == 0)
					mPaint.setColor( color);
				else
					mPaint.setColor( 0xAAFFFFFF);
				canvas.drawCircle(centX + x, centY + y, radius * 0.15f, mPaint);
				if(i%2 != 0)
					mPaint.setColor( color);
				else
					mPaint.setColor(  0xAAFFFFFF);
				canvas.drawCircle(centX + x1, centY + y1, radius * 0.14f, mPaint);
			}
			// The offscreen layer limits DST_OUT to the disc drawn inside it, so the logo and dots
			// below are not erased; restore composites the layer back.
			canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG |Canvas.CLIP_SAVE_FLAG
					|Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |Canvas.FULL_COLOR_LAYER_SAVE_FLAG |Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			mPaint.setColor( color);
			int alpha = (int)((1-rate*1.0f)*255);
			if(alpha < 0)
				alpha = 0;
			mPaint.setAlpha(255);
			canvas.drawCircle(centX, centY, radius , mPaint);
			mPaint.setXfermode(mMode);
			// Under DST_OUT only the source alpha counts, so the colour is irrelevant. At rate 0.5
			// the hole is 0.7 of the radius; beyond rate 1/1.4, about 0.714, the whole disc is
			// gone.
			mPaint.setColor(Color.BLUE);
			canvas.drawCircle(centX, centY, radius*rate*1.4f , mPaint);
			mPaint.setXfermode(null);
			
			canvas.restore();
			
		} else if (process <= stage3) {
			rate = (process - stage2)/(stage3-stage2);
			float x = 0;
			float y = 0;
			float x1= 0;
			float y1= 0;
			int angle = 0;
			
			//画logo
			canvas.save();
			mMatrix.reset();
			// Scale falls from 1.2 to 1.0 times mFrontScale as rate goes from 0 to 1.
			float scale = mFrontScale* (1+0.2f * (1- rate));
			mMatrix.preScale(scale, scale);
			mMatrix.preTranslate(-mBitmapFrontLogo.getWidth()/2,-mBitmapFrontLogo.getHeight()/2);
			mMatrix.postTranslate(centX, centY);
			canvas.concat(mMatrix);
			mPaint.setAlpha(255);
			canvas.drawBitmap(mBitmapFrontLogo, 0 , 0, mPaint);
			canvas.restore();
			
			for (int i = 0; i < 8; i++) {
				angle = i* 45;
				// The ring grows from 1.0 to 1.2 times the radius; at rate 0.5 it is 1.1.
				x = (float) Math.cos(angle / 180f * Math.PI) * radius * 1.0f *( rate*0.2f +1);
				y = (float) Math.sin(angle / 180f * Math.PI) * radius* 1.0f *( rate*0.2f +1);
				x1= (float) Math.cos((angle-5)/ 180f * Math.PI) * radius * 1.1f *( rate*0.2f +1);
				y1= (float) Math.sin((angle-5)/ 180f * Math.PI)  * radius * 1.1f *( rate*0.2f +1);
				if(i%2 == 0)
					mPaint.setColor( color);
				else
					mPaint.setColor( 0xAAFFFFFF);
				mPaint.setAlpha((int)((1-rate)*255));
				canvas.drawCircle(centX + x, centY + y, radius * 0.15f, mPaint);
				if(i%2 != 0)
					mPaint.setColor( color);
				else
					mPaint.setColor(  0xAAFFFFFF);
				// This second dot shrinks to zero radius as rate reaches 1.
				canvas.drawCircle(centX + x1, centY + y1, radius * 0.14f*(1-rate), mPaint);
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Clearing haveCount makes the next onDraw recompute sizes for the new bounds.
		super.onLayout(changed, left, top, right, bottom);
		haveCount = false;
	}
	
	private float mBackScale = 1f;
	private float mFrontScale = 1f;
	/**
	 * Example with viewW 300 and viewH 500: rope 300 and h 200; a 400x100 front gives max(1.333,
	 * 0.5) = 1.333, so the scale is 0.75 and the logo 300x75. A logo is only ever shrunk, never
	 * enlarged.
	 */
	public void CountAllSize(int viewW, int viewH){
		if(haveCount)
			return;
		haveCount = true;
		Bitmap bBitmap = mBitmapBackLogo;
		Bitmap fBitmap = mBitmapFrontLogo;

			mRopeLen = (int) (viewH * ROPE_RATE);
			int h = viewH - mRopeLen;
			
			float scaleFW = fBitmap.getWidth()*1f / viewW;
			float scaleFH = fBitmap.getHeight()*1f / h;
			mFrontScale = scaleFH > scaleFW?scaleFH:scaleFW;
			mFrontScale = mFrontScale > 1? mFrontScale:1;
			mFrontScale = 1/mFrontScale;
			
			float scaleBW = bBitmap.getWidth()*1f / viewW;
			float scaleBH = bBitmap.getHeight()*1f / h;
			mBackScale = scaleBH > scaleBW?scaleBH:scaleBW;
			mBackScale = mBackScale > 1? mBackScale:1;
			mBackScale = 1/mBackScale;
			
			float destWF = fBitmap.getWidth()*mFrontScale;
			float destWB = bBitmap.getWidth()*mBackScale;
			
			float destHF = fBitmap.getHeight()*mFrontScale;
			float destHB = bBitmap.getHeight()*mBackScale;
			
			// The logo box takes the larger scaled width and the larger scaled height of the two
			// faces.
			mCartoonW = (int) (destWB>destWF?destWB:destWF);
			mCartoonH = (int) (destHB>destHF?destHB:destHF);
			
			 // With a 300x75 box the reserve is (int)(sqrt(150*150+75*75) - 75) = 92, so the rope
			 // becomes 208.
			 mReserveBottom  = countReserveBottom();
			mRopeLen-=mReserveBottom;
			
			// This uses the full getHeight, not viewH; at 500 it gives 500-75-208 = 217, and
			// mMAXStretch becomes 173.
			mLimitMAXStretch = getHeight() - mCartoonH - mRopeLen;
			mMAXStretch = (int) (mLimitMAXStretch * 0.8f);
			countMaxAngle();
	}
	
	/**
	 * angle1 is the angle of the logo's half-width seen from the pivot, and angle2 is how far the
	 * swing may go before that radius hits the side. For w=100 and h=300: R is about 304.1, angle1
	 * about 9.46, and with leftW 150 angle2 is about 29.56, so the limit is 20.
	 */
	public void countMaxAngle(){
		int w = mCartoonW;
		int h = getHeight() - mBottomPadding - mReserveBottom;
		int R2 = h*h+(w/2)*(w/2);
		float R = (float) Math.sqrt(R2);
		double angle1 = (float) Math.asin((float)(w/2)/R)/Math.PI * 180;
		
		int leftW = (getWidth()-mLeftPadding-mRightPadding)/2 + mLeftPadding;
		double angle2 = 90;
		// When the radius fits inside leftW the limit stays 90, which also keeps asin away from
		// ratios above 1.
		if(leftW >= R){
			angle2 = 90;
		}else{
			angle2 = (float) Math.asin((float)leftW/R)/Math.PI * 180;
		}
		
		// The cast truncates toward zero, and mMAXAngle is only ever lowered here, never raised.
		mLimitMAXAngle = (int) (angle2 - angle1);
		if(mMAXAngle > mLimitMAXAngle)
			mMAXAngle = mLimitMAXAngle;
	}
	
	
	
	/**
	 * Set by CountAllSize and cleared by onLayout; clearing it forces a size recompute on the next
	 * draw.
	 */
	protected boolean haveCount = false;
	
	private float ROPE_RATE = 0.6f;
	
	/**
	 * The distance from the logo's top centre to a bottom corner, minus its height, is the extra
	 * room kept below it.
	 */
	public int countReserveBottom(){
		int R2 = (mCartoonW/2)*(mCartoonW/2) + mCartoonH*mCartoonH;
		int h = (int) (Math.sqrt(R2) - mCartoonH);
		return h;
	}
	
	private int mLeftPadding = 0;
	private int mRightPadding = 0;
	
	private int mBottomPadding = 0;
	private int mCartoonW = 0;
	private int mCartoonH = 0;
	
	private int mReserveBottom = 0;
	/**
	 * 下方预留多少（减去）
	 */
	public void setCustomVPadding(int bottomPadding) {
		// Does not clear haveCount, so the new bottom padding only reaches the size math after the
		// next layout, and CountAllSize then overwrites this stretch value.
		mMAXStretch = (int) (bottomPadding * 0.8f);
		mBottomPadding = bottomPadding;
	}
	
	/**
	 * 左右留空多少
	 * 
	 * @param leftPadding
	 * @param rightPadding
	 */
	public void setCustomPadding(int leftPadding, int rightPadding) {
		// onDraw's pivot uses these at once, but the scales and limits follow only after the next
		// layout.
		mRightPadding = rightPadding;
		mLeftPadding = leftPadding;
	}

	
	/**
	 * Outlines the padded area hanging from the rope end (red), the logo box (green), the whole
	 * view (green), and the padding and view edges (blue).
	 */
	public void drawDebug(Canvas canvas){
		int w = getWidth();
		
		int cent = (w-mLeftPadding-mRightPadding)/2 + mLeftPadding;
		
		canvas.save();
		mMatrix.reset();
		mCamera.save();
		mCamera.rotateZ( -mAngleZ );
		mCamera.rotateY( mRotateAngleY);
		mCamera.getMatrix(mMatrix);
		mCamera.restore();
		mMatrix.preTranslate(0, mRopeLen + mStretchLen);
		mMatrix.postTranslate(cent, 0);
		canvas.concat(mMatrix);
		mPaint.setColor(Color.RED);
		// mPaint keeps this STROKE style afterwards, which also applies to the circles drawBoom
		// later draws with it.
		mPaint.setStyle(Style.STROKE);
		mPaint.setAlpha(255);
		int tx = (getWidth()-mLeftPadding-mRightPadding)/2;
		canvas.drawRect(-tx, 0, tx, getHeight() - mRopeLen - mBottomPadding, mPaint);
		
		canvas.restore();
		
		canvas.save();
		mMatrix.reset();
		mCamera.save();
		mCamera.rotateZ( -mAngleZ );
		mCamera.rotateY( mRotateAngleY);
		mCamera.getMatrix(mMatrix);
		mCamera.restore();
		mMatrix.preTranslate(0, mRopeLen + mStretchLen);
		mMatrix.postTranslate(cent, 0);
		canvas.concat(mMatrix);
		mPaint.setStyle(Style.STROKE);
		mPaint.setAlpha(255);
		mPaint.setColor(0xFF00FF00);
		int tx1 = mCartoonW/2;
		canvas.drawRect(-tx1, 0, tx1, mCartoonH, mPaint);
		
		canvas.restore();
		
		canvas.save();
		mMatrix.reset();
		mCamera.save();
		mCamera.rotateZ( -mAngleZ );
		mCamera.rotateY( mRotateAngleY);
		mCamera.getMatrix(mMatrix);
		mCamera.restore();
		// This box pivots at w/2, the view centre, rather than at cent.
		mMatrix.postTranslate(w/2, 0);
		canvas.concat(mMatrix);
		mPaint.setStyle(Style.STROKE);
		mPaint.setAlpha(255);
		mPaint.setColor(0xFF00FF00);
		int tx2 = getWidth()/2;
		canvas.drawRect(-tx2, 0, tx2, getHeight(), mPaint);
		canvas.restore();
		
		mPaint.setColor(Color.BLUE);
		canvas.drawLine(mLeftPadding, 0, mLeftPadding, getHeight() , mPaint);
		canvas.drawLine(getWidth()-mRightPadding, 0, getWidth()-mRightPadding, getHeight() , mPaint);
		canvas.drawLine(0, 0, 0, getHeight() , mPaint);
		canvas.drawLine(getWidth(), 0, getWidth(), getHeight() , mPaint);
	}
	
	/**
	 * totalRadian is in degrees (divided by 180 and times PI). The amplitude falls linearly from
	 * 1.0 to 0.3 of mMAXAngle. For 540 the logo swings through one and a half sine cycles. The
	 * state changes are made inside the evaluator, so they happen only while the animator runs.
	 * The caller must start the animator.
	 */
	public Animator startSwingAni(int angle , final int duration , final float totalRadian , Animator.AnimatorListener listen){
		// The clamp uses whatever limit the last CountAllSize left, or 30 before the first one.
		mMAXAngle = angle;
		if(mMAXAngle > mLimitMAXAngle)
			mMAXAngle = mLimitMAXAngle;
		ValueAnimator animation = ValueAnimator.ofFloat(0, totalRadian);
		animation.setEvaluator(new TypeEvaluator() {
			@Override
			public Object evaluate(float fraction, Object startValue, Object endValue) {
				float end = (Float) endValue;
				float r = 0;
				float radian = end * fraction;
				r = (float) Math.sin(radian/180*Math.PI) * (0.3f+0.7f*(1-fraction));
				mAngleZ = r * mMAXAngle;
				invalidate();
				// mDeep ramps up over the first 90 degrees, holds, then ramps down after 450; at
				// 45 it is 1.5. A 180 total, as in hide, ends still tilted at mMAXDeep.
				if(radian< 90){
					mDeep = mMAXDeep*(radian)/90;
				}else if(radian>=90 && radian<=450){
					mDeep =  mMAXDeep;
				}else{
					mDeep =  mMAXDeep* (1-(radian-450)/90);
				}
				return r;
			}
		});
		if(listen != null)
			animation.addListener(listen);
		animation.setDuration(duration);
		animation.setInterpolator(new LinearInterpolator());
		return animation;
	}
	
	public Animator startSwingAniEx(int angle , final int duration , final float totalRadian , Animator.AnimatorListener listen){
		mMAXAngle = angle;
		if(mMAXAngle > mLimitMAXAngle)
			mMAXAngle = mLimitMAXAngle;
		ValueAnimator animation = ValueAnimator.ofFloat(0, totalRadian);
		animation.setEvaluator(new TypeEvaluator() {
			@Override
			public Object evaluate(float fraction, Object startValue, Object endValue) {
				// The first half plays a compressed decaying swing with the tilt held from 90 to
				// 270; the second half plays two small bumps.
				float stage1 = 0.5f;
				if(fraction <= stage1){
					float rate = fraction/stage1;
					float end = (Float) endValue;
					float r = 0;
					float radian = end * rate;
					r = (float) Math.sin(radian/180*Math.PI) * (0.3f+0.7f*(1-rate));
					mAngleZ = r * mMAXAngle;
					invalidate();
					if(radian< 90){
						mDeep = mMAXDeep*(radian)/90;
					}else if(radian>=90 && radian<=270){
						mDeep =  mMAXDeep;
					}else{
						mDeep =  mMAXDeep* (1-(radian-270)/90);
					}
					return r;
				}else{
					// abs(sin(2*PI*rate)) peaks at rate 0.25 and 0.75; with mMAXAngle 10 the logo
					// tips to -3 degrees and tilts fully each time.
					float rate = (fraction - stage1)/(1- stage1);
					float r = (float) (Math.sin( rate * Math.PI * 2));
					r =r >0?r:-r;
					mAngleZ = -r*mMAXAngle*0.3f;
					mDeep = r*mMAXDeep;
					invalidate();
					return 0;
				}
			}
		});
		if(listen != null)
			animation.addListener(listen);
		animation.setDuration(duration);
		animation.setInterpolator(new LinearInterpolator());
		return animation;
	}
	
	private AnimatorSet mHideAni;
	private AnimatorSet mShowAni;

	/**
	 * Ignored while a burst runs; the caller's listener is attached to the swing, not to the set.
	 */
	public void show(int duration , Animator.AnimatorListener listener){
		if(mIsBooming)
			return;
		stopStartVibration();
		mShowAni = new AnimatorSet();
		// 540 degrees is one and a half swing cycles, with the fade-in done in the first half of
		// the time.
		Animator ani1 = startSwingAni(10, duration, 540, listener);
		Animator ani2 = startAlphaAni(0,255,duration/2);
		mShowAni.playTogether(ani1, ani2);
		mShowAni.start();
	}
	
	/**
	 * Swings half a cycle while fading from the current alpha to 0.
	 */
	public void hide(int duration , Animator.AnimatorListener listener){
		stopShowAni();
		stopStartVibration();
		Animator ani1 = startSwingAni(10, duration, 180, listener);
		Animator ani2 = startAlphaAni(mViewAlpha, 0, duration);
		mHideAni = new AnimatorSet();
		mHideAni.playTogether(ani1, ani2);
		mHideAni.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			// AnimatorSet.end() also fires this, so stopHideAni still swaps the cartoon through
			// getCartoon and replaceCartoon.
			@Override
			public void onAnimationEnd(Animator animation) {
				getCartoon();
				replaceCartoon();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		mHideAni.start();
	}
	
	/**
	 * end() jumps every child to its final value; the reference is kept when the set is not
	 * running.
	 */
	public void stopHideAni(){
		if(mHideAni != null && mHideAni.isRunning()){
			mHideAni.end();
			mHideAni = null;
		}
	}
	
	public void stopShowAni(){
		if(mShowAni != null && mShowAni.isRunning()){
			mShowAni.end();
			mShowAni = null;
		}
	}
	
	private AnimatorSet mVibrationAni;
	
	/**
	 * The first part pulls the logo up and back with a half sine, accelerating; the second part
	 * swings the stretch to +mMAXStretch and then to -mMAXStretch. The returned set is not
	 * started.
	 */
	public Animator startVibration(final int duration1 , final int duration2 ,Animator.AnimatorListener listener){
		stopStartVibration();
		ValueAnimator animation = ValueAnimator.ofFloat(0, (float)Math.PI);
		animation.setEvaluator(new TypeEvaluator() {
			@Override
			public Object evaluate(float fraction, Object startValue, Object endValue) {
				float end = (Float) endValue;
				float r = 0;
				float radian = end * fraction;
				// Before the last frame radian stays below PI; at its peak, with height 500 and
				// logo height 75, the stretch is -(425*0.8) = -340.
				r = (float) Math.sin(radian) * (1-radian/end) ;
				if(radian < Math.PI)
					mStretchLen = -(float)Math.sin(radian) * (getHeight() - mCartoonH)*0.8f;
				else
					mStretchLen = - r*mMAXStretch;
				invalidate();
				return r;
			}
		});
		
		// A full linear sine over 360 degrees brings the stretch back to 0 at the end.
		ValueAnimator animation2 = ValueAnimator.ofFloat(0, 360);
		animation2.setEvaluator(new TypeEvaluator() {
			@Override
			public Object evaluate(float fraction, Object startValue, Object endValue) {
				float end = (Float) endValue;
				float r = 0;
				float radian = end * fraction;
				r = (float) Math.sin(radian/180*Math.PI) ;
				mStretchLen = r*mMAXStretch;
				invalidate();
				return r;
			}
		});
		
		animation.setInterpolator(new AccelerateInterpolator());
		animation2.setInterpolator(new LinearInterpolator());
		animation.setDuration(duration1);
		animation2.setDuration(duration2);
		AnimatorSet set = new AnimatorSet();
		set.playSequentially(animation,animation2);
		if(listener!= null)
			set.addListener(listener);
		mVibrationAni = set;
		return set;
	}
	
	public void stopStartVibration(){
		if(mVibrationAni != null && mVibrationAni.isRunning()){
			mVibrationAni.end();
			// Reset after end(), which leaves whatever the last evaluator wrote.
			mStretchLen = 0;
			mVibrationAni = null;
		}
	}
	
	private AnimatorSet mRotateAni;
	
	/**
	 * Returns null during a burst; otherwise it returns the cached set, ended if running and after
	 * getCartoon, for the caller to start.
	 */
	public Animator startRotateYAni(){
		if(mIsBooming)
			return null;
		if(mRotateAni != null){
			if(mRotateAni.isRunning()){
				mRotateAni.end();
			}
			getCartoon();
			return mRotateAni;
		}
		
		// The 5000ms swing's first half matches the 2500ms flip.
		Animator swingAni = startSwingAniEx(10, 5000, 360, null);
		
		AnimatorSet set = new AnimatorSet();
		ValueAnimator animation = ValueAnimator.ofFloat(0, (float)Math.PI);
		animation.setEvaluator(new TypeEvaluator() {
			@Override
			public Object evaluate(float fraction, Object startValue, Object endValue) {
				float r = 0;
				// The evaluator ignores its start and end values; fraction comes from the default
				// accelerate-decelerate interpolator, so the flip turns through 540 degrees.
				mRotateAngleY = 360 * 1.5f * fraction;
				invalidate();
				return r;
			}
		});
		animation.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			// Resetting to 0 brings the front face back after the flip has ended on the back, then
			// replaceCartoon runs.
			@Override
			public void onAnimationEnd(Animator animation) {
				mRotateAngleY = 0;
				replaceCartoon();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animation.setDuration(2500);
		
		getCartoon();
		mRotateAni = set;
		mRotateAni.playTogether(animation,swingAni);
		return mRotateAni;
	}
	
	/**
	 * end() fires the flip's end listener before the angles are zeroed here.
	 */
	public void stopRotateAni(){
		if(mRotateAni != null && mRotateAni.isRunning()){
			mRotateAni.end();
			mAngleZ = 0;
			mRotateAngleY = 0;
			mRotateAni = null;
		}
	}
	
	/**
	 * Peak X tilt in degrees used by both swing animations.
	 */
	private float mMAXDeep = 3;
	
	private Animator mBoomAni = null;
	
	/**
	 * Ends the show, vibration, rotate and hide animations in turn, so their end listeners run
	 * before the burst begins.
	 */
	public void startBoomAni(int duration){
		stopShowAni();
		stopStartVibration();
		stopRotateAni();
		stopHideAni();
		
		// The logo reappears at full opacity over the same time as the burst.
		startAlphaAni(0, 255, duration).start();
		
		// Zero so the ropes drawn before the burst hang straight.
		mAngleZ = 0;
		// end() on an old burst runs its end listener, which clears mIsBooming before it is set
		// again below.
		if(mBoomAni != null){
			if(mBoomAni.isRunning())
				mBoomAni.end();
		}
		ValueAnimator animation = ValueAnimator.ofFloat(0, 1);
		animation.addUpdateListener(new AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				mBoomProcess = value;
				invalidate();
			}
		});
		animation.setDuration(duration);
		animation.start();
		animation.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				mIsBooming = true;
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				mIsBooming = false;
				mBoomAni = null;
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				mIsBooming = false;
				mBoomAni = null;
			}
		});
		mBoomAni = animation;
		// Set here as well as in onAnimationStart, so mIsBooming is true as soon as this method
		// returns.
		mIsBooming = true;
	}
	
	/**
	 * The returned animator is not started. Its animated value is always 1; only mViewAlpha
	 * matters.
	 */
	public Animator startAlphaAni(final int start , final int end , int duration){
		ValueAnimator animation = ValueAnimator.ofFloat(start, end);
		animation.setEvaluator(new TypeEvaluator() {
			@Override
			public Object evaluate(float fraction, Object startValue, Object endValue) {
				float start = (Float) startValue;
				float end = (Float) endValue;
				// Linear in the interpolated fraction; from 0 to 255 at fraction 0.5 it gives 127.
				mViewAlpha = (int) ((end - start) * fraction + start);
				invalidate();
				return 1;
			}
		});
		animation.setDuration(duration);
		return animation;
	}
	
	/**
	 * Hit box of the resting logo in view pixels, edges inclusive, ignoring swing, flip and
	 * stretch. With cent 180, box 300x75 and rope 208 it is x from 30 to 330 and y from 208 to
	 * 283.
	 */
	public boolean isTouch(float x , float y){
		int left = (getWidth()-mLeftPadding-mRightPadding)/2 + mLeftPadding -mCartoonW/2;
		int right = left+mCartoonW;
		int top = mRopeLen;
		int bottom = top + mCartoonH; 
		if(x<left || x > right)
			return false;
		else if(y<top || y > bottom)
			return false;
		else 
			return true; 
	}

	/**
	 * Called when hide ends, before replaceCartoon, and whenever startRotateYAni hands out its
	 * set.
	 */
	public void getCartoon(){
		
	}
	
	/**
	 * Called first by init.
	 */
	public void getCartoonFirst(){
		
	}
	
	/**
	 * Called when hide ends and when the Y flip ends.
	 */
	public void replaceCartoon(){
		
	}

	/**
	 * The key of the front face.
	 */
	public String getNowCartoonKey (){
		return mFrontKey;
	}
}
