package com.valvavo.android.story;

import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds the races, person types, skills, traits, items and stories used to build people. Lookups
 * return the first match in insertion order.
 */
public abstract class PersonRegistry {
    public static final String logTag = PersonRegistry.class.getName();
    public static int baseRoll = 3;
    public static boolean verbose = false;
    public static int playerBonusMode = 1;
    // bonus skill points per year of age above 15: 0 = none, 1 = one per year,
    // n > 1 = a 1-in-n chance per year
    public static int bonusMode = 1;
    // Character data
    private Vector<Race> races = new Vector<>();
    private Vector<PersonType> personTypes = new Vector<>();
    private Vector<Skill> skills = new Vector<>();
    private Vector<Skill> spareSkills = new Vector<>();
    private Vector<Trait> traits = new Vector<>();
    // Item types
    protected Vector<Item> items = new Vector<>();
    // RPG stories
    protected HashMap<String, Entity> stories = new HashMap<>();

    /**
     * Parse an XML data stream using the supplied default handler
     *
     * @param istream
     * @param dHandler
     */
    protected static void parseXml(InputStream istream, DefaultHandler dHandler) {
        /* Get a SAXParser from the SAXParserFactory. */
        try {
            // A new factory and parser are created for every call.
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            SAXParser sp;
            sp = spf.newSAXParser();
            /* Get the XMLReader of the SAXParser we created. */
            XMLReader xr;
            xr = sp.getXMLReader();
            /* Do not resolve external entities, where the reader allows it */
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // the reader does not support these features
            }
            /* Apply the ContentHandler to the XML-Reader */
            xr.setContentHandler(dHandler);
            /* Parse the xml-data from the stream. */
            xr.parse(new InputSource(istream));
        } catch (SAXException e) {
            // Parse errors are only printed, so the handler may already hold part of the data.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * load a script file of events
     *
     * @param f a filestream
     */
    protected void loadStories(InputStream f) {
        // Lines are split on ":". "scene:X" starts a story and "trigger:Y" names it. Other
        // non-blank lines belong to the current story, and lines before the first scene are
        // dropped.
        try {
            // Open a BufferedReader for easy access to the
            // file...
            BufferedReader in = new BufferedReader(new InputStreamReader(f));
            // The stuff that we have read from the file so far...
            String line;
            Entity activeStory = null;
            // Keep reading lines as long as there are lines
            // to read.
            while ((line = in.readLine()) != null) {
                // A "scene" or "trigger" line with no colon is kept as a line of the current story.
                String[] values = line.split(":");
                // The start of an event
                if (values[0].trim().equals("scene") && values.length > 1) {
                    activeStory = new Entity(values[1].trim(), null);
                    // findStory upper-cases its key, so a story is found only if getId() is
                    // upper-case.
                    stories.put(activeStory.getId(), activeStory);
                }
                else if (values[0].trim().equals("trigger") && values.length > 1) {
                    if (activeStory != null) {
                        // addStoryEntity runs once per story, on its first trigger, after the name is
                        // set.
                        if (activeStory.getTriggerCount() == 0) {
                            activeStory.setName(values[1].trim());
                            addStoryEntity(activeStory);
                        }
                        activeStory.addTrigger(values[1].trim());
                    }
                }
                else if (activeStory != null && line.trim().length() > 0) {
                    // The whole untrimmed line is stored.
                    activeStory.addLine(line);
                }
            }
            in.close();
        }
        catch (IOException e) {
            Log.e(logTag, e.getMessage());
        }
    }

    /**
     * @param name
     * @return a person type
     */
    public PersonType findPersonType(String name) {
        // findPersonType, findTrait and findSkill log and return null on a miss.
        // findSkillByEffect, findItem, findRace and findStory throw Resources.NotFoundException.
        for (PersonType pt : personTypes) {
            if (pt.matchesId(name)) {
                return pt;
            }
        }
        Log.e(logTag, "Could not identify person type " + name);
        return null;
    }

    /**
     * @param t
     * @return the index of a person type
     */
    public int indexOfPersonType(PersonType t) {
        return personTypes.indexOf(t);
    }

    /**
     * @param i
     * @return the person type at i
     */
    public PersonType getPersonType(int i) {
        return personTypes.get(i);
    }

    /**
     * Add a person type to the person type list
     *
     * @param pt
     */
    public void addPersonType(PersonType pt) {
        personTypes.add(pt);
    }

    /**
     * @param name
     * @return a trait
     */
    public Trait findTrait(String name) {
        for (Trait t : traits) {
            if (t.matchesId(name)) {
                return t;
            }
        }
        Log.e(logTag, "Could not identify person trait " + name);
        return null;
    }

    /**
     * Add a trait type to the trait list
     *
     * @param t
     */
    public void addTrait(Trait t) {
        traits.add(t);
    }

    /**
     * @param name
     * @return a skill
     */
    public Skill findSkill(String name) {
        for (Skill s : skills) {
            if (s.matchesId(name)) {
                return s;
            }
        }
        Log.e(logTag, "Could not identify person skill " + name);
        return null;
    }

    /**
     * @param name
     * @return a skill with the given effect
     */
    public Skill findSkillByEffect(String name) {
        for (Skill s : skills) {
            if (s.hasModifier(name)) {
                return s;
            }
        }
        throw new Resources.NotFoundException("Could not identify person skill with effect: " + name);
    }

    /**
     * Add a skill to the skill registry
     *
     * @param s
     */
    public void addSkill(Skill s) {
        skills.add(s);
    }

    /**
     * @param person the person to check skills against
     * @return a vector of available skills that the person can learn. Person does not
     * have to be able to learn, but must have the base aptitudes
     */
    public Vector<Skill> availableSkills(RpgPerson person) {
        Vector<Skill> available = new Vector<>();
        for (Skill s : skills) {
            // Allows a skill one level above the category aptitude: aptitude 2 admits base level
            // 3. Cost is not checked here.
            if (person.getAptitude(s.getCategory()) + 1 >= s.getBaseLevel() && s.meetsRequirements(person.getSkills())) {
                available.add(s);
            }
        }
        return available;
    }

    /**
     * @param person the person to check skills against
     * @return a vector of available skills that the person can learn.
     */
    public Vector<Skill> eligibleSkills(RpgPerson person) {
        Vector<Skill> eligible = new Vector<>();
        for (Skill s : skills) {
            if (person.getAptitude(s.getCategory()) + 1 >= s.getBaseLevel() && s.meetsRequirements(person.getSkills())) {
                // If the person can afford it, add it to the list
                if (person.getSkillPoints() >= s.getLearningCost(person)) {
                    eligible.add(s);
                }
            }
        }
        return eligible;
    }

    /**
     * @param id the identifier of the item
     * @return an item
     */
    public Item findItem(String id) {
        for (Item i : items) {
            if (i.matchesId(id)) {
                return i;
            }
        }
        throw new Resources.NotFoundException("Could not identify person item " + id);
    }

    /**
     * @param item add an item type to the registry to be given out
     */
    public void addItem(Item item) {
        items.add(item);
    }

    /**
     * @param id the identifier of the race to identify
     * @return the race object identified
     */
    public Race findRace(String id) {
        for (Race r : races) {
            if (r.matchesId(id)) {
                return r;
            }
        }
        throw new Resources.NotFoundException("Could not identify person race " + id);
    }

    /**
     * @param race adds a race to registry
     */
    public void addRace(Race race) {
        races.add(race);
    }

    /**
     * @param id the identifier of the story
     * @return the story entity
     */
    public Entity findStory(String id) {
        // Locale.US keeps upper-casing independent of the device locale. A null name throws
        // NullPointerException.
        Entity story = stories.get(id.toUpperCase(Locale.US));
        if (story != null)
            return story;
        throw new Resources.NotFoundException("Could not identify RpgStory " + id);
    }

    /**
     * @return the current game date as text
     */
    public String getDateString() {
        // The current date is the date 0 days ahead.
        return getDateString(0);
    }

    public abstract int endPersonCombat(int status, RpgPerson opponent);

    /**
     * @return a person object
     */
    public abstract RpgPerson createPerson(PersonType personType, String name, Nationality faction, Town town, boolean createNew);

    protected abstract void addStoryEntity(Entity story);

    public abstract void replaceStory(RpgStory oldStory, RpgStory newStory);

    /**
     * Applies the effect of this script action
     *
     * @param current
     * @param effect
     * @param subject
     * @param variable
     * @param amount
     */
    public abstract void applyEffect(RpgStory current, String effect, TokenResolver subject, String variable, double amount);

    public abstract void resolveStoryChoice(String trigger, int choice, int status);

    /**
     * @param selector  the type of option
     * @param condition the condition to check against
     * @return true if the condition is met, false if it is not
     */
    public abstract boolean checkCondition(String selector, String condition);

    public abstract Town getCurrentTown();

    public abstract RpgPerson getCurrentPerson();

    public abstract Nationality getRandomFaction();

    /**
     * Return from a story status to the status before the story
     */
    public abstract void endStory();

    public abstract Town getTownFor(Nationality faction);

    public abstract String getDateString(int days);

    public abstract void showMessage(String message);

    public abstract Object lookupValue(String key);

    public abstract Nationality findFaction(String id);

    /**
     * Returns the player's gold
     */
    public abstract int getGold();

}
