/*
 * Shows a dialog in which the player picks a gold amount between a minimum and a maximum, then
 * hands the choice to an AmountListener. The constructor only stores the callback and the bounds.
 * onCreate builds the view, sets the picker's range, starts the picker at the minimum and wires
 * the two buttons to helper listeners.
 */
package com.valvavo.android.pirates.gui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.valvavo.android.base.gui.NumberPicker;
import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.ResourceIds;

public class GoldPickerDialog extends Dialog {
    /**
     * Package-visible so GoldAcceptListener can call it when the player accepts.
     */
    AmountListener listener;
    NumberPicker goldPicker;
    int maxAmount;
    private int minAmount;

    public GoldPickerDialog(Context context, AmountListener listener, int min, int max) {
        super(context);
        this.listener = listener;
        minAmount = min;
        maxAmount = max;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(LayoutIds.golddialog);
        // A long title wraps instead of being cut short.
        ((TextView) findViewById(android.R.id.title)).setSingleLine(false);
        goldPicker = (NumberPicker) findViewById(ResourceIds.GoldPicker);
        goldPicker.setRange(minAmount, maxAmount);
        // Starting at the minimum means an immediate accept reports min; for a range of 10 to 50
        // it reports 10.
        goldPicker.setCurrent(minAmount);
        Button acceptButton = (Button) findViewById(ResourceIds.GoldAccept);
        acceptButton.setOnClickListener(new GoldAcceptListener(this));
        Button cancelButton = (Button) findViewById(ResourceIds.GoldCancel);
        cancelButton.setOnClickListener(new GoldCancelListener(this));
    }
}
