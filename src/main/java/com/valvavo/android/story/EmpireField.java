/*
 * Parses an empire selector, trimmed and lower-cased, into a constant; null or unknown text yields
 * undefined.
 */
package com.valvavo.android.story;

import java.util.Locale;

enum EmpireField {

	undefined, name, empire, empireadj, wealth, strength;
	
	public static EmpireField parse(String input) {
		EmpireField result;
		try {
			result = valueOf(input.trim().toLowerCase(Locale.US));
		} catch(Exception e) {
			result = undefined;
		}
		return result;
	}
}
