package com.valvavo.android.story;

/*
 * Rarity, how thinly spread an item is in the universe/story
 *
 */
public enum Rarity {
    UNIVERSAL, COMMON, RARE, VERY_RARE, UNIQUE, NONE
}
