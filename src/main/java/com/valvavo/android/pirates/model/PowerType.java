/*
 * Classes an empire as a major, minor or inert power.
 */
package com.valvavo.android.pirates.model;

public enum PowerType {
		MAJOR_POWER, MINOR_POWER, INERT_POWER
}
