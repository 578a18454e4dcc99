/*
 * Loads drawable resources as bitmaps through one shared instance and keeps them in two tables
 * keyed by resource id. The strong table holds its bitmaps for the life of the cache, while the
 * garbage collector may clear entries in the soft table. Every lookup checks the strong table,
 * then the soft table, and only then decodes, storing the result in the table the caller picked.
 */
package com.valvavo.android.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.crashlytics.android.Crashlytics;

import java.lang.ref.SoftReference;

public class BitmapCache {
	public static final String TAG = BitmapCache.class.getName();
	private static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;
	private static BitmapCache instance = null;
	private SparseArray<Bitmap> strongCache;
	private SparseArray<SoftReference<Bitmap>> softCache;
	private Resources resources;
	
	public BitmapCache(Context context) {
		this.strongCache = new SparseArray<Bitmap>();
		this.softCache = new SparseArray<SoftReference<Bitmap>>();
		this.resources = context.getResources();
	}

	public Bitmap getBitmap(int resourceId) {
		return getBitmap(resourceId, false);
	}
	
	public Bitmap getBitmap(int resourceId, boolean isStrong) {
		return getBitmap(resourceId, isStrong, DEFAULT_CONFIG);
	}
	
	/**
	 * A soft hit is returned as is and is not moved to the strong table, even when isStrong is
	 * true; a cleared or recycled soft entry falls through to a decode that replaces it.
	 */
	public Bitmap getBitmap(int resourceId, boolean isStrong, Bitmap.Config preferredConfig) {
        Bitmap b = strongCache.get(resourceId);
        if (b != null) return b;
        SoftReference<Bitmap> ref = softCache.get(resourceId);
        if (ref != null) {
            b = ref.get();
            if (b != null && !b.isRecycled()) {
                return b;
            }
        }
        b = decodeBitmap(resourceId, preferredConfig);
        // A failed decode is not cached, so the next request for that id tries decoding again.
        if (b == null) {
        	return null;
        }
        if (isStrong) {
        	strongCache.put(resourceId, b);
        } else {
        	softCache.put(resourceId, new SoftReference<Bitmap>(b));
        }
        
        return b;
	}
	
	private Bitmap decodeBitmap(int resourceId, Bitmap.Config preferredConfig) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = preferredConfig;
        options.inPurgeable = true;
        options.inInputShareable = true;
    	Bitmap b = null;
        try {
        	b = BitmapFactory.decodeResource(resources, resourceId, options);
        } catch (Resources.NotFoundException nfe) {
        	Crashlytics.logException(nfe);
        } catch (OutOfMemoryError oome) {
        	System.gc();
        	Crashlytics.logException(oome);
        }
        return b;
	}
	
	/**
	 * The first caller's context supplies the resources, and contexts passed later are ignored.
	 */
	public static BitmapCache getInstance(Context app) {
		ensureInstance(app);
		return instance;
	}
	
    private static void ensureInstance(Context app) {
    	if (instance == null)
    		instance = new BitmapCache(app);
	}
	
}
