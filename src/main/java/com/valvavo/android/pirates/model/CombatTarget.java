/*
 * Lists what an attack can aim at: hull, rigging, deck, or nothing.
 */
package com.valvavo.android.pirates.model;

public enum CombatTarget
{
	HULL, RIGGING, DECK, NONE
}
