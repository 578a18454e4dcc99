/*
 * Holds the seven child views of a status cargo row, found once at inflation and reused when the
 * row is recycled.
 */
package com.valvavo.android.pirates.gui;

import android.widget.Button;
import android.widget.TextView;

class StatusGoodsViewHolder {
    TextView numberView;
    TextView nameView;
    TextView descView;
    TextView buyPriceView;
    TextView sellPriceView;
    Button buyButton;
    Button sellButton;
}
