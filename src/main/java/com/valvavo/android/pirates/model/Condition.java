package com.valvavo.android.pirates.model;

/**
 * <p/>
 * Enumeration of condition types used in events.
 *
 */

enum Condition {
    /**
     * These constants are upper case, unlike Effect and StoryTag, whose parse methods lowercase
     * names.
     */
    HAS_GOLD,
    HAS_ITEM,
    CAN_IMPROVE,
    IS_CATHOLIC,
    NOT_CATHOLIC
}
