/*
 * Creates one Commodity per TradeGood element from its id, name and five integer attributes, and
 * adds it to the store at once. No state is kept between elements.
 */
package com.valvavo.android.pirates.loader;

import com.valvavo.android.pirates.model.Commodity;
import com.valvavo.android.pirates.model.GameController;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLHandler for the trade good data.
 */
public class TradeGoodHandler extends DefaultHandler {
	public static final String TAG = TradeGoodHandler.class.getName();

	// Store
	private GameController store;

	public TradeGoodHandler(GameController store) {
		this.store = store;
	}

	@Override
	public void startDocument() {}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		if (localName.equals("TradeGood")) {
			// All five integer attributes are required. If one is missing or non-numeric,
			// Integer.parseInt throws NumberFormatException and the good is not added.
			store.addTradeGood(new Commodity(atts.getValue("id"), atts.getValue("name"), Integer.parseInt(atts.getValue("costLow")), Integer.parseInt(atts.getValue("costInc")), Integer.parseInt(atts.getValue("variance")), Integer.parseInt(atts.getValue("production")), Integer.parseInt(atts.getValue("stock"))));
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {}

	@Override
	public void endDocument() {}

}
