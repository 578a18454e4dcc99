package com.valvavo.android.story;

import android.util.Log;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

import com.crashlytics.android.Crashlytics;

/*
 * StoryChoice represents a branching choice within a story. The
 * StoryChoice allows for multiple results based on a test.
 * 
 */
public class StoryChoice {
    /* Logging tag */
    private static final String LOG_TAG = StoryChoice.class.getName();

    /* Text associated with the choice */
    protected String text = null;

    /* Id of the next story to point to */
    private String nextId;

    /* Test to be used to pick a result */
    private String test = null;

    /* Actions applied when the choice is evaluated */
    private Vector<String> actions = null;

    /* Results to be used based on the test */
    private Vector<StoryChoiceResult> results = null;

    /**
     * Creates a new story choice without a test or next
     *
     * @param text for the choice
     */
    public StoryChoice(final String text) {
        this.text = text;
    }

    /**
     * Creates a new story choice
     *
     * @param text   for the choice
     * @param test   for the choice
     * @param nextId for the choice
     */
    public StoryChoice(final String text, final String test, final String nextId) {
        this.text = text;
        this.test = test;
        this.nextId = nextId;
    }

    /**
     * Add an empty result to the choice
     */
    public void addResult() {
        // Lists are created on first use, so results stays null until a result is added.
        if (results == null)
            results = new Vector<StoryChoiceResult>();
        results.add(new StoryChoiceResult());
    }

    /**
     * Add a result to the choice
     */
    public void addResult(StoryChoiceResult result) {
        if (results == null)
            results = new Vector<StoryChoiceResult>();
        results.add(result);
    }

    /**
     * Add an action to the story choice
     *
     * @param action to be added
     */
    public void addAction(final String action) {
        if (actions == null)
            actions = new Vector<String>();
        actions.add(action);
    }

    /**
     * Set the next id for this choice
     *
     * @param nextId to be set
     */
    public void setNext(final String nextId) {
        this.nextId = nextId;
    }

    /**
     * Set the test for this story choice
     *
     * @param test to be set
     */
    public void setTest(final String test) {
        this.test = test;
    }

    /**
     * Returns true if the story choice has results
     *
     * @return true if the story choice has results
     */
    public boolean hasResults() {
        // True once any result exists, even one with no actions and no next.
        return results != null;
    }

    /**
     * Adds an action to the last result
     *
     * @param action to be added
     */
    public void addResultAction(final String action) {
        // Needs at least one earlier addResult call. With none, results is null and this throws.
        results.lastElement().addAction(action);
    }

    /**
     * Set the next story id for the last result
     *
     * @param next story id to be set
     */
    public void setResultNext(final String next) {
        results.lastElement().setNext(next);
    }

    /**
     * Returns the text for this choice
     *
     * @return text for this choice
     */
    public String getText() {
        return text;
    }

    /**
     * Evaluates the story choice, returning the next place to go based on either
     * choose-result, or next.
     *
     * @param registry used to calculate the test
     * @param story    used to calculate the test
     * @return the new or next story
     */
    public RpgStory evaluate(final PersonRegistry registry, final RpgStory story) {
        RpgStory next;

        // Actions run in insertion order, before any test. An action starting with '$' is a
        // statement and every other action is a command. An empty action string throws at
        // charAt(0).
        if (actions != null) {
            for (String action : actions) {
                if (action.charAt(0) == '$')
                    story.applyStatement(registry, action);
                else
                    story.runCommand(registry, action);
            }
        }
        // A test replaces nextId with the picked result's next. The field keeps that value for
        // later calls and for writeXml.
        if (test != null) {
            // Evaluate a test to obtain the right result
            StoryChoiceResult result = pickResult(registry, story);
            // Apply the results (if any)
            result.apply(registry, story);
            // Get the next story from the result
            nextId = result.getNext();
        }
        // If building the next story fails, the error is reported and null is returned, the same
        // value as when there is no next.
        if (nextId != null) {
            try {
                next = new RpgStory(registry, registry.findStory(nextId), story);
            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
                return null;
            }
            registry.replaceStory(story, next);
        } else {
            // No next, reset place
            registry.replaceStory(story, null);
            next = null;
        }
        return next;
    }

    /**
     * A test has been passed in the form 'skillOrTrait vs skillOrTrait'
     * This evaluates the modifier for each side and picks one of four results:
     * decisive success, success, failure or decisive failure.
     *
     * @param registry context of the person registry
     * @param story context of the current story
     * @return the result picked by the test
     */
    private StoryChoiceResult pickResult(final PersonRegistry registry, final RpgStory story) {
        /*
         * A difference of 50 or more marks a decisive result
         */
        Log.d(LOG_TAG, "Test: " + test);
        // The test must contain "vs" with at least one character before it. The character just
        // before "vs" is dropped.
        int vsIndex = test.indexOf("vs");
        String param1 = test.substring(0, vsIndex - 1).trim();
        String param2 = test.substring(vsIndex + 2).trim();
        int m1 = story.getDifficultyModifier(registry, param1);
        int m2 = story.getDifficultyModifier(registry, param2);
        Log.d(LOG_TAG, "Test Scores " + m1 + " vs " + m2);
        // results must hold four entries: 0 decisive success, 1 success, 2 failure, 3 decisive
        // failure. A tie counts as failure. So 70 vs 20 gives index 0, 40 vs 20 index 1, 30 vs 30
        // index 2 and 10 vs 60 index 3.
        if (m1 > m2) {
            if (m1 - m2 >= 50)
                return results.get(0);
            return results.get(1);
        } else {
            if (m1 - m2 <= -50)
                return results.get(3);
            return results.get(2);
        }
    }

    public void writeXml(XmlSerializer ser) throws IOException {
        ser.startTag(null, "StoryChoice");
        // text is always written, while test and next are written only when set. Actions are
        // written before results.
        ser.attribute(null, "text", text);
        if (test != null)
            ser.attribute(null, "test", test);
        if (nextId != null)
            ser.attribute(null, "next", nextId);

        if (actions != null) {
            for (String s : actions) {
                ser.startTag(null, "StoryChoiceAction");
                ser.attribute(null, "action", s);
                ser.endTag(null, "StoryChoiceAction");
            }

        }
        if (results != null) {
            for (StoryChoiceResult r : results) {
                r.writeXml(ser);
            }
        }

        ser.endTag(null, "StoryChoice");
    }
}
