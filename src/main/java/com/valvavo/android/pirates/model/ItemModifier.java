package com.valvavo.android.pirates.model;

/**
 * Selects which hull figure scales an item's base value or weight.
 */
public enum ItemModifier {
	NONE,		// No modifier (flat)
	SIZE,		// Value is modified in proportion to the size of the hull
	CANNON,		// Value is modified in proportion to the number of cannon the hull holds
	CREW		// Value is modified in proportion to the number of crew the hull holds
}
