/*
 * Builds the game's factions from a SAX parse: a Faction start tag creates a new Empire, the name,
 * contraband and hull elements after it add to that empire, and the Faction end tag hands it to
 * the store. The faction field is the state shared between startElement and endElement, so the
 * child elements only work after a Faction start tag has been read.
 */
package com.valvavo.android.pirates.loader;

import android.content.Context;

import com.valvavo.android.pirates.model.Empire;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.PowerType;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLHandler for the faction data: the factions with their name lists, contraband goods and ship hulls.
 */
public class FactionHandler extends DefaultHandler {
	public static final String TAG = FactionHandler.class.getName();
	private Context context;
	// Store
	private GameController store;
	private Empire faction;

	public FactionHandler(Context context, GameController store) {
		this.context = context;
		this.store = store;
	}

	@Override
	public void startDocument() {}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		if (localName.equals("Faction")) {
			faction = new Empire(context, atts.getValue("id"), atts.getValue("name"), atts.getValue("adjective"), PowerType.valueOf(atts.getValue("type")));
		} else if (localName.equals("NobleName")) {
			// The second argument picks the name list by element: 0 for noble names, 1 for plain,
			// 2 for male and 3 for female.
			faction.addName(atts.getValue("name"), 0);
		} else if (localName.equals("PlainName")) {
			faction.addName(atts.getValue("name"), 1);
		} else if (localName.equals("MaleName")) {
			faction.addName(atts.getValue("name"), 2);
		} else if (localName.equals("FemaleName")) {
			faction.addName(atts.getValue("name"), 3);
		} else if (localName.equals("Contraband")) {
			faction.addContraband(store, atts.getValue("id"));
		} else if (localName.equals("ShipHull")) {
			faction.addHull(store.findShipHull(atts.getValue("id")));
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		if (localName.equals("Faction")) {
			// The empire reaches the store only once all its nested elements have been read.
			store.addEmpire(faction);
		}
	}

	@Override
	public void endDocument() {}

}
