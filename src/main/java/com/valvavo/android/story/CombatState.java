package com.valvavo.android.story;

/**
 * Combat states for a person.
 */
public enum CombatState {
	/**
	 * Declaration order defines ordinal() and compareTo(); reordering changes both.
	 */
	TAUNTED, 
	AGGRESSIVE, 
	UNBALANCED, 
	BALANCED, 
	BALANCED_PARRY, 
	DEFENSIVE, 
	DEFENSIVE_PARRY, 
	DAZED, 
	FALLEN, 
	UNCONSCIOUS,
	DEAD
}
