package com.valvavo.android.story;

/*
 * Types of skills available to use in story system
 *
 */
public enum SkillType {
    /**
     * matchesSkillType upper-cases its input before lookup, so constant names must stay upper
     * case.
     */
    NONE, PROFESSION, STRENGTH, DEXTERITY, BRAWLING, FENCING, SHOOTING, CUNNING, PERCEPTION, SAILING, GUNNERY, BARGAINING, CHARM, LEADERSHIP
}
