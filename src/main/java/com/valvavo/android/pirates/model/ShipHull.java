/*
 * Holds the fixed maxima, tech level and availability of one hull type. ShipTemplate picks one of
 * these when generating a ship and passes it both to the Ship constructor and to each module's
 * weight calculation. There are no setters, so one instance can back many ships.
 */
package com.valvavo.android.pirates.model;

import com.valvavo.android.base.NamedEntry;
import com.valvavo.android.story.Rarity;

/**
 * Hull template read from ship_hull: the maximum hull, sails, rigging, crew, cannons and cargo of
 * a ship, its tech level and how often shipyards offer it.
 */
public class ShipHull extends NamedEntry {
    private int hull;
    private int sails;
    private int rigging;
    private int crew;
    private int cannons;
    private int size;
    private int techlevel;
    /**
     * Stored exactly as passed to the constructor and only returned by getRarity.
     */
    private Rarity frequency;

    public ShipHull(String id, String name, int hull, int sails, int rigging, int crew, int cannons, int size, int techlevel, Rarity frequency) {
        super(id, name);
        this.hull = hull;
        this.sails = sails;
        this.rigging = rigging;
        this.crew = crew;
        this.cannons = cannons;
        this.size = size;
        this.techlevel = techlevel;
        this.frequency = frequency;
    }

    public int getHullMax() {
        return hull;
    }

    public int getSailMax() {
        return sails;
    }

    public int getRiggingMax() {
        return rigging;
    }

    public int getCrewMax() {
        return crew;
    }

    public int getCannonMax() {
        return cannons;
    }

    /**
     * Cargo space before cannons and modules take their share.
     */
    public int getCargoMax() {
        return size;
    }

    /**
     * Tech level; a shipyard offers the hull only in ports of at least this value.
     */
    public int getLevel() {
        return techlevel;
    }

    public Rarity getRarity() {
        return frequency;
    }

    /**
     * Speed of a new ship of this hull: Ship.getSpeed without the captain's sailing skill.
     */
    public int getSpeed() {
        // The cast truncates: sails 11 and rigging 6 give 17 * 1.5 = 25.5, so 25.
        return (int) ((sails + rigging) * 1.5);
    }
}
