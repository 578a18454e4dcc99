/*
 * Key listener for a NumberPicker's field. It limits typing to the picker's accepted characters
 * and rejects any edit whose resulting number exceeds maxValue.
 */
package com.valvavo.android.base.gui;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

class PickerKeyListener extends NumberKeyListener {
    final NumberPicker picker;

    public PickerKeyListener(NumberPicker aNumberPicker) {
        picker = aNumberPicker;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    @Override
    protected char[] getAcceptedChars() {
        return NumberPicker.ACCEPTED_CHARS;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A null result means the accepted-character filter keeps the text unchanged.
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        if (filtered == null) {
            filtered = source.subSequence(start, end);
        }
        String result = "" + dest.subSequence(0, dstart) + filtered + dest.subSequence(dend, dest.length());

        // An empty field is allowed so the user can clear it.
        if ("".equals(result))
            return result;

        int val = picker.parse(result);

        // Example: with maxValue 59, typing "0" into "6" gives 60 and is rejected, while typing
        // "9" into "5" gives 59 and is kept.
        if (val > picker.maxValue)
            return "";

        return filtered;
    }
}
