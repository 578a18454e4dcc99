package com.valvavo.android.base.gui;

/**
 * Interface to let you map a current numeric value to a string.
 */
public interface ValueFormatter {
  public String format(int value);
}
