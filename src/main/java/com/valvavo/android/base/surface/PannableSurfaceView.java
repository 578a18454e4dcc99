/*
 * Scrollable window onto a fixed-size content area drawn on a surface. Touch drags move a scroll
 * offset that is clamped to the content and passed to a RenderCallback. Presses are reported in
 * content coordinates to the ScrollListener, which must be the hosting Context. The surface
 * lifecycle starts and stops a RenderThread that draws repeatedly through the same RenderCallback,
 * so setRenderCallback must be called before the surface is created or the view is touched. The
 * committed offset is static and therefore shared by every instance.
 */
package com.valvavo.android.base.surface;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class PannableSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public static final String TAG = PannableSurfaceView.class.getName();
    RenderCallback renderCallback;
    ScrollListener scrollListener;
    boolean enabled = true;
    private RenderThread renderThread;
    private int contentWidth = 0;
    private int contentHeight = 0;
    /**
     * Static, so the committed scroll offset outlives this view and is shared with any other
     * instance; the live drag distance is added on top of it until release.
     */
    static int offsetX = 0;
    static int offsetY = 0;
    /**
     * Drag start point and current point; their difference is the uncommitted part of the scroll
     * during a gesture.
     */
    int touchStartX = 0;
    int touchStartY = 0;
    int touchX = 0;
    int touchY = 0;

    public PannableSurfaceView(Context context, int width, int height) {
        super(context);
        // In a layout editor nothing is initialised, so no surface callback is registered and the
        // content size stays 0.
        if (!this.isInEditMode()) {
            contentWidth = width;
            contentHeight = height;
            init(context);
        }
    }

    private void init(Context context) {
        // The context must implement ScrollListener or this cast throws.
        scrollListener = (ScrollListener) context;
        getHolder().addCallback(this);
        setFocusable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = (int) event.getX();
            touchX = touchStartX;
            touchStartY = (int) event.getY();
            touchY = touchStartY;
            // When the view is larger than the content, half the spare space is added so the press
            // maps into the centered content. For example, a view 480 wide with content 400 gives
            // 40, and a tap at x 100 with offset 0 reports x 140. The start-minus-current terms
            // are 0 here, since both points were just set.
            int canX = ((getWidth() > contentWidth) ? ((getWidth() - contentWidth) / 2) : 0);
            int canY = ((getHeight() > contentHeight) ? ((getHeight() - contentHeight) / 2) : 0);
            scrollListener.onPress((int) (canX + (event.getX() + offsetX + touchStartX - touchX)), (int) (canY + (event.getY() + offsetY + touchStartY - touchY)));
            updateScrollPosition();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            updateScrollPosition();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Commits the drag into the shared offset, clamped as in updateScrollPosition. It then
            // zeroes the touch points so the final update sends the committed offset alone.
            offsetX = offsetX + (touchStartX - touchX);
            offsetY = offsetY + (touchStartY - touchY);
            if (offsetX < 0)
                offsetX = 0;
            if (offsetY < 0)
                offsetY = 0;
            if (offsetX + getWidth() > contentWidth)
                offsetX = contentWidth - getWidth();
            if (offsetY + getHeight() > contentHeight)
                offsetY = contentHeight - getHeight();
            touchX = touchStartX = touchY = touchStartY = 0;
            updateScrollPosition();
        }
        // Consuming every event, including the down, is what makes the view receive the following
        // move and up events.
        return true;
    }

    private void updateScrollPosition() {
        int height = getHeight(), width = getWidth();
        // Scroll position is the committed offset plus the live drag distance; for example, offset
        // 100 and a drag from x 300 to 250 gives 150. The upper clamp runs last, so when the
        // content is narrower than the view the result is negative: 400 minus 480 gives -80.
        int scrollX = offsetX + (touchStartX - touchX);
        int scrollY = offsetY + (touchStartY - touchY);
        if (scrollX < 0)
            scrollX = 0;
        if (scrollY < 0)
            scrollY = 0;
        if (scrollX + width > contentWidth)
            scrollX = contentWidth - width;
        if (scrollY + height > contentHeight)
            scrollY = contentHeight - height;
        renderCallback.onScroll(scrollX, scrollY);
    }

    public void centerOn(int x, int y) {
        // Before layout the size is 0, so a 240 by 320 fallback is used for centering, while the
        // clamps below still use the real size. Example: x 500 with width 480 gives offset 260.
        int width = getWidth() > 0 ? getWidth() : 240;
        int height = getHeight() > 0 ? getHeight() : 320;
        offsetX = x - (width / 2);
        offsetY = y - (height / 2);
        if (offsetX < 0)
            offsetX = 0;
        if (offsetY < 0)
            offsetY = 0;
        if (offsetX + getWidth() > contentWidth)
            offsetX = contentWidth - getWidth();
        if (offsetY + getHeight() > contentHeight)
            offsetY = contentHeight - getHeight();
        renderCallback.onScroll(offsetX, offsetY);
    }

    public void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startRendering(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopRendering();
    }

    public void startRendering(SurfaceHolder holder) {
        // A new thread is created for each surface. The callback is told only after the thread has
        // started, and the thread is then marked active.
        renderThread = new RenderThread(this, holder);
        renderThread.setRunning(true);
        renderThread.start();
        renderCallback.onSurfaceCreated();
        if (renderThread != null) {
            renderThread.setActive(true);
        }
    }

    public void stopRendering() {
        // The callback is told first. Then the loop flag is cleared and this thread blocks until
        // the render thread ends, retrying the join after any interruption, so no frame is drawn
        // after surfaceDestroyed returns.
        renderCallback.onSurfaceDestroyed();
        boolean retry = true;
        renderThread.setRunning(false);
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            }
            catch (InterruptedException e) {
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The callback gets the new size in pixels before the thread is reactivated.
        renderCallback.onSurfaceChanged(width, height);
        if (renderThread != null) {
            renderThread.setActive(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The thread is marked inactive while the window lacks focus and active again when focus
        // returns.
        if (renderThread != null) {
            renderThread.setActive(hasWindowFocus);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A screen that closes before its surface was created has no render thread.
        if (renderThread != null) renderThread.setRunning(false);
    }
}
