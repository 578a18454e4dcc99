package com.valvavo.android.story;

/*
 * Fighting style
 *
 */
public enum FightStyle {
	NORMAL, FISTS;
}
