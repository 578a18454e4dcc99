/*
 * Creates one ShipHull per ShipHull element and adds it to the store at once. No state is carried
 * between elements.
 */
package com.valvavo.android.pirates.loader;

import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.ShipHull;
import com.valvavo.android.story.Rarity;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLHandler for the ship hull data.
 */
public class ShipHullHandler extends DefaultHandler {
	public static final String TAG = ShipHullHandler.class.getName();
	// Store
	private GameController store;
	public ShipHullHandler(GameController store) {
		this.store = store;
	}

	@Override
	public void startDocument() {}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		if (localName.equals("ShipHull")) {
			// Every numeric attribute is required, because a missing or non-numeric value makes
			// Integer.parseInt throw NumberFormatException. The frequency attribute must match a
			// Rarity constant name exactly, or valueOf throws IllegalArgumentException.
			ShipHull hull = new ShipHull(atts.getValue("id"), atts.getValue("name"), Integer.parseInt(atts.getValue("hull")), 
					Integer.parseInt(atts.getValue("sails")), Integer.parseInt(atts.getValue("rigging")),
					Integer.parseInt(atts.getValue("crew")), Integer.parseInt(atts.getValue("cannons")), Integer.parseInt(atts.getValue("size")),
					Integer.parseInt(atts.getValue("techlevel")), Rarity.valueOf(atts.getValue("frequency")));
			store.addShipHull(hull);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {}

	@Override
	public void endDocument() {}

}
