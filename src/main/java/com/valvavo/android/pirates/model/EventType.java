/*
 * Kinds of world events; WorldMap uses them to decide which regions an event can pick.
 */
package com.valvavo.android.pirates.model;

public enum EventType {
    DEMAND,
    SURPLUS,
    HUNTER,
    TARGET,
    IMMIGRATION,
    NATIVES,
    TROOPS,
    WARSHIPS,
    ENVOY,
    GOVERNOR,
    INVASION,
    BLOCKADE,
    SACKED,
    DAMAGED,
    PLUNDERED,
    STORM
}
