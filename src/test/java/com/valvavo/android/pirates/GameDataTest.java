/*
 * Loads a whole new game from the raw data through GameController and checks three things. Every
 * id the code looks up by name or index must resolve. Every career a player can pick must have an
 * intro story that runs to its end. The ship-type loader must reject an unknown hull. The tests
 * share the static GameApplication.careerName, so tearDown puts it back to the default career
 * after each one.
 */
package com.valvavo.android.pirates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.Resources;

import com.valvavo.android.pirates.loader.ShipTypeHandler;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.pirates.model.PlayerPirate;
import com.valvavo.android.pirates.st.R;
import com.valvavo.android.story.RpgStory;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** The raw game data (res/raw) as GameController loads it for a new game. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The intro test leaves careerName at the last career in its loop, and every later
        // GameController in this JVM would start with that career.
        GameApplication.careerName = "ADVENTURER";
    }

    @Test
    public void newGameHasEverythingTheCodeLooksUpById() {
        GameController gc = new GameController(context);
        // empires.get(0..5) is indexed by GameApplication.empireId and by random encounters.
        String[] nations = {"GB", "DU", "FR", "SP", "DA", "PO"};
        // assertSame, not assertEquals, so the list order must be exactly GB, DU, FR, SP, DA, PO.
        // For example, getEmpire(2) must be the very object that findEmpire("FR") returns.
        for (int i = 0; i < nations.length; i++)
            assertSame(gc.findEmpire(nations[i]), gc.getEmpire(i));
        assertNotNull(gc.findEmpire("NA"));
        assertNotNull(gc.findEmpire("PI"));
        for (String good : new String[] {"FOOD", "SUGAR", "SPICES", "LUMBER", "COTTON", "RUM", "PAPER", "CLOTHING", "WEAPONS", "GEMS"})
            assertNotNull(gc.findTradeGood(good));
        // Each hull the new-game ship spinner offers must resolve, or a player could choose a ship
        // that cannot be built.
        for (String hull : context.getResources().getStringArray(R.array.newshiptypeid))
            assertNotNull(gc.findShipHull(hull));
        for (String effect : new String[] {"SEARCH", "PERCEPTION", "DISGUISE", "DEXTERITY", "BRAWLING", "CUNNING", "SHOOTING",
                "BARGAINING", "SAILING", "GUNNERY", "LEADERSHIP", "CHARM", "BATTLE", "TRIAL", "FENCING"})
            assertNotNull(gc.findSkillByEffect(effect));
        // The ids that the code names: items (findItem throws), skills, person types that stories create, SPOUSE.
        for (String item : ("NATIVE_FLAG MONTEZUMA_FLAG MONTEZUMA_DOUBLOON1 MONTEZUMA_DOUBLOON2 MONTEZUMA_DOUBLOON3 CIMARRON_FLUTE_0"
                + " CIMARRON_FLUTE_1 CIMARRON_FLUTE_2 CIMARRON_FLUTE_3 CIMARRON_FLUTE_4 GOVERNOR_GEM GOVERNOR_GOLD TREASURE_RELIQUARY"
                + " TREASURE_RUTTER_1 TREASURE_RUTTER_2 TREASURE_RUTTER_3").split(" "))
            gc.findItem(item);
        // The id is passed as the message, so a failure names the missing skill.
        for (String skill : new String[] {"GUNNERY_3", "SAILING_4", "SAILING_5"})
            assertNotNull(skill, gc.findSkill(skill));
        // Each type is created for the first empire at the current location, and a null person
        // fails with the type id as its message.
        for (String type : new String[] {"noble", "boxer", "robber0", "geniusgambler"})
            assertNotNull(type, gc.createPerson(gc.findPersonType(type), "T", gc.getEmpire(0), gc.getCurrentLocation(), true));
        assertTrue(gc.findPersonType("noble").hasTraitModifier("SPECIAL_NAME"));
        assertNotNull(gc.findPerson("SPOUSE"));
        // The captain starts in a port of his own nation.
        assertSame(gc.getEmpire(0), gc.getCurrentLocation().getEmpire());
        // Every region the code names is on the map and in the destination list.
        List<String> destinations = Arrays.asList(context.getResources().getStringArray(R.array.locationIds));
        // Each region must resolve on the map and also appear in locationIds, the list the
        // destination dialog shows.
        for (String region : ("LA_HAB PO_ROY CAYMAN TORTUG SANTIA ST_THO ST_MAR CURACA MARTIN"
                + " BARBAD ELEUTH GUADEL HONDUR PE_GOA SA_JUA ST_DOM TRINID").split(" ")) {
            assertNotNull(region, gc.findRegion(region));
            assertTrue(region, destinations.contains(region));
        }
        // Every ship captain the code creates gets a ship of the "<nation>_<role>" type.
        for (int i = 0; i < nations.length; i++)
            for (String role : new String[] {"SMUGGLER", "COURIER", "WARSHIP", "MERCHANT", "PIRATE"}) {
                // The cast holds only while createPerson returns a PlayerPirate for these roles.
                // The message names the expected ship type; for i = 2 and role WARSHIP it is
                // "FR_WARSHIP".
                PlayerPirate captain = (PlayerPirate) gc.createPerson(gc.findPersonType(role), "T", gc.getEmpire(i),
                        gc.getCurrentLocation(), true);
                assertNotNull(nations[i] + "_" + role, captain.getShip());
            }
    }

    @Test
    public void everyCareerOfferedHasAnIntroThatStartsAndEnds() {
        // newbackgroundid is the list the new-game spinner offers, so every career a player can
        // choose is covered.
        for (String career : context.getResources().getStringArray(R.array.newbackgroundid)) {
            GameApplication.careerName = career;
            // A new controller is built for each career because the constructor reads careerName.
            GameController gc = new GameController(context);
            gc.showIntro();
            // showIntro must leave status 101 with the career's intro first. Resolving its first
            // choice must bring the status back to 0, so an intro that cannot be finished fails
            // here.
            assertEquals(101, gc.getStatus());
            RpgStory intro = gc.getFirstStory();
            assertEquals("INTRO_" + career, intro.getId());
            assertTrue(intro.getChoiceCount() > 0);
            intro.setSelectedChoice(0);
            intro.resolveChoice(gc);
            assertEquals(0, gc.getStatus());
        }
    }

    @Test
    public void aShipTypeNamingAnUnknownHullStopsTheLoad() throws Exception {
        // The controller supplies the hulls the handler checks hull names against.
        GameController gc = new GameController(context);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        // A single ShipType element goes straight to the handler through a plain SAX reader, so
        // the error comes from this entry alone and not from the rest of the raw data.
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(new ShipTypeHandler(gc));
        try {
            // The entry names hull GALLEON, which must be unknown. The handler has to throw
            // Resources.NotFoundException with this exact message, and reaching fail() means the
            // entry was accepted.
            reader.parse(new InputSource(new StringReader(
                    "<ShipTypes><ShipType id=\"GB_GALLEON\" name=\"Galleon\" mission=\"SHIP_TREASURE\">"
                            + "<ShipHullBase name=\"GALLEON\"/></ShipType></ShipTypes>")));
            fail("an unknown hull was accepted");
        } catch (Resources.NotFoundException e) {
            assertEquals("Could not identify ship hull GALLEON", e.getMessage());
        }
    }
}
