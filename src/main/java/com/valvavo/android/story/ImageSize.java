package com.valvavo.android.story;

/*
 * ImageSize selects the standard or the small version of an image.
 *
 */
public enum ImageSize {
	/**
	 * Nationality.getFlagResId treats every value except SMALL as STANDARD.
	 */
	STANDARD, SMALL;	
}
