/*
 * Builds ship items. A ShipItem start tag creates the item, nested Description and Effect elements
 * fill it, and the end tag passes it to the store and clears currentItem. Because currentItem and
 * index are shared between the callbacks, Description and Effect elements must appear inside a
 * ShipItem.
 */
package com.valvavo.android.pirates.loader;

import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.ItemModifier;
import com.valvavo.android.pirates.model.ShipItem;
import com.valvavo.android.story.Rarity;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLHandler for the ship item data, with the descriptions and effects of each item.
 */
public class ShipItemHandler extends DefaultHandler {
	public static final String TAG = ShipItemHandler.class.getName();
	// Store
	private GameController store;
	private ShipItem currentItem;
	private int index;
	public ShipItemHandler(GameController store) {
		this.store = store;
		currentItem = null;
	}

	@Override
	public void startDocument() {}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		// Read for every element but used only when building a ShipItem; it is null when absent.
		String prerequisite = atts.getValue("prerequisite");
		
		if (localName.equals("ShipItem")) {
			currentItem = new ShipItem(atts.getValue("id"), atts.getValue("name"), Integer.parseInt(atts.getValue("value")), ItemModifier.valueOf(atts.getValue("valueModifier")),
					Integer.parseInt(atts.getValue("weight")), ItemModifier.valueOf(atts.getValue("weightModifier")), Rarity.valueOf(atts.getValue("frequency")), prerequisite);
			// Descriptions are numbered in document order from 0. A third Description makes
			// setDescription throw, since it accepts only indices 0 and 1.
			index = 0;
		} else if (localName.equals("Description")) {
			currentItem.setDescription(index, atts.getValue("text"));
			index++;
		} else if (localName.equals("Effect")) {
			// Integer.decode also accepts a sign and 0x, # or leading-zero octal forms. A repeated
			// effect id replaces the earlier value.
			currentItem.addEffect(atts.getValue("id"), Integer.decode(atts.getValue("value")));
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		if (localName.equals("ShipItem")) {
			store.addShipImprovement(currentItem);
			currentItem = null;
		}
	}

	@Override
	public void endDocument() {}

}
