/*
 * Builds one Trait per PersonTrait element, adds description texts and modifiers from nested
 * Description and Effect elements, and registers the trait when the element closes.
 */
package com.valvavo.android.person.xml;

import com.valvavo.android.story.PersonRegistry;
import com.valvavo.android.story.Trait;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class TraitHandler extends DefaultHandler {
	private PersonRegistry registry;
	private Trait currentTrait=null;
	private int descriptionIndex;
	public static final String TAG = TraitHandler.class.getName();
	
	public TraitHandler(PersonRegistry registry) {
		this.registry = registry;
	}

	@Override
	public void startDocument () {
	}

	@Override
	public void startElement (String namespaceURI, String localName,
			String qName, Attributes atts) {
		if (localName.equals("PersonTrait")) {
			currentTrait = new Trait(atts.getValue("id"), atts.getValue("name"), Integer.parseInt(atts.getValue("value")));
			// The slot restarts at zero for each trait, so each trait's texts begin at slot 0.
			descriptionIndex = 0;
		}
		if (localName.equals("Description")) {
			currentTrait.setDescription(descriptionIndex, atts.getValue("text"));
			descriptionIndex++;
		}
		// Effect here does not advance the description slot, so Description, Effect, Description
		// fills slots 0 and 1.
		if (localName.equals("Effect")) {
			currentTrait.putModifier(atts.getValue("id"), Integer.valueOf(atts.getValue("modifier")));
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			 {
		if (localName.equals("PersonTrait")) {
			registry.addTrait(currentTrait);
			currentTrait = null;
		}
	}

	@Override
	public void endDocument () {
	}
}
