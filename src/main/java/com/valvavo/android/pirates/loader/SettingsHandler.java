/*
 * Restores saved settings by copying the attributes of a Settings element into static fields of
 * GameApplication. Each field is overwritten only when its attribute is present, so missing
 * attributes leave the current values in place. A Settings element without a version attribute
 * changes nothing, and the value of version is not otherwise read.
 */
package com.valvavo.android.pirates.loader;

import com.valvavo.android.pirates.GameApplication;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLHandler for the Settings data.  Settings without a version attribute are ignored.
 */
public class SettingsHandler extends DefaultHandler {

	public SettingsHandler() {}

	@Override
	public void startDocument() {}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		if (localName.equals("Settings")) {
			if (atts.getValue("version") == null) {
				return;
			}
			if (atts.getValue("playerName") != null) {
				GameApplication.playerName = atts.getValue("playerName");
			}
			if (atts.getValue("shipName") != null) {
				GameApplication.shipName = atts.getValue("shipName");
			}
			if (atts.getValue("shipTypeId") != null) {
				// An integer attribute that is present must be numeric. Otherwise Integer.parseInt
				// throws NumberFormatException, and the fields handled after it in this element
				// are not set.
				GameApplication.shipTypeId = Integer.parseInt(atts.getValue("shipTypeId"));
			}
			if (atts.getValue("empireId") != null) { GameApplication.empireId = Integer.parseInt(atts.getValue("empireId")); 
			}
			if (atts.getValue("flagId") != null) {
				GameApplication.flagId = Integer.parseInt(atts.getValue("flagId"));
			}
			if (atts.getValue("difficulty") != null) {
				GameApplication.difficulty = Integer.parseInt(atts.getValue("difficulty"));
			}
			if (atts.getValue("saveFrequency") != null) {
				GameApplication.saveFrequency = Integer.parseInt(atts.getValue("saveFrequency"));
			}
			if (atts.getValue("immortal") != null) {
				// Boolean.parseBoolean gives true only for "true" in any letter case, and stores
				// false for any other text.
				GameApplication.immortal = Boolean.parseBoolean(atts.getValue("immortal"));
			}
			if (atts.getValue("ironman") != null) {
				GameApplication.ironman = Boolean.parseBoolean(atts.getValue("ironman"));
			}
			if (atts.getValue("hints") != null) {
				GameApplication.hintsEnabled = Boolean.parseBoolean(atts.getValue("hints"));
			}
			if (atts.getValue("saveFile") != null) {
				GameApplication.saveFile = atts.getValue("saveFile");
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {}

	@Override
	public void endDocument() {}

}
