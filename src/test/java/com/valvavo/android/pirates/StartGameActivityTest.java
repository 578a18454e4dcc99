/*
 * Exercises StartGameActivity's save slots and new-pirate form: creating a game, refusing
 * unfinished input, showing a saved game in its slot and loading it back, and deleting a slot. The
 * helpers build on each other. open builds the screen, form opens slot 0's form and fills it, and
 * newGame presses start and returns the controller GameApplication now holds as its listener. The
 * slot files and the static listener outlive a test, so setup deletes the files and tearDown
 * clears the listener.
 */
package com.valvavo.android.pirates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.valvavo.android.R;
import com.valvavo.android.pirates.gui.GameActivity;
import com.valvavo.android.pirates.model.GameController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartGameActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void emptySlots() {
        // Earlier tests in this run may have saved into the slots.
        for (String slot : new String[] {"slot0", "slot1", "slot2"}) {
            // deleteFile only returns false for a missing file, so this also works on a clean run.
            context.deleteFile(slot + ".xml");
        }
    }

    @After
    public void tearDown() {
        // aPirateThatIsNotReadyIsRefused relies on the listener being null at its start.
        GameApplication.getInstance().setListener(null);
    }

    private static StartGameActivity open() {
        return Robolectric.buildActivity(StartGameActivity.class).setup().get();
    }

    private static String text(StartGameActivity screen, int id) {
        // Slot labels are read as Buttons, so this cast fails if the layout changes their widget
        // type.
        return ((Button) screen.findViewById(id)).getText().toString();
    }

    /** Opens the form of the first slot, names the pirate and picks a background and a ship. */
    private static StartGameActivity form(int background, int ship) {
        StartGameActivity screen = open();
        // Clicking an empty slot opens the new-pirate form instead of loading a game.
        screen.findViewById(R.id.StartSlot0).performClick();
        ((EditText) screen.findViewById(R.id.NewPirateName)).setText("Anne Bonny");
        ((Spinner) screen.findViewById(R.id.NewBackgroundSpinner)).setSelection(background);
        ((Spinner) screen.findViewById(R.id.NewShipSpinner)).setSelection(ship);
        return screen;
    }

    private static GameController newGame(int background, int ship) {
        form(background, ship).findViewById(R.id.NewPirateStartButton).performClick();
        // The start button hands the new controller to GameApplication, and reading the listener
        // back is the only way the test reaches it.
        return GameApplication.getInstance().getListener();
    }

    @Test
    public void aNewPirateReachesTheIntroWithTheChosenBackgroundAndShip() {
        String[] careers = context.getResources().getStringArray(R.array.newbackgroundid);
        String[] hulls = context.getResources().getStringArray(R.array.newshiptypeid);
        // Each pair is {background index, ship index}. {1, 0} picks the second career with the
        // first hull and {2, 1} the third career with the second hull, so neither spinner is left
        // at its default.
        for (int[] choice : new int[][] {{1, 0}, {2, 1}}) {
            // A remembered save frequency may have saved the first game into the slot.
            emptySlots();
            StartGameActivity screen = form(choice[0], choice[1]);
            screen.findViewById(R.id.NewPirateStartButton).performClick();
            GameController gc = GameApplication.getInstance().getListener();
            assertEquals("Anne Bonny", gc.getCaptain().getName());
            // The ship's hull id must equal the id at the same spinner position in newshiptypeid.
            assertEquals(hulls[choice[1]], gc.getCaptain().getShip().getHullType().getId());
            // The intro of the chosen background is running.
            assertEquals(101, gc.getStatus());
            assertEquals("INTRO_" + careers[choice[0]], gc.getFirstStory().getId());
            assertEquals(careers[choice[0]], GameApplication.careerName);
            // Starting a game also writes the settings file.
            assertTrue(context.getFileStreamPath("settings.xml").exists());
            assertEquals(GameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aPirateThatIsNotReadyIsRefused() {
        // The default choices make a pirate that would start. The two problems are then added one
        // at a time, so each toast is checked on its own.
        StartGameActivity screen = form(0, 0);
        // One aptitude point is left unspent.
        screen.findViewById(R.id.NewSocialM).performClick();
        screen.findViewById(R.id.NewPirateStartButton).performClick();
        assertEquals(context.getString(R.string.new_notready), ShadowToast.getTextOfLatestToast());

        // Giving the point back leaves the blank name as the only problem, and a single space must
        // count as blank.
        screen.findViewById(R.id.NewSocialP).performClick();
        ((EditText) screen.findViewById(R.id.NewPirateName)).setText(" ");
        screen.findViewById(R.id.NewPirateStartButton).performClick();
        assertEquals(context.getString(R.string.new_namehint), ShadowToast.getTextOfLatestToast());
        // Neither refusal may create a game or start the map screen.
        assertNull(GameApplication.getInstance().getListener());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aSavedGameShowsItsDateAndFlagInItsSlotAndLoadsBack() {
        // The flag id is set before the game starts, so the slot's flag image can be checked
        // against the drawable asserted below.
        GameApplication.flagId = 7;
        GameController saved = newGame(0, 0);
        saved.saveGame();
        // With the listener dropped, the later slot click has to load from the file; assertNotSame
        // proves that it did.
        GameApplication.getInstance().setListener(null);

        StartGameActivity screen = open();
        // A saved slot shows the game's date as its label, while slot 1, never saved, keeps the
        // empty-slot text.
        assertEquals(saved.getDateString(), text(screen, R.id.StartSlot0));
        assertEquals(R.drawable.flag_gb,
                shadowOf(((ImageView) screen.findViewById(R.id.StartFlag0)).getDrawable()).getCreatedFromResId());
        assertEquals(context.getString(R.string.save_emptyslot), text(screen, R.id.StartSlot1));
        screen.findViewById(R.id.StartSlot0).performClick();
        GameController loaded = GameApplication.getInstance().getListener();
        assertNotSame(saved, loaded);
        assertEquals("Anne Bonny", loaded.getCaptain().getName());
        assertEquals(saved.getDateString(), loaded.getDateString());
        assertEquals(GameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeletedSlotIsEmptyAgain() {
        newGame(0, 0).saveGame();
        StartGameActivity screen = open();
        screen.findViewById(R.id.StartDelete0).performClick();
        // Deleting asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog delivers its button click as a main-thread message, so the looper must run
        // before the file and label are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(context.getFileStreamPath("slot0.xml").exists());
        assertEquals(context.getString(R.string.save_emptyslot), text(screen, R.id.StartSlot0));
    }
}
