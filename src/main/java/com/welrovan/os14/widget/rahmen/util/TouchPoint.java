/*
 * Holds one pointer's current and previous position, plus a moved flag, and computes the
 * straight-line distance between two pointers.
 */
package com.welrovan.os14.widget.rahmen.util;

public class TouchPoint 
{
	float x;
	float y;
	float lastX;
	float lastY;
	boolean moved = false;
	
	public TouchPoint(float x,float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public static float distance(TouchPoint p1,TouchPoint p2)
	{
		return (float)Math.sqrt((p1.x - p2.x)*(p1.x - p2.x) + (p1.y - p2.y)*(p1.y - p2.y));
	}
}
