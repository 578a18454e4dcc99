/*
 * Checks, under Robolectric, how a ship fight ends and what resolveOutcome reports. Each test
 * takes the captain's ship from a fresh controller. opponent builds a PlayerPirate for the empire
 * found as "SP" and gives it a new ship of the named type. The test then weakens that ship through
 * setStats, creates a ShipCombat, and alternates fireAtAim with opponentTurn.
 */
package com.valvavo.android.pirates.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShipCombatTest {
    private Context context;
    private GameController gc;
    private Ship mine;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        gc = new GameController(context);
        mine = gc.getCaptain().getShip();
    }

    private PlayerPirate opponent(String role, String shipType) {
        Empire spain = gc.findEmpire("SP");
        // The person and the ship are created separately, both for the same empire, and then
        // joined with setShip.
        PlayerPirate opponent = new PlayerPirate(gc.findPersonType(role).createPerson(gc, "TEST_OPPONENT", spain));
        opponent.setShip(gc.findShipType(shipType).createShip(context, gc, spain));
        return opponent;
    }

    @Test
    public void aBroadsideAtADismastedShipEndsInPlunder() {
        mine.clearCargo();
        int gold = mine.getGold();
        PlayerPirate merchant = opponent("MERCHANT", "SP_MERCHANT");
        Ship theirs = merchant.getShip();
        theirs.clearCargo();
        theirs.adjustCargo(gc, "SUGAR", 5);
        theirs.setGold(300);
        // no sails or rigging: she can neither flee nor fight on
        theirs.setStats(theirs.getHull(), 0, 0, theirs.getCrew(), theirs.getCannons(), 0, 0);
        ShipCombat combat = new ShipCombat(gc, merchant, null);
        // The test expects a single exchange of our broadside and her turn to end the fight.
        combat.fireAtAim();
        combat.opponentTurn();
        assertTrue(combat.isOver());
        // Read before resolving, because resolveOutcome moves the cargo and the amounts are
        // compared afterwards.
        int sugar = theirs.getCargoList().get(0).getAmount();
        // Outcome 4 is the plunder case. Her 300 gold is added to ours, and her sugar moves into
        // our emptied hold, leaving her lot at 0 rather than removed.
        assertEquals(4, combat.resolveOutcome());
        assertEquals(gold + 300, mine.getGold());
        // her sugar is now in our hold
        assertEquals(sugar, mine.getCargoList().get(0).getAmount());
        assertEquals(0, theirs.getCargoList().get(0).getAmount());
    }

    @Test
    public void broadsidesSinkAShipToAResolvedOutcome() {
        // Our hull goes to 100 and our crew to its maximum, while sails, rigging and cannons keep
        // their values.
        mine.setStats(100, mine.getSails(), mine.getRigging(), mine.getMaxCrew(), mine.getCannons(), 0, 0);
        PlayerPirate pirate = opponent("PIRATE", "SP_PIRATE");
        Ship theirs = pirate.getShip();
        // a single hull point, no guns and a handful of men
        theirs.setStats(1, 50, 50, 5, 0, 0, 0);
        ShipCombat combat = new ShipCombat(gc, pirate, null);
        // Alternates our fire with her turn and skips her turn once the fight is over, for at most
        // 200 rounds.
        for (int i = 0; i < 200 && !combat.isOver(); i++) {
            combat.fireAtAim();
            if (!combat.isOver())
                combat.opponentTurn();
        }
        assertTrue(theirs.isSunk());
        // no event and no ship_combat story: nothing else to report
        assertEquals(0, combat.resolveOutcome());
    }
}
