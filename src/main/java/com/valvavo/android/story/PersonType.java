/*
 * Builds randomised persons from a configured template. The configure, add and set methods fill in
 * gender, race id, age range, focus, traits, items, wealth range and extra skill points, and these
 * must be in place before createPerson runs. createPersonAtAge then picks a gender, name, race and
 * graphic, raises aptitudes toward a race-derived total, adds traits, spends skill points on
 * random registry skills, grants wealth and items, and sets the faction last. The race id must
 * exist in the registry, or findRace throws Resources.NotFoundException.
 */
package com.valvavo.android.story;

import android.content.res.Resources;

import com.crashlytics.android.Crashlytics;
import com.valvavo.android.base.NamedEntry;
import com.valvavo.android.base.RandomUtil;

import java.util.Vector;

public class PersonType extends NamedEntry {
	private String race;
	/**
	 * Holds the Description texts by index, so getDescription and setDescription accept only 0 or
	 * 1; any other index throws ArrayIndexOutOfBoundsException.
	 */
	private String[] descriptions = new String[2];
	private Vector<Skill> skills;
	private int randomSkills;
	private Vector<Trait> traits;
	private Vector<Item> items;
	private Gender gender;
	private int baseStat, baseAge, ageVariance, minWealth, maxWealth;
	private SkillCategory focus;
	private String graphic;

	public PersonType(String id, String name, int baseStat, String graphic) {
		super(id, name);
		this.skills = new Vector<>();
		this.randomSkills = 0;
		this.traits = new Vector<>();
		this.items = new Vector<>();
		this.gender = Gender.NONE;
		this.baseAge = 30;
		this.ageVariance = 10;
		this.minWealth = 0;
		this.maxWealth = 0;
		this.focus = SkillCategory.NONE;
		this.graphic = null;

		this.baseStat = baseStat;
		this.graphic = graphic;
	}

	public String getDescription(int index) {
		return descriptions[index];
	}

	public void setDescription(int index, String description) {
		descriptions[index] = description;
	}

	public void addSkill(Skill s) {
		skills.add(s);
	}

	public void configure(Gender gender, String race, int baseAge, int ageVariance, SkillCategory focus) {
		this.gender = gender;
		this.race = race;
		this.baseAge = baseAge;
		this.ageVariance = ageVariance;
		this.focus = focus;
	}

	public RpgPerson createPerson(PersonRegistry registry, String name, Nationality faction) {
		// The age is baseAge plus a random offset drawn from ageVariance.
		return createPersonAtAge(registry, name, faction, baseAge + RandomUtil.nextInt(ageVariance));
	}

	public RpgPerson createPersonAtAge(PersonRegistry registry, String name, Nationality faction, int age) {
		// Pick a gender
		Gender gen;
		// A template gender of NONE means each person gets a coin flip between MALE and FEMALE.
		if (gender == Gender.NONE) {
			if (RandomUtil.nextInt(2) == 0) {
				gen = Gender.MALE;
			}
			else {
				gen = Gender.FEMALE;
			}
		}
		else
			gen = gender;
		// Generate a name from the faction
		String personName = faction.generateName(gen, hasTraitModifier("SPECIAL_NAME"));
		Race personRace = registry.findRace(race);
		// Beasts use the name of their type instead
		if (personRace.matchesId("BEAST")) {
			// The faction name is still generated first, but beasts drop it and show the type name
			// instead.
			personName = getName();
		}
		RpgPerson result = new RpgPerson(name, personName, gen, age, this, personRace);
		// Set the graphic, if it exists
		String graphicName = null;
		if (graphic != null) {
			if (graphic.contains("/")) {
				// A graphic may list alternatives separated by "/", and one is picked at random. A
				// lone "/" splits to an empty array, so graphicName stays null.
				String[] graphics = graphic.split("[/]");
				if (graphics.length > 0) {
					graphicName = graphics[RandomUtil.nextInt(graphics.length)];
				}
			}
			else
				graphicName = graphic;
		}
		result.setPixFromName(graphicName);
		// Now distribute the stat points
		int pp = result.getAptitude(SkillCategory.PHYSICAL);
		int ip = result.getAptitude(SkillCategory.INTELLECTUAL);
		int sp = result.getAptitude(SkillCategory.SOCIAL);
		// The target aptitude total starts at base minus variance, and each of 2×variance coin
		// flips adds one. For example, base 9 and variance 2 starts at 7 and ends between 7 and
		// 11.
		int ending = personRace.getBaseSkills();
		if (personRace.getSkillVariance() > 0) {
			int var = personRace.getSkillVariance();
			ending -= var;
			for (int v = 0; v < var * 2; v++) {
				if (RandomUtil.nextInt(2) == 0) {
					ending++;
				}
			}
		}
		// The focus category is raised before the random fill: one point, or two for the X
		// variants. Each raise happens only if canRaiseAptitude allows it. setAptitudes runs
		// between the two X raises so the second check sees the first.
		if (result.getAptitudeTotal() < ending) {
			switch (focus) {
			case PHYSICAL:
				if (result.canRaiseAptitude(SkillCategory.PHYSICAL, ending)) {
					pp++;
				}
				break;
			case PHYSICALX:
				if (result.canRaiseAptitude(SkillCategory.PHYSICAL, ending)) {
					pp++;
				}
				result.setAptitudes(pp, ip, sp);
				if (result.canRaiseAptitude(SkillCategory.PHYSICAL, ending)) {
					pp++;
				}
				break;
			case INTELLECTUAL:
				if (result.canRaiseAptitude(SkillCategory.INTELLECTUAL, ending)) {
					ip++;
				}
				break;
			case INTELLECTUALX:
				if (result.canRaiseAptitude(SkillCategory.INTELLECTUAL, ending)) {
					ip++;
				}
				result.setAptitudes(pp, ip, sp);
				if (result.canRaiseAptitude(SkillCategory.INTELLECTUAL, ending)) {
					ip++;
				}
				break;
			case SOCIAL:
				if (result.canRaiseAptitude(SkillCategory.SOCIAL, ending)) {
					sp++;
				}
				break;
			case SOCIALX:
				if (result.canRaiseAptitude(SkillCategory.SOCIAL, ending)) {
					sp++;
				}
				result.setAptitudes(pp, ip, sp);
				if (result.canRaiseAptitude(SkillCategory.SOCIAL, ending)) {
					sp++;
				}
				break;
			default:
				break;
			}
			result.setAptitudes(pp, ip, sp);
		}
		// Each pass picks one of the three categories at random. A refused pick leaves the values
		// unchanged, and the loop tries again until the total reaches the target.
		while (result.getAptitudeTotal() < ending) {
			switch (RandomUtil.nextInt(3)) {
			case 0:
				if (result.canRaiseAptitude(SkillCategory.PHYSICAL, ending)) {
					pp++;
				}
				break;
			case 1:
				if (result.canRaiseAptitude(SkillCategory.INTELLECTUAL, ending)) {
					ip++;
				}
				break;
			case 2:
				if (result.canRaiseAptitude(SkillCategory.SOCIAL, ending)) {
					sp++;
				}
				break;
			default:
				break;
			}
			result.setAptitudes(pp, ip, sp);
		}
		// Set any traits
		for (Trait t : traits) {
			result.addTrait(t);
		}
		// Reset endurance
		result.refreshEndurance();
		result.applyRole();
		// Learn skills
		int skillPoints = randomSkills;
		int cappedAge = age;
		if (cappedAge > 35)
			cappedAge = 35;
		if (PersonRegistry.bonusMode == 1) {
			skillPoints += cappedAge - 15;
		}
		if (PersonRegistry.bonusMode > 1) {
			for (int b = 0; b < cappedAge - 15; b++) {
				if (RandomUtil.nextInt(PersonRegistry.bonusMode) == 0) {
					skillPoints += 1;
				}
			}
		}
		// This makes at most 100 attempts. Each attempt picks a random available skill and learns
		// it only if its cost fits the remaining points, so a pick that is too costly just uses up
		// an attempt. If no skill is available, the exception is logged and spending stops.
		for (int i = 0; skillPoints > 0 && i < 100; i++) {
			Skill r = null;
			try {
				r = PersonType.pickSkill(registry, result);
				int cost = r.getLearningCost(result);
				if (cost <= skillPoints) {
					skillPoints -= cost;
					result.learnSkill(r);
				}
			}
			catch (Resources.NotFoundException e) {
				Crashlytics.logException(e);
				break;
			}
		}
		// Add any gold
		if (maxWealth > 0) {
			// The grant is inclusive: a range of 5 to 10 gives 5 + nextInt(6). No wealth is
			// granted unless maxWealth is above zero.
			result.adjustWealth(minWealth + RandomUtil.nextInt(maxWealth + 1 - minWealth));
		}
		// Add any items, equipping those the person can equip
		equipItems(result);
		// Finally, add the person to the faction
		result.setFaction(faction);
		return result;
	}

	/**
	 * @param person
	 *          the person object to apply the skills to
	 */
	public void applySkills(RpgPerson person) {
		// The template's fixed skills are not applied during createPersonAtAge; a caller must
		// invoke this separately.
		for (Skill skill : skills) {
			person.addSkill(skill);
		}
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void equipItems(RpgPerson p) {
		// Every template item goes into the inventory, but only items that canEquip accepts are
		// toggled into equipped.
		for (Item item : items) {
			p.addItem(item);
			if (p.canEquip(item)) {
				p.toggleEquip(item);
			}
		}
	}

	/**
	 * @param person
	 *          the person to pick a skill for
	 * @return a random skill from the registry
	 */
	public static Skill pickSkill(PersonRegistry registry, RpgPerson person) {
		// The pick is uniform over skills whose aptitude and requirements the person meets,
		// whether or not they can afford it, so the caller must check the cost.
		Vector<Skill> available = registry.availableSkills(person);
		if (available.size() == 0) {
			throw new Resources.NotFoundException("Available skills returned zero skills");
		}
		return available.get(RandomUtil.nextInt(available.size()));
	}

	public void addTrait(Trait t) {
		traits.add(t);
	}

	/**
	 * Returns true as soon as any template trait carries the modifier; createPersonAtAge uses it
	 * for SPECIAL_NAME naming.
	 */
	public boolean hasTraitModifier(String modifier) {
		for (Trait t : traits) {
			if (t.hasModifier(modifier))
				return true;
		}
		return false;
	}

	public void addRandomSkill() {
		// Each call adds one skill point to every person created later.
		randomSkills++;
	}

	public void setWealthRange(int min, int max) {
		minWealth = min;
		maxWealth = max;
	}

	public void setGraphic(String graphic) {
		this.graphic = graphic;
	}

	public String getGraphic() {
		// This repeats the random choice among "/"-separated alternatives, so two calls can return
		// different names.
		String graphicName = null;
		if (graphic != null) {
			if (graphic.contains("/")) {
				String[] graphics = graphic.split("[/]");
				if (graphics.length > 0) {
					graphicName = graphics[RandomUtil.nextInt(graphics.length)];
				}
			}
			else
				graphicName = graphic;
		}
		return graphicName;
	}
}
