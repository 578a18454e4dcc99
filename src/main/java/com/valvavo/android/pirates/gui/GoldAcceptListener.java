/*
 * Handles the gold picker's accept button: it passes the picker's current value to the dialog's
 * listener, then closes the dialog.
 */
package com.valvavo.android.pirates.gui;

import android.view.View;

class GoldAcceptListener implements View.OnClickListener {
    final GoldPickerDialog dialog;

    GoldAcceptListener(GoldPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.listener.onAmountChosen(dialog.goldPicker.getCurrent());
        dialog.dismiss();
    }
}
