/*
 * Builds one PersonType per PersonType element and registers it at the closing tag. Nested
 * elements set its description texts, graphic, starting skills, traits and items, wealth range and
 * generation settings. Starting skills, traits and items are looked up in the registry during
 * parsing, so those definitions need to be loaded first.
 */
package com.valvavo.android.person.xml;

import com.valvavo.android.story.Gender;
import com.valvavo.android.story.PersonRegistry;
import com.valvavo.android.story.PersonType;
import com.valvavo.android.story.SkillCategory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class TypeHandler extends DefaultHandler {
	private PersonRegistry registry;
	private PersonType currentType=null;
	private int descriptionIndex;
	public static final String TAG = TypeHandler.class.getName();
	
	public TypeHandler(PersonRegistry registry) {
		this.registry = registry;
	}

	@Override
	public void startDocument () {
	}

	@Override
	public void startElement (String namespaceURI, String localName,
			String qName, Attributes atts) {
		if (localName.equals("PersonType")) {
			currentType = new PersonType(
					atts.getValue("id"),
					atts.getValue("name"), Integer.parseInt(atts.getValue("value")),
					atts.getValue("portrait")
					);
			descriptionIndex = 0;
		}
		// Only Description advances the slot in this handler.
		if (localName.equals("Description")) {
			currentType.setDescription(descriptionIndex, atts.getValue("text"));
			descriptionIndex++;
		}
		if (localName.equals("Visual")) {
			currentType.setGraphic(atts.getValue("id"));
		}
		if (localName.equals("StartSkill")) {
			String skillId = atts.getValue("id");
			// The id RANDOM, in any letter case, adds a random-skill slot instead of looking up a
			// skill.
			if (skillId.equalsIgnoreCase("RANDOM")) {
				currentType.addRandomSkill();
			} else
				currentType.addSkill(registry.findSkill(skillId));
		}
		if (localName.equals("StartTrait")) {
			currentType.addTrait(registry.findTrait(atts.getValue("id")));
		}
		if (localName.equals("StartItem")) {
			currentType.addItem(registry.findItem(atts.getValue("id")));
		}
		if (localName.equals("StartWealth")) {
			currentType.setWealthRange(Integer.parseInt(atts.getValue("min")), Integer.parseInt(atts.getValue("max")));
		}
		if (localName.equals("Generate")) {
			// gender and aptitude must be spelled exactly as enum constants, race is passed as a
			// string id, and age and ageVariation must be whole numbers.
			currentType.configure(Gender.valueOf(atts.getValue("gender")),atts.getValue("race"), 
					Integer.parseInt(atts.getValue("age")),
					Integer.parseInt(atts.getValue("ageVariation")),
					SkillCategory.valueOf(atts.getValue("aptitude")));
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			 {
		if (localName.equals("PersonType")) {
			registry.addPersonType(currentType);
		}
	}

	@Override
	public void endDocument () {
	}
}
