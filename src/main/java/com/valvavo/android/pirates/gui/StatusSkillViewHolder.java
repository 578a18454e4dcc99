/*
 * Caches a skill row's icon and three text views so recycled rows skip the repeated lookups.
 */
package com.valvavo.android.pirates.gui;

import android.widget.ImageView;
import android.widget.TextView;

class StatusSkillViewHolder {
    ImageView iconView;
    TextView nameView;
    TextView descView1;
    TextView descView2;
}
