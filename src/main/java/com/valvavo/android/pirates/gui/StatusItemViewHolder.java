/*
 * Caches a status item row's child views so recycled rows skip the repeated lookups.
 */
package com.valvavo.android.pirates.gui;

import android.widget.Button;
import android.widget.TextView;

class StatusItemViewHolder {
    TextView nameView;
    TextView firstDescView;
    TextView secondDescView;
    Button equipButton;
}
