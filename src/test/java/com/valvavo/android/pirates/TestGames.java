/*
 * Shared setup for the tests. chooseSettings fills the static GameApplication fields a new
 * GameController reads, and newListener builds one and registers it so screens find it. setDice
 * swaps the static Random inside RandomUtil, and fixedRolls and highestRolls supply Randoms whose
 * nextInt(int) is predictable.
 */
package com.valvavo.android.pirates;

import com.valvavo.android.base.RandomUtil;
import com.valvavo.android.pirates.model.GameController;

import java.lang.reflect.Field;
import java.util.Random;

import org.robolectric.RuntimeEnvironment;

/** The game setup the tests share. */
public final class TestGames {
    /**
     * Only static helpers, so no instances.
     */
    private TestGames() {
    }

    /** The new-game settings of an adventurer of the first nation in the first ship type, saving only by hand. */
    public static void chooseSettings(String player, String ship, int flagId, int difficulty, boolean ironman, String saveFile) {
        GameApplication.playerName = player;
        GameApplication.shipName = ship;
        GameApplication.careerName = "ADVENTURER";
        GameApplication.empireId = 0;
        GameApplication.shipTypeId = 0;
        GameApplication.flagId = flagId;
        GameApplication.difficulty = difficulty;
        GameApplication.saveFrequency = 0;
        GameApplication.immortal = false;
        GameApplication.ironman = ironman;
        GameApplication.saveFile = saveFile;
    }

    /** A new game, made GameApplication's listener so the screens find it. */
    public static GameController newListener() {
        GameController gc = new GameController(RuntimeEnvironment.getApplication());
        GameApplication.getInstance().setListener(gc);
        return gc;
    }

    /** Replaces the game's dice; null gives it a fresh generator again. */
    public static void setDice(Random random) {
        try {
            // The field is static, so set takes null as its target. Any reflective failure becomes
            // an AssertionError and fails the calling test.
            Field f = RandomUtil.class.getDeclaredField("random");
            f.setAccessible(true);
            f.set(null, random);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Every RandomUtil roll lands at the given share of its range (50 gives 50 on a d100). */
    public static Random fixedRolls(int percent) {
        // Only nextInt(int) is overridden, so other Random methods still return ordinary random
        // values.
        return new Random() {
            @Override
            public int nextInt(int bound) {
                // Integer division rounds down. At 94 percent, bound 100 gives 94; at 50 percent,
                // bound 6 gives 3 and bound 3 gives 1. For a percent below 100 the result stays
                // within 0 to bound − 1.
                return bound * percent / 100;
            }
        };
    }

    /** Dice that always roll their highest. */
    public static Random highestRolls() {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                // bound − 1 is the top of nextInt's range, for example 99 for bound 100.
                return bound - 1;
            }
        };
    }
}
