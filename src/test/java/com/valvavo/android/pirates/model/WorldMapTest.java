/*
 * Checks WorldMap's route search on small hand-built maps. Each test adds square regions at chosen
 * points through port and links pairs with route. findPath returns the regions after the start,
 * ending at the goal, or null when the goal cannot be reached.
 */
package com.valvavo.android.pirates.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldMapTest {
    private final WorldMap map = new WorldMap();

    private Region port(String id, int x, int y) {
        // Each region is a 10 by 10 box with its point at the top-left corner; the other
        // constructor arguments are the same for every test port.
        Region r = new Region(id, id, null, 1, 1, 0, 2, new Point(x, y), null, new Rect(x, y, x + 10, y + 10));
        map.addRegion(r);
        return r;
    }

    private void route(Region a, Region b) {
        // A Path joins two regions, and each pair gets a single Path here.
        map.addRoute(new Path(a, b));
    }

    @Test
    public void routeSearchTakesTheFewestLegs() {
        // Every leg costs the same: four short legs straight towards G lose to two long ones by B.
        Region s = port("S", 0, 0), a1 = port("A1", 250, 0), a2 = port("A2", 500, 0), a3 = port("A3", 750, 0);
        Region g = port("G", 1000, 0), b = port("B", 0, 1000);
        route(s, a1);
        route(a1, a2);
        route(a2, a3);
        route(a3, g);
        route(s, b);
        route(b, g);

        // The start is left out of the result. S to G by way of B is [B, G], two legs, even though
        // it covers 2000 units against 1000 for the four-leg route.
        assertEquals(Arrays.asList(b, g), map.findPath(s, g));
    }

    @Test
    public void noRouteLeadsToAnUnconnectedPort() {
        Region s = port("S", 0, 0), g = port("G", 300, 0), island = port("I", 0, 300);
        route(s, g);

        assertNull(map.findPath(s, island));
    }
}
