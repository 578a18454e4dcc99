package com.valvavo.android.pirates.model;

/**
 * Ship combat actions; ACTION_NONE is the value for taking no action.
 */
public enum ShipAction {
    ACTION_DISTANCE,    // Keep shooting
    ACTION_CLOSE,       // Close to board
    ACTION_BOARD,       // Board
    ACTION_RETREAT,     // Retreat
    ACTION_NONE
}
