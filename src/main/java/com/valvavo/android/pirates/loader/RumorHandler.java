/*
 * Turns each Rumor element into one or more game events in the store. The number attribute sets
 * how many events are added, so it acts as a weight: number 3 queues three events for one rumor.
 */
package com.valvavo.android.pirates.loader;

import android.content.Context;

import com.valvavo.android.pirates.model.Empire;
import com.valvavo.android.pirates.model.EventType;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.GameEvent;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLHandler for the rumor data.  Each Rumor element adds the given number of copies of its event to the store.
 */
public class RumorHandler extends DefaultHandler {
	public static final String TAG = RumorHandler.class.getName();
	private Context context;
	// Store
	private GameController store;
	public RumorHandler(Context context, GameController store) {
		this.context = context;
		this.store = store;
	}

	@Override
	public void startDocument() {}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		if (localName.equals("Rumor")) {
			int n = Integer.parseInt(atts.getValue("number"));
			// Owner stays null for rumors without an owner attribute, and then no lookup is done.
			Empire owner = null;
			if (atts.getValue("owner") != null) {
				owner = store.findEmpire(atts.getValue("owner"));
			}
			// A number of zero or less adds nothing. Each pass builds a separate GameEvent from
			// the same attributes.
			for (int i = 0; i < n; i++) {
				// The image is the drawable named "evt_" plus the lowercased id, so id STORM gives
				// evt_storm. Locale.US keeps the lowercasing independent of the device language,
				// and getIdentifier yields 0 when no such drawable exists.
				store.addGameEvent(new GameEvent(atts.getValue("id"), atts.getValue("name"), EventType.valueOf(atts.getValue("type")), Integer.parseInt(atts.getValue("deadline")),
						atts.getValue("value"), owner, atts.getValue("description"), atts.getValue("rumor"), context.getResources().getIdentifier("evt_"+ atts.getValue("id").toLowerCase(Locale.US), "drawable", context.getPackageName())));
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {}

	@Override
	public void endDocument() {}

}
