/*
 * Drives GameActivity, the map screen, after a pirate is created on StartGameActivity. The tests
 * cover reading the intro, choosing a port by tap or from the list, sailing, a voyage stopped by a
 * sea story, searching, the hint bar, MapViewport's drawing and scrolling, and saving from the
 * menu. Screens the map starts are never launched for real: next reads the recorded intent and
 * builds the activity by hand, and EndGameActivityTest reuses these static helpers. Where outcomes
 * depend on rolls, the dice are fixed through TestGames.setDice, and tearDown restores them and
 * clears the listener.
 */
package com.valvavo.android.pirates.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavo.android.R;
import com.valvavo.android.base.BitmapCache;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.pirates.StartGameActivity;
import com.valvavo.android.pirates.TestGames;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.Region;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GameApplication.getInstance().setListener(null);
        TestGames.setDice(null);
    }

    /** Creates a pirate on the new-game screen and opens the map screen it starts. */
    static ActivityController<GameActivity> newGame() {
        // Only the name is filled in, so the background and ship stay at their spinner defaults.
        StartGameActivity start = Robolectric.buildActivity(StartGameActivity.class).setup().get();
        start.findViewById(R.id.StartSlot0).performClick();
        ((EditText) start.findViewById(R.id.NewPirateName)).setText("Anne Bonny");
        start.findViewById(R.id.NewPirateStartButton).performClick();
        // The map is built from the intent StartGameActivity recorded, the same one a real start
        // would deliver.
        return Robolectric.buildActivity(GameActivity.class, shadowOf(start).getNextStartedActivity()).setup();
    }

    /** Opens the screen the map started, as Android would, and returns it. */
    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> screen) {
        // This call removes the recorded intent. Checking the class first gives a clear failure if
        // the map opened a different screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Reads the story (first the intro) on the story screen, taking the first choice on each page. */
    static void readIntro(ActivityController<GameActivity> map) {
        RpgStoryActivity story = next(map.get(), RpgStoryActivity.class);
        // Child 0 of the button row is the first choice, and clicking it until the activity
        // finishes reads every page of the story.
        while (!story.isFinishing()) {
            ((ViewGroup) story.findViewById(R.id.StoryBottom)).getChildAt(0).performClick();
        }
        // Pausing and resuming lets the map pick up the finished story, as returning from the
        // story screen would.
        map.pause().resume();
    }

    private static String info(GameActivity map) {
        return ((TextView) map.findViewById(R.id.GameInfoText)).getText().toString();
    }

    @Test
    public void introIsReadThenTheCaptainSailsToAPortTappedOnTheMap() throws Exception {
        // A seeded generator makes the intro and the voyage repeat the same way on every run.
        TestGames.setDice(new Random(1));
        ActivityController<GameActivity> map = newGame();
        GameController gc = GameApplication.getInstance().getListener();
        assertEquals(101, gc.getStatus());
        readIntro(map);
        assertEquals(0, gc.getStatus());
        assertNull(shadowOf(map.get()).getNextStartedActivity());

        Region home = gc.getCurrentLocation();
        // The target is PO_ROY unless the captain already starts there, in which case it is
        // CAYMAN, so the voyage always goes somewhere else.
        Region target = gc.findRegion(home.getId().equals("PO_ROY") ? "CAYMAN" : "PO_ROY");
        int[] at = pointIn(target);
        // onPress takes map coordinates and selects the port there; the info text then begins with
        // the port's name and a line break.
        map.get().onPress(at[0], at[1]);
        assertTrue(info(map.get()).startsWith(target.getDisplayName() + "\n"));
        // The date before sailing is kept to prove the voyage took time.
        String date = gc.getDateString(0);

        map.get().findViewById(R.id.GameMoveButton).performClick();
        assertEquals(target, gc.getCurrentLocation());
        assertNotEquals(date, gc.getDateString(0));
        // On arrival the status is 1 and the map starts PortActivity.
        assertEquals(1, gc.getStatus());
        assertEquals(PortActivity.class.getName(), shadowOf(map.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstTapAfterTheMapOpensSelectsThePortDrawnThere() {
        GameController gc = TestGames.newListener();
        // Trinidad is in the map's south-east corner, so the map opens on that corner.
        gc.getCaptain().setLocation(gc.findRegion("TRINID"));
        GameActivity map = Robolectric.buildActivity(GameActivity.class).setup().get();
        Bitmap picture = BitmapCache.getInstance(map).getBitmap(R.drawable.game_map, true, GameApplication.bitmapConfig);
        Point port = gc.findRegion("BARBAD").getShipPoint();
        // The map opens scrolled to its bottom-right corner, so map x appears on screen at x −
        // pictureWidth + viewWidth. For example, a 2000-wide picture in a 500-wide view puts map x
        // 1900 at screen x 400; y works the same way.
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, port.x - picture.getWidth() + map.mapView.getWidth(),
                port.y - picture.getHeight() + map.mapView.getHeight(), 0));
        // The very first touch must select BARBAD, so the opening scroll offset is in effect
        // before any drag.
        assertEquals(gc.findRegion("BARBAD"), gc.getSelectedPort());
    }

    @Test
    public void aVoyageStoppedByAStoryGoesOnWhenSailIsPressedAgain() {
        TestGames.setDice(new Random(1));
        ActivityController<GameActivity> map = newGame();
        GameController gc = GameApplication.getInstance().getListener();
        readIntro(map);
        Region target = gc.findRegion("ST_THO");
        int[] at = pointIn(target);
        map.get().onPress(at[0], at[1]);
        // Every d100 roll is 0, so a sea story stops the ship on the first leg.
        TestGames.setDice(new Random(1) {
            @Override
            public int nextInt(int bound) {
                // Only bound-100 rolls are forced to 0; other bounds still come from the seeded
                // generator.
                return bound == 100 ? 0 : super.nextInt(bound);
            }
        });
        map.get().findViewById(R.id.GameMoveButton).performClick();
        // Status 101 means a story is pending, and the ship has stopped short of the target.
        assertEquals(101, gc.getStatus());
        assertNotEquals(target, gc.getCurrentLocation());
        // readIntro reads whatever story is pending, here the sea story.
        readIntro(map);
        // With every roll at its highest, no further story interrupts, and pressing sail again
        // finishes the voyage.
        TestGames.setDice(TestGames.highestRolls());
        map.get().findViewById(R.id.GameMoveButton).performClick();
        assertEquals(target, gc.getCurrentLocation());
    }

    /** A point of the map inside the region, found by scanning the map. */
    private static int[] pointIn(Region region) {
        // Scans a 4000 by 4000 grid in steps of 4, column by column, and returns the first hit, so
        // a region thinner than 4 points can be missed.
        for (int x = 0; x < 4000; x += 4)
            for (int y = 0; y < 4000; y += 4)
                if (region.contains(x, y)) return new int[] {x, y};
        throw new AssertionError("region " + region.getId() + " has no area");
    }

    @Test
    public void destinationFromTheListAndHintDismissed() throws Exception {
        ActivityController<GameActivity> map = newGame();
        GameController gc = GameApplication.getInstance().getListener();
        readIntro(map);
        // The hint appears after the intro. Dismissing it hides the bar and sets gameViewHint to
        // 999.
        assertEquals(View.VISIBLE, map.get().findViewById(R.id.HintLayout).getVisibility());
        map.get().findViewById(R.id.HintDismissButton).performClick();
        assertEquals(View.GONE, map.get().findViewById(R.id.HintLayout).getVisibility());
        assertEquals(999, gc.gameViewHint);

        // Tapping the info text opens the destination list. Item 7 selects the id at index 7 of
        // locationIds, and the info shows the name at index 7 of locations, so the two arrays must
        // stay aligned.
        map.get().findViewById(R.id.GameInfoText).performClick();
        String[] names = context.getResources().getStringArray(R.array.locations);
        String[] ids = context.getResources().getStringArray(R.array.locationIds);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
        assertEquals(ids[7], gc.getSelectedPort().getId());
        assertTrue(info(map.get()).startsWith(names[7]));
    }

    @Test
    public void searchAtSeaGoesOnUntilItFindsSomething() throws Exception {
        ActivityController<GameActivity> map = newGame();
        GameController gc = GameApplication.getInstance().getListener();
        readIntro(map);
        Intent found = null;
        // Searches up to 40 times and stops at the first search that starts a screen; every miss
        // must show the search-failed toast.
        for (int i = 0; i < 40 && found == null; i++) {
            map.get().findViewById(R.id.GameSearchButton).performClick();
            found = shadowOf(map.get()).getNextStartedActivity();
            if (found == null) assertEquals(context.getString(R.string.info_searchfailed), ShadowToast.getTextOfLatestToast());
        }
        // A find is a ship to fight or a story to play.
        Class<?> expected = gc.getStatus() == 20 ? ShipCombatActivity.class : RpgStoryActivity.class;
        assertEquals(expected.getName(), found.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theViewportDrawsTheWorldOverTheMapPicture() {
        // The method's NATIVE graphics mode makes canvases draw real pixels, so sameAs can tell
        // the two bitmaps apart.
        GameActivity map = newGame().get();
        Bitmap picture = BitmapCache.getInstance(map).getBitmap(R.drawable.game_map, true, GameApplication.bitmapConfig);
        Bitmap bare = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        // bare is a pixel copy of the plain map picture, kept for comparison.
        new Canvas(bare).drawBitmap(picture, 0, 0, null);
        MapViewport viewport = new MapViewport(map);
        // With a surface the picture's size and scroll at 0,0, the whole picture sits at the
        // origin, so any difference comes from what is drawn over it.
        viewport.onSurfaceChanged(picture.getWidth(), picture.getHeight());
        viewport.onScroll(0, 0);
        Bitmap shown = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        viewport.onDraw(new Canvas(shown));
        // The ports, names and the ship are drawn on top of the picture.
        assertFalse(shown.sameAs(bare));
    }

    @Test
    public void theMapScrollsOnceTheSurfaceTurnsNarrowerThanTheMap() {
        GameActivity map = newGame().get();
        Bitmap picture = BitmapCache.getInstance(map).getBitmap(R.drawable.game_map, true, GameApplication.bitmapConfig);
        MapViewport viewport = new MapViewport(map);
        // A surface wider than the map comes first and a narrower one second, so scrolling must
        // work again after being set up for the wider size.
        viewport.onSurfaceChanged(picture.getWidth() + 100, picture.getHeight());
        viewport.onSurfaceChanged(picture.getWidth() / 2, picture.getHeight());
        viewport.onScroll(100, 0);
        List<Rect> read = new ArrayList<>();
        // This drawBitmap override records each source rectangle and paints nothing.
        viewport.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                read.add(new Rect(src));
            }
        });
        // The first drawn bitmap, the map picture, must be read from x 100, the horizontal scroll
        // offset.
        assertEquals(100, read.get(0).left);
    }

    @Test
    public void theTopBarMenuButtonOpensTheMenuThatSavesTheGame() {
        ActivityController<GameActivity> map = newGame();
        readIntro(map);
        // Slot 0 is deleted first, so the file existing afterward proves the menu saved it.
        context.deleteFile("slot0.xml");
        View button = map.get().findViewById(R.id.TopMenuMenuButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The options menu opens in a window of its own, its list first.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(map.get().getWindowManager())).getViews();
        // The options menu is the most recently added window, and its first child is the list.
        ListView menu = (ListView) ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0);
        // The first menu entry must be the save command.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertTrue(context.getFileStreamPath("slot0.xml").exists());
        assertEquals(context.getString(R.string.save_gamesaved), ShadowToast.getTextOfLatestToast());
    }
}
