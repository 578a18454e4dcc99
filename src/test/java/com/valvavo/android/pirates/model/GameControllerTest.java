/*
 * Checks, under Robolectric, that a new GameController follows the chosen settings, that advancing
 * days fires overdue events, and that a sailing leg moves the captain. TestGames chooses the
 * settings before each test, and every test then builds its own controller, which picks those
 * settings up when it is created.
 */
package com.valvavo.android.pirates.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valvavo.android.pirates.TestGames;
import com.valvavo.android.story.PersonRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void chooseSettings() {
        // Runs before each test, so every controller in this class is built from the same captain,
        // ship and slot settings.
        TestGames.chooseSettings("Anne Bonny", "Revenge", 2, 1, false, "slot0");
    }

    @Test
    public void newGameStartsFromTheSettings() {
        GameController gc = new GameController(context);
        assertTrue(gc.isReady());
        assertEquals("Anne Bonny", gc.getCaptain().getName());
        assertEquals("Revenge", gc.getShip().getName());
        assertEquals(gc.getEmpire(0), gc.getFaction());
        // The captain starts in a port of the chosen nation on 1 January 1660.
        assertEquals(gc.getEmpire(0), gc.getCurrentLocation().getEmpire());
        assertEquals(1660, gc.getYear());
        assertEquals(0, gc.getStatus());
        // Normal difficulty: the player gains a skill point a year, other people one in two years.
        assertEquals(1, PersonRegistry.playerBonusMode);
        assertEquals(2, PersonRegistry.bonusMode);
        assertEquals(200, GameController.cargoLimit);
    }

    @Test
    public void daysPassAndAnOverdueEventFires() {
        GameController gc = new GameController(context);
        Region port = gc.getCurrentLocation();
        // Setting the port value to 1 makes the growth easy to see, because the fired immigration
        // event raises it to 2.
        port.setValue(1);
        GameEvent immigrants = gc.activateEvent(port, "IMMIGRANTS");
        assertNotNull(immigrants);
        // An age far beyond any waiting time makes the event overdue, so it fires during the next
        // advance.
        immigrants.setAge(10000);
        // The expected date string is taken before advancing, so it can be compared with the date
        // after the three days have passed.
        String inThreeDays = gc.getDateString(3);

        gc.advanceDays(3);

        assertEquals(inThreeDays, gc.getDateString());
        // The immigrants arrived: the port grew and the event is gone.
        assertEquals(2, port.getValue());
        assertFalse(port.hasEventType(EventType.IMMIGRATION));
    }

    @Test
    public void sailingToANeighbouringPortTakesTheLeg() {
        GameController gc = new GameController(context);
        Region start = gc.getCurrentLocation();
        Region next = gc.getNextPort(start);
        assertNotNull(next);
        assertNotSame(start, next);
        String departure = gc.getDateString();

        // moveToPort selects the destination, which getSelectedPort then reports. continueMovement
        // is called afterwards to sail the leg.
        gc.moveToPort(next.getId());
        assertEquals(next, gc.getSelectedPort());
        gc.continueMovement();

        assertEquals(next, gc.getCurrentLocation());
        // The leg took the days of sailing.
        assertNotEquals(departure, gc.getDateString());
    }
}
