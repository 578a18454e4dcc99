/*
 * Keeps game-wide state in static fields of the Android Application subclass and stores it in two
 * private XML files. onCreate records the single instance, reads settings.xml through
 * SettingsHandler, loads two fonts and picks the bitmap format; saveSettings writes those statics
 * back. High scores live in two static lists, victories and defeats. getScores and insertScore
 * reload these lists from scores.xml before use, and insertScore and clearScores rewrite the file
 * with at most 25 entries per list. Other code reaches the application through getInstance, which
 * throws until onCreate has run.
 */
package com.valvavo.android.pirates;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.util.Xml;

import com.valvavo.android.pirates.loader.ScoreHandler;
import com.valvavo.android.pirates.loader.SettingsHandler;
import com.valvavo.android.pirates.model.CrewSummary;
import com.valvavo.android.pirates.model.GameController;
import com.valvavo.android.story.Gender;
import com.valvavo.android.story.Skill;
import com.valvavo.android.story.Trait;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlSerializer;

/**
 * GameApplication.java<br/>
 * The application class of the game
 * <p>
 * The GameApplication provides a number of useful functions including:
 * <ul>
 * <li>ensuring that globals are maintained throughout the session</li>
 * <li>ensures that operations only occur when the application exists</li>
 * <li>Provides singleton access to application controller data</li>
 * </ul>
 * </p>
 */
public class GameApplication extends Application {

    /**
     * Both typefaces stay null until onCreate loads them from the bundled font assets; the title
     * screen applies buttonTypeface to its buttons and banner text.
     */
    public static Typeface primaryTypeface;
    public static Typeface buttonTypeface;
    public static String mainActivityClass = "com.valvavo.android.pirates.Pirates";
    public static boolean debugMode = false;
    /**
     * Starts as RGB_565; onCreate switches it to ARGB_8888 only when the device reports API level
     * 18, and every other level keeps the default.
     */
    public static Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    /**************************************************
     * Settings
     **************************************************/

    public static String playerName = "韦斯特利罗伯茨";
    /**
     * Of the settings here, saveSettings writes playerName and empireId but not playerGender,
     * careerName, portraitName or traits, so those are not part of settings.xml.
     */
    public static Gender playerGender = Gender.MALE;
    public static int empireId = 0;
    public static String careerName = "ADVENTURER";
    public static String portraitName = "fig_silhouette_male";

    public static Vector<Trait> traits = new Vector<Trait>();

    // Temporary Settings
    public static int sessionJobs = 0;
    /**
     * The session counters and skills are not written by saveSettings, so each new process starts
     * them at zero or empty.
     */
    public static int sessionShipsSunk = 0;
    public static int sessionShipsCaptured = 0;
    public static int sessionReputation = 0;
    public static Vector<Skill> skills = new Vector<Skill>();

    // Other Settings
    public static String shipName ="复仇号";
    public static int shipTypeId = 0;
    public static int flagId = 0;
    public static int difficulty = 0;
    public static int saveFrequency = 2;
    public static boolean immortal = false;
    public static boolean ironman = false;
    public static boolean hintsEnabled = true;
    /**
     * Null means no save file is recorded; saveSettings then omits the saveFile attribute instead
     * of writing an empty one.
     */
    public static String saveFile = null;

    /**************************************************
     * Static State Information
     **************************************************/
    private static GameApplication instance = null;
    /**
     * Null until the first loadScores call; each load replaces both with new Vectors, so a list
     * obtained earlier from getScores does not see later changes.
     */
    private static Vector<CrewSummary> victoryScores = null;
    private static Vector<CrewSummary> defeatScores = null;
    /**************************************************
     * Non-Static State Information
     **************************************************/
    // Listener variables
    private GameController eventListener = null;

    /**
     * Gets the singleton instance for the GameApplication.
     *
     * @return The singleton instance of GameApplication
     */
    public static GameApplication getInstance() {
        // Throws IllegalStateException when called before onCreate has run, since instance is set
        // there.
        GameApplication.ensureCreated();
        return GameApplication.instance;
    }

    /**
     * Ensures that the GameApplication has been initialized
     */
    private static void ensureCreated() {
        if (GameApplication.instance == null) {
            throw new IllegalStateException("GameApplication not created yet!");
        }
    }

    /**
     * Gets the currently defined GameController
     *
     * @return The application's listener
     */
    public GameController getListener() {
        // Returns null until setListener has supplied a controller; a later setListener replaces
        // the previous one.
        return eventListener;
    }

    /**
     * Parses settings.xml, when it exists, with a namespace-aware SAX reader that passes every
     * event to a new SettingsHandler. A missing file is skipped without logging; a parse or I/O
     * error is logged and swallowed, so startup continues with whatever values the statics then
     * hold.
     */
    private void loadSettings() {
        if (getFileStreamPath("settings.xml").exists()) {
            InputStream inStream = null;
            try {
                inStream = openFileInput("settings.xml");
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                xr.setContentHandler(new SettingsHandler());
                xr.parse(new InputSource(inStream));
            } catch (FileNotFoundException e) {
                Log.e("Pirates", "File not found exception: " + "settings.xml");
            } catch (Exception e) {
                Log.e("Pirates", "Exception thrown when decoding file " + "settings.xml");
                e.printStackTrace();
            }
            // Closes the stream after success and failure alike; it is null only when
            // openFileInput itself threw.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overwrites settings.xml with one Settings element whose attributes hold the current statics.
     * A reader must use these same attribute names.
     */
    public void saveSettings() {
        FileOutputStream outStream = null;
        try {
            // Opening in MODE_PRIVATE without append replaces the previous file contents before
            // anything new is written.
            outStream = openFileOutput("settings.xml", MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            Log.e("GameApplication", "Failed to create file settings.xml");
            return;
        } catch (Exception e) {
            Log.e("GameApplication", "Failed to open settings.xml for unexplained reason");
            e.printStackTrace();
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return;
        }
        XmlSerializer sr = Xml.newSerializer();

        try {
            sr.setOutput(outStream, "UTF-8");
            sr.startDocument(null, true);
            sr.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            sr.startTag(null, "Settings");
            // Stores the app's versionName with the settings; if the package lookup fails, the
            // exception lands in the catch below and the rest of the document is not written.
            sr.attribute(null, "version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            sr.attribute(null, "playerName", playerName);
            sr.attribute(null, "shipName", shipName);
            sr.attribute(null, "shipTypeId", Integer.toString(shipTypeId));
            sr.attribute(null, "empireId", Integer.toString(empireId));
            sr.attribute(null, "flagId", Integer.toString(flagId));
            sr.attribute(null, "difficulty", Integer.toString(difficulty));
            sr.attribute(null, "saveFrequency", Integer.toString(saveFrequency));
            sr.attribute(null, "immortal", Boolean.toString(immortal));
            sr.attribute(null, "ironman", Boolean.toString(ironman));
            sr.attribute(null, "hints", Boolean.toString(hintsEnabled));
            if (saveFile != null) sr.attribute(null, "saveFile", saveFile);
            sr.endTag(null, "Settings");
            sr.endDocument();
            // The serializer buffers its output, so it is flushed before the stream is closed.
            sr.flush();
            outStream.close();
        } catch (Exception e) {
            Log.e("Exception", "Error occurred while creating playerlog.xml file");
            e.printStackTrace();
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        // Forces the AsyncTask class to load and run its static initialisation here, on the main
        // thread that runs onCreate; any failure is ignored.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ex) {
        } // nop

        super.onCreate();
        // instance is stored before loadSettings and the font loads, so getInstance works for the
        // rest of startup, including anything called while settings are parsed.
        instance = this;
        loadSettings();
        // Paths are relative to the assets folder; createFromAsset throws when a font is not
        // found, which would abort application startup.
        primaryTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/LT_11347.ttf");
        buttonTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/GEMELLI_.TTF");
        if (Build.VERSION.SDK_INT == 18) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
    }

    /**
     * Sets the GameController responsible for listening to events
     *
     * @param newListener The new GameController
     */
    public void setListener(GameController newListener) {
        eventListener = newListener;
    }

    /**
     * Always starts both lists empty, so a missing scores.xml leaves them empty rather than
     * keeping earlier entries. Parsing uses the same SAX setup as loadSettings but with a
     * ScoreHandler, and errors are logged and swallowed.
     */
    private void loadScores() {
        defeatScores = new Vector<CrewSummary>();
        victoryScores = new Vector<CrewSummary>();
        if (getFileStreamPath("scores.xml").exists()) {
            InputStream inStream = null;
            try {
                inStream = openFileInput("scores.xml");
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                xr.setContentHandler(new ScoreHandler());
                xr.parse(new InputSource(inStream));
            } catch (FileNotFoundException e) {
                Log.e("PiratesApp", "File not found exception: " + "scores.xml");
            } catch (Exception e) {
                Log.e("PiratesApp", "Exception thrown when decoding file: " + "scores.xml");
                e.printStackTrace();
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends to the end of one list without sorting or saving, unlike insertScore; both lists
     * must already exist, which needs loadScores to have run once through getScores or
     * insertScore.
     */
    public static void addScore(CrewSummary score, boolean victory) {
        if (victory) {
            victoryScores.add(score);
        } else {
            defeatScores.add(score);
        }
    }

    /**
     * Reloads from disk, inserts the score so each list stays in descending order of score, then
     * rewrites the file. Ties go after existing equal scores. For example, inserting 50 into [90,
     * 50, 10] gives [90, 50, 50, 10].
     */
    public void insertScore(CrewSummary score, boolean victory) {
        // Reloading first rebuilds the lists from the file, so entries that exist only in memory
        // and were never saved are dropped before this score is inserted and written.
        loadScores();
        boolean inserted;
        int k;
        if (victory) {
            if (victoryScores.size() == 0) {
                victoryScores.add(score);
            } else {
                inserted = false;
                // Stops at the first entry with a strictly lower score, and the inserted flag ends
                // the loop once the list has grown. Example: inserting 70 into [90, 50] fails at
                // k=0 (90 < 70 is false), then at k=1 50 < 70 holds, giving [90, 70, 50];
                // inserting 5 finds no lower entry and is appended.
                for (k = 0; k < victoryScores.size() && !inserted; ++k) {
                    if (victoryScores.get(k).score < score.score) {
                        victoryScores.insertElementAt(score, k);
                        inserted = true;
                    }
                }
                if (!inserted) {
                    victoryScores.add(score);
                }
            }
        } else {
            if (defeatScores.size() == 0) {
                defeatScores.add(score);
            } else {
                inserted = false;
                // Same ordered insertion as above, applied to the defeat list.
                for (k = 0; k < defeatScores.size() && !inserted; ++k) {
                    if (defeatScores.get(k).score < score.score) {
                        defeatScores.insertElementAt(score, k);
                        inserted = true;
                    }
                }
                if (!inserted) {
                    defeatScores.add(score);
                }
            }
        }
        // saveScores writes only the first 25 entries of each list, so a score placed at index 25
        // or later is lost at the next reload.
        saveScores();
    }

    /**
     * Reloads from disk on every call and returns the live static Vector, which the next load
     * replaces.
     */
    public Vector<CrewSummary> getScores(boolean victory) {
        loadScores();
        return victory ? victoryScores : defeatScores;
    }

    /**
     * Rewrites scores.xml with one Scores root holding a ScoreI element per victory and then a
     * ScoreR element per defeat, each with the same attributes. If the file cannot be created the
     * method returns at once; other errors are logged and the stream is closed.
     */
    private void saveScores() {
        FileOutputStream outStream;
        try {
            outStream = openFileOutput("scores.xml", MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            Log.e("PiratesApp", "Could not create " + "scores.xml");
            return;
        }
        XmlSerializer sr = Xml.newSerializer();

        try {
            sr.setOutput(outStream, "UTF-8");
            sr.startDocument(null, true);
            sr.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            sr.startTag(null, "Scores");
            int size = victoryScores.size();
            // At most 25 entries per list are written; when the list was built by insertScore,
            // these are the 25 highest scores.
            for (int k = 0; k < size && k < 25; ++k) {
                CrewSummary score = victoryScores.get(k);
                sr.startTag(null, "ScoreI");
                sr.attribute(null, "name", score.name);
                sr.attribute(null, "flag", score.flag);
                sr.attribute(null, "shipName", score.shipName);
                sr.attribute(null, "score", Integer.toString(score.score));
                // jobsDone holds jobsCompleted. The reader must use the attribute names.
                sr.attribute(null, "comment", score.comment);
                sr.attribute(null, "difficulty", Integer.toString(score.difficulty));
                sr.attribute(null, "nationId", score.nationId);
                sr.attribute(null, "careerId", score.careerId);
                sr.attribute(null, "rank", Integer.toString(score.rank));
                sr.attribute(null, "reputation", Integer.toString(score.reputation));
                sr.attribute(null, "jobsDone", Integer.toString(score.jobsCompleted));
                sr.attribute(null, "shipsSunk", Integer.toString(score.shipsSunk));
                sr.attribute(null, "shipsCaptured", Integer.toString(score.shipsCaptured));
                sr.attribute(null, "version", score.version);
                sr.endTag(null, "ScoreI");
            }
            size = defeatScores.size();
            for (int k = 0; k < size && k < 25; ++k) {
                CrewSummary score = defeatScores.get(k);
                sr.startTag(null, "ScoreR");
                sr.attribute(null, "name", score.name);
                sr.attribute(null, "flag", score.flag);
                sr.attribute(null, "shipName", score.shipName);
                sr.attribute(null, "score", Integer.toString(score.score));
                sr.attribute(null, "comment", score.comment);
                sr.attribute(null, "difficulty", Integer.toString(score.difficulty));
                sr.attribute(null, "nationId", score.nationId);
                sr.attribute(null, "careerId", score.careerId);
                sr.attribute(null, "rank", Integer.toString(score.rank));
                sr.attribute(null, "reputation", Integer.toString(score.reputation));
                sr.attribute(null, "jobsDone", Integer.toString(score.jobsCompleted));
                sr.attribute(null, "shipsSunk", Integer.toString(score.shipsSunk));
                sr.attribute(null, "shipsCaptured", Integer.toString(score.shipsCaptured));
                sr.attribute(null, "version", score.version);
                sr.endTag(null, "ScoreR");
            }
            sr.endTag(null, "Scores");
            sr.endDocument();
            sr.flush();
            outStream.close();
        } catch (Exception e) {
            Log.e("Exception", "Error occurred while creating scores.xml file");
            e.printStackTrace();
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Empties both in-memory lists and rewrites scores.xml with an empty Scores root; the lists
     * must already exist from an earlier load.
     */
    public void clearScores() {
        defeatScores.clear();
        victoryScores.clear();
        saveScores();
    }
}
