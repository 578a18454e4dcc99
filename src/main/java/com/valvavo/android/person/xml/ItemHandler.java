/*
 * SAX handler that builds one Item per PersonItem element, fills it from nested Description, Use
 * and Effect elements, and adds it to the registry when the element closes. Nested elements act on
 * the item in progress, so they only work inside a PersonItem.
 */
package com.valvavo.android.person.xml;

import com.valvavo.android.story.Item;
import com.valvavo.android.story.PersonRegistry;
import com.valvavo.android.story.Rarity;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ItemHandler extends DefaultHandler {
	private PersonRegistry registry;
	private Item currentItem = null;
	private int descriptionIndex = 0;
	public static final String TAG = ItemHandler.class.getName();
	public ItemHandler(PersonRegistry registry) {
		this.registry = registry;
	}

	@Override
	public void startDocument () {
	}

	@Override
	public void startElement (String namespaceURI, String localName,
			String qName, Attributes atts) {
		if (localName.equals("PersonItem")) {
			String skill = atts.getValue("skill");
			String prereq = atts.getValue("prerequisite");
			// A missing frequency defaults to NONE; a present one must exactly name a Rarity
			// constant.
			Rarity rarity = Rarity.NONE;
			if (atts.getValue("frequency") != null)
				rarity = Rarity.valueOf(atts.getValue("frequency"));
			currentItem = new Item(atts.getValue("id"), atts.getValue("name"), Integer.parseInt(atts.getValue("value")),
					skill, prereq, rarity);
			descriptionIndex = 0;
		}
		if (localName.equals("Description")) {
			currentItem.setDescription(descriptionIndex, atts.getValue("text"));
			descriptionIndex++;
		}
		// Use and Effect also advance the description slot, so Description, Use, Description
		// stores its texts at slots 0 and 2.
		if (localName.equals("Use")) {
			currentItem.addSlot(atts.getValue("id"));
			descriptionIndex++;
		}
		if (localName.equals("Effect")) {
			currentItem.setSkillModifier(atts.getValue("id"), Integer.parseInt(atts.getValue("modifier")));
			descriptionIndex++;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			 {
		if (localName.equals("PersonItem")) {
			registry.addItem(currentItem);
			currentItem = null;
		}
	}

	@Override
	public void endDocument () {
	}
}
