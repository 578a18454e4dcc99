/*
 * Adds a Race to the registry for each PersonRace element as soon as it opens, reading an id, a
 * name and seven integer attributes; no state is kept between elements.
 */
package com.valvavo.android.person.xml;

import com.valvavo.android.story.PersonRegistry;
import com.valvavo.android.story.Race;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class RaceHandler extends DefaultHandler {
	private PersonRegistry registry;
	public static final String TAG = RaceHandler.class.getName();
	
	public RaceHandler(PersonRegistry registry) {
		this.registry = registry;
	}
	
	/**
	 * These methods match DefaultHandler's signatures, so they override it even without the
	 * annotation.
	 */
	public void startDocument () {
	}

	public void startElement (String namespaceURI, String localName,
			String qName, Attributes atts) {
		if (localName.equals("PersonRace")) {
			// Integer.parseInt throws NumberFormatException if any numeric attribute is missing or
			// is not a whole number.
			registry.addRace(new Race(atts.getValue("id"),
					atts.getValue("name"),
					Integer.parseInt(atts.getValue("physical")),
					Integer.parseInt(atts.getValue("intellectual")),
					Integer.parseInt(atts.getValue("social")),
					Integer.parseInt(atts.getValue("endurance")),
					Integer.parseInt(atts.getValue("enduranceModifier")),
					Integer.parseInt(atts.getValue("aptitudeNorm")),
					Integer.parseInt(atts.getValue("aptitudeVariance"))));
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) {
	}

	public void endDocument () {
	}
	
}
