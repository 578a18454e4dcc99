/*
 * Reads a saved game's header with SAX and fills public fields that the caller reads once parsing
 * is done. startElement handles only two elements: the CampaignGame or SaveGame element, whose
 * attributes give the version, the ended mark and the game date, and the Player element, which
 * gives the flag icon. Every other element and all end events are ignored. The expected version is
 * passed to the constructor and compared with the saved one when the root element is read.
 */
package com.valvavo.android.pirates.loader;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.valvavo.android.base.RandomUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLHandler for the header of a saved game: the version, whether the game has ended,
 * the game date and the player's flag icon.
 */
public class SaveGameHeaderHandler extends DefaultHandler {
	/**
	 * TAG is the full class name and is used as the tag for every log line here.
	 */
	public static final String TAG = SaveGameHeaderHandler.class.getName();
	/**
	 * These public fields are read after parsing, and each keeps its default when its attribute is
	 * absent.
	 */
	public boolean versionMatches = false;
	public boolean ended = false;
	/**
	 * date stays null when the element has neither a year nor a date attribute.
	 */
	public GregorianCalendar date = null;
	public String flag = "flag_p0";
	public String savedVersion = "1.0.0";
	private String expectedVersion = "1.0.0";
	
	/**
	 * The given version is what the saved version must equal exactly for versionMatches to become
	 * true.
	 */
	public SaveGameHeaderHandler(String version) {
		super();
		expectedVersion = version;
	}

	@Override
	public void startDocument() {}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// The two element names are handled in exactly the same way.
		if (localName.equals("CampaignGame") || localName.equals("SaveGame")) {
			if (atts.getValue("version") != null) {
				// savedVersion is set even when it does not match, so the caller can still see
				// which version was saved.
				savedVersion = atts.getValue("version").trim();
				// Only the saved value is trimmed, and the comparison is exact.
				if (savedVersion.equals(expectedVersion)) { versionMatches = true; }
			} 
			if (atts.getValue("ended") != null) {
				// Any value, even "false", marks the game as ended.
				ended = true;
			}
			if (atts.getValue("year") != null) {
				// year requires month, which GregorianCalendar treats as zero-based, so 0 is
				// January. The day is always 1.
				date = new GregorianCalendar(Integer.parseInt(atts.getValue("year")), Integer.parseInt(atts.getValue("month")), 1);
			}
			// This comes after year, so a parsable date replaces the year/month date.
			if (atts.getValue("date") != null) {
				// Try the US locale first, then the default locale, then every available locale
				try {
					// A successful parse replaces any year/month date with a new calendar set to
					// the parsed instant.
					Date d = RandomUtil.createDateFormat().parse(atts.getValue("date"));
					date = new GregorianCalendar();
					date.setTime(d);
				} catch (ParseException firstError) {
					Crashlytics.log(Log.DEBUG, TAG, "Could not parse version date with Locale.US");
					try {
						Date d = RandomUtil.createDateFormat(Locale.getDefault()).parse(atts.getValue("date"));
						date = new GregorianCalendar();
						date.setTime(d);
					} catch (ParseException secondError) {
						Crashlytics.log(Log.DEBUG, TAG, "Could not parse version date with Locale.Default");
						// getAvailableLocales lists the locales the runtime supports, and each one
						// is tried in array order.
						Locale[] locales = Locale.getAvailableLocales();
						for (int i = 0; i < locales.length; i++) {
							// Resetting date before each attempt lets a non-null date mean that
							// this locale parsed it.
							date = null;
							try {
								Date d = RandomUtil.createDateFormat(locales[i]).parse(atts.getValue("date"));
								date = new GregorianCalendar();
								date.setTime(d);
								Crashlytics.log(Log.DEBUG, TAG, "Successfully parsed version data as "+ locales[i].getDisplayName());
							} catch (ParseException ignored) {
							}
							if (date != null) { 
								// Setting i to the array length ends the loop at the first locale
								// that parses.
								i = locales.length; 
							}
						}
						if (date == null) {
							Crashlytics.logException(secondError);
							// Only the second error is logged, but the exception thrown wraps the
							// first, the Locale.US failure.
							throw new SAXException(firstError);
						}
					}				
				}
			}
		} else if (localName.equals("Player")) {
			// Without pixIcon, flag keeps its default of "flag_p0".
			if (atts.getValue("pixIcon") != null) {
				// The pixIcon value is stored as given, with no trimming.
				flag = atts.getValue("pixIcon");
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
	}

	@Override
	public void endDocument() {}

}
