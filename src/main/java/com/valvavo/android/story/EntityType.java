package com.valvavo.android.story;

import java.util.Locale;

/*
 * EntityType
 *
 */
enum EntityType {
	none, player, location, region, person, game;
    /**
     * Parses the contents of a string, returning the entity type it represents, or none
     *
     * @param id code to be parsed
     * @return matching entity type
     */
	public static EntityType parse(final String id) {
        EntityType result;

        try {
            // Matching ignores case and surrounding spaces. An unknown or null id lands in the
            // catch and gives none.
            result = EntityType.valueOf(id.trim().toLowerCase(Locale.US));
        } catch (Exception e) {
            result = EntityType.none;
        }
        return result;
	}
}
