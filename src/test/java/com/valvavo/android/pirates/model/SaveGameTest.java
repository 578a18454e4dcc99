/*
 * Checks, under Robolectric, three things: a game saved to a slot file loads back intact, a
 * retired game leaves only a header, and a missing slot loads as no game. Settings for "slot1" are
 * chosen before each test, and both the save and the loading constructor use that slot. The
 * helpers read the slot's XML file from app storage, either through a SAX header handler or as raw
 * text.
 */
package com.valvavo.android.pirates.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valvavo.android.base.RandomUtil;
import com.valvavo.android.pirates.TestGames;
import com.valvavo.android.pirates.loader.SaveGameHeaderHandler;

import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Scanner;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class SaveGameTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void chooseSettings() {
        TestGames.chooseSettings("Mary Read", "Ranger", 9, 0, true, "slot1");
    }

    /**
     * Parses the whole slot file with a namespace-aware SAX reader, letting SaveGameHeaderHandler
     * collect the version match, the ended flag and the date. The handler is built to expect
     * version "1.0".
     */
    private SaveGameHeaderHandler readHeader(String slot) throws Exception {
        SaveGameHeaderHandler header = new SaveGameHeaderHandler("1.0");
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        XMLReader reader = spf.newSAXParser().getXMLReader();
        reader.setContentHandler(header);
        try (InputStream in = context.openFileInput(slot + ".xml")) {
            reader.parse(new InputSource(in));
        }
        return header;
    }

    /**
     * Reads the file as one string, because the \A delimiter matches only at the start of input,
     * so next returns everything. It then cuts out the opening Ship tag up to its first '>'; if
     * there is no Ship element, the substring call throws.
     */
    private String shipElement(String slot) throws Exception {
        try (Scanner in = new Scanner(context.openFileInput(slot + ".xml"), "UTF-8")) {
            String text = in.useDelimiter("\\A").next();
            int start = text.indexOf("<Ship ");
            return text.substring(start, text.indexOf('>', start));
        }
    }

    @Test
    public void savedGameLoadsBackWithCaptainShipCargoPlaceAndDate() throws Exception {
        GameController gc = new GameController(context);
        // The game is begun first, so the later changes to port, cargo and date are the state the
        // save has to carry.
        gc.beginGame();
        Region elsewhere = gc.getNextPort(gc.getCurrentLocation());
        gc.setPlayerPort(elsewhere);
        gc.getShip().adjustCargo(gc, "SUGAR", 7);
        // A fixed date lets the saved date be compared as a formatted string, both after loading
        // and in the header.
        gc.setGameDate(new GregorianCalendar(1662, Calendar.MAY, 17));
        String date = gc.getDateString();
        gc.saveGame();

        // The two-argument constructor loads from the named slot. A distinct captain object shows
        // that the state was rebuilt from the file.
        GameController loaded = new GameController(context, "slot1");
        assertTrue(loaded.isReady());
        assertNotSame(gc.getCaptain(), loaded.getCaptain());
        assertEquals("Mary Read", loaded.getCaptain().getName());
        assertEquals("Ranger", loaded.getShip().getName());
        assertEquals(elsewhere.getId(), loaded.getCurrentLocation().getId());
        assertEquals(date, loaded.getDateString());
        int sugar = 0;
        for (TradeGood good : loaded.getShip().getCargoList())
            if (good.getGood().matchesId("SUGAR")) sugar = good.getAmount();
        assertEquals(7, sugar);
        assertEquals(gc.getShip().getFoodAmount(), loaded.getShip().getFoodAmount());
        // The flag flown by the ship survives a second save.
        loaded.saveGame();
        // The flag is checked on the re-saved Ship tag, so the value must survive a load and a
        // second save.
        assertTrue(shipElement("slot1").contains("flag=\"flag_fr\""));

        SaveGameHeaderHandler header = readHeader("slot1");
        assertTrue(header.versionMatches);
        assertFalse(header.ended);
        // The header keeps a calendar, so it is formatted with RandomUtil's date format to match
        // the string taken before saving.
        assertEquals(date, RandomUtil.createDateFormat().format(header.date.getTime()));
    }

    @Test
    public void retiredSaveIsOnlyAHeaderAndLoadsAsNoGame() throws Exception {
        GameController gc = new GameController(context);
        // Retiring writes the slot, and the header read below shows it as ended.
        gc.retire();
        assertTrue(gc.isRetired());

        assertTrue(readHeader("slot1").ended);
        // A slot whose header is marked ended gives a controller that is not ready.
        assertFalse(new GameController(context, "slot1").isReady());
    }

    @Test
    public void missingSaveLoadsAsNoGame() {
        // No file exists for this slot, so the controller reports that it is not ready rather than
        // throwing.
        assertFalse(new GameController(context, "nosuchslot").isReady());
    }
}
