/*
 * Holds the name, price, two description, buy and sell views of one row, so they are refilled
 * without new lookups.
 */
package com.valvavo.android.pirates.gui;

import android.widget.Button;
import android.widget.TextView;

/**
 * Cached child views of one item row. PortItemAdapter uses it, not the goods adapter.
 */
class PortItemViewHolder {
    TextView nameView;
    TextView priceView;
    TextView firstDescView;
    TextView secondDescView;
    Button buyButton;
    Button sellButton;
}
