/*
 * Static drawing helpers that build a grey checkerboard backdrop bitmap, evaluate a point on a
 * cubic Bézier curve, measure the straight-line distance between points and stretch a bitmap to
 * exact dimensions.
 */
package com.selvitix.ltw.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

class Utilities
{
	/**
	 * box_size must be positive, since both loops step by twice it; each 2*box_size cell gets its
	 * top-left and bottom-right squares painted darker, e.g. box_size 8 repeats every 16 pixels.
	 */
	static Bitmap createBlackWhiteBackground(int width, int height, int box_size)
	{
		Bitmap bg = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		         
		Canvas canvas = new Canvas(bg);
		Paint pt = new Paint(Paint.DITHER_FLAG);
        	        
		//fill all canvas with #f8f8f8
		canvas.drawColor(Color.argb(255, 0xf8, 0xf8, 0xf8));

		//checker squares in #d8d8d8
		pt.setColor(Color.argb(255, 0xd8, 0xd8, 0xd8));
		  
		for(int idx=0; idx<bg.getWidth(); idx+=box_size*2) 
			for(int idy=0; idy<bg.getHeight(); idy+=box_size*2)
			{
				canvas.drawRect(idx, idy, idx+box_size, idy+box_size, pt);
				canvas.drawRect(idx+box_size, idy+box_size, idx+box_size*2, idy+box_size*2, pt);
			}
		return bg;
	}
     
	static void cubicBezier(float p0_x, float p0_y, float p1_x, float p1_y, float p2_x, float p2_y, float p3_x, float p3_y, float t, float[] result)
	{
		// Bernstein form, so t=0 yields p0 and t=1 yields p3; at t=0.5 the weights are 1/8, 3/8,
		// 3/8, 1/8; result needs at least two slots.
		result[0] = (float) (p0_x * Math.pow(1.0f-t, 3)
		+
		Math.pow(1.0f-t, 2) * 3 * t * p1_x
		+
		(1.0f-t) * 3 * t*t * p2_x
		+
		t*t*t * p3_x);
		
		result[1] = (float) (p0_y * Math.pow(1.0f-t, 3)
		+
		Math.pow(1.0f-t, 2) * 3 * t * p1_y
		+
		(1.0f-t) * 3 * t*t * p2_y
		+
		t*t*t * p3_y);
	}
     
	static float dist(float x1, float y1, float x2, float y2) 
	{
		float v1 = x2 - x1;
		float v2 = y2 - y1;
		// Euclidean length, e.g. (0,0) to (3,4) gives 5.
		return (float)Math.sqrt(v1*v1+v2*v2);
	}
	
	static Bitmap resizeBitmap(Bitmap bitmap,int width,int height)
	{
		if (null != bitmap)
		{
			int nWidth = bitmap.getWidth();
			int nHeight = bitmap.getHeight();
			Matrix matrix = new Matrix();
			// Each axis scales on its own, so aspect ratio is not kept, e.g. 200x100 to 100x100
			// scales by 0.5 and 1.0.
			matrix.postScale(((float)width)/nWidth,((float)height)/nHeight);
			return Bitmap.createBitmap(bitmap, 0, 0, nWidth, nHeight, matrix, false);
	    }
		return null;
	}
}
