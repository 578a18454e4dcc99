package com.valvavo.android.pirates.model;

/*
 * PathNode is used to find the shortest path between two nodes
 * using an A-star search algorithm
 */

class PathNode implements Comparable {
    final WorldMap map;
    Region region;
    PathNode parent;
    int cost;
    int estimate;

    PathNode(WorldMap m) {
        map = m;
    }

    /**
     * The order is reversed: a lower total ranks as greater, so an ascending sort puts the
     * cheapest node last.
     */
    public int compareCost(PathNode p2) {
        return totalCost() < p2.totalCost() ? 1
                : totalCost() > p2.totalCost() ? -1
                : 0;
    }

    @Override
    public int compareTo(Object p2) {
        return compareCost((PathNode) p2);
    }

    /**
     * For example, cost 120 plus estimate 80 gives 200.
     */
    private int totalCost() {
        return cost + estimate;
    }
}
