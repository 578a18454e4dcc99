/*
 * Receives presses from a PannableSurfaceView in content coordinates.
 */
package com.valvavo.android.base.surface;

public interface ScrollListener {
    public void onPress(int x, int y);
}
