/*
 * Set of behaviour modes a ship can be given.
 */
package com.valvavo.android.pirates.model;

public enum ShipBehavior {
    IGNORE,
    ESCAPE,
    MISSION,
    WARLIKE,
    BERSERK
}
