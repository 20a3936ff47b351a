/*
 * Builds the content view for a guide toast. The constructor inflates an empty root layout once,
 * and each add call appends one inflated row per GuideItem. getView hands that root to
 * SubsectionGuideUI.show.
 */
package com.nd.hilauncherdev.launcher.defhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahome2.R;
import com.nd.hilauncherdev.kitset.util.ScreenUtil;

import java.util.ArrayList;

public class SubsectionGuideTool {
	LayoutInflater inflater;
    Context ctx;
	LinearLayout rootView;
	SubsectionGuideTool(Context ctx) {
	    inflater = (LayoutInflater) ctx
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) inflater.inflate(R.layout.set_def_home_guide, null);
        this.ctx = ctx;
	}
	
	/**
	 * Rows accumulate across calls, because rootView is never cleared.
	 */
	public void add(ArrayList<GuideItem> list){
	    for(int i = 0;i < list.size();i ++){
	        GuideItem item = list.get(i);
	        View view = inflater.inflate(R.layout.set_def_home_guide_item, null);
	        TextView tips = view.findViewById(R.id.guide_tips);
	        ImageView tipsImg = view.findViewById(R.id.guide_tips_img);
	        TextView more = view.findViewById(R.id.guide_more);
	        ImageView moreImg = view.findViewById(R.id.guide_more_img);
	        // A resource id of 0 or less leaves the layout's default image or text in place. So a
	        // two-value GuideItem keeps its "more" views unchanged.
	        if(item.tipsImg > 0){
	            tipsImg.setImageResource(item.tipsImg);
	        }
	        if(item.tipsText > 0){
	            tips.setText(item.tipsText);
	        }
	        if(item.moreImg > 0){
	            moreImg.setImageResource(item.moreImg);
	        }
	        if(item.moreText > 0){
	            more.setText(item.moreText);
	        }
	        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        // Only rows after the first get the 16 dp top gap. Within a single call, the first
	        // item sits flush with the top.
	        if(i > 0){
		        lp.topMargin = ScreenUtil.dip2px(ctx, 16.0F);
	        }
	        // Every row spans the full current screen width, whatever WRAP_CONTENT asked for.
	        lp.width = ScreenUtil.getCurrentScreenWidth(ctx);
	        rootView.addView(view, lp);
	    }
	}
	
	public View getView(){
	    return rootView;
	}
}
