/*
 * Checks, under Robolectric, how a storm GameEvent moves between regions and how an event is
 * written to XML. A storm is attached to the starting region, queued on the controller and then
 * fired repeatedly. holder scans a fixed list of port ids to find whichever region now carries it,
 * and findEventFor must still return that same instance there.
 */
package com.valvavo.android.pirates.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Xml;

import java.io.StringWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlSerializer;

@RunWith(RobolectricTestRunner.class)
public class GameEventTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * These are the only port ids holder scans, so a storm outside them is reported as not found.
     */
    private static final String[] PORTS = {"LA_HAB", "SANTIA", "TORTUG", "ST_THO", "PO_ROY", "CAYMAN", "ST_MAR", "CURACA", "MARTIN",
            "ELEUTH", "PE_GOA", "ST_DOM", "HONDUR", "MOSQUI", "SA_JUA", "GUADEL", "BARBAD", "TRINID"};

    private static GameEvent storm() {
        return new GameEvent("STORM", "Storm", EventType.STORM, 10, null, null, "A storm rages near %s.", "They say a storm rages near %s.", 0);
    }

    /**
     * Returns the first listed port that carries a storm, or null when none does; the loop below
     * treats null as "not yet moved" and fires again.
     */
    private static Region holder(GameController gc) {
        for (String id : PORTS) {
            Region r = gc.findRegion(id);
            if (r.hasEventType(EventType.STORM)) return r;
        }
        return null;
    }

    @Test
    public void stormThatMovesOnStaysOnTheListThatAgesEvents() {
        GameController gc = new GameController(context);
        Region start = gc.getCurrentLocation();
        GameEvent storm = storm();
        assertTrue(start.addEvent(storm));
        // Queuing the storm on the controller is what lets findEventFor still reach it after it
        // moves, which the last assertion checks.
        gc.queueEvent(storm);

        // One storm in twenty dies out instead of moving on; fire again until it has moved.
        Region at = start;
        // Keeps firing while the storm is not found or still sits at the start. The cap of 100
        // tries stops a run of die-outs from looping forever.
        for (int tries = 0; (at == null || at == start) && tries < 100; tries++) {
            storm.fire(gc);
            at = holder(gc);
        }

        assertNotNull(at);
        assertFalse(start.hasEventType(EventType.STORM));
        assertSame(storm, gc.findEventFor("STORM", at));
    }

    @Test
    public void eventWithoutValueIsSavedWithoutOne() throws Exception {
        StringWriter out = new StringWriter();
        XmlSerializer xml = Xml.newSerializer();
        xml.setOutput(out);

        // The storm is built with no value, so its element must carry the id attribute and no
        // value attribute.
        storm().writeXml(xml);
        xml.flush();

        assertTrue(out.toString().contains("id=\"STORM\""));
        assertFalse(out.toString().contains("value="));
    }
}
