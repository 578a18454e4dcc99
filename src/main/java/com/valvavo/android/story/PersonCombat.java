/*
 * Runs a turn-based fight between a party and a group of enemies, and builds the combat text shown
 * to the player. The constructor that takes a context merges both sides into one turn order and
 * calls start. Start writes the opening text and lets enemies act until a party member's turn
 * comes up; the UI then sets an action, picks a target and calls run, which performs that action
 * and again runs enemy turns. Each action reads and changes the active combatant's target and
 * stance, appends lines to the shared text vector, and removes knocked-out targets from the order.
 * Once only one side remains in the order, active becomes null and resolve reports the outcome to
 * the registry; save writes the state that the loading constructor and the add methods rebuild.
 */
package com.valvavo.android.story;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import com.valvavo.android.R;
import com.valvavo.android.base.RandomUtil;
import com.valvavo.android.base.TextUtil;

import org.xmlpull.v1.XmlSerializer;

/**
 * <p>
 * The following controls the logic and combat text for the combat system.
 * </p>
 *
 * <p>
 * Combat flow is as follows: a new PersonCombat is created (which calls start() to initialize the system) or loaded
 * from a saved game. After that, the UI sets the action of the active party member and calls run(). Run performs that
 * action and then decides and performs the actions of the enemies until a party member is active again.
 * </p>
 *
 * @see CombatAction
 *
 */
@SuppressLint("StringFormatMatches")
public class PersonCombat {
	/**
	 * The game data or engine
	 */
	private PersonRegistry game;
	/**
	 * The type of fighting style such as NORMAL or FISTS.
	 */
	private FightStyle mode = FightStyle.NORMAL;
	/**
	 * The status value of this fight.
	 */
	public int status = 0;
	/**
	 * The party combatants.
	 */
	private Vector<RpgPerson> party = null;
	/**
	 * The enemy combatants.
	 */
	private Vector<RpgPerson> enemies = null;
	/**
	 * The turn order vector.
	 */
	private Vector<RpgPerson> order = new Vector<>();
	/**
	 * Keep track of the turn.
	 */
	private int counter = 0;
	/**
	 * The active combatant.
	 */
	private RpgPerson active = null;
	/**
	 * The combat action.
	 */
	private CombatAction action = CombatAction.NONE;
	/**
	 * Additional arguments for the combat action.
	 */
	private String actionArg = null;
	/**
	 * The vector of strings that describes combat.
	 */
	private Vector<String> text = new Vector<>();

	/**
	 * Builds a new fight from the two rosters and runs start immediately, so enemies placed ahead
	 * of every party member in the sorted order have already acted when the constructor returns.
	 */
	public PersonCombat(Context context, PersonRegistry game, Vector<RpgPerson> party, Vector<RpgPerson> enemies, FightStyle mode, int status) {
		this.party = party;
		this.enemies = enemies;
		this.order.clear();
		this.game = game;
		this.mode = mode;
		this.status = status;
		// The order is cleared just before this call because start appends both rosters to it.
		this.start(context);
	}

	/**
	 * Note: for XML loading
	 * 
	 * @param game
	 *            the game data
	 * @param mode
	 *            the combat type
	 * @param status
	 *            the status value of the fight
	 * @param count
	 *            the turn counter
	 * @param activeMember
	 *            the active combatant
	 */
	public PersonCombat(PersonRegistry game, FightStyle mode, int status, int count, RpgPerson activeMember) {
		this.game = game;
		this.mode = mode;
		this.status = status;
		this.counter = count;
		this.active = activeMember;
		this.party = new Vector<>();
		this.enemies = new Vector<>();
	}

	public void start(Context context) {
		// Prepare the order list.
		order.addAll(party);
		// Party members are appended before enemies, and each combatant's combat state is reset
		// for the fight style before sorting.
		order.addAll(enemies);

		for (RpgPerson person : order) 
			person.resetCombat(mode);

		// Sort it.
		Collections.sort(order, new NoOpComparator());
		// Set up the combat text.
		Object[] sArgs = { enemies.get(0).getRole().getName(), Integer.toString(enemies.size()) };
		// A lone enemy gets a fists or a normal opening line depending on the style, and any other
		// style adds no line; two or more enemies get the group line. Both read the first enemy's
		// name and the enemy count.
		if (enemies.size() == 1) {
			switch (mode) {
			case FISTS:
				text.add(context.getString(R.string.pcombat_initializefists, sArgs));
				break;
			case NORMAL:
				text.add(context.getString(R.string.pcombat_initializesingle, sArgs));
				break;
			default:
				break;
			}
		} else {
			text.add(context.getString(R.string.pcombat_initializegroup, sArgs));
		}
		// Starting at -1 makes the first nextActor call land on index 0, the head of the sorted
		// order.
		counter = -1;
		nextActor(context);
		// Enemy turns run back to back until a party member is active, or until the fight ends and
		// active becomes null, which stops the loop.
		while (enemies.contains(active)) {
			chooseAction();
			performAction(context);
			nextActor(context);
		}
	}

	/**
	 * Takes the party member's chosen action; actionArg carries the stance name, the skill name or
	 * the missile id, depending on the action.
	 */
	public void setAction(CombatAction action, String actionArg) {
		this.action = action;
		this.actionArg = actionArg;
	}

	/**
	 * Performs the chosen action of the active combatant, then lets the enemies
	 * act until a party member is active again.
	 */
	public void run(Context context) {
		// The text is cleared first, so after each call it holds only the lines from this round.
		text.clear();
		performAction(context);
		nextActor(context);
		while (enemies.contains(active)) {
			chooseAction();
			performAction(context);
			nextActor(context);
		}
	}

	/**
	 * Gets the next actor in the list.
	 * @param context
	 */
	private void nextActor(Context context) {
		// The counter wraps to 0 past the end of the order. For example, with three in the order
		// and counter 2, the next actor is index 0.
		counter++;
		if (counter >= order.size())
			counter = 0;
		active = order.get(counter);
		if (isFinished()) {
			active = null;
			// Once the fight is finished the order holds only one side, so the first entry tells
			// which side won.
			if (party.contains(order.get(0))) 
				text.add(context.getString(R.string.pcombat_win));
			else 
				text.add(context.getString(R.string.pcombat_lose));
		}
	}

	/**
	 * Performs the action in action variable
	 * @param context the android application context
	 */
	private void performAction(Context context) {
		// Any parry held from the actor's previous turn is dropped before the new action runs.
		prepareActor(context);
		switch (action) {
		case STRIKE:
			strike(context, 0);
			// A second strike with the off-hand happens only for dual attackers, and only if the
			// first blow did not already end the fight.
			if (active.isDualAttacking() && !isFinished()) 
				strike(context, 1);
			break;
		case PARRY:
			parry(context);
			break;
		case STANCE:
			setStance(context);
			break;
		case SKILL:
			taunt(context);
			break;
		case USE:
			missileAttack(context);
			break;
		case FLEE:
			flee();
			break;
		case NONE:
			return;
		default:
			break;
		}
		// A target left unconscious is dropped from the turn order. If its removal shifts the
		// active combatant to an earlier index, the counter is pulled back so the next actor is
		// not skipped. For example, with order [A,B,C], C active at counter 2 and A knocked out,
		// the order becomes [B,C], counter becomes 1, and nextActor wraps to B.
		RpgPerson person = active.getCombatTarget();
		if (person != null)
			if (!person.isConscious()) {
				active.setCombatTarget(null);
				order.remove(person);
				if (order.indexOf(active) < counter)
					counter = counter - 1;
			}
	}

	/**
	 * 
	 * @param context
	 * @param hand
	 */
	public void strike(Context context, int hand) {
		RpgPerson person = active.getCombatTarget();
		Item weapon = active.getPrimaryWeapon();
		// Hand 0 uses the primary weapon and hand 1 the off-hand weapon; either may be null, which
		// means bare fists.
		if (hand == 1) 
			weapon = active.getOffhandWeapon();
		boolean hasMissile = false;
		if (weapon != null)
			hasMissile = weapon.hasSlot(EquipSlot.MISSILE);
		if (person != null) {
			// Compute attack.
			int attack = active.computeAttackRating(game, hand);
			// The attack chance is clamped to 5..95, so a hit is never certain or impossible; the
			// hit succeeds when a roll from 0..99 falls below it.
			if (attack < 5) 
				attack = 5;
			if (attack > 95) 
				attack = 95;
			int hitRoll = RandomUtil.nextInt(100);
			int dodge;
			// A taunted attacker loses that state the moment it strikes and becomes unbalanced,
			// whether or not the blow lands.
			if (active.getCombatStance() == CombatState.TAUNTED) 
				active.setCombatStance(CombatState.UNBALANCED);
			if (hitRoll < attack) {
				// Successful hit. Defender parries?
				if (person.isParrying()) {
					// The parry chance is the defender's parry rating reduced by how well the hit
					// succeeded. For example, parry 50, attack 60 and roll 20 give 50 - 60 + 20 =
					// 10, which is then clamped to 5..95.
					dodge = person.computeParryRating(game) - attack + hitRoll;
					if (dodge < 5) 
						dodge = 5;
					if (dodge > 95) 
						dodge = 95;
					if (RandomUtil.nextInt(100) < dodge) {
						// Attacker is unbalanced from parried attack.
						active.setCombatStance(CombatState.UNBALANCED);
						Object[] sArgs = { active.getName(), person.getName() };
						text.add(context.getString(R.string.pcombat_strikeparried, sArgs));
						return;
					}
				} else {
					// Dodge is skill penalty from attack roll.
					dodge = person.computeDodgeRating(game) - attack + hitRoll;
					if (dodge < 5) 
						dodge = 5;
					if (dodge > 95) 
						dodge = 95;
					// Dodge roll.
					int dodgeRoll = RandomUtil.nextInt(100);
					if (dodgeRoll < dodge) {
						// A dodge roll that falls under the dodge chance still fails unless its
						// margin beats the attack's margin. For example, attack 60 with roll 20
						// has margin 40; dodge 80 with roll 10 has margin 70 and avoids the blow,
						// while a roll of 50 has margin 30 and the hit lands.
						if (dodge - dodgeRoll > attack - hitRoll) {
							Object[] sArgs = { active.getName(), person.getName() };
							text.add(context.getString(R.string.pcombat_strikedodged, sArgs));
							return;
						}
					}
				}
				// Compute damage.
				String wname = context.getString(R.string.pcombat_fists);
				int min = 1;
				int max = 4;
				boolean equipped = false;
				if (weapon != null) {
					wname = weapon.getName().toLowerCase(Locale.US);
					min = weapon.getSkillModifier("DAMAGE_MINIMUM");
					max = weapon.getSkillModifier("DAMAGE_MAXIMUM");
					equipped = true;
				}
				// Ranged attacks don't do full damage in melee.
				if (hasMissile) {
					// A missile-slot weapon used in melee is reduced to the same 1..4 range as
					// bare fists.
					min = 1;
					max = 4;
				}
				// Add damage.
				dodge = active.getSkillValue("DAMAGE");
				// The attacker's DAMAGE skill shifts both ends of the range; afterwards a minimum
				// below 1 becomes 1, and a maximum below 1 becomes 2.
				min += dodge;
				max += dodge;
				// Recheck min/max.
				if (min < 1)
					min = 1;
				if (max < 1)
					max = 2;
				// Randomly compute roll 
				int damage = min + RandomUtil.nextInt(max - min + 1);
				// Critical hit?
				boolean critical = false;
				// The critical threshold is one twentieth of the attack chance, and at least 1. At
				// attack 95 it is 4, so hit rolls 0..3 deal maximum damage.
				dodge = attack / 20;
				if (dodge < 1) 
					dodge = 1;
				if (hitRoll < dodge) {
					damage = max;
					critical = true;
				}
				// Determine hit location.
				int loc = RandomUtil.nextInt(6);
				// A location roll of 0 is the head, 1 the arms, 2 the legs, and 3..5 fall to the
				// default body case, so the body is hit half the time. The same location index is
				// passed to resolveWound.
				switch (loc) {
				case 0:
					dodge = person.getArmor("HEAD");
					break;
				case 1:
					dodge = person.getArmor("ARMS");
					break;
				default:
					dodge = person.getArmor("BODY");
					break;
				case 2:
					dodge = person.getArmor("LEGS");
					break;
				}
				// Determine final damage.
				damage -= dodge;
				// Armor at the hit location is subtracted, and a blow fully absorbed gets its own
				// message without any wound.
				if (damage <= 0) {
					Object[] sArgs = { active.getName(), person.getName(), active.getPronoun(context, 2), wname };
					text.add(context.getString(R.string.pcombat_strikehit0, sArgs));
					return;
				}
				Object[] sArgs = { active.getName(), person.getName(), active.getPronoun(context, 2), wname, Integer.toString(damage) };
				text.add(context.getString(R.string.pcombat_strikehit, sArgs));
				// Equipped is false only for bare fists; a non-null return is an extra wound
				// description appended after the hit line.
				String s = person.resolveWound(context, game, damage, loc, critical, equipped);
				if (s != null) 
					text.add(s);
			} else {
				Object[] sArgs = { active.getName(), person.getName() };
				text.add(context.getString(R.string.pcombat_strikemissed, sArgs));
				// On a miss, a parrying defender may still unbalance the attacker, using its full
				// clamped parry rating with no margin penalty.
				if (person.isParrying()) {
					dodge = person.computeParryRating(game);
					if (dodge < 5) 
						dodge = 5;
					if (dodge > 95) 
						dodge = 95;
					if (RandomUtil.nextInt(100) < dodge) {
						// Attacker is unbalanced from parried attack.
						active.setCombatStance(CombatState.UNBALANCED);
						Object[] tArgs = { active.getName(), person.getName() };
						text.add(context.getString(R.string.pcombat_strikemissedparried, tArgs));
					}
				}
			}
		}
	}

	/**
	 * The parry is ended here rather than at the end of a turn, so a parry lasts through the
	 * enemies' attacks until the parrier acts again.
	 */
	public void prepareActor(@SuppressWarnings("unused") Context context) {
		if (active != null)
			active.endParry();
	}

	/**
	 * 
	 * @param context
	 */
	public void parry(Context context) {
		if (active != null) {
			// Sets the parrying state that strike checks on this combatant as a defender.
			active.beginParry();
			Object[] sArgs = { active.getName(), active.getPronoun(context, 2) };
			text.add(context.getString(R.string.pcombat_setparry, sArgs));
		}
	}

	/**
	 * 
	 * @param context
	 */
	public void taunt(Context context) {
		// Only the TAUNT skill has an effect; any other skill name adds no text and does nothing.
		if (actionArg.equals("TAUNT")) {
			RpgPerson person = active.getCombatTarget();
			if (person == null) {
				return;
			}
			int mod1 = active.rollSkillAgainst(game, "CUNNING", 0);
			int mod2 = person.rollSkillAgainst(game, "PERCEPTION", 0);
			// The taunt works only when the actor's CUNNING roll beats the target's PERCEPTION
			// roll and is also positive; a tie fails.
			if (mod1 > mod2 && mod1 > 0) {
				person.setCombatStance(CombatState.TAUNTED);
				text.add(TextUtil.format(context, R.string.pcombat_taunt_success, active.getName(), person.getName()));
			} else {
				text.add(TextUtil.format(context, R.string.pcombat_taunt_fail, active.getName(), person.getName(), person.getPronoun(context, 2)));
			}
		}
	}

	/**
	 * 
	 * @param context
	 */
	public void missileAttack(Context context) {
		// Equipment?
		Vector<Item> equipped = this.usableMissiles();
		Item missile = null;
		for (Item item : equipped) {
			if (item.matchesId(actionArg)) 
				missile = item;
		}
		// Missile?
		if (missile == null || !missile.hasSlot(EquipSlot.MISSILE)) 
			return;
		// The missile is marked ready before the target check, and usableMissiles excludes ready
		// items, so it is no longer offered for another use action.
		active.markReady(missile);
		RpgPerson person = active.getCombatTarget();
		if (person == null) 
			return;
		// Compute attack.
		int attack = active.computeSkillLevel(game, "SHOOTING");
		if (attack < 5) 
			attack = 5;
		if (attack > 95) 
			attack = 95;
		int hitRoll = RandomUtil.nextInt(100);
		int dodge;
		if (hitRoll < attack) {
			// Dodge attempt.
			dodge = (person.computeSkillLevel(game, "DEXTERITY") / 2) - attack + hitRoll;
			if (dodge < 5) 
				dodge = 5;
			if (dodge > 95) 
				dodge = 95;
			// Dodge roll.
			int dodgeRoll = RandomUtil.nextInt(100);
			if (dodgeRoll < dodge) {
				if (dodge - dodgeRoll > attack - hitRoll) {
					text.add(context.getString(R.string.pcombat_missiledodged, active.getName(),
							person.getName(), active.getPronoun(context, 2), missile.getName()));
					return;
				}
			}
			// Compute damage.
			String wname = missile.getName().toLowerCase(Locale.US);
			int min = missile.getSkillModifier("DAMAGE_MINIMUM");
			int max = missile.getSkillModifier("DAMAGE_MAXIMUM");
			// Roll damage.
			int damage = min + RandomUtil.nextInt(max - min + 1);
			// Critical hit?
			boolean critical = false;
			dodge = attack / 20;
			if (dodge < 1) 
				dodge = 1;
			if (hitRoll < dodge) {
				damage = max;
				critical = true;
			}
			// Determine hit location.
			int loc = RandomUtil.nextInt(6);
			switch (loc) {
			case 0:
				dodge = person.getArmor("HEAD");
				break;
			case 1:
				dodge = person.getArmor("ARMS");
				break;
			default:
				dodge = person.getArmor("BODY");
				break;
			case 2:
				dodge = person.getArmor("LEGS");
				break;
			}
			// Determine final damage.
			damage -= dodge;
			if (damage <= 0) {
				Object[] sArgs = { active.getName(), person.getName(), active.getPronoun(context, 2), wname };
				text.add(context.getString(R.string.pcombat_missilehit0, sArgs));
				return;
			}
			Object[] sArgs = { active.getName(), person.getName(), active.getPronoun(context, 2), wname, Integer.toString(damage) };
			text.add(context.getString(R.string.pcombat_missilehit, sArgs));
			// Missile wounds are always resolved as coming from an equipped weapon.
			String s = person.resolveWound(context, game, damage, loc, critical, true);
			if (s != null)
				text.add(s);
		} else {
			Object[] sArgs = { active.getName(), person.getName() };
			text.add(context.getString(R.string.pcombat_missilemissed, sArgs));
		}
	}

	/**
	 * 
	 * @param context
	 */
	public void setStance(Context context) {
		// Pronoun forms 0, 1 and 2 are passed so the stance messages can use any of them.
		Object[] sArgs = { active.getName(), active.getPronoun(context, 0), active.getPronoun(context, 1), active.getPronoun(context, 2) };
		// A fallen actor must pass a DEXTERITY roll and a dazed one a PERCEPTION roll before
		// changing stance; on failure the turn ends with the stance unchanged.
		switch (active.getCombatStance()) {
		case FALLEN:
			if (active.rollSkillAgainst(game, "DEXTERITY", 0) < 0) {
				text.add(context.getString(R.string.pcombat_nofallen, sArgs));
				return;
			}
			text.add(context.getString(R.string.pcombat_unfallen, sArgs));
			break;
		case DAZED:
			if (active.rollSkillAgainst(game, "PERCEPTION", 0) < 0) {
				text.add(context.getString(R.string.pcombat_nodazed, sArgs));
				return;
			}
			text.add(context.getString(R.string.pcombat_undazed, sArgs));
			break;
		case UNCONSCIOUS:
		case DEAD:
			text.add("Can not set stance of dead/unconscious person");
			return;
		default:
			break;
		}
		// Apply the requested stance.
		active.setCombatStanceByName(actionArg);
		switch (active.combatStance) {
		case AGGRESSIVE:
		case UNBALANCED:
			text.add(context.getString(R.string.pcombat_setstanceaggresive, sArgs));
			break;
		case BALANCED:
		case BALANCED_PARRY:
			text.add(context.getString(R.string.pcombat_setstanceneutral, sArgs));
			break;
		case DEFENSIVE:
		case DEFENSIVE_PARRY:
			text.add(context.getString(R.string.pcombat_setstancedefensive, sArgs));
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @return
	 */
	public int flee() {
		// Everyone on both sides is revived before the outcome is recorded, and the registry's
		// return value is passed back to the caller.
		for (RpgPerson person : party)
			person.revive();
		for (RpgPerson person : enemies)
			person.revive();
		// Fleeing revives everyone and records outcome 3 before the combat ends.
		game.resolveStoryChoice("person_combat", 3, status);
		return game.endPersonCombat(status, enemies.firstElement());
	}

	/**
	 * Generates the action this agent will take.
	 */
	private void chooseAction() {
		// An enemy without a target first picks a party member that is already targeting it; if
		// several are, the last one in the party wins.
		RpgPerson target = active.getCombatTarget();
		// Choose target.
		if (target == null) {
			for (RpgPerson person : party) 
				if (person.getCombatTarget() == active) 
					active.setCombatTarget(person);
			target = active.getCombatTarget();
		}
		if (target == null) {
			// Otherwise it prefers party members with no target and falls back to any conscious
			// party member. The pick is random, and link makes the choice mutual if that member
			// has no target yet.
			Vector<RpgPerson> group = new Vector<>();
			for (RpgPerson person : party) 
				if (person.getCombatTarget() == null) 
					group.add(person);
			if (group.size() <= 0) {
				for (RpgPerson person : party) 
					if (person.isConscious())
						group.add(person);
			}
			target = group.get(RandomUtil.nextInt(group.size()));
			link(active, target);
			target = active.getCombatTarget();
		}
		// Choose action.
		switch (active.combatStance) {
		case DAZED:
		case FALLEN:
			setAction(CombatAction.STANCE, "DEFENSIVE");
			return;
		case UNBALANCED:
			setAction(CombatAction.STANCE, "BALANCED");
			return;
		case TAUNTED:
			setAction(CombatAction.STRIKE, null);
			return;
		default:
			// A target that is dazed, fallen, taunted or unbalanced is always struck.
			switch (target.combatStance) {
			case DAZED:
			case FALLEN:
			case TAUNTED:
			case UNBALANCED:
				setAction(CombatAction.STRIKE, null);
				return;
			default:
				// Randomly decide action.
				int roll = RandomUtil.nextInt(100);
				// A strong parrier, with parry above 1.5 times the target's primary attack rating,
				// parries on rolls 0..49; any other actor parries only on rolls 0..9.
				if (active.computeParryRating(game) > target.computeAttackRating(game, 0) * 1.5 && roll < 50) {
					setAction(CombatAction.PARRY, null);
					return;
				}
				if (roll < 10) {
					setAction(CombatAction.PARRY, null);
					return;
				}
				// The taunt chance grows with CUNNING. At CUNNING 40 the taunt happens when a roll
				// from 0..149 is below 50, which is one time in three; every remaining case
				// strikes.
				if (RandomUtil.nextInt(150) - active.computeSkillLevel(game, "CUNNING") < 10) {
					setAction(CombatAction.SKILL, "TAUNT");
					return;
				}
				setAction(CombatAction.STRIKE, null);
				return;
			}
		}
	}

	/**
	 * Used by the UI to set the party member's target, and it makes the enemy fight back if that
	 * enemy has no target yet.
	 */
	public void setTarget(RpgPerson person) {
		link(active, person);
	}

	/**
	 * p1 always targets p2, but p2 targets p1 back only when it has no target of its own, so
	 * existing duels are not broken up. Nothing happens when p1 is null.
	 */
	private static void link(RpgPerson p1, RpgPerson p2) {
		if (p1 != null) {
			p1.setCombatTarget(p2);
			if (p2.getCombatTarget() == null)
				p2.setCombatTarget(p1);
		}
	}

	/**
	 * Writes the combat state to the serializer. Nothing is written if any of the state is missing.
	 * @param serializer the XML serializer
	 * @throws IOException if writing fails
	 */
	public void save(XmlSerializer serializer) throws IOException{
		// Safety checks.
		if (mode == null || active == null || party == null || enemies == null || order == null || text == null) 
			return;
		// Base data.
		serializer.startTag(null, "PersonCombat");
		// The root tag stores the fight style, the status, the turn counter and the id of the
		// active combatant; the nested tags list the party with their targets, the enemies with
		// their targets, the turn order, and the text lines, in that order.
		serializer.attribute(null, "type", mode.toString());
		serializer.attribute(null, "status", Integer.toString(status));
		serializer.attribute(null, "counter", Integer.toString(counter));
		serializer.attribute(null, "active", active.getId());
		// Party data.
		for (RpgPerson person : party) {
			serializer.startTag(null, "PersonCombatParty");
			serializer.attribute(null, "id", person.getId());
			if (person.getCombatTarget() != null)
				serializer.attribute(null, "combatTarget", person.getCombatTarget().getId());
			serializer.endTag(null, "PersonCombatParty");
		}
		// Enemy data.
		for (RpgPerson person : enemies) {
			if (person != null) {
				serializer.startTag(null, "PersonCombatEnemy");
				serializer.attribute(null, "id", person.getId());
				if (person.getCombatTarget() != null)
					serializer.attribute(null, "combatTarget", person.getCombatTarget().getId());
				serializer.endTag(null, "PersonCombatEnemy");
			}
		}
		// Order data.
		for (RpgPerson person : order) {
			if (person != null) {
				serializer.startTag(null, "PersonCombatOrder");
				serializer.attribute(null, "id", person.getId());
				serializer.endTag(null, "PersonCombatOrder");
			}
		}
		// Text data.
		for (String line : text) {
			serializer.startTag(null, "PersonCombatText");
			serializer.attribute(null, "text", line);
			serializer.endTag(null, "PersonCombatText");
		}
		serializer.endTag(null, "PersonCombat");
	}

	/**
	 * Active is null only after the fight has finished, so this reports whether the fight is still
	 * running.
	 */
	public boolean isActive() {
		return active != null;
	}

	/**
	 * A taunted party member cannot choose freely; chooseAction shows that taunted combatants must
	 * strike.
	 */
	public boolean canAct() {
		if (active == null)
			return false;
		if (active.getCombatStance() == CombatState.TAUNTED) 
			return false;
		return true;
	}

	/**
	 * Using an item needs at least one equipped item, a member who is not taunted, and a style
	 * other than fists.
	 */
	public boolean canUse() {
		if (active == null)
			return false;
		if (active.getEquipped().size() > 0) 
			if (active.getCombatStance() != CombatState.TAUNTED) 
				if (mode != FightStyle.FISTS) 
					return true;
		return false;
	}

	public boolean canFlee() {
		if (active == null)
			return false;
		if (active.getCombatStance() == CombatState.TAUNTED) 
			return false;
		return true;
	}

	public boolean canDodge() {
		if (active == null)
			return false;
		if (active.getCombatStance() == CombatState.TAUNTED) 
			return false;
		return true;
	}

	/**
	 * The party is unavailable as soon as any one member is taunted.
	 */
	public boolean isPartyAvailable() {
		for (RpgPerson person : party) 
			if (person.getCombatStance() == CombatState.TAUNTED) 
				return false;
		return true;
	}

	public Vector<String> getText() {
		return text;
	}

	public RpgPerson getPartyMember(int index) {
		return party.get(index);
	}

	/**
	 * Falls back to the first enemy when nobody is active or the active member has no target; the
	 * same fallback is used by the image and endurance getters below.
	 */
	public String getTargetName(@SuppressWarnings("unused") Context context) {
		RpgPerson target;
		if (active == null) 
			target = enemies.firstElement();
		else 
			target = active.getCombatTarget();
		if (target == null) 
			target = enemies.firstElement();
		return target.getName();
	}

	public Bitmap getTargetImage(Context context) {
		RpgPerson target;
		if (active == null) 
			target = enemies.firstElement();
		else 
			target = active.getCombatTarget();
		if (target == null)
			target = enemies.firstElement();
		return target.getBodyBitmap(context);
	}

	public int getTargetEndurance() {
		RpgPerson target;
		if (active == null) 
			target = enemies.firstElement();
		else 
			target = active.getCombatTarget();
		if (target == null)
			target = enemies.firstElement();
		return target.getEndurance();
	}

	public int getTargetMaxEndurance() {
		RpgPerson target;
		if (active == null) 
			target = enemies.firstElement();
		else 
			target = active.getCombatTarget();
		if (target == null)
			target = enemies.firstElement();
		return target.computeMaxEndurance();
	}

	/**
	 * With no target this returns an empty string rather than falling back. For example, a sword
	 * with an off-hand dagger gives "Sword, Dagger.", while no primary weapon gives the fists text
	 * even if an off-hand weapon exists.
	 */
	public String describeWeapons(Context context) {
		RpgPerson target;
		if (active == null) 
			target = enemies.firstElement();
		else
			target = active.getCombatTarget();
		if (target == null)
			return "";
		Item primary = target.getPrimaryWeapon();
		Item secondary = target.getOffhandWeapon();
		if (primary == null) {
			return context.getString(R.string.pcombat_fists);
		}
		// Combine names.
		String text = primary.getName();
		if (secondary != null) {
			text += ", ";
			text += secondary.getName();
		}
		text += ".";
		return text;
	}

	/**
	 * 
	 * @return
	 */
	public boolean isFinished() {
		// The locals shadow the fields, and the fields are read through this. The fight goes on
		// while the order still holds at least one member of each side; an empty order counts as
		// finished.
		boolean party = false;
		boolean enemies = false;
		for (RpgPerson person : order) {
			if (this.party.contains(person)) 
				party = true;
			else if (this.enemies.contains(person)) 
				enemies = true;
			if (party && enemies) 
				return false;
		}
		return true;
	}

	/**
	 * 
	 * @return
	 */
	public int resolve() {
		// Everyone on both sides is revived before the outcome is chosen, and the isDead checks
		// below run after that.
		for (RpgPerson person : party)
			person.revive();
		for (RpgPerson person : enemies)
			person.revive();
		// Which did win?
		if (party.contains(order.get(0))) {
			// party won
			boolean enemy = false;
			for (RpgPerson person : this.enemies) {
				if (person.isDead()) 
					enemy = true;
			}
			if (enemy) 
				game.resolveStoryChoice("person_combat", 0, status);
			else 
				game.resolveStoryChoice("person_combat", 1, status);
		} else {
			// enemy won
			if (game.getCurrentPerson().isDead()) 
				game.resolveStoryChoice("person_combat", 5, status);
			else 
				game.resolveStoryChoice("person_combat", 4, status);
		}
		return game.endPersonCombat(status, enemies.firstElement());
	}

	/**
	 * 
	 * @return
	 */
	public int partySize() {
		return party.size();
	}

	/**
	 * 
	 * @return
	 */
	public boolean prepareTarget() {
		// Returns true when the chosen action can go ahead without the UI asking for a target.
		// Targeted actions against a lone enemy are linked to it automatically, while a group of
		// enemies returns false so the UI must call setTarget.
		if (active != null) {
			if (active.getCombatTarget() != null)
				return true;
			switch (action) {
			case STRIKE:
			case USE:
			case SKILL:
				if (enemies.size() == 1) {
					link(active, enemies.get(0));
					return true;
				}
				break;
			case FLEE:
			case NONE:
			case PARRY:
			case STANCE:
				return true;
			default:
				return false;
			}
		}
		return false;
	}

	/**
	 * 
	 * @return
	 */
	public Vector<RpgPerson> availableEnemies() {
		// Offers conscious enemies not yet engaged with anyone, and falls back to all conscious
		// enemies once every one of them has a target.
		Vector<RpgPerson> group = new Vector<>();
		for(RpgPerson person : enemies) 
			if (person.getCombatTarget() == null) 
				if (person.isConscious()) 
					group.add(person);
		if (group.size() <= 0) {
			for(RpgPerson person : enemies) 
				if (person.isConscious()) 
					group.add(person);
		}
		return group;
	}

	/**
	 * Works on a copy of the equipped list and walks it backwards, so removing an entry does not
	 * shift the ones still to be checked. It drops both wielded weapons, items already marked
	 * ready, and anything without the missile slot.
	 */
	public Vector<Item> usableMissiles() {
		Vector<Item> list = new Vector<>(active.getEquipped());
		for (int index = list.size() - 1; index >= 0; index--) {
			if (list.get(index) == active.getPrimaryWeapon()) 
				list.remove(index);
			else if (list.get(index) == active.getOffhandWeapon())
				list.remove(index);
			else if (active.isReady(list.get(index)))
				list.remove(index);
			else if (!list.get(index).hasSlot(EquipSlot.MISSILE)) 
				list.remove(index);
		}
		return list;
	}

	/**
	 * Used with the loading constructor to rebuild a saved fight; the order and text entries must
	 * be added in their saved sequence, because turns and the counter index into the order.
	 */
	public void addParty(RpgPerson person) {
		party.add(person);
	}

	public void addEnemy(RpgPerson person) {
		enemies.add(person);
	}

	public void addOrder(RpgPerson person) {
		order.add(person);
	}

	public void addText(String text) {
		this.text.add(text);
	}

	public boolean isInCombat(RpgPerson person) {
		return (party.contains(person) || enemies.contains(person));
	}

	public boolean isFists() {
		return mode == FightStyle.FISTS;
	}

}
