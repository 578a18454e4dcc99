package com.valvavo.android.story;

import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

import com.valvavo.android.base.NamedEntry;

/*
 * Entity is a class that represents an object in the story. It contains
 * the lines of its script as well as a list of triggers.
 *
 */
public class Entity extends NamedEntry {
    /* Lines of the story script of the entity */
    private Vector<String> lines = new Vector<String>();
    /*
     * List of triggers that start the entity
     */
    private Vector<String> triggers = null;
    /* Validity of the entity 0: valid, >0 invalid */
    private int validity = 0;

    /**
     * Create a new entity with an id and a name
     *
     * @param id   for the entity
     * @param name for the entity
     */
    protected Entity(final String id, final String name) {
        super(id, name);
    }

    /**
     * Only the id and the validity are written. The lines and the triggers are not.
     */
    public void writeXml(PersonRegistry pr, XmlSerializer ser, String tag) throws IOException {
        ser.startTag(null, tag);
        ser.attribute(null, "id", getId());
        ser.attribute(null, "valid", Integer.toString(validity));
        ser.endTag(null, tag);
    }

    /**
     * Add a script line to the list
     *
     * @param line to be added
     */
    public void addLine(final String line) {
        lines.add(line);
    }

    /**
     * Get this entity's script lines
     *
     * @return vector of script lines for this entity
     */
    public Vector<String> getLines() {
        return lines;
    }

    /**
     * Add a trigger to the list
     *
     * @param trigger to be added
     */
    public void addTrigger(final String trigger) {
        if (triggers == null)
            triggers = new Vector<String>();
        triggers.add(trigger);
    }

    /**
     * Get the number of triggers the entity knows
     *
     * @return number of triggers
     */
    public int getTriggerCount() {
        // triggers is null until the first addTrigger, so a count of 0 also means the list does not
        // exist yet.
        return (triggers == null) ? 0 : triggers.size();
    }

    /**
     * Get a specific trigger of this entity
     *
     * @param index of the trigger to get
     * @return string representing the trigger at position index
     */
    public String getTrigger(final int index) {
        // index must be below getTriggerCount(), and with no triggers added this throws. Triggers are
        // returned lower-cased with Locale.US.
        return triggers.get(index).toLowerCase(Locale.US);
    }

    /**
     * Returns if the entity is valid
     *
     * @return true if the validity is zero
     */
    public boolean isValid() {
        return validity == 0;
    }

    /**
     * Set the entity validity
     *
     * @param validity to be set to
     */
    public void setValidity(final int validity) {
        this.validity = validity;
    }

    /**
     * Reduce the validity of the entity (i.e. towards becoming valid)
     *
     * @param reduction to be applied
     */
    public void reduceValidity(final int reduction) {
        // Only a positive validity is reduced, and never below 0, so validity 3 reduced by 5
        // becomes 0. A negative value set through setValidity stays as it is and still counts as
        // invalid.
        if (validity > 0) {
            validity -= reduction;
            if (validity < 0)
                validity = 0;
        }
    }
}
