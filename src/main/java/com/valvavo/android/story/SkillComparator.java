package com.valvavo.android.story;

import java.util.Comparator;

/**
 * SkillComparator, comparator to sort Skills
 * 
 */
public class SkillComparator implements Comparator<Skill> {
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Skill o1, Skill o2) {
		return compareSkills(o1, o2);
	}

	/**
	 * Compare character skills for sorting
	 * 
	 * @param o1
	 *            Skill object to compare
	 * @param o2
	 *            Skill object to compare
	 * @return a number indicating if the first object is greater than the
	 *         second
	 */
	public int compareSkills(final Skill o1, final Skill o2) {
		// Orders by category in SkillCategory declaration order, then by id using case-sensitive
		// String.compareTo.
		if (o1.getCategory().ordinal() > o2.getCategory().ordinal())
			return 1;
		if (o1.getCategory().ordinal() < o2.getCategory().ordinal())
			return -1;
		return o1.getId().compareTo(o2.getId());
	}
}
