/*
 * Categories of ship by role, from traders and treasure ships to warships and hunters.
 */
package com.valvavo.android.pirates.model;

public enum ShipType {
    SHIP_TRADING,
    SHIP_SMUGGLER,
    SHIP_TREASURE,
    SHIP_IMMIGRANTS,
    SHIP_MISSION,
    SHIP_WARSHIP,
    SHIP_BLOCKADE,
    SHIP_TROOPS,
    SHIP_PIRATE,
    SHIP_NATIVE,
    SHIP_HUNTER
}
