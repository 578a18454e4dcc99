/*
 * Draws the visible part of the game map bitmap onto a drawing surface and keeps a scroll position
 * over it. The constructor reads the map's size from the bitmap cache. onSurfaceChanged stores the
 * surface size, sets a destination rect that covers the whole surface, and marks an axis as
 * clamped when the surface is larger than the map. onScroll keeps the requested position inside
 * the map. onDraw rebuilds the source rect when the position has moved, draws the bitmap, then
 * passes the same region to the application listener's drawMap.
 */
package com.valvavo.android.pirates.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.valvavo.android.base.BitmapCache;
import com.valvavo.android.base.surface.RenderCallback;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.R;

public class MapViewport implements RenderCallback {
	private Context context;
	private int x = 0;
	private int y = 0;
	private int width = 0;
	private int height = 0;
	private int mapWidth = 0;
	private int mapHeight = 0;
	/**
	 * Source region of the map in map pixels; it starts empty because every size is still zero.
	 */
	private Rect viewport = new Rect(x, y, x + width, y + height);
	/**
	 * True when the surface is wider than the map; the horizontal range is then centred, and a
	 * change in x alone no longer makes onDraw rebuild the viewport.
	 */
	private boolean clampedX = false;
	private boolean clampedY = false;
	private Rect destination = new Rect(0, 0, 1, 1);

	MapViewport(Context context) {
		this.context = context;
		this.mapWidth = BitmapCache.getInstance(context).getBitmap(R.drawable.game_map, true, GameApplication.bitmapConfig)
				.getWidth();
		this.mapHeight = BitmapCache.getInstance(context).getBitmap(R.drawable.game_map, true, GameApplication.bitmapConfig)
				.getHeight();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas != null) {
			// Rebuilds only when the position differs from the current source origin on an axis
			// that is not clamped.
			if ((x != viewport.left && !clampedX) || (y != viewport.top && !clampedY)) {
				int left = x;
				int right = x + width;
				if (width > mapWidth) {
					// A surface larger than the map centres the map in it: a map 800 wide on a
					// 1000 wide surface gives left -100 and right 900.
					left = (mapWidth - width) / 2;
					right = mapWidth + (width - mapWidth) / 2;
				}
				int top = y;
				int bottom = y + height;
				if (height > mapHeight) {
					top = (mapHeight - height) / 2;
					bottom = mapHeight + (height - mapHeight) / 2;
				}
				viewport = new Rect(left, top, right, bottom);
			}
			// viewport is the region read from the map, and destination covers the
			// whole surface.
			canvas.drawBitmap(
					BitmapCache.getInstance(context).getBitmap(R.drawable.game_map, true, GameApplication.bitmapConfig), viewport, destination,
					null);
			GameApplication.getInstance().getListener().drawMap(canvas, viewport.left, viewport.top, width, height);
		}
	}

	@Override
	public void onScroll(int x, int y) {
		// Clamps the position to the map: with a map 800 wide and a surface 480 wide, x 500
		// becomes 320, so x+width ends at 800.
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		if ((x + width) > mapWidth) {
			x = mapWidth - width;
		}
		if ((y + height) > mapHeight) {
			y = mapHeight - height;
		}
		this.x = x;
		this.y = y;
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		this.width = width;
		this.height = height;
		destination = new Rect(0, 0, this.width, this.height);
		clampedX = clampedY = false;
		int left = x;
		int right = x + this.width;
		if (this.width > mapWidth) {
			left = (mapWidth - this.width) / 2;
			right = mapWidth + (this.width - mapWidth) / 2;
			clampedX = true;
		}
		int top = y;
		int bottom = y + this.height;
		if (this.height > mapHeight) {
			top = (mapHeight - this.height) / 2;
			bottom = mapHeight + (this.height - mapHeight) / 2;
			clampedY = true;
		}
		viewport = new Rect(left, top, right, bottom);
		// Runs the clamp again for the new size; the viewport above was built from the old x and
		// y, so onDraw rebuilds it if the clamp moves them.
		onScroll(x, y);
	}

	@Override
	public void onSurfaceCreated() {
	}

	@Override
	public void onSurfaceDestroyed() {
	}

}
