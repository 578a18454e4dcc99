package com.valvavo.android.story;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

import com.valvavo.android.base.NamedEntry;

/**
 * Item
 *
 */
public class Item extends NamedEntry {
    private int price = 0;
    private String[] descriptions = new String[2];
    private String skill = null;
    private String requiredTrait = null;
    private Rarity rarity = Rarity.NONE;

    /** Equipment slots this item occupies */
    private Vector<EquipSlot> slots = new Vector<EquipSlot>();
    /** Skill modifiers, if this item grants skill */
    private HashMap<String, Integer> skillModifiers = new HashMap<String, Integer>();

    /**
     * This creates an item using the skeleton of another item.
     *
     * @param master item
     */
    public Item(final Item master) {
        // The descriptions are copied into this item's own array. The slots Vector and the
        // modifier map are the master's own objects, so adding to them through either item changes
        // both.
        super(master.getId(), master.getName());
        price = master.price;
        descriptions[0] = master.descriptions[0];
        descriptions[1] = master.descriptions[1];
        skill = master.skill;
        requiredTrait = master.requiredTrait;
        rarity = master.rarity;
        slots = master.slots;
        skillModifiers = master.skillModifiers;
    }

    /**
     * Creates an item
     *
     * @param id          for the item
     * @param name        for the item
     * @param price       of the item
     * @param skill         skill the item is used with
     * @param requiredTrait id of the trait needed to equip the item
     * @param rarity      of the item
     */
    public Item(final String id, final String name, final int price, final String skill, final String requiredTrait,
                final Rarity rarity) {
        super(id, name);
        this.price = price;
        this.skill = skill;
        this.requiredTrait = requiredTrait;
        this.rarity = rarity;
    }

    /**
     * Only the id and the two flags are written, not the item's other fields.
     */
    public void writeXml(XmlSerializer xs, String tag, boolean used, boolean spent) throws IOException {
        xs.startTag(null, tag);
        xs.attribute(null, "id", getId());
        xs.attribute(null, "used", Boolean.toString(used));
        xs.attribute(null, "spent", Boolean.toString(spent));
        xs.endTag(null, tag);
    }

    /**
     * Returns the price for the item.
     *
     * @return price
     */
    public int getPrice() {
        return price;
    }

    /**
     * Get the price for an item with a certain quality
     *
     * @param quality of the item (not used, the base price is returned)
     * @return the price for the item
     */
    public int getPriceFor(final int quality) {
        // quality has no effect, so this always equals getPrice().
        return price;
    }

    /**
     * Returns the skill the item is used with.
     *
     * @return skill
     */
    public String getSkill() {
        return skill;
    }

    /**
     * Returns a description of the item at index
     *
     * @param index of the description
     * @return description at index
     */
    public String getDescription(final int index) {
        // Valid indexes are 0 and 1. A description that was never set is null.
        return descriptions[index];
    }

    /**
     * Set the description of the item at index
     *
     * @param index       of the description
     * @param description to be set
     */
    public void setDescription(final int index, final String description) {
        descriptions[index] = description;
    }

    /**
     * Returns the rarity of the item.
     *
     * @return rarity
     */
    public Rarity getRarity() {
        return rarity;
    }

    /**
     * Get a modifier for the item
     *
     * @param name of the modifier
     * @return modifying factor of item towards the modifier with name
     */
    public int getSkillModifier(final String name) {
        int value = 0;

        // setSkillModifier stores keys upper-cased, so the name is upper-cased too. An unknown
        // name gives 0.
        String key = name.toUpperCase(Locale.US);
        if (skillModifiers.containsKey(key))
            value = skillModifiers.get(key);
        return value;
    }

    /**
     * Set the skill modifier
     *
     * @param name  of the modifier
     * @param value to be set
     */
    public void setSkillModifier(final String name, final int value) {
        skillModifiers.put(name.toUpperCase(Locale.US), value);
    }

    /**
     * Get the id of the trait needed to equip the item
     *
     * @return the required trait id
     */
    public String getRequiredTrait() {
        return requiredTrait;
    }

    /**
     * Adds a slot for this item
     *
     * @param slot name of the equipment slot this item will be added to
     */
    public void addSlot(final String slot) {
        // slot must be the exact name of an EquipSlot constant, or valueOf throws
        // IllegalArgumentException. Duplicate slots are kept.
        slots.add(EquipSlot.valueOf(slot));
    }

    /**
     * Tell if another item has all of the slots that this item has
     *
     * @param other item potentially taking up slots of this item
     * @return true if other has slots and has all the slots of this item
     */
    public boolean hasAllSlotsOf(final Item other) {
        // An item with no slots never covers another. An item that has slots covers every item
        // that has none.
        if (other.slots.isEmpty())
            return false;
        return other.slots.containsAll(this.slots);
    }

    /**
     * Tell if this item has a given slot
     *
     * @param slot to be tested if belongs to this item
     * @return true if the item has the slot
     */
    public boolean hasSlot(final EquipSlot slot) {
        for (EquipSlot s : slots)
            if (s.equals(slot))
                return true;
        return false;
    }

    /**
     * Returns the primary slot of the item for comparator matching
     *
     * @return the first slot in list, or EquipSlot.NONE
     */
    public EquipSlot getPrimarySlot() {
        // Items with no slots report NONE, which ItemComparator sorts ahead of every other slot.
        if (slots.isEmpty())
            return EquipSlot.NONE;
        return slots.firstElement();
    }

}
