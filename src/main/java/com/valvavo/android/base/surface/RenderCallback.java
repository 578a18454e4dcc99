/*
 * Hooks a PannableSurfaceView calls for surface lifecycle, scroll changes and per-frame drawing.
 */
package com.valvavo.android.base.surface;

import android.graphics.Canvas;

public interface RenderCallback {
    public void onSurfaceCreated();

    public void onSurfaceDestroyed();

    public void onSurfaceChanged(int w, int h);

    public void onScroll(int scrollX, int scrollY);

    public void onDraw(Canvas canvas);
}
