/*
 * A single-colour drawable that reports the fixed intrinsic width and height passed to its
 * constructor, rather than having no intrinsic size.
 */
package com.welrovan.os14.sidebar.ui;

import android.graphics.drawable.ColorDrawable;

public class SidebarBackground extends ColorDrawable {

	private int intrinsicHeight;
	private int intrinsicWidth;
	
	public SidebarBackground(int color, int width, int height) {
		super(color);
		intrinsicWidth = width;
		intrinsicHeight = height;
	}
	
	@Override
	public int getIntrinsicHeight() {
		return intrinsicHeight;
	}
	
	@Override
	public int getIntrinsicWidth() {
		return intrinsicWidth;
	}

}
