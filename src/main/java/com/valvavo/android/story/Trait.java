package com.valvavo.android.story;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

import com.valvavo.android.base.NamedEntry;

/**
 * Trait represents an extensible personal trait
 *
 */
public class Trait extends NamedEntry {
	/** The trait value */
	private int value = 0;
	/** The array of descriptions */
	private String[] descriptions = new String[2];
	/** A list of skill modifiers to be applied by the trait */
	private HashMap<String, Integer> modifiers = new HashMap<String, Integer>();

	/**
	 * Create a new personal trait from another trait
	 * 
	 * @param master
	 *            trait
	 */
	public Trait(final Trait master) {
		super(master.getId(), master.getName());
		value = master.value;
		// value is copied, but descriptions and modifiers are the master's own array and map. So
		// setDescription or putModifier on either trait changes both.
		descriptions = master.descriptions;
		modifiers = master.modifiers;
	}

	/**
	 * Create a new personal trait
	 * 
	 * @param id
	 *            for the trait
	 * @param name
	 *            for the trait
	 * @param value
	 *            for the trait
	 */
	public Trait(final String id, final String name, final int value) {
		super(id, name);
		this.value = value;
	}

	/**
	 * Writes the trait id and value to XML
	 * 
	 * @param ser
	 *            serializer to write to
	 * @throws IOException
	 *             if writing fails
	 */
	public void writeXml(XmlSerializer ser) throws IOException {
		ser.startTag(null, "PersonTrait");
		ser.attribute(null, "id", getId());
		ser.attribute(null, "value", Integer.toString(getValue()));
		ser.endTag(null, "PersonTrait");		
	}

	/**
	 * Returns the trait value
	 * 
	 * @return the trait value
	 */
	public int getValue() {
		return value;
	}
	
	/**
	 * Set the value of the trait
	 * @param value to be set
	 */
	public void setValue(final int value) {
		this.value = value;
	}

	/**
	 * Get the description of a trait.
	 * 
	 * @param index
	 *            of the desired description
	 * @return a description of the trait at index
	 */
	public String getDescription(final int index) {
		// index must be 0 or 1. A description that was never set is null.
		return descriptions[index];
	}

	/**
	 * Set the description
	 * 
	 * @param index
	 *            of the description to be set
	 * @param description
	 *            to be associated with the trait
	 */
	public void setDescription(final int index, final String description) {
		descriptions[index] = description;
	}

	/**
	 * Puts a modifier for the key and value
	 * 
	 * @param key
	 *            of the modifier
	 * @param modifier
	 *            the modifier
	 */
	public void putModifier(final String key, final Integer modifier) {
		// Keys are stored as given, without the upper-casing that Skill and Item apply, so lookups
		// must match exactly. A null modifier is stored as is, and getModifier then returns 0 for
		// that key.
		modifiers.put(key, modifier);
	}

	/**
	 * Get the modifier associated with a particular key
	 * 
	 * @param key
	 *            of the particular entity
	 * @return the modifying value (0 if nothing)
	 */
	public int getModifier(final String key) {
		Integer modifier = modifiers.get(key);
		return (modifier == null) ? 0 : modifier;
	}

	/**
	 * Tells if the trait has a modifier for that key
	 * 
	 * @param key
	 *            seeking
	 * @return true if a modifier exists for the key
	 */
	public boolean hasModifier(final String key) {
		return modifiers.containsKey(key);
	}
}
