/*
 * Holds shared mutable drawing state: X and Y scale factors starting at 1.0, and three paints.
 */
package com.valvavo.android.base;

import android.graphics.Paint;

public class DrawStyles {
	public static double scaleX=1.0;
	public static double scaleY=1.0;
	public static Paint primaryPaint = new Paint();
	public static Paint secondaryPaint=new Paint();
	public static Paint accentPaint=new Paint();
	
	public DrawStyles() {
	};
}
