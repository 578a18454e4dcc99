/*
 * Models one scripted story event: its triggers, graphic, text paragraphs, days left, a map of
 * story variables and its choices. A constructor seeds default variables and, for the Entity
 * forms, feeds each script line through processLines and processLine into evaluateCondition,
 * parseTag, applyStatement or runCommand. While lines are parsed, the conditionMet flag decides
 * which lines take effect. Display getters pass text through resolveTokens, which swaps '$' tokens
 * for variable values or random options. resolveChoice hands the selected StoryChoice this story,
 * and writeXml saves triggers, text, choices and variables.
 */
package com.valvavo.android.story;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.valvavo.android.base.NamedEntry;
import com.valvavo.android.base.RandomUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

/**
 * Parsing changes this object's state line by line, so the order of script lines decides where
 * each setting lands, for example which choice an action attaches to.
 */
public class RpgStory extends NamedEntry {
    private static final String logTag = RpgStory.class.getName();
    /**
     * Created on the first addTrigger; while null, getTriggerCount returns 0 and hasTrigger
     * returns false.
     */
    private Vector<String> triggers = null;
    /**
     * A "gfx:" script line stores this lower-cased; the five-argument constructor stores it as
     * given.
     */
    private String gfx = null;
    /**
     * One entry per paragraph, created by the first addText; resolveChoice treats a follow-up
     * story whose list is still null as having no text.
     */
    private Vector<String> storyText = null;
    /**
     * Days remaining: spendTime lowers it, addTime raises it, and "$deadline" passes it to
     * getDateString.
     */
    private int timeLimit = 60;
    /**
     * Values found here are Doubles, Towns, RpgPersons or TokenResolvers, under keys such as
     * "$gold"; shareVariables can make two stories use one map, so a write through either is seen
     * by both.
     */
    private HashMap<String, Object> variables = null;
    /**
     * Index into choices that resolveChoice evaluates; it stays -1 until setSelectedChoice or
     * selectLastChoice is called.
     */
    private int selectedChoice = -1;
    private Vector<StoryChoice> choices = new Vector<>();
    /**
     * Parse-time gate: a '[' line sets it from its condition and a '}' line sets it back to true;
     * while false, tag lines and '*' lines are skipped.
     */
    private boolean conditionMet = true;

    /**
     * The name stays null until a "title:" line sets it; processLines adds the default variables
     * before the script runs.
     */
    public RpgStory(PersonRegistry personRegistry, Entity entity) {
        super(entity.getId(), null);
        this.processLines(personRegistry, entity.getLines());
    }

    /**
     * Takes the time limit and a new map filled from the other story's variables, so later puts on
     * either map stay separate while the value objects are shared; triggers come from the entity,
     * not from rpgStory.
     */
    public RpgStory(PersonRegistry personRegistry, Entity entity, RpgStory rpgStory) {
        super(entity.getId(), null);
        this.timeLimit = rpgStory.timeLimit;
        if(rpgStory.variables != null) {
            this.variables = new HashMap<>();
            this.variables.putAll(rpgStory.variables);
        }
        int i;
        for(i = 0; i < entity.getTriggerCount(); ++i) {
            this.addTrigger(entity.getTrigger(i));
        }
        // processLines only adds defaults for missing keys, so the values copied above win over
        // fresh ones.
        this.processLines(personRegistry, entity.getLines());

    }

    /**
     * The day argument becomes the time limit; the three getTownFor(null) calls below run
     * separately, so $target, $treasureloc and $decoyloc may or may not be the same town.
     */
    public RpgStory(PersonRegistry personRegistry, String id, String name, String gfx, int day) {
        super(id, name);
        this.gfx = gfx;
        this.timeLimit = day;
        if(this.variables == null) {
            this.variables = new HashMap<>();
        }

        if(!this.variables.containsKey("$player")) {
            this.variables.put("$player", personRegistry.getCurrentPerson());
        }

        if(!this.variables.containsKey("$location")) {
            this.variables.put("$location", personRegistry.getCurrentTown());
        }

        if(!this.variables.containsKey("$gold")) {
            // $gold starts at the player's gold. It is stored as a Double because only Double values
            // count as numbers in resolveNumber, writeXml and applyStatement.
            this.variables.put("$gold", (double)personRegistry.getGold());
        }

        if(!this.variables.containsKey("$target")) {
            this.variables.put("$target", personRegistry.getTownFor(null));
        }

        if(!this.variables.containsKey("$treasureloc")) {
            this.variables.put("$treasureloc", personRegistry.getTownFor(null));
        }

        if(!this.variables.containsKey("$decoyloc")) {
            this.variables.put("$decoyloc", personRegistry.getTownFor(null));
        }

    }

    /**
     * Stored as given; hasTrigger compares ignoring case and getTrigger returns the lower-cased
     * text.
     */
    public void addTrigger(String trigger) {
        if(this.triggers == null) {
            this.triggers = new Vector<>();
        }
        this.triggers.add(trigger);
    }

    /**
     * Writes one element named by tag, holding the story's attributes, then a StoryTrigger per
     * trigger, a StoryText per paragraph, each choice's own XML and one typed element per
     * variable; selectedChoice and conditionMet are not written.
     */
    public void writeXml(PersonRegistry personRegistry, XmlSerializer xmlSerializer, String tag) throws IOException {
        Iterator<String> stringIterator;

        xmlSerializer.startTag(null, tag);
        xmlSerializer.attribute(null, "id", this.getId());
	xmlSerializer.attribute(null, "name", this.getName());
        xmlSerializer.attribute(null, "gfx", this.gfx);
        xmlSerializer.attribute(null, "time", Integer.toString(this.timeLimit));
        if(this.triggers != null) {
            // The update clause closes the tag after the body opens it, so each StoryTrigger is an
            // empty element carrying only its id.
            for (stringIterator = this.triggers.iterator(); stringIterator.hasNext(); xmlSerializer.endTag(null, "StoryTrigger")) {
                String trigger = stringIterator.next();
                xmlSerializer.startTag(null, "StoryTrigger");
                xmlSerializer.attribute(null, "id", trigger);
            }
        }
        // story text
        if(this.storyText != null) {
            // Same pattern as the triggers: each paragraph becomes an empty StoryText element with
            // the text in its attribute.
            for (stringIterator = this.storyText.iterator(); stringIterator.hasNext(); xmlSerializer.endTag(null, "StoryText")) {
                String storyText = stringIterator.next();
                xmlSerializer.startTag(null, "StoryText");
                xmlSerializer.attribute(null, "text", storyText);
            }
        }
        StoryChoice storyChoice;
        // The update clause writes the choice the body has just fetched, so each choice is written
        // once, in list order.
        for(Iterator<StoryChoice> choiceIterator = this.choices.iterator(); choiceIterator.hasNext(); storyChoice.writeXml(xmlSerializer)) {
            storyChoice = choiceIterator.next();
        }

        // variables
        if(this.variables != null) {
            // HashMap order is unspecified, so variable elements may come out in a different order
            // on each save.
            for(Iterator<String> iterator = this.variables.keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                Object value = this.variables.get(key);
                // Numbers are written with Double.toString, so a gold value of 150 is saved as
                // "150.0".
                if(value instanceof Double) {
                    Double d = (Double)value;
                    xmlSerializer.startTag(null, "StoryValue");
                    xmlSerializer.attribute(null, "variable", key);
                    xmlSerializer.attribute(null, "value", d.toString());
                    xmlSerializer.endTag(null, "StoryValue");
                } else if(value instanceof Town) {
                    xmlSerializer.startTag(null, "StoryRegion");
                    xmlSerializer.attribute(null, "variable", key);
                    xmlSerializer.attribute(null, "value", ((Town)value).getId());
                    xmlSerializer.endTag(null, "StoryRegion");
                } else if(value instanceof RpgPerson) {
                    xmlSerializer.startTag(null, "StoryPersonId");
                    xmlSerializer.attribute(null, "variable", key);
                    xmlSerializer.attribute(null, "value", ((RpgPerson)value).getId());
                    xmlSerializer.endTag(null, "StoryPersonId");
                } else {
                    // Any other value, including null, is left out of the file; the exception is
                    // thrown and caught only so Crashlytics gets a stack trace, and saving
                    // continues.
                    try {
                        throw new Exception("Unable to identify type of " + key + " when saving RpgStory");
                    } catch(Exception exception) {
                        Crashlytics.logException(exception);
                    }
                }
            }
        }
        xmlSerializer.endTag(null, tag);
    }

    /**
     * Returns the live map, so callers that change it change this story.
     */
    public HashMap<String, Object> getVariables() {
        return this.variables;
    }

    /**
     * Defaults are put only where a key is missing, then each line is trimmed and handled in
     * order, with conditionMet carrying over from one line to the next.
     */
    private void processLines(PersonRegistry container, Vector<String> lines) {
        if(this.variables == null) {
            this.variables = new HashMap<>();
        }

        if(!this.variables.containsKey("$player")) {
            this.variables.put("$player", container.getCurrentPerson());
        }

        if(!this.variables.containsKey("$location")) {
            this.variables.put("$location", container.getCurrentTown());
        }

        if(!this.variables.containsKey("$gold")) {
            this.variables.put("$gold", (double)container.getGold());
        }

	// processLine reads the first character, so every line must be non-empty after trimming.
	for (String line : lines) {
	    this.processLine(container, line.trim());
	}
    }

    // '#' is a comment, '[' tests a condition, '}' ends a conditional block, '*' adds a result to the last choice
    private void processLine(PersonRegistry container, String line) {
	char firstChar = line.charAt(0);
	switch (firstChar) {
	    case '#':
		break;
	    // Any '}' resets the gate, whether or not a '[' came before; blocks do not nest, so the
	    // first '}' ends every open condition.
	    case '}':
		this.conditionMet = true;
		break;
	    case '[':
		this.evaluateCondition(container, line);
		break;
	    // Marks the start of a result section on the last choice; after this, next, set and action
	    // lines go to that choice's result variants because hasResults becomes true.
	    case '*':
		if (this.conditionMet && !this.choices.isEmpty()) {
		    this.choices.lastElement().addResult();
		}
		break;
	    default:
		// All other lines are tag lines such as "text: ..." or untagged continuation lines.
		if (this.conditionMet) {
		    this.parseTag(container, line);
		}
		break;
	}
    }

    /**
     * Splitting on runs of brackets turns "[ $gold > 100 ]" into an empty first piece and " $gold
     * > 100 ", so args[1] is the condition; '>' is tried first, then '<', then '=', then a "key
     * argument" form.
     */
    private void evaluateCondition(PersonRegistry personRegistry, String line) {
        String[] args = line.split("[\\[\\]]+");
        String condition = args[1].trim();
        Log.d(logTag, "Testing condition " + condition);
        // The left operand is cut at index - 1, so the operator needs a space before it: for
        // "$gold > 100", '>' is at 6, the left side is "$gold" and the right side is "100".
        int index = condition.indexOf(">");
        double left;
        if(index > 0) {
            Log.d(logTag, condition.substring(0, index - 1).trim() + ": " + this.resolveNumber(personRegistry, condition.substring(0, index - 1).trim()));
            Log.d(logTag, condition.substring(index + 1).trim() + ": " + this.resolveNumber(personRegistry, condition.substring(index + 1).trim()));
            left = this.resolveNumber(personRegistry, condition.substring(0, index - 1).trim());
            if(left > this.resolveNumber(personRegistry, condition.substring(index + 1).trim())) {
                this.conditionMet = true;
            } else {
                this.conditionMet = false;
            }
        } else {
            index = condition.indexOf("<");
            if(index > 0) {
                Log.d(logTag, condition.substring(0, index - 1).trim() + ": " + this.resolveNumber(personRegistry, condition.substring(0, index - 1).trim()));
                Log.d(logTag, condition.substring(index + 1).trim() + ": " + this.resolveNumber(personRegistry, condition.substring(index + 1).trim()));
                left = this.resolveNumber(personRegistry, condition.substring(0, index - 1).trim());
                if(left < this.resolveNumber(personRegistry, condition.substring(index + 1).trim())) {
                    this.conditionMet = true;
                } else {
                    this.conditionMet = false;
                }
            } else {
                index = condition.indexOf("=");
                if(index > 0) {
                    left = this.resolveNumber(personRegistry, condition.substring(0, index - 1).trim());
                    // Compares doubles exactly, so "$weight = 3" holds only when $weight is
                    // exactly 3.0.
                    if(left == this.resolveNumber(personRegistry, condition.substring(index + 1).trim())) {
                        this.conditionMet = true;
                    } else {
                        this.conditionMet = false;
                    }
                } else {
                    // With no operator, "key rest" goes to the registry's checkCondition; a
                    // condition with no space at all leaves conditionMet as it was.
                    index = condition.indexOf(" ");
                    if(index > 0) {
                        String key = condition.substring(0, index).trim();
                        if(personRegistry.checkCondition(key, condition.substring(index + 1).trim())) {
                            this.conditionMet = true;
                        } else {
                            this.conditionMet = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Literals are parsed as doubles and an unparseable literal gives 0; "$name" or "$name.field"
     * is looked up lower-cased, with the registry's lookupValue on the field as a fallback when
     * the name is missing.
     */
    private double resolveNumber(PersonRegistry personRegistry, String input) {
        if(this.variables == null) {
            return 0.0D;
        } else if(input.charAt(0) != '$') {
            try {
                return Double.parseDouble(input);
            } catch(NumberFormatException e) {
                return 0.0D;
            }
        } else {
            String[] pieces = input.split("[.]");
            Object object = this.variables.get(pieces[0].trim().toLowerCase(Locale.US));
            if(object == null && pieces.length > 1) {
                object = personRegistry.lookupValue(pieces[1].trim().toLowerCase(Locale.US));
            }

            if(object == null) {
                Log.e("RpgStory", "Failed to find an object matching " + pieces[0].trim().toLowerCase(Locale.US));
                return 0.0D;
            } else if(object instanceof Double) {
                return ((Double)object).doubleValue();
            } else {
                // A value that is not a Double must be a TokenResolver or this cast throws;
                // "$ship.speed" returns resolver.evaluate("speed"), while a resolver named with no
                // field gives 0.
                TokenResolver resolver = (TokenResolver)object;
                return pieces.length == 1?0.0D:resolver.evaluate(pieces[1].trim());
            }
        }
    }

    /**
     * "$deadline" is matched before any lower-casing, so only that exact spelling becomes a date;
     * "$name" shows a Double without its fraction, and "$name.field" is sent to the resolver's
     * expandToken.
     */
    private String resolveText(PersonRegistry personRegistry, String word) {
        if(this.variables == null) {
            return "MissingVariable";
        } else if(word.equals("$deadline")) {
            return personRegistry.getDateString(this.timeLimit);
        } else {
            String[] pieces = word.split("[.]");
            Object object;
            TokenResolver resolver;
            if(pieces.length == 1) {
                object = this.variables.get(pieces[0].trim().toLowerCase(Locale.US));
                if(object != null) {
                    // A Double of 12.7 prints as "12"; a non-number value without a field prints
                    // "UnresolvedVariable".
                    return object instanceof Double?Integer.toString(((Double)object).intValue()):"UnresolvedVariable";
                } else {
                    Log.e("RpgStory", "Failed to find an object matching " + pieces[0].trim().toLowerCase(Locale.US));
                    return "MissingValue";
                }
            } else {
                // The value must be a TokenResolver or this cast throws; any pieces after the
                // second are ignored.
                resolver = (TokenResolver)this.variables.get(pieces[0].trim().toLowerCase(Locale.US));
                if(resolver != null) {
                    return resolver.expandToken(pieces[1].trim());
                } else {
                    Log.e("RpgStory", "Failed to find an object matching " + pieces[0].trim().toLowerCase(Locale.US));
                    return "MissingVariable";
                }
            }
        }
    }

    /**
     * The keyword is the text before the first ':' and only the next piece is used, so in "text:
     * Note: go" everything after the second colon is dropped; lines without a colon extend the
     * last paragraph.
     */
    private void parseTag(PersonRegistry personRegistry, String line) {
        String[] firstLineComponents = line.split("[:]");
        if(firstLineComponents.length > 1) {
            ScriptKeyword keyword = ScriptKeyword.parse(firstLineComponents[0]);
            switch(keyword) {
                case choice:
                    // Each new choice becomes the target of the next, set, action, test and '*'
                    // lines that follow it.
                    this.choices.add(new StoryChoice(firstLineComponents[1].trim()));
                    break;
                case gfx:
                    this.gfx = firstLineComponents[1].trim().toLowerCase(Locale.US);
                    break;
                case next:
                    if(this.choices.isEmpty()) {
                        Log.e(logTag, "Next cannot exist without a preceding choice. Story ID: " + this.getId());
                        break;
                    }

                    StoryChoice choice = this.choices.lastElement();
                    // A next before the choice's '*' line sets where the choice leads; one after
                    // it sets the result's next.
                    if(choice.hasResults()) {
                        choice.setResultNext(firstLineComponents[1].trim());
                    } else {
                        choice.setNext(firstLineComponents[1].trim());
                    }
                    break;
                case none:
                    Log.e(logTag, "Did not recognize token " + firstLineComponents[0]);
                    break;
                case set:
                case action:
                    // Before any choice exists, statements run at once while parsing, '$' ones
                    // through applyStatement and others through runCommand; after a choice, the
                    // text is stored on that choice to run later.
                    String runText = firstLineComponents[1].trim();
                    if(this.choices.isEmpty()) {
                        if(runText.charAt(0) == '$') {
                            this.applyStatement(personRegistry, runText);
                        } else {
                            this.runCommand(personRegistry, runText);
                        }
                    } else {
                        StoryChoice lastChoice = this.choices.lastElement();
                        if(lastChoice.hasResults()) {
                            lastChoice.addResultAction(runText);
                        } else {
                            lastChoice.addAction(runText);
                        }
                    }
                    break;
                case test:
                    if(this.choices.isEmpty()) {
                        Log.e(logTag, "Test cannot exist without a preceding choice. Story ID: " + this.getId());
                        break;
                    }

                    // Applies only to the most recent choice; a later test line replaces what
                    // setTest holds.
                    this.choices.lastElement().setTest(firstLineComponents[1].trim());
                    break;
                case text:
                    this.addText(firstLineComponents[1].trim());
                    break;
                case title:
                    // getResolvedName resolves tokens in this title each time it is called.
                    this.setName(firstLineComponents[1].trim());
            }
        } else if(this.storyText != null && this.storyText.size() > 0) {
            String joined = this.storyText.lastElement() + " ";
            joined = joined + firstLineComponents[0].trim();
            this.storyText.remove(this.storyText.size() - 1);
            this.storyText.add(joined);
        }

    }

    /**
     * Forms are tried in a fixed order: '~' random range, "*=", "/=", "+=", "-=", then plain '=';
     * since '=' comes last, compound operators reach their own branch first. Keys are lower-cased
     * before use.
     */
    void applyStatement(PersonRegistry personRegistry, String statement) {
        if(this.variables == null) {
            this.variables = new HashMap<>();
        }


        int min;
        if(statement.contains("~")) {
            // "$reward ~ 10 50 10" splits into key, min 10, max 50 and step 10, giving 10 *
            // RandomUtil.nextInt(5) + 10, since (50 - 10) / 10 + 1 is 5; with no step given, step
            // is 1.
            String[] pieces = statement.split("[~ ]+");
            if(pieces.length < 3) {
                Log.e(logTag, "Variable definition " + statement + " does not include min and max");
            } else {
                String key = pieces[0].trim().toLowerCase(Locale.US);
                String minS = pieces[1].trim().toLowerCase(Locale.US);
                String maxS = pieces[2].trim().toLowerCase(Locale.US);
                String stepS = pieces.length > 3?pieces[3].trim().toLowerCase(Locale.US):"1";
                // Integer.parseInt throws on non-integer bounds or steps, and nothing here catches
                // it.
                min = Integer.parseInt(minS);
                int max = Integer.parseInt(maxS);
                int step = Integer.parseInt(stepS);
                int result = step * RandomUtil.nextInt((max - min) / step + 1) + min;
                this.variables.put(key, (double)result);
                Log.d(logTag, key + " is set to " + result);
            }
            return;
        } else if(statement.contains("*=")) {
            String[] pieces = statement.split("[*=]+");
            // When the split does not give exactly two pieces, the statement falls through to the
            // later operator checks.
            if(pieces.length == 2) {
                String key = pieces[0].trim().toLowerCase(Locale.US);
                String value = pieces[1].trim().toLowerCase(Locale.US);
                // The target must already hold a Double; a missing key is logged and the map is
                // left as it was.
                Double current = (Double)this.variables.get(key);
                if(current == null) {
                    Log.e(logTag, "Could not identify action variable " + key);
                    return;
                }

                this.variables.put(key, current.doubleValue() * this.resolveNumber(personRegistry, value));
                return;
            }
        }
        if(statement.contains("/=")) {
            String[] pieces = statement.split("[/=]+");
            String key = pieces[0].trim().toLowerCase(Locale.US);
            String value = pieces[1].trim().toLowerCase(Locale.US);
            Double current = (Double)this.variables.get(key);
            if(current == null) {
                Log.e(logTag, "Could not identify action variable " + key);
            } else {
                double num = this.resolveNumber(personRegistry, value);
                // Dividing by zero stores 0 instead of an infinity, so "$gold /= 0" sets $gold to
                // 0.
                if(num != 0.0D) {
                    this.variables.put(key, current.doubleValue() / num);
                } else {
                    this.variables.put(key, 0.0D);
                }
            }
        } else if(statement.contains("+=")) {
            // "$gold += 50" splits into "$gold " and " 50"; the right side may be a literal or
            // another variable, read through resolveNumber.
            String[] pieces = statement.split("[+=]+");
            String key = pieces[0].trim().toLowerCase(Locale.US);
            String value = pieces[1].trim().toLowerCase(Locale.US);
            Double current = (Double)this.variables.get(key);
            if(current == null) {
                Log.e(logTag, "Could not identify action variable " + key);
            } else {
                this.variables.put(key, current.doubleValue() + this.resolveNumber(personRegistry, value));
            }
        } else if(statement.contains("-=")) {
            String[] pieces = statement.split("[-=]+");
            String key = pieces[0].trim().toLowerCase(Locale.US);
            String value = pieces[1].trim().toLowerCase(Locale.US);
            Double current = (Double)this.variables.get(key);
            if(current == null) {
                Log.e(logTag, "Could not identify action variable " + key);
            } else {
                this.variables.put(key, current.doubleValue() - this.resolveNumber(personRegistry, value));
            }
        } else if(statement.contains("=")) {
            String[] pieces = statement.split("[=]");
            if(pieces.length > 2) {
                Log.e(logTag, "Variable definition " + statement + " contains more than 1 token");
            } else {
                String key = pieces[0].trim().toLowerCase(Locale.US);
                String value = pieces[1].trim().toLowerCase(Locale.US);
                Log.i(logTag, key + " is set to " + value);
                if(value.charAt(0) == '.') {
                    // ".person.pirate" splits into "", "person" and "pirate", so piece 1 picks the
                    // kind and piece 2 is its argument.
                    String[] gettingPieces = value.split("[.]");
                    if(gettingPieces.length > 1) {
                        EntityType gettingType = EntityType.parse(gettingPieces[1]);
                        Nationality faction = null;
                        int x = 0;
                        PersonType personType;
                        switch(gettingType) {
                            case game:
                                // Needs a third piece; whatever lookupValue returns is stored as
                                // it is.
                                this.variables.put(key, personRegistry.lookupValue(gettingPieces[2].toLowerCase(Locale.US)));
                                return;
                            case location:
                                this.variables.put(key, personRegistry.getCurrentTown());
                                return;
                            case none:
                                // Priority 6 is Android's error log level.
                                Crashlytics.log(6, logTag, "Variable definition " + statement + " is invalid");
                                return;
                            case person:
                                // The value was lower-cased above, so the type name is upper-cased
                                // again for the lookup; an unknown type stores nothing.
                                personType = personRegistry.findPersonType(gettingPieces[2].toUpperCase(Locale.US));
                                if(personType != null) {
                                    x = 0;
                                    int fifthPiece = 0;
                                    // Piece 3 is "generate", "location" (the current town's
                                    // faction) or a faction name. "generate", or any fifth piece,
                                    // sets the last createPerson argument to true. Without a
                                    // faction, a random faction is used.
                                    if(gettingPieces.length > 3) {
                                        if(gettingPieces[3].toLowerCase(Locale.US).equals("generate")) {
                                            x = 1;
                                        } else if(gettingPieces[3].equalsIgnoreCase("location")) {
                                            faction = personRegistry.getCurrentTown().getFaction();
                                        } else {
                                            faction = personRegistry.findFaction(gettingPieces[3]);
                                        }
                                    }

                                    if(gettingPieces.length > 4) {
                                        fifthPiece = 1;
                                    }

                                    if (faction == null) {
                                        faction = personRegistry.getRandomFaction();
                                    }
                                    // ".person.pirate.generate" passes true with a random faction,
                                    // while ".person.pirate.location" uses the current town's
                                    // faction and passes false.
                                    this.variables.put(key, personRegistry.createPerson(personType, key, faction, personRegistry.getCurrentTown(), fifthPiece != 0 || x != 0));
                                }
                                return;
                            case player:
                                this.variables.put(key, personRegistry.getCurrentPerson());
                                return;
                            case region:
                                // ".region.faction" uses the current town's faction,
                                // ".region.NAME" looks up that faction, and a bare ".region"
                                // leaves the faction null.
                                if (gettingPieces.length > 2) {
                                    if (gettingPieces[2].equalsIgnoreCase("faction")) {
                                        faction = personRegistry.getCurrentTown().getFaction();
                                    } else {
                                        faction = personRegistry.findFaction(gettingPieces[2]);
                                    }
                                }

                                // retry (at most 100 times) until the town differs from the current target
                                Town town = personRegistry.getTownFor(faction);
                                if(this.variables.containsKey("$target")) {
                                    // Compares by reference; x is still 0 here and counts the
                                    // retries.
                                    for(; town == this.variables.get("$target") && x < 100; ++x) {
                                        town = personRegistry.getTownFor(faction);
                                    }
                                }

                                // If no town is found, the key keeps its previous value.
                                if(town != null) {
                                    this.variables.put(key, town);
                                    Log.d(logTag, "Region gotten: " + town.getName());
                                }
                        }
                    } else {
                        Crashlytics.log(6, logTag, "Variable definition " + value + " is badly formed");
                    }
                } else if(value.charAt(0) == '$') {
                    // The source name is looked up whole, so a dotted source such as "$player.x"
                    // stores nothing; a missing source also stores nothing, with no log.
                    Object temp = this.variables.get(value);
                    if(temp != null) {
                        // Resolvers are shared, so both keys point to one object, while numbers
                        // are copied as new Doubles.
                        if(temp instanceof TokenResolver) {
                            this.variables.put(key, temp);
                        } else {
                            this.variables.put(key, this.resolveNumber(personRegistry, value));
                        }
                    }
                } else {
                    // Double.valueOf throws NumberFormatException on text that is not a number,
                    // and nothing here catches it.
                    double number = Double.valueOf(value);
                    this.variables.put(key, number);
                }
            }
        }
    }

    /**
     * Continuation lines in parseTag join onto the paragraph added last.
     */
    public void addText(String text) {
        if(this.storyText == null) {
            this.storyText = new Vector<>();
        }
        this.storyText.add(text);
    }

    public String getResolvedName(PersonRegistry personRegistry) {
        return this.resolveTokens(personRegistry, this.getName());
    }

    public String getGfx() {
        return this.gfx;
    }

    // "$<a/b/c>" is replaced by a random option, other "$..." words by their variable's value
    private String resolveTokens(PersonRegistry personRegistry, String input) {
        int tokenStart = input.indexOf('$');

        String result = input;
        for(; tokenStart != -1; tokenStart = result.indexOf('$')) {
            // A '$' as the last character has no following character, so charAt throws here.
            if(result.charAt(tokenStart + 1) == '<') {
                int endBracket = result.indexOf('>', tokenStart);
                // Without a closing '>', the rest of the text is taken as the list of options.
                if(endBracket == -1) {
                    endBracket = result.length();
                }

                // For "Go $<north/south> now", toReplace is "$<north/south>" and one of "north" or
                // "south" is picked; replace swaps every identical copy of that group for the same
                // pick.
                String toReplace = result.substring(tokenStart, Math.min(endBracket + 1, result.length()));
                String internals = result.substring(tokenStart + 2, endBracket);
                String[] answers = internals.split("[/]");
                if(answers.length > 0) {
                    String newWord = answers[RandomUtil.nextInt(answers.length)];
                    result = result.replace(toReplace, newWord);
                }
            } else {
                // A token runs to the next space or the end; the trailing marks below are each
                // stripped at most once and in this order, so "$gold," is looked up as "$gold".
                int wordEnd = result.indexOf(' ', tokenStart);
                if(wordEnd == -1) {
                    wordEnd = result.length();
                }

                if(result.charAt(wordEnd - 1) == '(') {
                    --wordEnd;
                }

                if(result.charAt(wordEnd - 1) == ')') {
                    --wordEnd;
                }

                if(result.charAt(wordEnd - 1) == '"') {
                    --wordEnd;
                }

                if(result.charAt(wordEnd - 1) == ',') {
                    --wordEnd;
                }

                if(result.charAt(wordEnd - 1) == ';') {
                    --wordEnd;
                }

                if(result.charAt(wordEnd - 1) == '.') {
                    --wordEnd;
                }

                if(result.charAt(wordEnd - 1) == '?') {
                    --wordEnd;
                }

                String word = result.substring(tokenStart, wordEnd);
                // Every occurrence of the same word is replaced in one pass.
                result = result.replace(word, this.resolveText(personRegistry, word));
            }
        }

        return result;
    }

    public int getTextCount() {
        return this.storyText == null?0:this.storyText.size();
    }

    /**
     * Needs index below getTextCount; with no text at all the list is null.
     */
    public String getResolvedText(PersonRegistry container, int index) {
        return this.resolveTokens(container, this.storyText.get(index));
    }

    public int getChoiceCount() {
        return this.choices.size();
    }

    public String getChoiceText(PersonRegistry container, int index) {
        return this.resolveTokens(container, this.choices.get(index).getText());
    }

    public void setSelectedChoice(int index) {
        this.selectedChoice = index;
    }

    /**
     * With no choices this gives -1.
     */
    public void selectLastChoice() {
        this.selectedChoice = this.choices.size() - 1;
    }

    public int resolveChoice(PersonRegistry container) {
        // Returns -1 when there is nothing to evaluate, 0 when the choice leads to no story or one
        // without text, and 1 when a follow-up story with text exists. endStory is called
        // in every case except 1.
        int returnCode = -1;
	// Nothing to resolve, so the story ends and -1 is returned.
	if (this.choices.size() == 0) {
	    Crashlytics.log(6, logTag, "Story " + this.getId() + " was attempted resolved with 0 choices");
	    container.endStory();
	} else if (this.selectedChoice >= this.choices.size()) {
	    container.endStory();
	} else {
	    // The choice gets this story so it can read and change its variables; the returned story
	    // is checked for text directly through its field.
	    RpgStory chosenStory = this.choices.get(this.selectedChoice).evaluate(container, this);
	    if (chosenStory == null) {
	        container.endStory();
		returnCode = 0;
	    } else if (chosenStory.storyText == null) {
		container.endStory();
		returnCode = 0;
	    } else {
		returnCode = 1;
	    }
	}

        return returnCode;
    }

    /**
     * $weight is truncated toward zero, so 2.9 gives 2; if present it must be a Double or the cast
     * throws.
     */
    public int getWeight() {
        if(this.variables == null) {
            return 0;
        } else {
            Object weight = this.variables.get("$weight");
            return weight != null?(int)((Double)weight).doubleValue():0;
        }
    }

    /**
     * Null or no triggers gives false; otherwise a match ignoring case gives true.
     */
    public boolean hasTrigger(String trigger) {
        if(trigger == null) {
            return false;
        } else {
            if(this.triggers == null) {
                return false;
            } else {
                Iterator<String> iterator = this.triggers.iterator();

                while(iterator.hasNext()) {
                    String currentTrigger = iterator.next();
                    if(trigger.equalsIgnoreCase(currentTrigger.toLowerCase(Locale.US))) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    /**
     * The $target value must be a Town or the cast throws.
     */
    public Town getTargetRegion() {
        return this.variables != null && this.variables.containsKey("$target")?(Town)this.variables.get("$target"):null;
    }

    /**
     * Returns true only once the limit drops below zero: with 3 days left, spending 3 leaves 0 and
     * returns false, and spending 1 more returns true.
     */
    public boolean spendTime(int time) {
        this.timeLimit -= time;
        if(this.timeLimit < 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The three difficulty keywords are matched case-sensitively and give -25, 0 or 25; "key"
     * returns that variable's Double truncated, which must exist, and "key.skill" asks its
     * resolver for rollSkillCheck, giving -1 when the key is missing.
     */
    public int getDifficultyModifier(PersonRegistry container, String requirement) {
        if(this.variables == null) {
            return 0;
        } else if(requirement.equals("difficulty.easy")) {
            return -25;
        } else if(requirement.equals("difficulty.normal")) {
            return 0;
        } else if(requirement.equals("difficulty.hard")) {
            return 25;
        } else {
            String[] pieces = requirement.split("[.]");
            if(pieces.length == 1) {
                return ((Double)this.variables.get(pieces[0].trim().toLowerCase(Locale.US))).intValue();
            } else if(pieces.length == 2) {
                String key = pieces[0].trim().toLowerCase(Locale.US);
                String token = pieces[1].trim().toLowerCase(Locale.US);
                TokenResolver object = (TokenResolver)this.variables.get(key);
                return object == null?-1:object.rollSkillCheck(container, token);
            } else {
                return -1;
            }
        }
    }

    /**
     * The first word names the effect and only the second word is used as its argument; a plain
     * variable argument that is missing may be created as a person first.
     */
    public void runCommand(PersonRegistry personRegistry, String run) {
        String[] runPieces = run.split("[ ]+");
        if(runPieces.length == 1) {
            personRegistry.applyEffect(this, runPieces[0], null, null, 0.0D);
        } else {
            String[] pieces = runPieces[1].split("[.]");
            if(pieces.length == 1) {
                // Looked up exactly as written, while applyStatement lower-cases its keys.
                Object writeTo = this.variables.get(pieces[0]);
                if(writeTo == null) {
                    Town town = personRegistry.getCurrentTown();
                    // Person factions come from the current town, or from the player when there is
                    // no town or it has no faction; $treasure and $decoy use the faction found for
                    // "SP".
                    Nationality faction = town != null?town.getFaction():null;
                    if (faction == null) {
                        faction = personRegistry.getCurrentPerson().faction;
                    }
                    if(pieces[0].equalsIgnoreCase("$treasure")) {
                        writeTo = personRegistry.createPerson(personRegistry.findPersonType("treasure"), pieces[0], personRegistry.findFaction("SP"), town, false);
                    }

                    if(pieces[0].equalsIgnoreCase("$decoy")) {
                        writeTo = personRegistry.createPerson(personRegistry.findPersonType("treasure"), pieces[0], personRegistry.findFaction("SP"), town, false);
                    }

                    if(pieces[0].equalsIgnoreCase("$pirate")) {
                        writeTo = personRegistry.createPerson(personRegistry.findPersonType("pirate"), pieces[0], faction, town, false);
                    }

                    if(pieces[0].equalsIgnoreCase("$governor")) {
                        writeTo = personRegistry.createPerson(personRegistry.findPersonType("governor"), pieces[0], faction, town, false);
                    }

                    if(pieces[0].equalsIgnoreCase("$gov")) {
                        writeTo = personRegistry.createPerson(personRegistry.findPersonType("governor"), pieces[0], faction, town, false);
                    }

                    if(pieces[0].equalsIgnoreCase("$employer")) {
                        writeTo = personRegistry.createPerson(personRegistry.findPersonType("noble"), pieces[0], faction, town, false);
                    }

                    if(pieces[0].equalsIgnoreCase("$pirate")) {
                        writeTo = personRegistry.createPerson(personRegistry.findPersonType("pirate"), pieces[0], faction, town, false);
                    }

                    if(pieces[0].equalsIgnoreCase("$opponent")) {
                        writeTo = personRegistry.createPerson(personRegistry.findPersonType("pirate"), pieces[0], faction, town, false);
                    }

                    if(pieces[0].equalsIgnoreCase("$piratetgt")) {
                        writeTo = personRegistry.createPerson(personRegistry.findPersonType("pirate"), pieces[0], faction, town, false);
                    }

                    if(pieces[0].equalsIgnoreCase("$merchanttgt")) {
                        writeTo = personRegistry.createPerson(personRegistry.findPersonType("merchant"), pieces[0], faction, town, false);
                    }

                    if(pieces[0].equalsIgnoreCase("$boxer")) {
                        writeTo = personRegistry.createPerson(personRegistry.findPersonType("boxer"), pieces[0], faction, town, false);
                    }

                    if(pieces[0].equalsIgnoreCase("$robber")) {
                        writeTo = personRegistry.createPerson(personRegistry.findPersonType("robber0"), pieces[0], faction, town, false);
                    }

                    if(pieces[0].equalsIgnoreCase("$leader")) {
                        writeTo = personRegistry.createPerson(personRegistry.findPersonType("shipsailor"), pieces[0], faction, town, false);
                    }

                    if(pieces[0].equalsIgnoreCase("$gambler")) {
                        writeTo = personRegistry.createPerson(personRegistry.findPersonType("geniusgambler"), pieces[0], faction, town, false);
                    }

                    if(pieces[0].equalsIgnoreCase("$sguard")) {
                        writeTo = personRegistry.createPerson(personRegistry.findPersonType("robber0"), pieces[0], faction, town, false);
                    }

                    // Only the names listed above create an object; any other missing name stores
                    // nothing and the effect gets a null resolver.
                    if(writeTo != null) {
                        this.variables.put(pieces[0], writeTo);
                        Crashlytics.log(5, logTag, "Inserted emergency object " + pieces[0]);
                    }
                }

                TokenResolver resolver = writeTo instanceof TokenResolver ? (TokenResolver)writeTo : null;
                // The effect gets the resolver if the variable holds one, plus the variable's
                // number, which is 0 for non-numbers.
                personRegistry.applyEffect(this, runPieces[0], resolver, pieces[0], this.resolveNumber(personRegistry, pieces[0]));
            } else {
                // A dotted argument such as "$player.health" is only read as a number, with no
                // resolver or key passed on.
                personRegistry.applyEffect(this, runPieces[0], null, null, this.resolveNumber(personRegistry, runPieces[1]));
            }
        }
    }

    public void addChoice(StoryChoice choice) {
        this.choices.add(choice);
    }

    /**
     * Stored under the exact key; parsing lower-cases keys, so a mixed-case key is missed by
     * script lookups.
     */
    public void setVariable(String key, Object value) {
        if (this.variables == null) {
            this.variables = new HashMap<>();
        }
        this.variables.put(key, value);
    }

    /**
     * Both stories now hold the same map object, so later changes through either one are seen by
     * both, including in writeXml.
     */
    public void shareVariables(RpgStory story) {
        this.variables = story.variables;
    }

    /**
     * The map must be non-null; the key must match exactly, including case.
     */
    public boolean hasVariable(String name) {
        return this.variables.containsKey(name);
    }

    /**
     * Compares each value by reference to p and returns true on the first match; an empty or null
     * map gives false.
     */
    public boolean hasPersonRef(RpgPerson p) {
        if (this.variables != null) {
            Iterator<String> iterator = this.variables.keySet().iterator();
            String key;
            do {
                if(!iterator.hasNext()) {
                    return false;
                }
                key = iterator.next();
            }
            while(this.variables.get(key) != p);
            return true;
        } else {
            return false;
        }
    }

    public int getTriggerCount() {
        return this.triggers == null?0:this.triggers.size();
    }

    /**
     * Needs at least one trigger and an index below getTriggerCount.
     */
    public String getTrigger(int index) {
        return this.triggers.get(index).toLowerCase(Locale.US);
    }

    /**
     * Adds to the days remaining; a negative count removes days.
     */
    public void addTime(int days) {
        this.timeLimit += days;
    }

    /**
     * Can be negative after spendTime has used up the limit.
     */
    public int getDaysRemaining() {
        return this.timeLimit;
    }
}
