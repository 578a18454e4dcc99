/*
 * A vertical widget whose inflated layout holds increment and decrement buttons around an
 * EditText, with the picker itself listening to both buttons. The value lives in current, which
 * setCurrent always clamps to minValue..maxValue and writes back into the text. getCurrent reads
 * whatever was typed before answering, so a button press adds or subtracts one from the typed
 * number rather than from the last stored one.
 */
package com.valvavo.android.base.gui;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valvavo.android.resources.LayoutIds;
import com.valvavo.android.resources.ResourceIds;

/**
 * A number between an increment and a decrement button, which can also be typed. The value stays
 * within the range.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener {
    static final char[] ACCEPTED_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
    /** Texts shown instead of the numbers; null shows the numbers. */
    String[] displayedValues;
    /** The numeric filter for typed text. */
    final InputFilter inputFilter;
    int minValue = 0;
    int maxValue = 0;
    private int current;
    private final EditText text;

    /**
     * The layout is inflated into this view itself, so the button and text ids are looked up among
     * its own children; the EditText gets the number input type and a PickerInputFilter over what
     * is typed.
     */
    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutIds.number_picker, this, true);
        findViewById(ResourceIds.increment).setOnClickListener(this);
        findViewById(ResourceIds.decrement).setOnClickListener(this);
        inputFilter = new PickerKeyListener(this);
        text = (EditText) findViewById(ResourceIds.timepicker_input);
        text.setFilters(new InputFilter[] { new PickerInputFilter(this) });
        text.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Clamps the current value again against the new bounds: current 8 followed by setRange(0, 5)
     * becomes 5.
     */
    public void setRange(int min, int max) {
        minValue = min;
        maxValue = max;
        setCurrent(current);
    }

    public void setCurrent(int value) {
        // With min above max the max bound applies first and min then wins: min 5, max 3 and value
        // 4 give 5.
        current = Math.max(minValue, Math.min(maxValue, value));
        text.setText(Integer.toString(current));
    }

    /** Takes any typed number first, brought into the range. */
    public int getCurrent() {
        String typed = text.getText().toString();
        if (typed.length() > 0) {
            setCurrent(parse(typed));
        }
        return current;
    }

    /**
     * Text that is not a valid int, such as a number past Integer.MAX_VALUE, falls back to
     * minValue.
     */
    int parse(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return minValue;
        }
    }

    @Override
    public void onClick(View v) {
        // Builds on the typed number: text 7 in a range of 0 to 7 with increment gives 8, which
        // setCurrent clamps back to 7.
        setCurrent(getCurrent() + (v.getId() == ResourceIds.increment ? 1 : -1));
    }
}
