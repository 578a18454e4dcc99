/*
 * Handles the gold picker's cancel button: it closes the dialog without calling the amount
 * listener.
 */
package com.valvavo.android.pirates.gui;

import android.view.View;

class GoldCancelListener implements View.OnClickListener {
    final GoldPickerDialog dialog;

    GoldCancelListener(GoldPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
