/*
 * Text filter for a NumberPicker's input field. When the picker shows text labels, it only accepts
 * edits that leave a case-insensitive prefix of some label.
 */
package com.valvavo.android.base.gui;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.Locale;

class PickerInputFilter implements InputFilter {
    final NumberPicker picker;

    public PickerInputFilter(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Without labels, the picker's own filter decides.
        if (picker.displayedValues == null) {
            return picker.inputFilter.filter(source, start, end, dest, dstart, dend);
        }
        CharSequence filtered = String.valueOf(source.subSequence(start, end));
        String result = "" + dest.subSequence(0, dstart) + filtered + dest.subSequence(dend, dest.length());
        String typed = result.toLowerCase(Locale.US);
        for (String val : picker.displayedValues) {
            val = val.toLowerCase(Locale.US);
            // Example: labels Jan and Feb, field "j". Typing "a" gives "ja", a prefix of "jan", so
            // it is kept. Typing "x" gives "jx", and the empty return rejects the insertion.
            if (val.startsWith(typed))
                return filtered;
        }
        return "";
    }
}
