/*
 * Appends a PersonLog, holding its date and text, to the log list of the registry's current person
 * for each PersonLog element.
 */
package com.valvavo.android.person.xml;

import com.valvavo.android.story.PersonLog;
import com.valvavo.android.story.PersonRegistry;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class LogHandler extends DefaultHandler {
	private Vector<PersonLog> logs;
	
	public LogHandler(PersonRegistry registry) {
		// The list is fetched once here, so the current person must be chosen before construction;
		// parsed entries add to any already present.
		logs = registry.getCurrentPerson().getLogs();
	}

	@Override
	public void startDocument () {
	}

	@Override
	public void startElement (String namespaceURI, String localName,
			String qName, Attributes atts) {
		if (localName.equals("PersonLog")) {
			logs.add(new PersonLog(atts.getValue("date"), atts.getValue("text")));
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName )
			 {
	}

	@Override
	public void endDocument () {
	}
}
