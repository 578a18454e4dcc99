/*
 * Joins two regions in a fixed from/to order, writes them as a Path element holding both region
 * ids, and gives the far end when standing at either one.
 */
package com.valvavo.android.pirates.model;

import com.crashlytics.android.Crashlytics;

import org.xmlpull.v1.XmlSerializer;

/**
 * A Path represents a travel route between two regions
 */
public class Path {
    private Region[] endpoints = new Region[2];

    public Path(Region a, Region b) {
        this.endpoints[0] = a;
        this.endpoints[1] = b;
    }

    public Region getFrom() {
        return this.endpoints[0];
    }

    public Region getTo() {
        return this.endpoints[1];
    }

    void writeXml(XmlSerializer s) {
        try {
            s.startTag(null, "Path");
            // Any exception raised while writing is logged and printed here and not rethrown, so
            // the caller carries on.
            s.attribute(null, "from", endpoints[0].getId());
            s.attribute(null, "to", endpoints[1].getId());
            s.endTag(null, "Path");
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    static double getDistance(Region r) {
        // Fixed distance; the region is not used
        return 100;
    }

    Region getOther(Region current) {
        // Endpoints are matched by identity (==), not equals. A region that is neither end gives
        // null.
        if (current == this.endpoints[0])
            return this.endpoints[1];
        else if (current == this.endpoints[1])
            return this.endpoints[0];
        else
            return null;
    }
}
