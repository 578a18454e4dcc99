package com.valvavo.android.story;

/**
 * Gender type for persons
 */
public enum Gender {
	/**
	 * PersonType treats NONE as a random choice between MALE and FEMALE.
	 */
	MALE, FEMALE, NONE
}
