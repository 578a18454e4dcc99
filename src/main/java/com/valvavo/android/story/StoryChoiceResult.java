package com.valvavo.android.story;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

/*
 * What to do next based on a story choice result.
 *
 */
public class StoryChoiceResult {
    /* Actions applied when this result is chosen */
    private Vector<String> actions = null;
    /* Story to point to if there is a next */
    private String next = null;

    /**
     * Create a new story result
     */
    public StoryChoiceResult() {
    }

    /**
     * Create a new story result with a result
     *
     * @param next id to be linked to
     */
    public StoryChoiceResult(final String next) {
        this.next = next;
    }

    /**
     * Add an action the the result
     *
     * @param action to be added
     */
    public void addAction(final String action) {
        if (actions == null)
            actions = new Vector<String>();
        // Actions are trimmed here, so leading spaces cannot hide the '$' that marks a statement
        // in apply.
        actions.add(action.trim());
    }

    /**
     * Set the next ID for the result
     *
     * @param id for next to be set to
     */
    public void setNext(final String id) {
        next = id;
    }

    /**
     * Returns the ID for the next to be set to
     *
     * @return id for next
     */
    public String getNext() {
        return next;
    }

    /**
     * Apply the result, either changing a statement or running a command
     *
     * @param registry used to create the statement
     * @param story used to apply the actions
     */
    public void apply(final PersonRegistry registry, final RpgStory story) {
        // Actions run in insertion order. One starting with '$' is applied as a statement and any
        // other is run as a command. Nothing happens if no action was added.
        if (actions != null) {
            for (String action : actions) {
                if (action.charAt(0) == '$')
                    story.applyStatement(registry, action);
                else
                    story.runCommand(registry, action);
            }
        }
    }

    public void writeXml(XmlSerializer ser) throws IOException {
        ser.startTag(null, "StoryChoiceResult");
        // next is written only when set, and each action becomes its own child tag.
        if (next != null)
            ser.attribute(null, "next", next);
        if (actions != null) {
            for (String s : actions) {
                ser.startTag(null, "StoryChoiceResultAction");
                ser.attribute(null, "action", s);
                ser.endTag(null, "StoryChoiceResultAction");
            }
        }
        ser.endTag(null, "StoryChoiceResult");
    }
}
