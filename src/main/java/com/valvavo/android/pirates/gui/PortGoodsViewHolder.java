/*
 * Holds the seven child views of a merchant goods row, found once at inflation and reused when the
 * row is recycled.
 */
package com.valvavo.android.pirates.gui;

import android.widget.Button;
import android.widget.TextView;

class PortGoodsViewHolder {
    TextView numberView;
    TextView nameView;
    TextView descView;
    TextView buyPriceView;
    TextView sellPriceView;
    Button buyButton;
    Button sellButton;
}
