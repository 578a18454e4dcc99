/*
 * A TextView preset to 15sp black text, with 5 pixels of horizontal and 1 pixel of vertical
 * padding.
 */
package com.valvavo.android.pirates.gui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

public class PaddedTextView extends TextView {

	PaddedTextView(Context context) {
		super(context);
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		this.setTextColor(Color.BLACK);
		this.setPadding(5, 1, 5, 1);
	}

}
