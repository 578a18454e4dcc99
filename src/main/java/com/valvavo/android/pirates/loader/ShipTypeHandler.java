/*
 * Builds ship templates. A ShipType element opens a template, and the base hull, alternative hull
 * and item elements inside it fill it through the store's lookups by name. The closing tag stores
 * the template and clears currentType. Hull elements that arrive with no open template are logged
 * as errors, while item elements in that case are skipped silently.
 */
package com.valvavo.android.pirates.loader;

import android.util.Log;

import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.ShipType;
import com.valvavo.android.pirates.model.ShipTemplate;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLHandler for the ship configuration data: base hull, alternative hulls and items of each ship type.
 */
public class ShipTypeHandler extends DefaultHandler {
	private static final String TAG = ShipTypeHandler.class.getName();
	// Store
	private GameController store;
	private ShipTemplate currentType;
	public ShipTypeHandler(GameController store) {
		this.store = store;
		currentType = null;
	}

	@Override
	public void startDocument() {}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		if (localName.equals("ShipType")) {
			// ShipType.valueOf needs the mission attribute to match a constant name exactly, or it
			// throws IllegalArgumentException.
			currentType = new ShipTemplate(atts.getValue("id"), atts.getValue("name"), ShipType.valueOf(atts.getValue("mission")));
		} else if (localName.equals("ShipHullBase")) {
			if (currentType != null) {
				currentType.setBaseHull(store.findShipHull(atts.getValue("name")));
			} else {
				Log.e(TAG, "Failed to set base type for Ship Configuration");
			}
		} else if (localName.equals("ShipHullAlt")) {
			if (currentType != null) {
				if (atts.getValue("chance") != null) {
					// Chance works as a weight: the same hull is added that many times. So chance
					// 3 puts three entries in the extra hull list, against one for a hull without
					// chance, and chance 0 adds none.
					for (int i = 0; i < Integer.parseInt(atts.getValue("chance")); i++) {
						currentType.addExtraHull(store.findShipHull(atts.getValue("name")));
					}					
				} else {
					currentType.addExtraHull(store.findShipHull(atts.getValue("name")));
				}
			} else {
				Log.e(TAG, "Failed to set alt ship type for Ship Configuration");
			}			
		} else if (localName.equals("ShipItem")) {
			if (currentType != null) {
				// A missing type counts as 0, which selects the rare list. Any other number
				// selects the common list.
				int type = ((atts.getValue("type") != null) ? (Integer.parseInt(atts.getValue("type"))) : 0);
				if (type == 0) {
					currentType.addRareImprovement(store.findShipImprovement(atts.getValue("name")));
				} else {
					currentType.addCommonImprovement(store.findShipImprovement(atts.getValue("name")));
				}
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		if (localName.equals("ShipType")) {
			store.addShipType(currentType);
			currentType = null;
		}
	}

	@Override
	public void endDocument() {}

}
