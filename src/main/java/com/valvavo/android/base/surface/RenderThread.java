/*
 * Background loop that repeatedly locks the surface canvas, has the view's RenderCallback draw
 * into it while holding the holder's lock, and posts it. It runs until setRunning(false) and paces
 * frames with short sleeps, using a long delay on particular devices and platform versions.
 */
package com.valvavo.android.base.surface;

import android.graphics.Canvas;
import android.os.Build;
import android.view.SurfaceHolder;

class RenderThread extends Thread {
	final PannableSurfaceView view;
    /**
     * Volatile so that setRunning called from the UI thread is seen by the loop.
     */
    private volatile boolean running = false;
    private boolean active = false;
    private boolean slowFrame = false;
    private final SurfaceHolder holder;
    private final int frameDelay;

    public RenderThread(PannableSurfaceView view, SurfaceHolder holder) {
        super();
        this.view = view;
        this.holder = holder;
        // Frame delay in milliseconds: 500 on one device matched by brand, manufacturer and model,
        // and on API level 18; otherwise 5.
        if (Build.BRAND.equalsIgnoreCase("google") && Build.MANUFACTURER.equalsIgnoreCase("asus") && Build.MODEL.equalsIgnoreCase("Nexus 7"))
            frameDelay = 500;
        else if (android.os.Build.VERSION.SDK_INT == 18)
            frameDelay = 500;
        else
            frameDelay = 5;
        this.setName("GfxSurfaceViewThread");
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        try
        {
            Thread.sleep(frameDelay);
        }
        catch (InterruptedException ignored)
        {
        }
        Canvas canvas = null;
        while (running)
        {
            try
            {
                // A slow frame waits the full delay once, after setActive on API 18; other frames
                // wait 5 ms.
                if (slowFrame)
                {
                    Thread.sleep(frameDelay);
                    slowFrame = false;
                }
                else
                {
                    Thread.sleep(5);
                }
            }
            catch (InterruptedException ignored)
            {
            }
            try
            {
                canvas = holder.lockCanvas();
                if (canvas != null)
                {
                    synchronized (holder)
                    {
                        view.renderCallback.onDraw(canvas);
                    }
                }
            }
            finally
            {
                // The canvas is posted even if drawing throws, since a locked canvas that is never
                // posted keeps the surface locked.
                if (canvas != null && holder != null)
                {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * Records the flag and wakes any thread waiting on this object when the flag becomes true. On
     * API 18 it also makes the next frame wait the long delay.
     */
    public synchronized void setActive(boolean active) {
        if (android.os.Build.VERSION.SDK_INT == 18)
            slowFrame = true;
        this.active = active;
        if (this.active)
            notifyAll();
    }
}
