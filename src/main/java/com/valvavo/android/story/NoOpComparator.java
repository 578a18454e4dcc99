package com.valvavo.android.story;

import java.util.Comparator;

/**
 * NoOpComparator
 * 
 */
public class NoOpComparator implements Comparator<RpgPerson> {
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(RpgPerson o1, RpgPerson o2) {
		// Every pair compares equal, so a stable sort leaves the list in its original order.
		return compareNone(o1, o2);
	}

    /**
     * Dummy compare method, this does nothing.
     *
     * @param o1 RpgPerson object to compare
     * @param o2 RpgPerson object to compare
     * @return always 0
     */
	public int compareNone(final RpgPerson o1, final RpgPerson o2) {
        // this does nothing
        return 0;
	}
}
