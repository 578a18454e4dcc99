package com.valvavo.android.story;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;

import com.valvavo.android.R;
import com.valvavo.android.base.BitmapCache;
import com.valvavo.android.base.NamedEntry;
import com.valvavo.android.base.RandomUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

/**
 * The type Rpg person.
 */
public class RpgPerson extends NamedEntry implements TokenResolver {
    /**
     * The constant className.
     */
    public static final String className = RpgPerson.class.getName();
    /**
     * The Title.
     */
    protected String title = null;
    /**
     * The Family name.
     */
    protected String familyName = null;
    /**
     * The Notes.
     */
    protected String notes = null;
    /**
     * The Location.
     */
    protected Town location = null;
    /**
     * The Age.
     */
    int age = 0;
    /**
     * The Gender.
     */
    private Gender gender = Gender.MALE;
    /**
     * The Role.
     */
    protected PersonType role = null;
    /**
     * The Race.
     */
    private Race race = null;
    /**
     * The Physical.
     */
    protected int physical = 0;
    /**
     * The Intellectual.
     */
    protected int intellectual = 0;
    /**
     * The Social.
     */
    protected int social = 0;
    /**
     * The Endurance.
     */
    private int endurance = 0;
    /**
     * The Traits.
     */
    protected Vector<Trait> traits = new Vector<>();
    /**
     * The Skills.
     */
    protected Vector<Skill> skills = new Vector<>();
    /**
     * The Skill points.
     */
    protected int skillPoints = 0;
    /**
     * The Wealth.
     */
    protected int wealth = 0;
    /**
     * The Equipped.
     */
    private Vector<Item> equipped = new Vector<>();
    /**
     * The Inventory.
     */
    protected Vector<Item> inventory = new Vector<>();
    /**
     * The Infamy.
     */
    protected int infamy = 0;
    /**
     * The Happiness.
     */
    private int happiness = 50;
    /**
     * The Faction.
     */
    protected Nationality faction = null;
    /**
     * The Pix body.
     */
    protected String pixBody = null;
    /**
     * The Pix face.
     */
    protected String pixFace = null;
    /**
     * The Pix icon.
     */
    protected String pixIcon = null;
    /**
     * The Logs.
     */
    private Vector<PersonLog> logs = null;
    /**
     * The Combat stance.
     */
//COMBAT VARIABLES
    CombatState combatStance = CombatState.BALANCED;
    /**
     * The Combat target.
     */
    RpgPerson combatTarget = null;
    /**
     * The Ready items.
     */
    private Vector<Item> readyItems = new Vector<>();

    /**
     * Clone constructor that copies most data fields from the parent parameter
     *
     * @param parent parent RpgPerson to be cloned
     */
    public RpgPerson(RpgPerson parent) {
        // Title, family name, notes, location, skill points, combat state and ready items are not
        // taken from the parent and start at their defaults. The clone is not added to any town.
        super(parent.getId(), parent.getName());
        this.age = parent.age;
        this.gender = parent.gender;
        this.role = parent.role;
        this.race = parent.race;
        this.physical = parent.physical;
        this.intellectual = parent.intellectual;
        this.social = parent.social;
        this.endurance = parent.endurance;
        // These collections, and the logs below, are shared with the parent rather than copied.
        // Adding, removing or clearing on either person changes both.
        this.traits = parent.traits;
        this.skills = parent.skills;
        this.wealth = parent.wealth;
        this.equipped = parent.equipped;
        this.inventory = parent.inventory;
        this.infamy = parent.infamy;
        this.happiness = parent.happiness;
        this.faction = parent.faction;
        this.pixBody = parent.pixBody;
        this.pixFace = parent.pixFace;
        this.pixIcon = parent.pixIcon;
        //player-specific
        this.logs = parent.logs;
    }

    /**
     * Standard constructor
     *
     * @param personID id of person
     * @param name name of person
     * @param gender gender of person
     * @param age age of person
     * @param species species of person
     * @param type type of person
     * @param pixBody pixel graphic for person's body
     * @param pixFace pixel graphic for person's face
     * @param pixIcon pixel graphic for person's portrait
     * @param wealth wealth, in money
     * @param faction nationality of person
     * @param location location of person
     */
    public RpgPerson(String personID, String name, Gender gender, int age, Race species, PersonType type,
                     String pixBody, String pixFace, String pixIcon, int wealth, Nationality faction,
                     Town location) {
        super(personID, name);
        this.gender = gender;
        this.age = age;
        this.race = species;
        this.pixBody = pixBody;
        this.pixFace = pixFace;
        this.pixIcon = pixIcon;
        this.wealth = wealth;
        this.faction = faction;
        // setLocation is used instead of a plain assignment so that the town's list of people
        // includes this person.
        setLocation(location);
        setRole(type);
        // species must be non-null. Aptitudes start from the race's base values, and endurance
        // starts at its full maximum.
        this.physical = this.race.getBasePhysical();
        this.intellectual = this.race.getBaseIntellectual();
        this.social = this.race.getBaseSocial();
        refreshEndurance();
    }

    /**
     * Simple constructor
     *
     * @param personID id of person
     * @param name name of person
     * @param gender gender of person
     * @param age age of person
     * @param type type of person
     * @param species species of person
     */
    public RpgPerson(String personID, String name, Gender gender, int age, PersonType type, Race species) {
        super(personID, name);
        this.gender = gender;
        this.age = age;
        this.race = species;
        setRole(type);
        // As in the full constructor, species must be non-null. No town, faction or graphics are
        // set here.
        this.physical = this.race.getBasePhysical();
        this.intellectual = this.race.getBaseIntellectual();
        this.social = this.race.getBaseSocial();
        refreshEndurance();
    }

    /**
     * Write person data to xml
     *
     * @param serializer serializer to use
     * @throws IOException on failure to write
     */
    public void writeXml(XmlSerializer serializer) throws IOException {
        // The caller must already have opened the element, as writeElement does. Race and role
        // must be non-null here.
        serializer.attribute(null, "id", this.getId());
        try {
            serializer.attribute(null, "name", getName());
        } catch (IllegalArgumentException e) {
            // The serializer rejects characters it cannot write. The name is reduced to letters,
            // digits, parentheses and square brackets, and the reduced name is kept on the person,
            // not only in the output.
            setName(getName().replaceAll("[^A-Za-z0-9()\\[\\]]", ""));
            serializer.attribute(null, "name", getName());
        }
        serializer.attribute(null, "age", Integer.toString(this.age));
        serializer.attribute(null, "gender", this.gender.toString());
        serializer.attribute(null, "race", this.race.getId());
        serializer.attribute(null, "type", this.role.getId());
        if (this.pixBody != null) {
            serializer.attribute(null, "pixBody", this.pixBody);
        }
        if (this.pixFace != null) {
            serializer.attribute(null, "pixFace", this.pixFace);
        }
        if (this.pixIcon != null) {
            serializer.attribute(null, "pixIcon", this.pixIcon);
        }
        if (this.faction != null) {
            serializer.attribute(null, "faction", this.faction.getId());
        }
        if (this.location != null) {
            serializer.attribute(null, "location", this.location.getId());
        }
        serializer.attribute(null, "wealth", Integer.toString(this.wealth));
        serializer.attribute(null, "physical", Integer.toString(this.physical));
        serializer.attribute(null, "intellectual", Integer.toString(this.intellectual));
        serializer.attribute(null, "social", Integer.toString(this.social));
        serializer.attribute(null, "endurance", Integer.toString(this.endurance));
        serializer.attribute(null, "infamy", Integer.toString(this.infamy));
        serializer.attribute(null, "happiness", Integer.toString(this.happiness));
        serializer.attribute(null, "skillPoints", Integer.toString(skillPoints));
        // Written with name() so that setCombatStanceByName can read it back through valueOf.
        serializer.attribute(null, "combatStance", combatStance.name());
        if (this.combatTarget != null) {
            serializer.attribute(null, "combatTarget", this.combatTarget.getId());
        }
        // Every attribute must be written before the trait, skill and item output, because
        // XmlSerializer accepts attributes only directly after startTag. Keep new attributes above
        // this loop.
        for (Trait trait : this.traits) {
            trait.writeXml(serializer);
        }
        for (Skill skill : this.skills) {
            skill.writeXml(serializer);
        }
        writeInventory(serializer);
    }

    /**
     * Writes person data to xml document, but places data within another tag
     *
     * @param serializer serializer
     * @param tag tag to use
     * @throws IOException on failure to write
     */
    public void writeElement(XmlSerializer serializer, String tag) throws IOException {
        serializer.startTag(null, tag);
        writeXml(serializer);
        serializer.endTag(null, tag);
    }

    private void writeInventory(XmlSerializer serializer) throws IOException {
        // Only inventory items are written; equipped and ready state travel as flags on them.
        // Anything in equipped or readyItems that is not also in the inventory is not saved.
        for (Item element : inventory) {
            element.writeXml(serializer, "PersonItem", equipped.contains(element), readyItems.contains(element));
        }
    }

    /**
     * Initialize logs
     */
    public void initLogs() {
        logs = new Vector<>();
    }

    /**
     * writes person logs to serializer
     *
     * @param serializer to use
     * @throws IOException on failure to write
     */
    public void writeLogs(XmlSerializer serializer) throws IOException {
        // Logs exist only after initLogs or addLog; writing them before that is an error, not an
        // empty element.
        if (logs == null) {
            throw new IllegalStateException();
        }
        serializer.startTag(null, "PersonLogs");
        for (PersonLog logEntry : logs) {
            logEntry.writeXml(serializer);
        }
        serializer.endTag(null, "PersonLogs");
    }

    /**
     * get notes
     *
     * @return the notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * sets notes
     *
     * @param notes the notes
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Sets endurance.
     *
     * @param endurance the endurance
     */
    public void setEndurance(int endurance) {
        this.endurance = endurance;
    }

    /**
     * Restore endurance to its maximum.
     */
    public void refreshEndurance() {
        this.endurance = computeMaxEndurance();
    }

    /**
     * Compute max endurance int.
     *
     * @return the int
     */
    public int computeMaxEndurance() {
        // For example, a race endurance base of 10, a multiplier of 5 and physical 3 give 10 + 3 *
        // 5 = 25.
        return this.race.getEnduranceBase() + this.physical * this.race.getEnduranceMultiplier();
    }

    /**
     * Gets wealth.
     *
     * @return the wealth
     */
    public int getWealth() {
        return wealth;
    }

    /**
     * Adjust wealth.
     *
     * @param money the money
     */
    public void adjustWealth(int money) {
        // Wealth never goes below 0; a payment larger than the purse just empties it.
        wealth += money;
        if (wealth < 0)
            wealth = 0;
    }

    /**
     * Gets the image for the body
     *
     * @return the body bitmap
     */
    public Bitmap getBodyBitmap(Context ctx) {
        // Without a body graphic, one is derived from the role's graphic name, which also sets the
        // face graphic. The blank image is used when neither exists.
        if (pixBody == null) {
            if (role != null)
                setPixFromName(role.getGraphic());
            if (pixBody == null)
                return BitmapCache.getInstance(ctx).getBitmap(R.drawable.img_blank);
        }
        Resources res = ctx.getResources();
        // getIdentifier returns 0 when no drawable has that name, so a wrong graphic name reaches
        // the cache as id 0.
        int resId = res.getIdentifier(this.pixBody, "drawable", ctx.getPackageName());
        return BitmapCache.getInstance(ctx).getBitmap(resId);
    }

    public Bitmap getFaceBitmap(Context ctx) {
        // Same fallback as getBodyBitmap; deriving from the role also fills in the body graphic.
        if (pixFace == null) {
            if (role != null)
                setPixFromName(role.getGraphic());
            if (pixFace == null)
                return BitmapCache.getInstance(ctx).getBitmap(R.drawable.img_blank);
        }
        Resources res = ctx.getResources();
        int resId = res.getIdentifier(this.pixFace, "drawable", ctx.getPackageName());
        return BitmapCache.getInstance(ctx).getBitmap(resId);
    }

    /**
     * Gets the image for the icon, falling back to the faction flag
     *
     * @return the icon bitmap
     */
    public Bitmap getIconBitmap(Context ctx) {
        // The icon falls back to the faction's flag, then to the blank image.
        if (pixIcon != null) {
            Resources res = ctx.getResources();
            int resId = res.getIdentifier(this.pixIcon, "drawable", ctx.getPackageName());
            return BitmapCache.getInstance(ctx).getBitmap(resId);
        }
        if (faction != null) {
            return BitmapCache.getInstance(ctx).getBitmap(faction.getFlagResId(ImageSize.STANDARD));
        }
        return BitmapCache.getInstance(ctx).getBitmap(R.drawable.img_blank);

    }

    /**
     * Gets pronoun.
     *
     * @param type the type
     * @return the pronoun
     */
    public String getPronoun(Context ctx, int type) {
        // Type 0 is the subject form, 1 the object form and 2 the possessive. Any gender other
        // than MALE uses the female forms, and any other type returns null.
        if (gender == Gender.MALE) {
            switch (type) {
                case 0:
                    return ctx.getString(R.string.pronoun_he);
                case 1:
                    return ctx.getString(R.string.pronoun_him);
                case 2:
                    return ctx.getString(R.string.pronoun_his);
                default:
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    return ctx.getString(R.string.pronoun_she);
                case 1:
                    return ctx.getString(R.string.pronoun_her);
                case 2:
                    return ctx.getString(R.string.pronoun_hers);
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * sums all trait effects with the specific modifier
     *
     * @param modifier modifier to retrieve
     * @return the sum
     */
    public int sumTraitEffect(String modifier) {
        // Traits without the modifier are skipped; with none, the sum is 0.
        int value = 0;
        for (Trait element : traits) {
            if (element.hasModifier(modifier)) {
                value += element.getModifier(modifier);
            }
        }
        return value;
    }

    /**
     * Gets skill value.
     *
     * @return the skill value
     */
    public int getSkillValue(String modifier) {
        // Only the first skill carrying the modifier counts, unlike computeSkillLevel, which sums
        // all of them.
        for (Skill element : skills) {
            if (element.hasModifier(modifier))
                return element.getModifier(modifier);
        }
        return 0;
    }

    /**
     * Compute the skill level that is needed for a roll
     *
     * @param registry Person Registry to use for data (skill people can have)
     * @param modifier the modifier
     * @return the int
     */
    public int computeSkillLevel(PersonRegistry registry, String modifier) {
        // The result is aptitude times 10 plus the skill, trait and inventory modifiers. For
        // example, physical 3, a skill giving 15 and a trait giving 5 make 30 + 15 + 5 = 50.
        int aptitude = 0;
        int value = 0;
        for (Skill skill : skills) {
            if (skill.hasModifier(modifier)) {
                // When several skills carry the modifier, all their modifiers add up, but the last
                // one's category decides the aptitude.
                aptitude = getAptitude(skill.getCategory()) * 10;
                value += skill.getModifier(modifier);
            }
        }
        //find aptitude from Registry instead of skill
        if (aptitude == 0) {
            // Also reached when the matched skill's category gives an aptitude of 0. The registry
            // must then know a skill with this effect.
            aptitude = getAptitude(registry.findSkillByEffect(modifier).getCategory()) * 10;
        }
        //add trait modifier
        for (Trait element : traits) {
            value += element.getModifier(modifier);
        }
        //add item modifier
        for (Item element : inventory) {
            // Every inventory item counts, equipped or not.
            value += element.getSkillModifier(modifier);
        }
        return aptitude + value;
    }

    /**
     * Roll the skill modifier once, adding a bonus if necessary
     * @param registry Person Registry to use for evaluation
     * @param skillName name of skill that needs to be evaluated
     * @param bonus bonus to add to skill roll
     * @return result of skill roll
     */
    public int rollSkillAgainst(PersonRegistry registry, String skillName, int bonus) {
        Log.d("RpgPerson", "Check skill " + skillName);
        // The bonus is added after all modifiers, so it counts one for one against the roll.
        int skillLevel = computeSkillLevel(registry, skillName) + bonus;
        //roll skill; rolls at either extreme count as 100
        int roll = RandomUtil.nextInt(100);
        if ((roll < 5) || (roll >= 95)) {
            roll = 100;
        } else {
            Log.d("RpgPerson", "Check Skill:" + skillLevel + " and rolled " + roll);
            // For example, a skill level of 50 and a roll of 30 give 20; a level below the roll
            // gives a negative result.
            roll = skillLevel - roll;
        }
        return roll;
    }

    /**
     * Gets aptitude.
     *
     * @param type the type
     * @return the aptitude
     */
    public int getAptitude(SkillCategory type) {
        // Each X category reads the same stat as its plain one; NONE and anything else give 0.
        int aptitude = 0;
        switch (type) {
            case PHYSICAL:
            case PHYSICALX:
                aptitude = physical;
                break;
            case INTELLECTUAL:
            case INTELLECTUALX:
                aptitude = intellectual;
                break;
            case SOCIAL:
            case SOCIALX:
                aptitude = social;
                break;
            case NONE:
            default:
                break;
        }
        return aptitude;
    }

    /**
     * Gets a description of a particular aptitude.
     *
     * @param type the type
     * @return the aptitude
     */
    public String describeAptitude(Context context, SkillCategory type) {
        // Stats outside 1 to 5 show as "ERROR (n)". NONE gives "NO APTITUDE", and any other
        // category gives null.
        String desc = null;
        switch (type) {
            case INTELLECTUAL:
            case INTELLECTUALX:
                desc = switch (intellectual) {
                    case 1 -> context.getString(R.string.aptitude_intellectual1);
                    case 2 -> context.getString(R.string.aptitude_intellectual2);
                    case 3 -> context.getString(R.string.aptitude_intellectual3);
                    case 4 -> context.getString(R.string.aptitude_intellectual4);
                    case 5 -> context.getString(R.string.aptitude_intellectual5);
                    default -> "ERROR";
                };
                desc = desc + " (" + Integer.toString(intellectual) + ")";
                break;
            case SOCIAL:
            case SOCIALX:
                desc = switch (social) {
                    case 1 -> context.getString(R.string.aptitude_social1);
                    case 2 -> context.getString(R.string.aptitude_social2);
                    case 3 -> context.getString(R.string.aptitude_social3);
                    case 4 -> context.getString(R.string.aptitude_social4);
                    case 5 -> context.getString(R.string.aptitude_social5);
                    default -> "ERROR";
                };
                desc = desc + " (" + Integer.toString(social) + ")";
                break;
            case PHYSICAL:
            case PHYSICALX:
                desc = switch (physical) {
                    case 1 -> context.getString(R.string.aptitude_physical1);
                    case 2 -> context.getString(R.string.aptitude_physical2);
                    case 3 -> context.getString(R.string.aptitude_physical3);
                    case 4 -> context.getString(R.string.aptitude_physical4);
                    case 5 -> context.getString(R.string.aptitude_physical5);
                    default -> "ERROR";
                };
                desc = desc + " (" + Integer.toString(physical) + ")";
                break;
            case NONE:
                desc = "NO APTITUDE";
                break;
            default:
                break;

        }
        return desc;
    }

    /**
     * Return the effective Attack rating against a target
     *
     * @param registry SkillRegistry to use for evaluation
     * @param slot     hand it appears in
     * @return the skill value
     */
    public int computeAttackRating(PersonRegistry registry, int slot) {
        // Without a target there is no rating. The result mixes this person's stance with the
        // target's stance.
        if (combatTarget == null)
            return 0;
        int rating;
        Item equippedWeapon = getPrimaryWeapon();
        Item offhand = getOffhandWeapon();
        // Unarmed people use BRAWLING for both the skill and the trait effect.
        if (equippedWeapon == null) {
            rating = computeSkillLevel(registry, "BRAWLING");
            rating += sumTraitEffect("BRAWLING");
        } else {
            // Slot 0 uses the primary weapon's skill; any other slot uses the offhand weapon's
            // skill.
            if (slot == 0) {
                rating = computeSkillLevel(registry, equippedWeapon.getSkill());
                rating += sumTraitEffect(equippedWeapon.getSkill());
            } else {
                rating = computeSkillLevel(registry, offhand.getSkill());
                rating += sumTraitEffect(offhand.getSkill());
            }
        }
        //check if dual wielding
        if (offhand != null) {
            // An offhand item with positive minimum damage adds 10, or 30 when its BALANCED
            // modifier is exactly 1.
            int minimum = offhand.getSkillModifier("DAMAGE_MINIMUM");
            if (minimum > 0) {
                if (offhand.getSkillModifier("BALANCED") != 1)
                    rating += 10;
                else
                    rating += 30;
            }
        }
        // For example, an aggressive attacker (+10) against a fallen target (+20) turns a base of
        // 40 into 70.
        switch (this.combatStance) {
            case AGGRESSIVE:
                rating += 10;
                break;
            case DEFENSIVE:
            case DEFENSIVE_PARRY:
                rating -= 10;
                break;
            case DAZED:
                rating -= 30;
                break;
            case FALLEN:
                rating -= 20;
                break;
            case TAUNTED:
            case UNBALANCED:
                rating -= 10;
            default:
                break;
        }
        switch (this.combatTarget.combatStance) {
            case AGGRESSIVE:
                rating += 10;
                break;
            case DAZED:
                rating += 30;
                break;
            case FALLEN:
                rating += 20;
                break;
            case DEFENSIVE:
            case DEFENSIVE_PARRY:
                rating -= 10;
                break;
            case TAUNTED:
            case UNBALANCED:
                rating += 10;
            default:
                break;
        }
        return rating;
    }

    /**
     * Get primary weapon equipped, null if none are present.
     * Non-offhand weapons are preferred, then higher maximum damage.
     *
     * @return primary weapon
     */
    public Item getPrimaryWeapon() {
        // best holds the best pick so far. A later weapon replaces it when the pick is an
        // offhand item and the new one is not, or when the new one has a higher DAMAGE_MAXIMUM.
        // Ties keep the earlier item.
        Item best = null;
        for (Item item : equipped) {
            if (item.hasSlot(EquipSlot.WEAPON))
                if ((best == null) || ((best.hasSlot(EquipSlot.OFFHAND)) && !item.hasSlot(EquipSlot.OFFHAND)) || (item.getSkillModifier(
                        "DAMAGE_MAXIMUM") > best.getSkillModifier("DAMAGE_MAXIMUM")))
                    best = item;
        }
        return best;
    }

    /**
     * Get secondary weapon equipped
     *
     * @return secondary weapon, null if none found
     */
    public Item getOffhandWeapon() {
        // Returns the first OFFHAND item other than the primary weapon; it needs no WEAPON slot.
        Item equippedWeapon = getPrimaryWeapon();
        for (Item item : equipped) {
            if (item.hasSlot(EquipSlot.OFFHAND) && item != equippedWeapon)
                return item;
        }
        return null;
    }

    /**
     * Checks if dual-wielding
     *
     * @return true if dual wielding, else false
     */
    public boolean isDualAttacking() {
        // Dual attacks need an offhand item with positive minimum damage and an aggressive or
        // taunted stance.
        if (getOffhandWeapon() != null) {
            int minimum = getOffhandWeapon().getSkillModifier("DAMAGE_MINIMUM");
            if (minimum > 0) {
                switch (this.combatStance) {
                    case AGGRESSIVE:
                    case TAUNTED:
                        return true;
                    default:
                        break;
                }
            }
        }
        return false;
    }

    /**
     * Returns the effect Parry Rating against an attacker
     *
     * @param registry SkillRegistry to use for evaluation
     * @return the int
     */
    public int computeParryRating(PersonRegistry registry) {
        // Starts from DEXTERITY. Defensive stances add 10; aggressive, taunted and unbalanced
        // subtract 10, fallen 20 and dazed 30.
        int rating = computeSkillLevel(registry, "DEXTERITY");
        switch (this.combatStance) {
            case AGGRESSIVE:
            case TAUNTED:
                rating -= 10;
                break;
            case DAZED:
                rating -= 30;
                break;
            case DEFENSIVE:
            case DEFENSIVE_PARRY:
                rating += 10;
                break;
            case FALLEN:
                rating -= 20;
                break;
            case UNBALANCED:
                rating -= 10;
            default:
                break;
        }
        for (Item item : equipped) {
            rating += item.getSkillModifier("PARRY");
        }
        return rating + sumTraitEffect("PARRY");
    }

    /**
     * Returns the effective Dodge Rating against an attacker
     *
     * @param registry SkillRegistry to use for evaluation
     * @return the Dodge Rating
     */
    public int computeDodgeRating(PersonRegistry registry) {
        // Stance adjustments match computeParryRating; only the trait effect is read as DODGE.
        int rating = computeSkillLevel(registry, "DEXTERITY");
        switch (this.combatStance) {
            case AGGRESSIVE:
            case TAUNTED:
                rating -= 10;
                break;
            case DAZED:
                rating -= 30;
                break;
            case FALLEN:
                rating -= 20;
                break;
            case DEFENSIVE:
            case DEFENSIVE_PARRY:
                rating += 10;
                break;
            case UNBALANCED:
                rating -= 10;
            default:
                break;
        }
        for (Item item : equipped) {
            rating += item.getSkillModifier("PARRY");
        }
        return rating + sumTraitEffect("DODGE");
    }

    /**
     * Gets age.
     *
     * @return the age
     */
    public int getAge() {
        return age;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public PersonType getRole() {
        return role;
    }

    /**
     * Has inventory item boolean.
     *
     * @param tag the tag
     * @return the boolean
     */
    public boolean hasInventoryItem(String tag) {
        for (Item item : inventory) {
            if (item.matchesId(tag))
                return true;
        }
        return false;
    }

    /**
     * Has trait boolean.
     *
     * @param tag the tag
     * @return the boolean
     */
    public boolean hasTrait(String tag) {
        for (Trait trait : traits) {
            if (trait.matchesId(tag))
                return true;
        }
        return false;
    }

    /**
     * Has skill boolean.
     *
     * @param tag the tag
     * @return the boolean
     */
    public boolean hasSkill(String tag) {
        for (Skill skill : skills) {
            if (skill.matchesId(tag))
                return true;
        }
        return false;
    }

    /**
     * Sets the role
     *
     * @param role the role
     */
    public void setRole(PersonType role) {
        this.role = role;
    }

    /**
     * Empty all vectors (skills, traits, items) entirely.
     */
    public void clearCollections() {
        // On a person made with the clone constructor these vectors are shared with the parent, so
        // both people are emptied.
        this.skills.clear();
        this.traits.clear();
        this.equipped.clear();
        this.inventory.clear();
    }

    /**
     * Add all apt skill modifiers
     */
    public void applyRole() {
        this.role.applySkills(this);
    }

    /**
     * Add and equip the role's starting items
     */
    public void equipRoleItems() {
        this.role.equipItems(this);
    }

    /**
     * Gets traits.
     *
     * @return the traits
     */
    public Vector<Trait> getTraits() {
        return traits;
    }

    /**
     * Get skills vector
     *
     * @return vector
     */
    public Vector<Skill> getSkills() {
        return this.skills;
    }

    /**
     * Adds the trait.
     *
     * @param trait the trait to be added
     */
    public void addTrait(Trait trait) {
        // Value 0 is where the healing counters in updateDaily start.
        addTraitWithValue(trait, 0);
    }

    /**
     * Adds a trait with a particular value (ie Broken Arm 95) to person
     *
     * @param trait the trait to be added
     * @param value the value to set this trait to
     */
    public void addTraitWithValue(Trait trait, int value) {
        // A trait whose id is already present is ignored, so its value is not reset. The argument
        // itself is never stored; a new Trait built from it is.
        if (!hasTrait(trait.getId())) {
            Trait newTrait = new Trait(trait);
            newTrait.setValue(value);
            traits.add(newTrait);
        }
    }

    /**
     * Set the base aptitudes
     *
     * @param physical     physical
     * @param intellectual intellectual
     * @param social       social
     */
    public void setAptitudes(int physical, int intellectual, int social) {
        this.physical = physical;
        this.intellectual = intellectual;
        this.social = social;
    }

    /**
     * Adds a new skill
     *
     * @param skill Skill to be added
     */
    public void learnSkill(Skill skill) {
        if (skill == null)
            throw new NullPointerException("Trying to learn a NULL skill");
        int aptitude = getAptitude(skill.getCategory());
        int difficulty = skill.getBaseLevel();
        // Skills more than one level above the aptitude are refused silently. Otherwise the cost
        // is 1 point, or 2 when the base level is one above the aptitude: aptitude 3 pays 1 for
        // level 3, 2 for level 4, and is refused level 5. Points are not checked and can go
        // negative.
        if (aptitude + 1 < difficulty)
            return;
        //pay for upleveling
        if (aptitude < difficulty)
            skillPoints--;
        //pay for learning new
        skillPoints--;
        addSkill(skill);
    }

    /**
     * Checks if can raise aptitude
     *
     * @param type category that needs to be raised
     * @param max  maximum that it can be
     * @return true if can be raised, otherwise false
     */
    public boolean canRaiseAptitude(SkillCategory type, int max) {
        // The sum of the three stats is capped by max, and each stat is capped at 5. X categories
        // and NONE can never be raised.
        if (getAptitudeTotal() >= max)
            return false;
        switch (type) {
            case PHYSICAL:
                if (physical >= 5)
                    return false;
                break;
            case INTELLECTUAL:
                if (intellectual >= 5)
                    return false;
                break;
            case SOCIAL:
                if (social >= 5)
                    return false;
                break;
            case NONE:
            default:
                return false;
        }
        return true;
    }

    /**
     * Checks if can lower aptitude
     *
     * @param type category that needs to be lowered
     * @return true if can be lowered, otherwise false
     */
    public boolean canLowerAptitude(SkillCategory type) {
        // Each stat stays at 1 or more. X categories and NONE can never be lowered.
        switch (type) {
            case PHYSICAL:
                if (physical <= 1)
                    return false;
                break;
            case INTELLECTUAL:
                if (intellectual <= 1)
                    return false;
                break;
            case SOCIAL:
                if (social <= 1)
                    return false;
                break;
            case NONE:
            default:
                return false;
        }
        return true;
    }

    /**
     * Gets total aptitude of person
     *
     * @return the total aptitude (lower is bad)
     */
    public int getAptitudeTotal() {
        return physical + intellectual + social;
    }

    /**
     * Gets the logs.
     *
     * @return the logs, null if not initialized
     */
    public Vector<PersonLog> getLogs() {
        return logs;
    }

    /**
     * Adjust infamy.
     *
     * @param amount the amount
     */
    public void adjustInfamy(int amount) {
        infamy += amount;
    }

    /**
     * Adjust happiness, kept within 0 to 100.
     *
     * @param amount the amount
     */
    public void adjustHappiness(int amount) {
        // Clamped, so 90 + 20 gives 100.
        happiness += amount;
        if (happiness > 100)
            happiness = 100;
        if (happiness < 0)
            happiness = 0;
    }

    /**
     * Set happiness, kept within 0 to 100.
     *
     * @param value the value
     */
    public void setHappiness(int value) {
        happiness = value;
        if (happiness > 100)
            happiness = 100;
        if (happiness < 0)
            happiness = 0;
    }

    /**
     * Set happiness with no bounds.
     *
     * @param value the value
     */
    public void setHappinessRaw(int value) {
        happiness = value;
    }

    public boolean isMiserable() {
        // Thresholds: below 5 is miserable, below 30 unhappy, 70 and up happy, 95 and up ecstatic.
        // A miserable person is also unhappy.
        return happiness < 5;
    }

    public boolean isUnhappy() {
        return happiness < 30;
    }

    public boolean isHappy() {
        return happiness >= 70;
    }

    public boolean isEcstatic() {
        return happiness >= 95;
    }

    /**
     * Checks the role against a tag.
     *
     * @param tag the tag
     * @return true if the role matches
     */
    public boolean isRole(String tag) {
        // role must be non-null here and in getRoleDescription.
        return role.matchesId(tag);
    }

    public String getRoleDescription() {
        return role.getDescription(0);
    }

    /**
     * Sets the body and face graphics from a base name
     *
     * @param name base name of the graphics
     */
    public void setPixFromName(String name) {
        // For example, "guard" gives "person_guard_body" and "person_guard_face". A null name
        // leaves both graphics unchanged.
        if (name != null) {
            pixBody = "person_" + name + "_body";
            pixFace = "person_" + name + "_face";
        }
    }

    public void setPixIcon(String pixIcon) {
        this.pixIcon = pixIcon;
    }

    public void setFaction(Nationality faction) {
        this.faction = faction;
    }

    /**
     * Describes nationality and gender.
     *
     * @return the description
     */
    public String getDescription(Context ctx) {
        // faction must be non-null. Genders other than MALE and FEMALE get only the country name
        // and a trailing space.
        String desc = faction.getCountryName() + " ";
        switch (gender) {
            case MALE:
                desc = desc + ctx.getString(R.string.gender_male);
                break;
            case FEMALE:
                desc = desc + ctx.getString(R.string.gender_female);
                break;
            default:
                break;
        }
        return desc;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * Adds a log entry, initializing the logs if needed
     *
     * @param logEntry the entry
     */
    public void addLog(PersonLog logEntry) {
        // Logs are created on first use, so getLogs still returns null for a person who never
        // received an entry.
        if (logs == null)
            initLogs();
        logs.add(logEntry);
    }

    /**
     * Gets skillPoints.
     *
     * @return the skill points
     */
    public int getSkillPoints() {
        return skillPoints;
    }

    /**
     * Change skill points.
     *
     * @param sp the sp
     */
    public void setSkillPoints(int sp) {
        skillPoints = sp;
    }

    /**
     * Add item to Inventory
     *
     * @param item the item
     */
    public void addItem(Item item) {
        inventory.add(item);
    }

    /**
     * Remove an item
     *
     * @param item the item
     */
    public void removeItem(Item item) {
        // Vector.remove drops only the first equal entry.
        if (inventory.contains(item)) {
            inventory.remove(item);
        }
        // The item is unequipped only once no equal entry remains in the inventory.
        if (!inventory.contains(item)) {
            if (equipped.contains(item)) {
                equipped.remove(item);
            }
        }
    }

    /**
     * Sets the location
     *
     * @param location the location
     */
    public void setLocation(Town location) {
        // The person leaves the old town before joining the new one, so they appear in at most one
        // town's list. Passing null only leaves.
        if (this.location != null)
            this.location.removePerson(this);
        this.location = location;
        if (this.location != null)
            this.location.addPerson(this);
    }

    /**
     * Gets the location.
     *
     * @return the location
     */
    public Town getLocation() {
        return location;
    }

    /**
     * is parrying boolean.
     *
     * @return the boolean
     */
    public boolean isParrying() {
        switch (this.combatStance) {
            case BALANCED_PARRY:
            case DEFENSIVE_PARRY:
                return true;
            default:
                return false;
        }
    }

    /**
     * Set stance.
     *
     * @param stance the stance
     */
    public void setCombatStance(CombatState stance) {
        combatStance = stance;
    }

    public void setCombatStanceByName(String name) {
        // Unknown names throw IllegalArgumentException from valueOf. Names come from name() in
        // writeXml.
        combatStance = CombatState.valueOf(name);
    }

    /**
     * return the value associated with a required item
     *
     * @param name name of variable
     * @return the value
     */
    @Override
    public double evaluate(String name) {
        // A nonzero skill value wins over the named fields; a skill value of 0 falls through to
        // the field lookup.
        int value = getSkillValue(name);
        if (value != 0)
            return value;
        EmpireField token = EmpireField.parse(name);
        double result;
        switch (token) {
            case wealth:
                result = wealth;
                break;
            case strength:
                // For example, a STRENGTH value of 10 and physical 3 give 10 + 30 = 40.
                result = getSkillValue("STRENGTH") + getAptitude(SkillCategory.PHYSICAL) * 10;
                break;
            default:
                // Unknown names are logged and read as 0.
                Log.e(className, "Unable to identify variable " + name);
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Expand token string.
     *
     * @param name 's name
     * @return the string
     */
    @Override
    public String expandToken(String name) {
        EmpireField token = EmpireField.parse(name);
        String result;
        switch (token) {
            case wealth:
                result = Integer.toString(wealth);
                break;
            case empire:
                // empire and empireadj need a faction; unknown tokens expand to the literal
                // "UndefinedToken".
                result = faction.getName();
                break;
            case empireadj:
                result = faction.getCountryName();
                break;
            case name:
                result = this.getName();
                break;
            default:
                result = "UndefinedToken";
                break;
        }
        return result;
    }

    /**
     * Roll skill Check
     *
     * @param registry SkillRegistry to use for data
     * @param skillname the skill
     * @return result of skillcheck
     */
    @Override
    public int rollSkillCheck(PersonRegistry registry, String skillname) {
        // Locale.US keeps upper-casing stable on devices whose locale changes letter case, such as
        // the Turkish dotted i. Modifier names are matched in upper case.
        return rollSkillAgainst(registry, skillname.toUpperCase(Locale.US), 0);
    }

    /**
     * End parry.
     */
    public void endParry() {
        // Returns only to DEFENSIVE or BALANCED, so an aggressive or unbalanced stance is not
        // restored after parrying.
        switch (this.combatStance) {
            case DEFENSIVE_PARRY:
                setCombatStance(CombatState.DEFENSIVE);
                break;
            case BALANCED_PARRY:
                setCombatStance(CombatState.BALANCED);
                break;
            default:
                break;
        }
    }

    /**
     * Begin parry.
     */
    public void beginParry() {
        // Any stance not listed is left unchanged, so a dazed or fallen person cannot begin a
        // parry.
        switch (this.combatStance) {
            case DEFENSIVE:
                setCombatStance(CombatState.DEFENSIVE_PARRY);
                break;
            case UNBALANCED:
            case BALANCED:
            case AGGRESSIVE:
                setCombatStance(CombatState.BALANCED_PARRY);
                break;
            default:
                break;
        }
    }

    /**
     * Set combat target.
     *
     * @param person the person
     */
    public void setCombatTarget(RpgPerson person) {
        combatTarget = person;
    }

    /**
     * Gets combat target.
     *
     * @return the combat target
     */
    public RpgPerson getCombatTarget() {
        return combatTarget;
    }

    /**
     * Gets armor.
     *
     * @param slotName the slot name
     * @return the armor
     */
    public int getArmor(String slotName) {
        // slotName must exactly name an EquipSlot constant, or valueOf throws. Only the first
        // equipped item covering that slot counts.
        EquipSlot slot = EquipSlot.valueOf(slotName);
        for (Item item : this.equipped) {
            if (item.hasSlot(slot)) {
                return item.getSkillModifier("ARMOR");
            }
        }
        return 0;
    }

    /**
     * Gets combat stance.
     *
     * @return the combat stance
     */
    public CombatState getCombatStance() {
        return this.combatStance;
    }

    /**
     * Resolve wound.
     */
    public String resolveWound(Context ctx, PersonRegistry registry, int margin, int locationEffect, boolean forceEffect, boolean lethal) {
        String result = null;
        this.endurance -= margin;
        // Wound effects apply only once endurance has dropped below zero or the caller forces
        // them; otherwise the margin is subtracted and null is returned.
        if ((this.endurance < 0) || (forceEffect)) {
            int roll = RandomUtil.nextInt(100);
            // Each point of endurance below zero adds 10 to the roll, so at endurance -3 a roll of
            // 40 becomes 70 and lands in the middle band; the total can go past 99.
            if (this.endurance < 0)
                roll += (this.endurance * -10);
            //translate to animal effect: arm hits become leg hits
            if (isBeast() && locationEffect == 1)
                locationEffect = 2;
            // The wound strings take their format arguments in this order: name, subject pronoun,
            // object pronoun, possessive pronoun.
            Object[] nameParams = {this.getName(), this.getPronoun(ctx, 0), this.getPronoun(ctx, 1), this.getPronoun(ctx, 2)};
            // Any location code other than 0, 1 or 2 is treated as a body hit. Beasts never reach
            // case 1, because their arm hits were turned into leg hits just above.
            switch (locationEffect) {
                case 0: // head
                    // Every location uses the same bands: 95 and up is the worst outcome, 65 to 94
                    // the middle one, below 65 the mildest.
                    if (roll >= 95) {
                        if (lethal) {
                            combatStance = CombatState.DEAD;
                            //CRITICAL HEAD (DEAD)
                            result = ctx.getString(R.string.pcombat_crithead2, nameParams);
                        } else {
                            combatStance = CombatState.UNCONSCIOUS;
                            //CRITICAL HEAD
                            result = ctx.getString(R.string.pcombat_crithead1ko, nameParams);
                        }
                    } else {
                        if (roll >= 65) {
                            combatStance = CombatState.UNCONSCIOUS;
                            if (lethal) {
                                // Losing an eye is a 30 percent chance, only on lethal middle-band
                                // head hits. It never happens twice once ONE_EYED is present.
                                if ((RandomUtil.nextInt(100) < 30) &&
                                    (!hasTrait("ONE_EYED"))) {
                                    this.addTrait(registry.findTrait("ONE_EYED"));
                                    //CRITICAL HEAD (EYE)
                                    result = ctx.getString(R.string.pcombat_crithead1eye, nameParams);
                                } else {
                                    //CRITICAL HEAD
                                    result = ctx.getString(R.string.pcombat_crithead1, nameParams);
                                }
                            } else {
                                //CRITICAL HEAD
                                result = ctx.getString(R.string.pcombat_crithead1ko, nameParams);
                            }
                        } else {
                            // A light head hit on someone already dazed knocks them out instead of
                            // dazing them again.
                            if (this.combatStance == CombatState.DAZED) {
                                combatStance = CombatState.UNCONSCIOUS;
                                //CRITICAL HEAD
                                result = (lethal) ? ctx.getString(R.string.pcombat_crithead1, nameParams) : ctx.getString(R.string.pcombat_crithead1ko, nameParams);
                            } else {
                                combatStance = CombatState.DAZED;
                                //CRITICAL HEAD
                                result = ctx.getString(R.string.pcombat_crithead0, nameParams);
                            }
                        }
                    }
                    break;
                case 1: // arms
                    Item primaryWeapon = getPrimaryWeapon();
                    if (roll >= 95) {
                        if (lethal) {
                            if (!this.hasTrait("ONE_ARMED")) {
                                this.addTrait(registry.findTrait("ONE_ARMED"));
                                // Losing the arm also unequips the primary weapon; the item stays
                                // in the inventory.
                                if (primaryWeapon != null)
                                    this.equipped.remove(primaryWeapon);
                                //CRITICAL ARM (LOSS)
                                result = ctx.getString(R.string.pcombat_critarms2, nameParams);
                            } else {
                                //CRITICAL ARMS (AMPUTEE)
                                result = ctx.getString(R.string.pcombat_critarms0, nameParams);
                            }
                        } else {
                            if (!this.hasTrait("ONE_ARMED")) {
                                if (!this.hasTrait("BROKEN_ARM")) {
                                    this.addTrait(registry.findTrait("BROKEN_ARM"));
                                    //CRITICAL ARM (BROKEN)
                                    result = ctx.getString(R.string.pcombat_critarms1, nameParams);
                                } else {
                                    // No message is produced when the arm is already broken or
                                    // missing, so the caller gets null even though endurance was
                                    // reduced.
                                    result = null;
                                }
                            } else {
                                result = null;
                            }
                        }

                    } else {
                        if (roll >= 65) {
                            if (lethal) {
                                if (RandomUtil.nextInt(100) < 30) {
                                    if (!this.hasTrait("ONE_ARMED")) {
                                        this.addTrait(registry.findTrait("ONE_ARMED"));
                                        if (primaryWeapon != null)
                                            this.equipped.remove(primaryWeapon);
                                        //CRITICAL ARM (LOSS)
                                        result = ctx.getString(R.string.pcombat_critarms2, nameParams);
                                    } else {
                                        //CRITICAL ARMS (AMPUTEE)
                                        result = ctx.getString(R.string.pcombat_critarms0, nameParams);
                                    }
                                } else {
                                    if (!this.hasTrait("ONE_ARMED")) {
                                        if (!this.hasTrait("BROKEN_ARM")) {
                                            this.addTrait(registry.findTrait("BROKEN_ARM"));
                                            //CRITICAL ARM (BROKEN)
                                            result = ctx.getString(R.string.pcombat_critarms1, nameParams);
                                        } else {
                                            result = null;
                                        }
                                    } else {
                                        result = null;
                                    }
                                }
                            } else {
                                result = null;
                            }
                        } else {
                            result = null;
                        }
                    }
                    break;
                case 2: // legs
                    // Every leg hit leaves the person fallen, whatever the roll.
                    combatStance = CombatState.FALLEN;
                    if (roll >= 95) {
                        if (lethal) {
                            if (!this.hasTrait("ONE_LEGGED")) {
                                this.addTrait(registry.findTrait("ONE_LEGGED"));
                                //CRITICAL LEG (LOSS)
                                result = ctx.getString(R.string.pcombat_critlegs2, nameParams);
                            } else if (hasTrait("BROKEN_LEG")) {
                                //CRITICAL LEGS (BROKEN+AMPUTEE)
                                result = ctx.getString(R.string.pcombat_critlegs0, nameParams);
                            } else {
                                this.addTrait(registry.findTrait("BROKEN_LEG"));
                                //CRITICAL LEG (BROKEN)
                                result = ctx.getString(R.string.pcombat_critlegs1, nameParams);
                            }
                        } else {
                            if (hasTrait("BROKEN_LEG")) {
                                //CRITICAL LEGS (BROKEN+AMPUTEE)
                                result = ctx.getString(R.string.pcombat_critlegs0, nameParams);
                            } else {
                                this.addTrait(registry.findTrait("BROKEN_LEG"));
                                //CRITICAL LEG (BROKEN)
                                result = ctx.getString(R.string.pcombat_critlegs1, nameParams);
                            }
                        }
                    } else {
                        if (roll >= 65) {
                            if (lethal) {
                                if (RandomUtil.nextInt(100) < 30) {
                                    if (!this.hasTrait("ONE_LEGGED")) {
                                        this.addTrait(registry.findTrait("ONE_LEGGED"));
                                        //CRITICAL LEG (LOSS)
                                        result = ctx.getString(R.string.pcombat_critlegs2, nameParams);
                                    } else {
                                        //CRITICAL LEGS (BROKEN+AMPUTEE)
                                        result = ctx.getString(R.string.pcombat_critlegs0, nameParams);
                                    }
                                } else {
                                    if (!this.hasTrait("ONE_LEGGED")) {
                                        if (!this.hasTrait("BROKEN_LEG")) {
                                            this.addTrait(registry.findTrait("BROKEN_LEG"));
                                            //CRITICAL LEG (BROKEN)
                                            result = ctx.getString(R.string.pcombat_critlegs1, nameParams);
                                        } else {
                                            //CRITICAL LEGS (BROKEN+AMPUTEE)
                                            result = ctx.getString(R.string.pcombat_critlegs0, nameParams);
                                        }
                                    } else {
                                        //CRITICAL LEGS (BROKEN+AMPUTEE)
                                        result = ctx.getString(R.string.pcombat_critlegs0, nameParams);
                                    }
                                }
                            } else {
                                //CRITICAL LEGS (BROKEN+AMPUTEE)
                                result = ctx.getString(R.string.pcombat_critlegs0, nameParams);
                            }
                        } else {
                            //CRITICAL LEGS (BROKEN+AMPUTEE)
                            result = ctx.getString(R.string.pcombat_critlegs0, nameParams);
                        }
                    }
                    break;
                default: // body
                    // Body hits start from unbalanced; the branches below may raise this to
                    // unconscious.
                    combatStance = CombatState.UNBALANCED;
                    if (roll >= 95) {
                        combatStance = CombatState.UNCONSCIOUS;
                        //CRITICAL BODY (UNCONCIOUS)
                        result = ctx.getString(R.string.pcombat_critbody2, nameParams);
                    } else {
                        if (roll >= 65) {
                            // In the middle band only someone at zero endurance or below is
                            // knocked out, so a forced effect on a person with endurance left only
                            // unbalances them.
                            if (this.endurance <= 0) {
                                combatStance = CombatState.UNCONSCIOUS;
                                //CRITICAL BODY (UNCONCIOUS)
                                result = ctx.getString(R.string.pcombat_critbody2, nameParams);
                            } else {
                                //CRITICAL BODY (UNBALANCED)
                                result = ctx.getString(R.string.pcombat_critbody1, nameParams);
                            }
                        } else {
                            //CRITICAL BODY (NONE)
                            result = ctx.getString(R.string.pcombat_critbody0, nameParams);
                        }
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Reset combat stance
     *
     * @param fightstyle style being used
     */
    public void resetCombat(FightStyle fightstyle) {
        // Ready marks are cleared for every style. FISTS also unequips everything, but the items
        // stay in the inventory.
        this.combatStance = CombatState.BALANCED;
        this.combatTarget = null;
        readyItems.clear();
        switch (fightstyle) {
            case FISTS:
                equipped.clear();
                break;
            default:
                break;
        }

    }

    /**
     * Add skill.
     *
     * @param skill the skill
     */
    public void addSkill(Skill skill) {
        if (skill == null)
            throw new NullPointerException("Trying to add null skill to Person");
        // A duplicate is ignored. Learning a skill removes the skill it replaces if held, so the
        // two are never both present.
        if (skills.contains(skill))
            return;
        if (skills.contains(skill.getReplacedSkill()))
            skills.remove(skill.getReplacedSkill());
        skills.add(skill);
    }

    /**
     * Is player conscious
     *
     * @return true if conscious, otherwise false
     */
    public boolean isConscious() {
        switch (this.combatStance) {
            case UNCONSCIOUS:
            case DEAD:
                return false;
            default:
                return true;
        }
    }

    /**
     * Get endurance value
     *
     * @return endurance
     */
    public int getEndurance() {
        return this.endurance;
    }

    /**
     * Raise endurance man from bed :P
     */
    public void revive() {
        // Death is permanent here. Anyone else comes back with at least 1 endurance, a balanced
        // stance and no target.
        if (combatStance != CombatState.DEAD) {
            if (endurance <= 0)
                endurance = 1;
            combatStance = CombatState.BALANCED;
            this.combatTarget = null;
        }
    }

    /**
     * Check if dead
     *
     * @return true if dead, otherwise false
     */
    public boolean isDead() {
        return (this.combatStance == CombatState.DEAD);
    }

    /**
     * Check if male
     *
     * @return true if male, otherwise false
     */
    public boolean isMale() {
        if (this.gender == Gender.MALE)
            return true;
        return false;
    }

    /**
     * Get value of items
     *
     * @return total value
     */
    public int getTotalValue() {
        int value = 0;
        for (Item item : inventory) {
            value += item.getPriceFor(0);
        }
        return value;
    }

    /**
     * Is equipped item ready to toggle off
     *
     * @param item item in question
     * @return true if ready to toggle, otherwise false
     */
    public boolean isReady(Item item) {
        return readyItems.contains(item);
    }

    /**
     * Toggle item on ready, assuming it has just been freshly toggled on
     *
     * @param item item to mark as ready to toggle
     */
    public void markReady(Item item) {
        // There is no duplicate check; marks last until resetCombat.
        readyItems.add(item);
    }

    /**
     * update person as if another day has passed
     *
     * @param ctx             context
     * @param registry        PersonRegistry containing lists of skills, etc
     * @param newYear         whether a year passed, so the person ages and may gain skill points
     * @param days            days passed, added to endurance and injury timers
     */
    public void updateDaily(Context ctx, PersonRegistry registry, boolean newYear, int days) {
        //endurance
        if (endurance < computeMaxEndurance()) {
            // Recovery applies only below the maximum and stops at it. Endurance set above the
            // maximum through setEndurance is left alone.
            endurance += days;
            if (endurance > computeMaxEndurance())
                endurance = computeMaxEndurance();
        }
        //generate points toward skills
        if (newYear)
            this.age++; //age
        // The age test runs after this update's increment, so a person turning 36 here gains
        // nothing.
        if ((age <= 35) && newYear) {
            if (registry.getCurrentPerson() == this) {
                // playerBonusMode 0 gives no points, 1 gives a point per update, and n gives a
                // 1-in-n chance per update.
                switch (PersonRegistry.playerBonusMode) {
                    case 0:
                        break;
                    case 1:
                        skillPoints++;
                        break;
                    default:
                        if (RandomUtil.nextInt(PersonRegistry.playerBonusMode) == 0) {
                            skillPoints++;
                        }
                        break;
                }

            } else {
                // Everyone else follows bonusMode on the same scale and spends points straight
                // away on a random skill.
                switch (PersonRegistry.bonusMode) {
                    case 0:
                        break;
                    case 1:
                        skillPoints++;
                        break;
                    default:
                        if (RandomUtil.nextInt(PersonRegistry.bonusMode) == 0) {
                            skillPoints++;
                        }
                        break;
                }
                if (skillPoints > 0)
                    learnRandomSkill(registry);
            }
        }
        // The loop runs backwards so that removing a trait does not skip the one after it.
        for (int i = traits.size() - 1; i >= 0; i--) {
            Trait element = traits.get(i);
            //broken arm timer
            if (element.getId().equals("BROKEN_ARM")) {
                // Healing can start once the counter passes 42. Each day passed is a
                // 1-in-10 chance, and only for the person whose id is "PLAYER". From a start value
                // of 0 with 1 day per update, the check first passes on the 44th update.
                if (element.getValue() > 42) {
                    boolean healed = false;
                    for (int j = 0; (j < days) && (!healed); j++) {
                        if ((RandomUtil.nextInt(10) == 0) && (this.getId().equals("PLAYER"))) {
                            Object[] params = {element.getName().toLowerCase(Locale.US)};
                            registry.showMessage(ctx.getString(R.string.pinfo_traithealed
                                    , params));
                            traits.remove(element);
                            healed = true;
                        }
                    }
                }
                // The counter advances on every update, whether or not healing was possible.
                element.setValue(element.getValue() + days);
            }
            //broken leg timer
            if (element.getId().equals("BROKEN_LEG")) {
                // Legs use the same scheme with a threshold of 63.
                if (element.getValue() > 63) {
                    boolean healed = false;
                    for (int j = 0; (j < days) && (!healed); j++) {
                        if ((RandomUtil.nextInt(10) == 0) && (this.getId().equals("PLAYER"))) {
                            Object[] params = {element.getName().toLowerCase(Locale.US)};
                            registry.showMessage(ctx.getString(R.string.pinfo_traithealed
                                    , params));
                            traits.remove(i);
                            healed = true;
                        }
                    }
                }
                element.setValue(element.getValue() + days);
            }
        }
    }

    /**
     * Learn a skill by rolling
     *
     * @param registry SkillRegistry with list of skills
     */
    private void learnRandomSkill(PersonRegistry registry) {
        Vector<Skill> candidates = registry.availableSkills(this);
        if (candidates.size() == 0) {
            return;
        }
        // One candidate is picked uniformly. If its cost exceeds the current points, nothing is
        // learned and the points carry over.
        Skill candidate = candidates.get(RandomUtil.nextInt(candidates.size()));
        if (skillPoints < candidate.getLearningCost(this)) {
            return;
        }
        payAndLearnSkill(candidate);
    }

    /**
     * Can learn a skill in this category
     *
     * @param registry Registry of possible skills
     * @param skillType type of skill to attempt to learn
     * @return true if can, otherwise false
     */
    public boolean canLearnSkillFor(PersonRegistry registry, String skillType) {
        Vector<Skill> candidates = registry.availableSkills(this);
        for (Skill candidate : candidates) {
            int aptitude = getAptitude(candidate.getCategory());
            int difficulty = candidate.getBaseLevel();
            // Requires the aptitude to reach the base level, which is stricter than learnSkill,
            // which accepts one level below.
            if (candidate.matchesSkillType(skillType) && aptitude >= difficulty)
                return true;
        }
        return false;
    }

    private void payAndLearnSkill(Skill candidate) {
        skillPoints -= candidate.getLearningCost(this);
        addSkill(candidate);
    }

    /**
     * Can equip this item specifically
     *
     * @param item item to toggle
     * @return true if can toggle, else false
     */
    public boolean canEquip(Item item) {
        // Items with no primary slot cannot be equipped. A required trait is the id of a trait
        // the person must have.
        if (item.getPrimarySlot() == EquipSlot.NONE)
            return false;
        //check item required trait
        if (item.getRequiredTrait() != null)
            if (!hasTrait(item.getRequiredTrait()))
                return false;
        if (equipped.contains(item))
            return false;
        //check for slot availability
        if (item.hasSlot(EquipSlot.OFFHAND)) {
            // Only one offhand item is allowed at a time. Other items are blocked when an equipped
            // item already covers all their slots, and no more than 6 items are equipped at once.
            if (getOffhandWeapon() != null)
                return false;
        } else {
            for (Item slotItem : equipped) {
                if (slotItem.hasAllSlotsOf(item))
                    return false;
            }
        }
        //check for maximum equipment
        if (equipped.size() >= 6) {
            return false;
        }
        return true;
    }

    /**
     * Equip specific item and re-order equipped list to ensure all equipped items are in front
     *
     * @param item item to toggle
     */
    public void toggleEquip(Item item) {
        // Items outside the inventory throw Resources.NotFoundException instead of being ignored.
        if (!inventory.contains(item))
            throw new Resources.NotFoundException(
                    "Trying to equip " + item.getName() + " but doesn't have it in inventory!");
        if (equipped.contains(item)) {
            equipped.remove(item);
            // The inventory is resorted with the equipped list after every change. An equip
            // refused by canEquip leaves everything unchanged.
            Collections.sort(inventory, new ItemComparator(equipped));
            return;
        }
        if (canEquip(item)) {
            equipped.add(item);
            Collections.sort(inventory, new ItemComparator(equipped));
        }
    }

    /**
     * Get inventory list
     *
     * @return inventory
     */
    public Vector<Item> getInventory() {
        // Returns the live vector, so changes made through it affect this person.
        return inventory;
    }


    /**
     * Get equipped items vector
     *
     * @return vector
     */
    public Vector<Item> getEquipped() {
        // Returns the live vector; edits made through it bypass the checks in canEquip.
        return this.equipped;
    }

    private boolean isBeast() {
        // race must be non-null.
        return race.matchesId("BEAST");
    }
}
