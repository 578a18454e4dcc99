/*
 * Builds one Skill per PersonSkill element from its attributes and its nested Requires, Effect and
 * Description elements, and adds it to the registry when the element closes. Nested elements act
 * on the skill in progress, so they must sit inside a PersonSkill.
 */
package com.valvavo.android.person.xml;

import com.valvavo.android.story.PersonRegistry;
import com.valvavo.android.story.Skill;
import com.valvavo.android.story.SkillCategory;
import com.valvavo.android.story.SkillType;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SkillHandler extends DefaultHandler {
	private PersonRegistry registry;
	Skill currentSkill=null;
	private int descriptionIndex = 0;
	public static final String TAG = SkillHandler.class.getName();
	public SkillHandler(PersonRegistry registry) {
		this.registry = registry;
	}

	@Override
	public void startDocument () {
	}

	@Override
	public void startElement (String namespaceURI, String localName,
			String qName, Attributes atts) {
		if (localName.equals("PersonSkill")) {
			Skill replaced = null;
			// Skills from this file enter the registry only at their closing tag, so a replaces or
			// Requires id can resolve only to skills already added.
			if (atts.getValue("replaces") !=null)
				replaced = registry.findSkill(atts.getValue("replaces"));
			currentSkill = new Skill(atts.getValue("id"), atts.getValue("name"), 
					SkillCategory.valueOf(atts.getValue("aptitude")), Integer.parseInt(atts.getValue("level")), 
					SkillType.valueOf(atts.getValue("type")), replaced);
			descriptionIndex = 0;
		}
		if (localName.equals("Requires")) {
			currentSkill.addRequiredSkill(registry.findSkill(atts.getValue("id")));
		}
		// Effect takes its amount from value and, like Description, advances the slot, so Effect
		// followed by Description stores the text at slot 1.
		if (localName.equals("Effect")) { 
			currentSkill.setModifier(atts.getValue("id"), Integer.parseInt(atts.getValue("value")));
			descriptionIndex++;
		}
		if (localName.equals("Description")) {
			currentSkill.setDescription(descriptionIndex, atts.getValue("text"));
			descriptionIndex++;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			 {
		if (localName.equals("PersonSkill")) {
			registry.addSkill(currentSkill);
			currentSkill = null;
		}
	}

	@Override
	public void endDocument () {
	}
}
