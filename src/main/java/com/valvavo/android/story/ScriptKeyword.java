package com.valvavo.android.story;

import java.util.Locale;

enum ScriptKeyword {

	none, scene, title, trigger, gfx, text, choice, test, set, action, next;
	
	/**
	 * Parses a script word into a keyword after trimming and lower-casing; null or unknown input
	 * yields none.
	 */
	public static ScriptKeyword parse(String value) {
		ScriptKeyword result;
		try {
			result = valueOf(value.trim().toLowerCase(Locale.US));
		} catch (Exception e) {
			result = none;
		}
		return result;
	}
}
