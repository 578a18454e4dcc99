/*
 * Caches a plunder row's child views so recycled rows skip the repeated lookups.
 */
package com.valvavo.android.pirates.gui;

import android.widget.Button;
import android.widget.TextView;

class PlunderViewHolder {
    TextView numberView;
    TextView nameView;
    TextView descView;
    Button takeButton;
    Button dumpButton;
}
