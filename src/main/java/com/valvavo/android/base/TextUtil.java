/*
 * Looks up a string resource through the context and fills in its format arguments.
 */
package com.valvavo.android.base;

import android.content.Context;

/**
 * Text helpers.
 */
public class TextUtil {
	/**
	 * @return the string resource resId formatted with args
	 */
	public static String format(Context context, int resId, Object... args) {
		return context.getString(resId, args);
	}
}
