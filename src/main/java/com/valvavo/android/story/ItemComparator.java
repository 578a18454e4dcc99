package com.valvavo.android.story;

import java.util.Comparator;
import java.util.Vector;

/**
 * ItemComparator, sorts items in the given list first, then by primary slot and name
 */
public class ItemComparator implements Comparator<Item> {
    private Vector<Item> items;

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Item o1, Item o2) {
        return compareItems(o1, o2);
    }

    public ItemComparator(final Vector<Item> itemsIn) {
        items = itemsIn;
    }

    /**
     * Compare Equipment items for sorting
     *
     * @param o1 Item object to compare
     * @param o2 Item object to compare
     * @return a number indicating if the first object is greater than the
     *         second
     */
    public int compareItems(final Item o1, final Item o2) {
        // Items in the given list sort before all others. Each check is a linear Vector.contains
        // scan.
        if (items.contains(o1) && !items.contains(o2))
            return -1;
        if (!items.contains(o1) && items.contains(o2))
            return 1;
        // Next, items are ordered by primary slot in EquipSlot declaration order. Last comes the
        // name, using case-sensitive String.compareTo.
        if (o1.getPrimarySlot().compareTo(o2.getPrimarySlot()) > 0)
            return 1;
        if (o1.getPrimarySlot().compareTo(o2.getPrimarySlot()) < 0)
            return -1;
        return o1.getName().compareTo(o2.getName());
    }
}
