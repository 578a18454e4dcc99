package com.valvavo.android.story;

/*
 * Skill categories for use in story system
 *
 */
public enum SkillCategory {
    /**
     * Declaration order sets the sort order used by SkillComparator.
     */
    NONE, PHYSICAL, PHYSICALX, INTELLECTUAL, INTELLECTUALX, SOCIAL, SOCIALX
}
