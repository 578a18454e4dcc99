package com.valvavo.android.story;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

import com.valvavo.android.base.NamedEntry;

/*
 * Skill, represents a skill associated with a person. This also
 * contains a list of modifiers to be applied, depending on the context.
 *
 */
public class Skill extends NamedEntry {
    /**
     * The skill level
     */
    private int level = 0;
    /**
     * Category of the skill
     */
    private SkillCategory category = SkillCategory.NONE;
    /**
     * Base level for the skill
     */
    private int baseLevel = 0;
    /**
     * Type of the skill
     */
    private SkillType skillType = SkillType.NONE;
    /**
     * Skill that this skill replaces when learned (also a prerequisite)
     */
    private Skill replacedSkill = null;
    /**
     * Skills required before this skill can be learned
     */
    private Vector<Skill> requiredSkills = null;
    /**
     * Map of modifier names to modifying values
     */
    private HashMap<String, Integer> modifiers = new HashMap<String, Integer>();
    /**
     * Descriptions of the skill
     */
    private String[] descriptions = new String[2];
    /**
     * Linked skill object
     */
    private Skill linkedSkill = null;

    /**
     * Creates a skill with an id, a name, a category, a base level and a type.
     * A replaced skill, if given, is also added to this skill's required skills.
     *
     * @param id         skill id
     * @param name       name of the skill
     * @param category   of the skill
     * @param baseLevel  base level for the skill
     * @param skillType  type of the skill
     * @param replaced   skill this skill replaces, or null
     */
    public Skill(final String id, final String name, final SkillCategory category, final int baseLevel,
                 final SkillType skillType, final Skill replaced) {
        super(id, name);
        this.category = category;
        this.baseLevel = baseLevel;
        // The current level starts at the base level.
        level = baseLevel;
        this.skillType = skillType;
        replacedSkill = replaced;
        if (replaced != null) {
            addRequiredSkill(replaced);
        }
    }

    /**
     * Returns a person's skill level
     *
     * @return level of skill
     */
    public int getLevel() {
        // When a linked skill is set, its level is reported instead of this one.
        if (linkedSkill != null)
            return linkedSkill.getLevel();
        return level;
    }

    /**
     * Only the id is written. The level, modifiers and descriptions are not.
     */
    public void writeXml(XmlSerializer ser) throws IOException {
        ser.startTag(null, "PersonSkill");
        ser.attribute(null, "id", getId());
        ser.endTag(null, "PersonSkill");
    }

    /**
     * Returns a description of the skill
     *
     * @param index of the description
     * @return skill description at index
     */
    public String getDescription(final int index) {
        return descriptions[index];
    }

    /**
     * Set a description for the skill
     *
     * @param index of the description
     * @param desc  of the skill
     */
    public void setDescription(final int index, final String desc) {
        descriptions[index] = desc;
    }

    /**
     * Returns the skill points the person pays to learn the skill
     *
     * @param person character learning the skill
     * @return the skill point cost of learning the skill: 1 easy, 2 normal, 1000 impossible
     */
    public int getLearningCost(final RpgPerson person) {
        int modifiedAptitude = person.getAptitude(category);
        // Easy when the base level is at most the person's aptitude in this category, and normal
        // only when it is exactly one above. For aptitude 3, base 3 gives 1, base 4 gives 2 and
        // base 5 gives 1000.
        if (getBaseLevel() <= modifiedAptitude)
            return 1; // easy
        modifiedAptitude++;
        if (getBaseLevel() > modifiedAptitude)
            return 1000; // impossible
        return 2; // normal difficulty
    }

    /**
     * Return the skill that this skill replaces (also a prerequisite)
     *
     * @return the replaced skill, or null
     */
    public Skill getReplacedSkill() {
        return replacedSkill;
    }

    /**
     * Tells if this skill has a modifier for the given id
     *
     * @param skillId for the seeking skill
     * @return true if this skill has a modifier for skill with id skillId
     */
    public boolean hasModifier(final String skillId) {
        // setModifier stores keys upper-cased, so the id is upper-cased here and in getModifier.
        return modifiers.containsKey(skillId.toUpperCase(Locale.US));
    }

    /**
     * Gets the category of a skill
     *
     * @return skill category
     */
    public SkillCategory getCategory() {
        return category;
    }

    /**
     * Returns the modifier that this skill may apply indicated by id.
     *
     * @param id for the modifier to seek
     * @return the skill check modifier (if any)
     */
    public int getModifier(final String id) {
        int modifier = 0;
        if (hasModifier(id))
            modifier = modifiers.get(id.toUpperCase(Locale.US));
        return modifier;
    }

    /**
     * Get the base level of this skill
     *
     * @return base level of this skill
     */
    public int getBaseLevel() {
        return baseLevel;
    }

    /**
     * Add a required skill to this skill
     *
     * @param skill that is required by this skill
     */
    public void addRequiredSkill(final Skill skill) {
        if (requiredSkills == null)
            requiredSkills = new Vector<Skill>();
        requiredSkills.add(skill);
    }

    /**
     * Add a modifier to the list
     *
     * @param id    for the modifier to be set
     * @param level of the modifier
     */
    public void setModifier(final String id, final int level) {
        modifiers.put(id.toUpperCase(Locale.US), level);
    }

    /**
     * Tell if the current skill list meets the requirements for this
     * skill and does not already hold this skill at this level or higher.
     *
     * @param heldSkills skills the person holds
     * @return true if the skill set meets the prerequisites
     */
    public boolean meetsRequirements(final Vector<Skill> heldSkills) {
        // Profession skills never meet the requirements.
        if (skillType == SkillType.PROFESSION)
            return false;
        int found = 0;

        // Fails as soon as a held skill has this skill's type at this level or higher. A required
        // skill is counted once for each held skill of the same type whose level is at least its
        // own, and the count must equal the number of required skills. With none, only the
        // already-held check applies.
        for (Skill s : heldSkills) {
            if (requiredSkills != null) {
                for (Skill c : requiredSkills) {
                    if (c.getSkillType() == s.getSkillType()) {
                        if (c.getLevel() <= s.getLevel())
                            found++;
                    }
                }
            }
            if (s.getSkillType() == getSkillType() && s.getLevel() >= getLevel()) {
                return false;
            }
        }
        return requiredSkills == null || requiredSkills.size() == found;
    }

    private SkillType getSkillType() {
        return skillType;
    }

    /**
     * Tells if this skill is of the given type
     *
     * @param type string representing the type
     * @return true if this skill type is equal to the type
     */
    public boolean matchesSkillType(final String type) {
        // type is trimmed and upper-cased first. A name that is not a SkillType constant makes
        // valueOf throw IllegalArgumentException.
        return skillType == SkillType.valueOf(type.trim().toUpperCase(Locale.US));
    }
}
