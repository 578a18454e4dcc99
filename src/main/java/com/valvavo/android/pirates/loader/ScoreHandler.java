/*
 * Reads saved score entries and passes each one to GameApplication.addScore as a CrewSummary.
 * Score and ScoreI elements are added with the second argument true, and ScoreR elements with
 * false. Both branches read the same attributes and differ otherwise only in the defaults for
 * nationId and careerId. No state is kept between elements.
 */
package com.valvavo.android.pirates.loader;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.model.CrewSummary;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLHandler for score data.  Score and ScoreI entries are added with the flag set,
 * ScoreR entries without it.
 */
public class ScoreHandler extends DefaultHandler {
	public static final String TAG = ScoreHandler.class.getName();
	
	public ScoreHandler() {
	}

	@Override
	public void startDocument() {}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		// If name, flag, comment or version are absent, they are passed on as null. Score and
		// difficulty must be present integers, because Integer.parseInt throws
		// NumberFormatException on null or non-numeric text.
		if (localName.equals("Score") || localName.equals("ScoreI")) {
			String name = atts.getValue("name");
			String flag = atts.getValue("flag");
			// A fixed default ship name is used for entries saved without a shipName.
			String ship = (atts.getValue("shipName") != null) ? atts.getValue("shipName") : "复仇号";
			int score = Integer.parseInt(atts.getValue("score"));
			String comment = atts.getValue("comment");
			int difficulty = Integer.parseInt(atts.getValue("difficulty"));
			// In this branch, missing nation and career ids become empty strings.
			String nationId = (atts.getValue("nationId") != null) ? atts.getValue("nationId") : "";
			String careerId = (atts.getValue("careerId") != null) ? atts.getValue("careerId") : "";
			// A missing rank becomes -1, while missing reputation and counters become 0.
			int nobleRank = (atts.getValue("rank") != null) ? Integer.parseInt(atts.getValue("rank")) : -1;
			int reputation = (atts.getValue("reputation") != null) ? Integer.parseInt(atts.getValue("reputation")) : 0;
			int jobsComplete = (atts.getValue("jobsDone") != null) ? Integer.parseInt(atts.getValue("jobsDone")) : 0;
			int shipsSunk = (atts.getValue("shipsSunk") != null) ? Integer.parseInt(atts.getValue("shipsSunk")) : 0;
			int shipsCaptured = (atts.getValue("shipsCaptured") != null) ? Integer.parseInt(atts.getValue("shipsCaptured")) : 0;
			String version = atts.getValue("version");
			GameApplication.addScore(new CrewSummary(name, flag, ship, score, comment, difficulty, nationId, careerId, nobleRank, reputation, jobsComplete, shipsSunk, shipsCaptured, version), true);
		} else if (localName.equals("ScoreR")) {
			String name = atts.getValue("name");
			String flag = atts.getValue("flag");
			String ship = (atts.getValue("shipName") != null) ? atts.getValue("shipName") : "复仇号";
			int score = Integer.parseInt(atts.getValue("score"));
			String comment = atts.getValue("comment");
			int difficulty = Integer.parseInt(atts.getValue("difficulty"));
			// Unlike the Score branch, a missing nationId or careerId stays null here.
			String nationId = (atts.getValue("nationId") != null) ? atts.getValue("nationId") : null;
			String careerId = atts.getValue("careerId");
			int nobleRank = (atts.getValue("rank") != null) ? Integer.parseInt(atts.getValue("rank")) : -1;
			int reputation = (atts.getValue("reputation") != null) ? Integer.parseInt(atts.getValue("reputation")) : 0;
			int jobsComplete = (atts.getValue("jobsDone") != null) ? Integer.parseInt(atts.getValue("jobsDone")) : 0; 
			int shipsSunk = (atts.getValue("shipsSunk") != null) ? Integer.parseInt(atts.getValue("shipsSunk")) : 0;
			int shipsCaptured = (atts.getValue("shipsCaptured") != null) ? Integer.parseInt(atts.getValue("shipsCaptured")) : 0;
			String version = atts.getValue("version");
			// The false argument sets these entries apart from the Score and ScoreI ones, which
			// are added with true.
			GameApplication.addScore(new CrewSummary(name, flag, ship, score, comment, difficulty, nationId, careerId, nobleRank, reputation, jobsComplete, shipsSunk, shipsCaptured, version), false);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {}

	@Override
	public void endDocument() {}

}
