package com.valvavo.android.base;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public class RandomUtil {
	private static Random random = null;
	public RandomUtil() {
	}
	
	/**
	 * Returns a value from 0 to range-1. A range of zero or less yields 0, and the generator is
	 * only created on the first positive range.
	 */
	public static int nextInt(int range) {
		int v;
		if (range <= 0) {
			v = 0;
		} else {
			if (random == null) random = new Random();
			v = random.nextInt(range);
		}
		return v;
	}
	
	/**
	 * Factory method for creating date format (example: October 17, 1965)
	 * @return date format
	 */
	public static SimpleDateFormat createDateFormat() {
		// The US locale keeps the month names in English whatever the device locale is.
		return new SimpleDateFormat("MMMM d, yyyy", Locale.US);
	}
	
	/**
	 * Factory method for creating localized date format (example: 17 octobre 1965)
	 * @param locale
	 * @return date format
	 */
	public static SimpleDateFormat createDateFormat(Locale locale) {
		return new SimpleDateFormat("MMMM d, yyyy", locale);
	}
}
