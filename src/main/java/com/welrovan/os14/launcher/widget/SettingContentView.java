/*
 * Makes a FrameLayout whose reported layout margins can only grow: each getLayoutParams call
 * raises top and bottom margins below the largest values seen so far and records any larger ones.
 */
package com.welrovan.os14.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SettingContentView extends FrameLayout {
	public SettingContentView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public SettingContentView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public SettingContentView(Context context){
		super(context);
	}
	
	/**
	 * The largest top and bottom margins seen so far, starting at 0.
	 */
	int maxTopMargin = 0;
	int maxBottomMargin = 0;
	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		ViewGroup.LayoutParams lp = super.getLayoutParams();
		
		if(lp instanceof MarginLayoutParams){
			MarginLayoutParams mlp = (MarginLayoutParams) lp;
			// A smaller value is raised in place on the params object itself. Example: a top
			// margin of 40 is read, then set to 20; the next read raises it back to 40.
			if(mlp.topMargin < maxTopMargin){
				mlp.topMargin = maxTopMargin;
			}else{
				maxTopMargin = mlp.topMargin;
			}
			if(mlp.bottomMargin < maxBottomMargin){
				mlp.bottomMargin = maxBottomMargin;
			}else{
				maxBottomMargin = mlp.bottomMargin;
			}
		}
		return super.getLayoutParams();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
}
