/*
 * Names the battle events, from keeping distance and boarding to sinking and escape.
 */
package com.valvavo.android.pirates.model;

enum BattleEvent
{
	DISTANCE, CLOSE, BOARDING, ME_SUNK, ME_CAPTURED, ME_PLUNDERED, OPP_SUNK, OPP_PLUNDERED, ESCAPED, TALKED
}
