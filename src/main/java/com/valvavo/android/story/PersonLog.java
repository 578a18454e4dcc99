package com.valvavo.android.story;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/*
 * PersonLog is a holder for a person's log entry
 *
 */
public class PersonLog {
    private String date;
    private String text;

    /**
     * Create a new person log object
     *
     * @param date text
     * @param text text
     */
    public PersonLog(final String date, final String text) {
        this.date = date;
        this.text = text;
    }

    /**
     * Return a brief summary of the log entry
     *
     * @return a brief summary of the log entry
     */
    public String getSummary() {
        // Joins date and text with ". ", so date "Day 3" and text "Landed" give "Day 3. Landed".
        return date + ". " + text;
    }

    /**
     * Return the details of the log entry
     *
     * @return the details of the log entry
     */
    public String getText() {
        return text;
    }

    /**
     * Both fields are written as attributes of a single PersonLog tag.
     */
    public void writeXml(XmlSerializer ser) throws IOException {
        ser.startTag(null, "PersonLog");
        ser.attribute(null, "date", date);
        ser.attribute(null, "text", text);
        ser.endTag(null, "PersonLog");
    }
}
