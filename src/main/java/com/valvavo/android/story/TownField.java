/*
 * Parses a town selector, trimmed and lower-cased, into a constant; null or unknown text yields
 * undefined.
 */
package com.valvavo.android.story;

import java.util.Locale;

/**
 * Selectors for town values
 */
enum TownField {

	undefined, name, faction, value;
	
	public static TownField parse(String input) {
		TownField result;
		try {
			result = valueOf(input.trim().toLowerCase(Locale.US));
		} catch(Exception e) {
			result = undefined;
		}
		return result;
	}
}
