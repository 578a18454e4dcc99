/*
 * Story tags that text data can name; parse maps text to a tag and returns none for anything
 * unknown.
 */
package com.valvavo.android.pirates.model;

import java.util.Locale;

/**
 * <p/>
 * Enumeration of story tags. Unknown names parse to none.
 *
 */

enum StoryTag {

    none,
    start_governor,
    start_friendly,
    start_courtship,
    start_merchant,
    start_trouble,
    start_natives,
    start_slave,
    has_2000gold,
    has_4000gold,
    has_10000gold,
    can_reinforce,
    has_rutters,

    character_home,
    character_average,
    character_doubloon1,
    character_doubloon2,
    character_doubloon3,
    character_flute0,
    character_flute1,
    character_flute2,
    character_flute3,
    character_flute4,
    start_deep_sea,
    start_sea,
    start_shallow_sea,
    start_island;


    /**
     * Matches text the same way Effect.parse does: spaces are dropped and case is ignored, so
     * "Start_Sea " gives start_sea, while null or a misspelling gives none.
     */
    public static StoryTag parse(String name) {
        try {
            return StoryTag.valueOf(name.trim().toLowerCase(Locale.US));
        } catch (Exception ex) {
            return none;
        }
    }
}
