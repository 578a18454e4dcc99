/*
 * Callback through which a picker dialog reports the integer amount the player chose.
 */
package com.valvavo.android.pirates.gui;

public interface AmountListener {
    void onAmountChosen(int amount);
}
