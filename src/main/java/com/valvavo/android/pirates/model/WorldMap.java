package com.valvavo.android.pirates.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.crashlytics.android.Crashlytics;
import com.valvavo.android.base.DrawStyles;
import com.valvavo.android.base.RandomUtil;
import com.valvavo.android.pirates.GameApplication;

import java.util.Collections;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

public class WorldMap {
    /**
     * The paints are static and shared by every WorldMap; each constructor call reconfigures them
     * for all maps.
     */
    static Paint softPaint = new Paint();
    static Paint fadedPaint = new Paint();
    private static Paint routePaint = new Paint();
    public static Paint blackPaint = new Paint();
    static Paint textPaint = new Paint();
    private boolean needsRedraw;

    private Vector<Region> regions = new Vector<>(40); // List of regions (locations)
    private Vector<Path> routes = new Vector<>(40);

    WorldMap() {
        fadedPaint.setAlpha(75);
        softPaint.setAlpha(150);
        WorldMap.routePaint.setAntiAlias(true);
        WorldMap.routePaint.setColor(Color.RED);

        WorldMap.routePaint.setDither(true);
        WorldMap.routePaint.setStyle(Paint.Style.STROKE);
        WorldMap.routePaint.setStrokeJoin(Paint.Join.ROUND);
        WorldMap.routePaint.setStrokeCap(Paint.Cap.ROUND);
        WorldMap.routePaint.setStrokeWidth(3f);
        WorldMap.blackPaint.setAntiAlias(true);
        WorldMap.blackPaint.setColor(Color.BLACK);
        WorldMap.textPaint.setTypeface(GameApplication.buttonTypeface);
        WorldMap.textPaint.setAntiAlias(true);
        // Text size is fixed from DrawStyles.scaleY at construction time; a later change to scaleY
        // does not reach it.
        WorldMap.textPaint.setTextSize((float) (16 * DrawStyles.scaleY));
        WorldMap.textPaint.setColor(Color.WHITE);
        WorldMap.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Called to display the World Map to the player
     */
    void draw(Context context, Canvas canvas, int displayX, int displayY, int width, int height, Region home, Region dest, Ship local, Vector<Region> route) {

        // Attempt to find a path to the destination
        if (!hasPath(home, dest)) {
        }

        // The route is drawn from home's flag through each listed region in order, so home must be
        // non-null whenever route is non-empty.
        if (route != null && route.size() > 0) {
            // Display the controller's route
            android.graphics.Path rp = new android.graphics.Path();
            // Every point is shifted by 32*scaleY on both axes; at scaleY 1.5 that is 48 px.
            rp.moveTo(home.getShipPoint().x - displayX  + (int) (32 * DrawStyles.scaleY), home.getShipPoint().y - displayY  + (int) (32 * DrawStyles.scaleY));

            for (Region p : route)
                rp.lineTo(p.getShipPoint().x - displayX  + (int) (32 * DrawStyles.scaleY), p.getShipPoint().y - displayY  + (int) (32 * DrawStyles.scaleY));
            canvas.drawPath(rp, WorldMap.routePaint);
        }

        // The home region is identified by reference, not by id.
        for (Region p : regions) {
            // Only calculate & display regions that are in view
            if (p.intersects(displayX, displayY, width, height)) {
                p.draw(context, canvas, displayX, displayY, home == p, local, route, WorldMap.blackPaint, WorldMap.textPaint);
            }
        }

        needsRedraw = false;
    }

    /**
     * Add a region to the map
     *
     * @param r The region to be added.
     */

    public void addRegion(Region r) {
        // There is no duplicate check. Insertion order decides which region regionAt returns where
        // regions overlap.
        regions.add(r);
    }

    /**
     * Retrieve the region that contains the touch event
     *
     * @param x x-coord of touch event (screen position)
     * @param y y-coord of touch event (screen position)
     * @return A region object
     */

    Region regionAt(int x, int y) {
        // The first region in insertion order that contains the point wins; null means no region
        // was hit.
        for (Region r : regions) {
            if (r.contains(x, y))
                return r;
        }
        return null;
    }

    /**
     * Retrieve a particular region
     *
     * @param name Name of the id property to retrieve.
     * @return A region object
     * @throws Resources.NotFoundException Region does not exist on map
     */

    public Region findRegion(String name) throws Resources.NotFoundException {
        for (Region r : regions) {
            if (r.matchesId(name))
                return r;
        }

        // Unlike regionAt, this throws instead of returning null when nothing matches.
        throw new Resources.NotFoundException("Unable to identify Region " + name);
    }

    /**
     * A failure partway through is reported and swallowed, which can leave the Map element
     * unclosed.
     */
    void writeXml(XmlSerializer serializer) {
        try {
            serializer.startTag(null, "Map");
            for (Region r : regions) {
                r.save(serializer);
            }

            for (Path p : routes) {
                p.writeXml(serializer);
            }
            serializer.endTag(null, "Map");
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * No enclosing element is written; the caller must supply the surrounding tags.
     */
    void writeStateXml(XmlSerializer xms, Vector<PlayerPirate> pool, GameController gc) {
        try {
            for (Region r : regions) {
                r.savePeople(xms, pool, gc);
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            ex.printStackTrace();
        }
    }

    public void addRoute(Path path) {
        routes.add(path);
    }

    boolean hasPath(Region from, Region to) {
        return (findPath(from, to) != null);
    }

    /**
     * Returns the regions from the first step up to and including to; from itself is excluded.
     * Null means a null endpoint, from == to, or no connecting routes.
     */
    Vector<Region> findPath(Region from, Region to) {
        if (from == null || to == null) {
            return null;
        }

        if (from == to) {
            return null;
        }

        Vector<Region> result = new Vector<>();

        // Smallest ratio of route distance to straight-line distance
        double minRatio = 10f;

        for (Path p : routes) {
            Region s = p.getFrom();
            Region e = p.getTo();
            double xx = s.getShipPoint().x - e.getShipPoint().x;
            double yy = s.getShipPoint().y - e.getShipPoint().y;

            xx = Path.getDistance(e) / Math.sqrt(xx * xx + yy * yy);
            if (xx < minRatio) minRatio = xx;
        }
        // Create A-star search for best path
        Vector<PathNode> finished = new Vector<>();
        Vector<PathNode> queue = new Vector<>();

        PathNode start = new PathNode(this);
        start.region = from;
        start.cost = 0;
        // Estimate from the straight-line distance scaled by the smallest route ratio
        double dx = from.getShipPoint().x - to.getShipPoint().x;
        double dy = from.getShipPoint().y - to.getShipPoint().y;
        start.estimate = (int) (Math.sqrt(dx * dx + dy * dy) * minRatio);
        start.parent = null;

        queue.add(start);
        while (queue.size() > 0) {
            // compareCost orders nodes descending, so after sorting the lowest cost + estimate
            // sits last and is removed from the end.
            Collections.sort(queue);
            PathNode p = queue.lastElement();    // Get lowest value
            queue.remove(queue.size() - 1);
            // If we've reached the destination, then return the path taken
            if (p.region == to) {
                // Walks parent links back to the start, prepending each region. The start node has
                // no parent and is left out.
                while (p.parent != null) {
                    result.add(0, p.region);
                    p = p.parent;
                }
                return result;
            }

            // Calculate children
            Vector<Path> paths = routesOf(p.region);
            for (Path path : paths) {
                Region reg = path.getOther(p.region);

                // Check if child in finished list
                boolean found = false;
                PathNode child = null;
                for (int j = 0; j < finished.size(); j++) {
                    PathNode check = finished.get(j);
                    if (check.region == reg) {
                        child = check;
                        found = true;
                        break;
                    }
                }

                // Check if child in queue
                boolean foundQueue = false;
                // This scan is skipped when the region was already found in the finished list.
                for (int j = 0; j < queue.size() && child == null; j++) {
                    PathNode check = queue.get(j);
                    if (check.region == reg) {
                        child = check;
                        foundQueue = true;
                        break;
                    }
                }

                if (child == null) {
                    child = new PathNode(this);
                    child.region = reg;
                    // 1000000 acts as an unreached cost. Any path cost that reaches it is rejected
                    // by the check below.
                    child.cost = 1000000;
                }

                // The step cost comes from Path.getDistance for the child region and is truncated
                // to int.
                int cost = (int) (p.cost + Path.getDistance(reg));
                if (child.cost > cost && cost < 1000000) { // New node or better cost

                    child.parent = p;
                    child.cost = cost;
                    // Estimate from the straight-line distance scaled by the smallest route ratio
                    dx = child.region.getShipPoint().x - to.getShipPoint().x;
                    dy = child.region.getShipPoint().y - to.getShipPoint().y;
                    child.estimate = (int) (Math.sqrt(dx * dx + dy * dy) * minRatio);
                    // A node already in the queue keeps its place; the sort on the next pass picks
                    // up its lower cost. A finished node goes back in the queue.
                    if (found)
                        finished.remove(child);
                    if (!foundQueue)
                        queue.add(child);
                }
                if (child.cost == 1000000) continue;

            }
            // A node counts as finished only after all of its routes have been expanded.
            finished.add(p);
        }
        return null;
    }

    /**
     * Routes are matched at either end, so every Path is treated as two-way.
     */
    private Vector<Path> routesOf(Region region) {
        Vector<Path> result = new Vector<>();
        for (Path p : routes) {
            if (p.getFrom() == region || p.getTo() == region)
                result.add(p);
        }

        return result;
    }

    /**
     * Skips home. With ownedOnly set, only regions with an empire qualify. A null empire accepts any
     * owner; otherwise the owner must be empire. Returns null when nothing qualifies.
     */
    Region pickRandomRegion(Region home, boolean ownedOnly, Empire empire) {
        Vector<Region> list = new Vector<>();
        for (Region r : regions) {
            if (r == home)
                continue;
            if (ownedOnly && !r.hasEmpire())
                continue;
            if (r.getEmpire() == empire
                    || empire == null) {
                list.add(r);
            }
        }

        // No candidates
        if (list.size() == 0)
            return null;

        // Otherwise, choose at random
        return list.get(RandomUtil.nextInt(list.size()));
    }

    /**
     * Picks a region that matches a certain event criteria; if the criteria is not met, then null (no event) is returned.
     */
    Region pickRegionForEvent(Empire empire, EventType type) {
        // A null empire makes every region a candidate whatever the type. With an empire, types absent
        // from the switch never match.
        Vector<Region> list = new Vector<>();
        for (Region r : regions) {
            if (empire == null) {
                list.add(r);
            } else {
                boolean add = false;
                switch (type) {
                    case DEMAND:
                    case SURPLUS:
                    case HUNTER:
                    case TARGET:
                    case WARSHIPS:
                    case ENVOY:
                    case NATIVES:
                        if (r.getEmpire() == empire) add = true;
                        break;
                    case IMMIGRATION:
                        if (r.getEmpire() == empire && r.canReceiveImmigrants()) add = true;
                        break;
                    case GOVERNOR:
                        if (r.getEmpire() == empire && !r.hasGovernor()) add = true;
                        break;
                    case TROOPS:
                        if (r.getEmpire() == empire && r.needsTroops()) add = true;
                        break;
                    case INVASION:
                        // Unowned regions are skipped. Owned ones count when their empire's
                        // isValidWarTarget(empire) holds.
                        Empire other = r.getEmpire();
                        if (other != null && other.isValidWarTarget(empire)) add = true;
                        break;
                    default:
                        break;
                }
                if (add) list.add(r);
            }
        }

        // No candidates
        if (list.size() == 0)
            return null;

        // Otherwise, choose at random
        return list.get(RandomUtil.nextInt(list.size()));
    }

    /**
     * Selects a random region belonging to the given empire.
     */
    Region pickRandomRegionOf(Empire empire) {
        // A null empire selects unowned regions.
        Vector<Region> list = new Vector<>();
        for (Region r : regions) {
            if (r.getEmpire() == empire) {
                list.add(r);
            }
        }

        // No candidates
        if (list.size() == 0)
            return null;

        // Otherwise, choose at random
        return list.get(RandomUtil.nextInt(list.size()));
    }

    /**
     * Picks a random neighbouring region that is a valid war target of the region's empire,
     * or null if there is none.
     */
    Region pickAdjacentRegion(Region region) {
        Empire empire = region.getEmpire();
        // Unowned regions have no empire to test targets against, so nothing is picked.
        if (empire == null) return null;
        Vector<Region> list = new Vector<>();
        // A neighbour linked by several routes is listed once per route, which raises its chance
        // of being picked.
        for (Path p : routes) {
            if (p.getFrom() == region)
                list.add(p.getTo());
            if (p.getTo() == region)
                list.add(p.getFrom());
        }
        // Remove invalid regions
        for (int i = list.size() - 1; i >= 0; --i) {
            if (!empire.isValidWarTarget(list.get(i).getEmpire()))
                list.remove(i);
        }
        if (list.size() > 0)
            return list.get(RandomUtil.nextInt(list.size()));
        return null;
    }

    void updateRegions() {
        for (Region r : regions)
            r.refreshEventFlag();
    }

    /**
     * Returns a random neighbor based on the given location.
     */
    Region pickRandomNeighbor(Region home) {
        // Duplicate neighbours from parallel routes weight the random pick.
        Vector<Region> list = neighborsOf(home);
        if (list.size() == 0)
            return null;
        // Otherwise, choose at random
        return list.get(RandomUtil.nextInt(list.size()));
    }

    /**
     * Helper method returns a list of all locations that neighbor the given location.
     *
     * @param home The location to test
     */
    private Vector<Region> neighborsOf(Region home) {
        Vector<Region> list = new Vector<>();
        for (Path p : routes) {
            if (p.getFrom() == home)
                list.add(p.getTo());
            if (p.getTo() == home)
                list.add(p.getFrom());
        }
        return list;
    }

    PlayerPirate findPerson(String id) {
        for (Region r : regions) {
            PlayerPirate p = (PlayerPirate) r.findPerson(id);
            if (p != null)
                return p;

        }
        return null;
    }

    void removePerson(String id) {
        // Unlike findPerson, this keeps scanning and removes the id from every region that holds
        // it.
        for (Region r : regions) {
            PlayerPirate p = (PlayerPirate) r.findPerson(id);
            if (p != null)
                r.removePerson(p);
        }
    }

    void tick(GameController gc) {
        for (Region r : regions) {
            r.randomizeStats(gc);
        }
    }

    public Region pickUnownedRegion() {
        Vector<Region> list = new Vector<>();
        for (Region r : regions) {
            if (r.getEmpire() == null)
                list.add(r);
        }
        // No candidates
        if (list.size() == 0)
            return null;

        // Otherwise, choose at random
        return list.get(RandomUtil.nextInt(list.size()));
    }

    public void refresh(Context context, GameController gc, boolean newYear) {
        for (Region r : regions)
            r.refreshPeople(context, gc, newYear);
    }

    public int regionCount() {
        return regions.size();
    }

    /**
     * Reduces the morale of the governor of every region that belongs to the given empire.
     *
     * @param country The empire whose governors lose morale.
     */
    public void reduceMoraleOf(Empire country) {
        for (Region r : regions) {
            if (r.getEmpire() != country) continue;
            PlayerPirate gov = r.getGovernor();
            if (gov == null) continue;
            // A governor reached through several regions of the country loses 40 once per region.
            gov.adjustHappiness(-40);
        }
    }
}
