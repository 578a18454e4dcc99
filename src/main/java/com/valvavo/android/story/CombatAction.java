package com.valvavo.android.story;

/*
 * Actions available in combat
 *
 */
public enum CombatAction {
	NONE, STANCE, STRIKE, PARRY, SKILL, USE, FLEE
}
