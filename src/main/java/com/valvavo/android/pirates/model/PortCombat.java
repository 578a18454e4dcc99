/*
 * Runs a land assault by the ship's crew on the port at the current location, as a state machine
 * stepped by execute and retreat. attackState 0 sets up forces and fights the first round, 1
 * fights further rounds, and 2 or 3 mark a win or loss that the next call settles by applying
 * losses and setting the campaign status. Each force has two slots: only index 0 fights, while
 * index 1 holds troops kept out of the round. Each round's text collects in messages, and writeXml
 * saves the fields that the long constructor restores.
 */
package com.valvavo.android.pirates.model;

import android.content.Context;

import com.valvavo.android.base.RandomUtil;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.story.PersonLog;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

public class PortCombat
{
	private GameController campaign;
	/**
	 * Phase of the combat: 0 not started, 1 fighting, 2 won, 3 lost; execute and retreat both
	 * switch on it.
	 */
	private int attackState = 0;
	/**
	 * Rounds fought so far; it drives the flanking test and is added as ship experience at the
	 * end.
	 */
	private int attackTime = 0;
	private Empire target = null;
	/**
	 * 0 plunder, 1 burn, 2 conquer, as victory treats them; setPurpose folds any higher choice
	 * into 2 after picking the target.
	 */
	private int purpose = 0;
	/**
	 * 0 charge, 1 surprise, 2 split attack with a flanking party, as setupBattle treats them.
	 */
	private int method = 0;
	/**
	 * Ship crew fighting at index 0 and, in a split attack, the flanking party waiting at index 1.
	 */
	private int[] crewNumbers = { 0, 0 };
	/**
	 * Allied troops added by applyFlagBonus; they fight beside the crew but never count as ship
	 * crew afterwards.
	 */
	private int[] supportNumbers = { 0, 0 };
	private int attackerMorale = 0;
	private int[] garrisonNumbers = { 0, 0 };
	private int[] militiaNumbers = { 0, 0 };
	private int defenderMorale = 0;
	/**
	 * Hits scored in the most recent round, replaced each round.
	 */
	private int attackerHits = 0;
	private int defenderHits = 0;
	/**
	 * Gold taken on victory, kept so it can be saved.
	 */
	private int plunder = 0;
	private Vector<String> messages = new Vector<String>();
	/**
	 * Multiplies attack strength; a flank raises it by half, a failed surprise cuts it by a fifth,
	 * and each ongoing round moves it 0.1 back towards 1.0.
	 */
	private double attackModifier = 1.0;
	/**
	 * Multiplies defense strength; it starts at the port's trade modifier, a conquest purpose
	 * raises it by half, and ongoing rounds move it back by 0.1.
	 */
	private double defendModifier = 1.0;
	private Region port;
	
	/**
	 * Starts a fresh combat at the campaign's current location; initialize then reads both sides'
	 * morale and the captain's empire as the default target.
	 */
	PortCombat(GameController cmp)
	{
		if (cmp == null)
		{
			throw new IllegalArgumentException("null object passed for Campaign");
		}
		campaign = cmp;
		port = campaign.getCurrentLocation();
		defendModifier = port.getTradeModifier();
		initialize();
	}

	/**
	 * Rebuilds a combat from saved values matching writeXml's attributes; the message log starts
	 * empty and the port is read again from the current location rather than saved.
	 */
	public PortCombat(GameController cmp, int attackState, int attackTime, int purpose, int method, 
			Empire target, int crewNumber1, int crewNumber2, int supportNumber1, int supportNumber2,
			int garrisonNumber1, int garrisonNumber2, int militiaNumber1, int militiaNumber2, int attackerMorale,
			int defenderMorale, double attackModifier, double defendModifier, int attackerHits, int defenderHits, int plunder)
	{
		if (cmp == null)
		{
			throw new IllegalArgumentException("null object passed for Campaign");			
		}
		if (target == null)
		{
			throw new IllegalArgumentException("null object passed for Empire");						
		}
		campaign = cmp;
		port = campaign.getCurrentLocation();
		this.attackState = attackState;
		this.attackTime = attackTime;
		this.purpose = purpose;
		this.method = method;
		this.target = target;
		crewNumbers = new int[2];
		crewNumbers[0] = crewNumber1;
		crewNumbers[1] = crewNumber2;
		supportNumbers = new int[2];
		supportNumbers[0] = supportNumber1;
		supportNumbers[1] = supportNumber2;
		garrisonNumbers = new int[2];
		garrisonNumbers[0] = garrisonNumber1;
		garrisonNumbers[1] = garrisonNumber2;
		militiaNumbers = new int[2];
		militiaNumbers[0] = militiaNumber1;
		militiaNumbers[1] = militiaNumber2;
		this.attackerMorale = attackerMorale;
		this.defenderMorale = defenderMorale;
		this.attackModifier = attackModifier;
		this.defendModifier = defendModifier;
		this.attackerHits = attackerHits;
		this.defenderHits = defenderHits;
		this.plunder = plunder;
	}

	/**
	 * Writes one PortCombat element carrying every field as an attribute, followed by one
	 * PortCombatText child per log line in log order.
	 */
	void writeXml(XmlSerializer serializer) throws IOException
	{
		// Tag: PortCombat
		if (messages != null)
		{
			serializer.startTag(null, "PortCombat");
			serializer.attribute(null, "attackState", Integer.toString(attackState));
			serializer.attribute(null, "attackTime", Integer.toString(attackTime));
			serializer.attribute(null, "attackPurpose", Integer.toString(purpose));
			serializer.attribute(null, "attackMethod", Integer.toString(method));
			// The empire attribute is left out when no target is set, so a reader must treat it as
			// optional.
			if (target != null)
			{
				serializer.attribute(null, "attackEmpire", target.getId());
			}
			serializer.attribute(null, "crewNumber0", Integer.toString(crewNumbers[0]));
			serializer.attribute(null, "crewNumber1", Integer.toString(crewNumbers[1]));
			serializer.attribute(null, "supportNumber0", Integer.toString(supportNumbers[0]));
			serializer.attribute(null, "supportNumber1", Integer.toString(supportNumbers[1]));
			serializer.attribute(null, "garrisonNumber0", Integer.toString(garrisonNumbers[0]));
			serializer.attribute(null, "garrisonNumber1", Integer.toString(garrisonNumbers[1]));
			serializer.attribute(null, "militiaNumber0", Integer.toString(militiaNumbers[0]));
			serializer.attribute(null, "militiaNumber1", Integer.toString(militiaNumbers[1]));
			serializer.attribute(null, "attackerMorale", Integer.toString(attackerMorale));
			serializer.attribute(null, "defenderMorale", Integer.toString(defenderMorale));
			serializer.attribute(null, "attackModifier", Double.toString(attackModifier));
			serializer.attribute(null, "defendModifier", Double.toString(defendModifier));
			serializer.attribute(null, "attackerHits", Integer.toString(attackerHits));
			serializer.attribute(null, "defenderHits", Integer.toString(defenderHits));
			serializer.attribute(null, "plunder", Integer.toString(plunder));
			for (String s : messages)
			{
				// Tag: PortCombatText
				serializer.startTag(null, "PortCombatText");
				serializer.attribute(null, "text", s);
				serializer.endTag(null, "PortCombatText");
			}
			serializer.endTag(null, "PortCombat");
		}
	}
	
	/**
	 * Attacker morale comes straight from the ship, while defender morale is derived from the
	 * commander's LEADERSHIP skill.
	 */
	private void initialize()
	{
		attackerMorale = campaign.getShip().getMoraleLevel();
		target = campaign.getCaptain().getEmpire();
		// E.g. LEADERSHIP 45 gives 45/20+1 = 3; LEADERSHIP 100 gives 6, which is then capped.
		defenderMorale = (port.getCommander(campaign).computeSkillLevel(campaign, "LEADERSHIP") / 20) + 1;
		// Defender morale is kept between 2 and 5
		if (defenderMorale > 5)
		{
			defenderMorale = 5;
		}
		if (defenderMorale < 2)
		{
			defenderMorale = 2;
		}
	}
	
	// performs one simultaneous round of combat
	private void resolveRound()
	{
		// Both sides roll from the same starting numbers and losses are applied before either
		// side's morale is checked, so the round is simultaneous.
		int attackDice = 0;
		int attackStrength = 0;
		int defendStrength = 0;
		// Participants
		Ship ship = campaign.getShip();
		PlayerPirate commander = port.getCommander(campaign);
		// Must first check to see if we were an encirclement force
		if ((attackTime > 0) && (method == 2))
		{
			if (ship.testSkill(campaign, "CUNNING", (20*attackTime)-50) >= 0)
			{
				messages.add(GameApplication.getInstance().getString(StringIds.battle_combatflanking));
				// pull all forces into one position
				crewNumbers[0] += crewNumbers[1];
				crewNumbers[1] = 0;
				supportNumbers[0] += supportNumbers[1];
				supportNumbers[1] = 0;
				attackModifier*= 1.5;
				method = 0;
			}
			else
			{
				// attackTime 1 here means this is the first flanking attempt, which reports
				// holding; later failures report waiting.
				if (attackTime < 2)
				{
					messages.add(GameApplication.getInstance().getString(StringIds.battle_combatholding));
				}
				else
				{
					messages.add(GameApplication.getInstance().getString(StringIds.battle_combatflankwait));
				}
			}
		}
		// Counted before strengths are computed, so from here on it includes the round being
		// fought.
		attackTime++;
		// compute the strength of both sides
		attackStrength = computeAttackStrength();
		defendStrength = computeDefenseStrength();
		// Convert to dice (each group of 100 str adds 1 die)
		attackDice = attackStrength / 100;
		if (RandomUtil.nextInt(100) < attackStrength % 100)
		{
			attackDice++;
		}
		if (attackDice < 1)
		{
			attackDice = 1;
		}
		int defendDice = defendStrength / 100;
		if (RandomUtil.nextInt(100) < defendStrength % 100)
		{
			defendDice++;
		}
		if (defendDice < 1)
		{
			defendDice = 1;
		}
		// Roll dice to find winners of local rounds of combat
		attackerHits = GameController.countSuccesses(attackDice, 30);
		defenderHits = GameController.countSuccesses(defendDice, 30);
		// Calculate losses
		int attackerLosses = RandomUtil.nextInt(4)+1;
		for (int counter = 0; counter < defenderHits; counter++)
		{
			attackerLosses += (RandomUtil.nextInt(4)+1);
			attackerLosses += RandomUtil.nextInt(4);
		}
		int defenderLosses = RandomUtil.nextInt(4)+1;
		for (int counter = 0; counter < attackerHits; counter++)
		{
			defenderLosses += (RandomUtil.nextInt(4)+1)+RandomUtil.nextInt(4);
		}
		// Defender losses are shared by headcount, the garrison's share rounded down; e.g. 60
		// garrison, 140 militia and 10 losses give 600/200 = 3 garrison and 7 militia.
		int garrisonLosses = (garrisonNumbers[0]*defenderLosses) / (garrisonNumbers[0] + militiaNumbers[0]);
		garrisonNumbers[0] -= garrisonLosses;
		militiaNumbers[0] -= defenderLosses-garrisonLosses;
		// A group pushed below zero passes its deficit to the other group, so excess losses carry
		// over.
		if (garrisonNumbers[0] < 0)
		{
			militiaNumbers[0]+=garrisonNumbers[0];
			garrisonNumbers[0] = 0;
		}
		if (militiaNumbers[0] < 0)
		{
			garrisonNumbers[0]+=militiaNumbers[0];
			militiaNumbers[0] = 0;
		}
		// Clamped to 1 so the share below never divides by zero.
		int crewTotal = crewNumbers[0] + supportNumbers[0];
		if (crewTotal <= 0)
		{
			crewTotal = 1;
		}
		int shipLosses = (crewNumbers[0] * attackerLosses)/crewTotal;
		crewNumbers[0] -= shipLosses;
		supportNumbers[0] -= (attackerLosses-shipLosses);
		if (supportNumbers[0] < 0)
		{
			crewNumbers[0] += supportNumbers[0];
			supportNumbers[0] = 0;
		}
		// The fighting crew is kept at 1 or more; any shortfall is charged to support instead.
		if (crewNumbers[0] < 1)
		{
			supportNumbers[0] += (crewNumbers[0]-1);
			crewNumbers[0] =1;
		}
		// Write text regarding all of this, just to give some weight to the action
		Context context = GameApplication.getInstance();
		Object argsArray[] = { Integer.toString(attackerLosses), Integer.toString(defenderLosses), commander.getName() };
		// Determine morale effects
		if ((garrisonNumbers[0]+militiaNumbers[0]) <= 0)
		{
			messages.add(context.getString(StringIds.battle_totalvictory, argsArray));
			attackState = 2;
			victory();
		}
		else
		{
			if (attackerHits > defenderHits)
			{
				// The penalty is 20 per hit of margin, e.g. -60 for 4 hits against 1; a result
				// below -60 costs 2 morale and below 0 costs 1.
				int moraleLimit = commander.rollSkillAgainst(campaign, "LEADERSHIP", (attackerHits-defenderHits)*-20);
				if (moraleLimit < -60)
				{
					defenderMorale -=2;
					messages.add(context.getString(StringIds.battle_defshaken, argsArray));
				}
				else if (moraleLimit < 0)
				{
					defenderMorale --;
					messages.add(context.getString(StringIds.battle_defwavering, argsArray));
				}
				else
				{
					messages.add(context.getString(StringIds.battle_deflose, argsArray));
				}
				// Broken defender morale only sets the state here; victory runs further down
				// unless the attackers are spent in the same round.
				if (defenderMorale <= 0)
				{
					attackState = 2;
				}
			}
			// A fighting crew at its floor of 1 loses the battle outright, ahead of any morale
			// result.
			if (crewNumbers[0] <= 1)
			{
				messages.add(context.getString(StringIds.battle_totalloss, argsArray));
				attackState = 3;
				defeat();
			}
			else
			{
				if (attackerHits < defenderHits)
				{
					// The attackers' morale check mirrors the defenders', using the ship's
					// LEADERSHIP test against the hit margin.
					int moraleLimit = ship.testSkill(campaign, "LEADERSHIP", (defenderHits-attackerHits)*-20);
					if (moraleLimit < -60)
					{
						attackerMorale -=2;
						messages.add(context.getString(StringIds.battle_attshaken, argsArray));
					}
					else if (moraleLimit < 0)
					{
						attackerMorale --;
						messages.add(context.getString(StringIds.battle_attwavering, argsArray));
					}
					else
					{
						messages.add(context.getString(StringIds.battle_attlose, argsArray));
					}
					if (attackerMorale <= 0)
					{
						attackState = 3;
					}
				}
				if (attackerHits == defenderHits)
				{
					messages.add(context.getString(StringIds.battle_combatdraw, argsArray));
				}
				// A state of 3 set in this round replaces an earlier 2, so defeat wins over
				// victory when both sides break together.
				if (attackState == 3)
				{
					defeat();
				}
				else if (attackState == 2)
				{
					victory();
				}
				else
				{
					// The status line reports both sides' remaining fighters at index 0 and their
					// morale words.
					Object argsArray3[] = { Integer.toString(crewNumbers[0]+supportNumbers[0]), PortCombat.getMoraleText(attackerMorale), Integer.toString(garrisonNumbers[0]+militiaNumbers[0]), PortCombat.getMoraleText(defenderMorale) };
					messages.add(GameApplication.getInstance().getString(StringIds.battle_combatstatus, argsArray3));
					// Move attack bonus back towards 1.0
					if (attackModifier > 1.0)
					{
						// E.g. a flanking bonus of 1.5 is back to 1.0 after five ongoing rounds,
						// and a 0.8 surprise penalty after two.
						attackModifier -=0.1;
						if (attackModifier < 1.0)
						{
							attackModifier = 1.0;
						}
					}
					if (attackModifier < 1.0)
					{
						attackModifier +=0.1;
						if (attackModifier > 1.0)
						{
							attackModifier = 1.0;
						}
					}
					// Move defense bonus back towards the port's base value
					if (defendModifier > port.getTradeModifier())
					{
						defendModifier -=0.1;
						if (defendModifier < port.getTradeModifier())
						{
							defendModifier = port.getTradeModifier();
						}
					}
					if (defendModifier < port.getTradeModifier())
					{
						defendModifier +=0.1;
						if (defendModifier > port.getTradeModifier())
						{
							defendModifier = port.getTradeModifier();
						}
					}
				}
			}
		}
	}

	/**
	 * Only index 0 counts: crew weighted by expLevel of the crew's experience and support by
	 * expLevel(50), then scaled by the captain's BATTLE level as a percent (BATTLE 20 adds 20%)
	 * and by attackModifier.
	 */
	private int computeAttackStrength()
	{
		// Get attack power, based on crew and support
		Ship ship = campaign.getShip();
		int strength = crewNumbers[0]*GameController.expLevel(ship.getCrewExperience())+supportNumbers[0]*GameController.expLevel(50);
		// Apply captain (player) skill modifiers
		PlayerPirate captain = campaign.getCaptain();
		if (captain != null) 
		{
			strength = strength*(100+captain.computeSkillLevel(campaign, "BATTLE"))/100;
		}
		// Apply modifiers
		strength *= attackModifier;
		return strength;
	}
	
	/**
	 * Garrison is weighted by expLevel(50) and militia by expLevel(25), then scaled by the
	 * commander's BATTLE level and by defendModifier, mirroring the attack side.
	 */
	private int computeDefenseStrength()
	{
		// Get defense power
		int strength = garrisonNumbers[0]*GameController.expLevel(50)+militiaNumbers[0]*GameController.expLevel(25);
		// Apply the commander's skill modifiers
		PlayerPirate commander = campaign.getCurrentLocation().getCommander(campaign);
		if (commander != null)
		{
			strength = strength*(100+commander.computeSkillLevel(campaign, "BATTLE"))/100;
		}
		// Apply modifiers
		strength *= defendModifier;
		return strength;
	}

	// Prepares combat
	private void setupBattle()
	{
		port.penalizeLeaders(campaign);
		// prepare defense
		campaign.findEmpire("SP").updateFromLocation(campaign, port);
		campaign.findEmpire("FR").updateFromLocation(campaign, port);
		campaign.findEmpire("GB").updateFromLocation(campaign, port);
		campaign.findEmpire("DU").updateFromLocation(campaign, port);
		int crew = 0;
		int garrison = 0;
		int militia = 0;
		Ship ship = campaign.getShip();
		PlayerPirate commander = port.getCommander(campaign);
		// Setting state 1 makes later execute calls fight further rounds, and clearing the log
		// keeps only this battle's text.
		attackState = 1;
		messages.clear();
		crew = ship.getCrew();
		garrison = port.getGarrison();
		militia = port.getStrength();
		// Burning places the militia at index 1, so only the garrison fights; conquest keeps both
		// and makes the defense 1.5 times stronger; unknown purposes defend as in plunder.
		switch (purpose)
		{
		default:
		case 0:
			garrisonNumbers[0] = garrison;
			militiaNumbers[0] = militia;
			break;
		case 1:
			garrisonNumbers[0] = garrison;
			militiaNumbers[1] = militia;
			break;
		case 2:
			garrisonNumbers[0] = garrison;
			militiaNumbers[0] = militia;
			defendModifier*= 1.5;
			break;
		}
		// Unknown methods fall back to a charge.
		switch (method)
		{
		default:
		case 0:
			crewNumbers[0] = crew;
			// sets message
			messages.add(GameApplication.getInstance().getString(StringIds.battle_startcharge));
			break;
		case 1:
			crewNumbers[0] = crew;
			// Surprise fails if the ship's result is negative or not above the commander's roll,
			// and then costs a fifth of attack strength.
			int attackSkill = ship.testSkill(campaign, "LEADERSHIP", 0);
			int defenseSkill = commander.rollSkillAgainst(campaign, "LEADERSHIP", 0);
			if ((attackSkill < 0) || (attackSkill <= defenseSkill))
			{
				attackModifier *= 0.800;
				// sets message
				messages.add(GameApplication.getInstance().getString(StringIds.battle_startnosurprise));
			}
			else
			{
				// A margin below 50 moves half the militia, rounded down, out of the fight; a
				// margin of 50 or more moves half the garrison and all the militia out.
				int combatSkill2 = defenseSkill + 50;
				if (attackSkill < combatSkill2)
				{
					int moved = (int)(militiaNumbers[0]*0.50);
					militiaNumbers[1] += moved;
					militiaNumbers[0] -= moved;
				}
				else
				{
					int moved = (int)(garrisonNumbers[0]*0.50);
					garrisonNumbers[0] -= moved;
					garrisonNumbers[1] += moved;
					militiaNumbers[1] += militiaNumbers[0];
					militiaNumbers[0] = 0;
				}
				// sets message
				messages.add(GameApplication.getInstance().getString(StringIds.battle_startsurprise));
			}
			break;
		case 2:
			// The split sends 67% of the crew, truncated, and holds the rest for flanking; e.g.
			// 100 crew gives 67 and 33. No start message is added for this method.
			crewNumbers[0] = (int)(crew * 0.67);
			crewNumbers[1] = crew-crewNumbers[0];
			break;
		}
	}

	/**
	 * The log holds only the current round's lines, because a new round clears it first.
	 */
	public int getLogSize()
	{
		return messages.size();
	}
	
	/**
	 * Offsets run from 0 to getLogSize()-1; Vector.get throws for any other value.
	 */
	public String getMessage(int offset)
	{
		return messages.get(offset);
	}

	private void defeat()
	{
		messages.add(GameApplication.getInstance().getString(StringIds.battle_defeat));
		Ship ship = campaign.getShip();
		// casualties is the ship's recorded crew minus the survivors. The ship's crew is only
		// updated in applyLosses, so this counts casualties.
		int survivors = (crewNumbers[0] + crewNumbers[1]);
		int casualties = ship.getCrew()-survivors;
		// apply morale loss based on casualties
		ship.addMorale(-((casualties/50) + 10));
		// Experience grows by the number of rounds fought, the same as after a victory.
		ship.addExperience(attackTime);
		Object argsArray[] = {Integer.toString(casualties) };
		messages.add(GameApplication.getInstance().getString(StringIds.battle_defeatstatus, argsArray));
	}

	// Resolves a won battle
	private void victory()
	{
		// need to calculate booty, increase morale
		messages.add(GameApplication.getInstance().getString(StringIds.battle_victory));
		Ship ship = campaign.getShip();
		plunder = 0;
		// Port value serves as the population that scales every plunder formula below.
		int population = port.getValue();
		switch (purpose)
		{
			case 0: // plunder
				// add plunder to treasure
				campaign.findEmpire("SP").updateFromLocationTurn(port);
				campaign.findEmpire("FR").updateFromLocationTurn(port);
				campaign.findEmpire("GB").updateFromLocationTurn(port);
				campaign.findEmpire("DU").updateFromLocationTurn(port);
				// Plunder pays 2000 per value point plus four 0-500 rolls per point; e.g. value 3
				// yields 6000 to 12000 gold before the sacked cut.
				plunder = population * 2000;
				// basic plunder
				// add plunder based on population
				for (int counter = 0; counter < population; counter++)
				{
					plunder+=RandomUtil.nextInt(501)+RandomUtil.nextInt(501)+RandomUtil.nextInt(501)+RandomUtil.nextInt(501);
				}
				// if city has already been burned, then reduce plunder
				if (port.isSacked())
				{
					// Integer division, e.g. 9000 becomes 900.
					plunder /= 10;
				}
				// Each purpose resets the port in its own way: after plunder, after damage, or
				// after capture by the target empire.
				campaign.getPort().resetAfterPlunder();
				campaign.changeGold(plunder);
				Object argsArray[] = {port.getName(), Integer.toString(plunder)};
				campaign.getCaptain().addLog(new PersonLog(campaign.getDateString(), GameApplication.getInstance().getString(StringIds.log_cityplunder, argsArray)));
				break;
			case 1: // burn
				// Burning pays 500 per value point plus one 0-500 roll per point; e.g. value 4
				// yields 2000 to 4000 gold.
				plunder = population * 500;
				// basic plunder
				// add plunder based on population
				for (int counter = 0; counter < population; counter++)
				{
					plunder+=RandomUtil.nextInt(501);
				}
				// if city has already been burned, then reduce plunder
				if (port.isSacked())
				{
					plunder /= 10;
				}
				campaign.getPort().resetAfterDamage(campaign);
				campaign.changeGold(plunder);
				Object argsArray1[] = {port.getName(), Integer.toString(plunder)};
				campaign.getCaptain().addLog(new PersonLog(campaign.getDateString(), GameApplication.getInstance().getString(StringIds.log_citydestroy, argsArray1)));
				break;
			case 2: // conquer
				campaign.findEmpire("SP").updateFromLocationTurn(port);
				campaign.findEmpire("FR").updateFromLocationTurn(port);
				campaign.findEmpire("GB").updateFromLocationTurn(port);
				campaign.findEmpire("DU").updateFromLocationTurn(port);
				// Conquest pays on the same scale as burning.
				plunder = population * 500;
				// basic plunder
				// add plunder based on population
				for (int counter = 0; counter < population; counter++)
				{
					plunder+=RandomUtil.nextInt(501);
				}
				// if city has already been burned, then reduce plunder
				if (port.isSacked())
				{
					plunder /= 10;
				}
				// Move ownership of region to captor
				campaign.getPort().resetAfterCapture(campaign, target);
				// Add plunder to gold
				campaign.changeGold(plunder);
				Object argsArray2[] = {port.getName(), Integer.toString(plunder), target.getName() };
				campaign.getCaptain().addLog(new PersonLog(campaign.getDateString(), GameApplication.getInstance().getString(StringIds.log_cityconquer, argsArray2)));
				break;
		}
		ship.addExperience(attackTime);
		// Read after the reset call, so infamy uses whatever value that call leaves; e.g. value 4
		// adds 20.
		campaign.getCaptain().adjustInfamy(port.getValue() * 5);
		Object argsArray[] = {port.getName(), Integer.toString(plunder), target.getName() };
		// Plunder and conquest add 2 morale per value point plus 1 per 1000 gold, while burning
		// adds only 1 per 1000 plus 1; e.g. value 3 and 9000 gold give 6+9 = 15.
		switch (purpose)
		{
			case 0: // plunder
				messages.add(GameApplication.getInstance().getString(StringIds.battle_plunderwin, argsArray));
				ship.addMorale(2*port.getValue()+(plunder/1000));
				break;
			case 1: // burn
				messages.add(GameApplication.getInstance().getString(StringIds.battle_destroywin, argsArray));
				ship.addMorale((plunder/1000)+1);
				break;
			case 2: // conquer
				messages.add(GameApplication.getInstance().getString(StringIds.battle_conquestwin, argsArray));
				ship.addMorale(2*port.getValue()+(plunder/1000));
				break;
		}
	}
	
	// applies losses to the ship and the port
	private void applyLosses()
	{
		// Both crew slots become the ship's crew; support troops are not added back.
		campaign.getShip().setCrew(crewNumbers[0] + crewNumbers[1]);
		// set supporting/attacking stats
		int totalGarrison = garrisonNumbers[0]+garrisonNumbers[1];
		int totalMilitia = militiaNumbers[0]+militiaNumbers[1];
		// adjust the port garrison to the survivors
		if (port.getGarrison() > Math.round(totalGarrison/100.0))
		{
			port.setGuard((int)Math.round(totalGarrison/100.0));
		}
		if (port.getGarrison() < 1)
		{
			port.setGuard(1);
		}
		// population drops when the militia falls below half of its full strength
		if (totalMilitia < (port.getValue()*100)/2)
		{
			// E.g. at value 4, a militia under 200 drops it to 3; it falls by at most one step per
			// combat and never below 1.
			port.setValue(port.getValue()-1);
		}
		if (port.getValue() < 1)
		{
			port.setValue(1);
		}
	}

	/**
	 * A value of 2 or 3 tells the caller that the next execute or retreat will settle the battle.
	 */
	public int getAttackState()
	{
		return attackState;
	}

	/**
	 * Appends to the current round's log, which the next round clears.
	 */
	public void addMessage(String string)
	{
		messages.add(string);
	}

	/**
	 * Fixed at construction to the campaign's location at that time.
	 */
	public Region getPort()
	{
		return port;
	}

	/**
	 * Levels 5 to 8 share the top text, while negative levels and levels above 8 fall to the
	 * default, which shares the level-0 text.
	 */
	private static Object getMoraleText(int level)
	{
		Context context = GameApplication.getInstance();
		String buffer;
		switch (level)
		{
		default:
		case 0:
			buffer = context.getString(StringIds.morale_0);
			break;
		case 1:
			buffer = context.getString(StringIds.morale_1);
			break;
		case 2:
			buffer = context.getString(StringIds.morale_2);
			break;
		case 3:
			buffer = context.getString(StringIds.morale_3);
			break;
		case 4:
			buffer = context.getString(StringIds.morale_4);
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			buffer = context.getString(StringIds.morale_5);
			break;
		}
		return buffer;
	}

	// Describes the defending commander by his strongest skill
	private String getLeaderTitle()
	{
		Context context = GameApplication.getInstance();
		PlayerPirate commander = port.getCommander(campaign);
		Object argsArray[] = { commander .getName() };
		String buffer;
		// A skill must reach 12 to earn a title, and ties go to leadership, then dexterity, then
		// cunning; e.g. lead 15, cunn 15, dext 10 gives the leadership title, otherwise the plain
		// name is used.
		int lead = commander.computeSkillLevel(campaign, "LEADERSHIP");
		int cunn = commander.computeSkillLevel(campaign, "CUNNING");
		int dext = commander.computeSkillLevel(campaign, "DEXTERITY");
		if ((lead >= cunn) && (lead >= dext) && (lead >= 12))
		{
			buffer = context.getString(StringIds.battle_leaderlead, argsArray);
		}
		else if ((dext >= cunn) && (lead <= dext) && (dext >= 12) )
		{
			buffer = context.getString(StringIds.battle_leaderfight, argsArray);
		}
		else if ((lead <= cunn) && (cunn >= dext) && (cunn >= 12) )
		{
			buffer = context.getString(StringIds.battle_leadertactic, argsArray);
		}
		else
		{
			buffer = commander.getName();
		}
		return buffer;
	}

	// Describes the forces at the start of the battle
	public String getIntroText()
	{
		// Support above zero, which only applyFlagBonus adds, picks the text that also lists the
		// allies, so the bonus must be applied before this call to show them; crew and defender
		// figures come from the ship and port, not from the slots.
		String buffer;
		Context context = GameApplication.getInstance();
		Ship ship = campaign.getShip();
		//handles flagbonus for natives
		if (supportNumbers[0] > 0)
		{
			Object argsArray[] = { port.getName(), Integer.toString(ship.getCrew()), GameController.experienceText(ship.getCrewExperience()),
					PortCombat.getMoraleText(attackerMorale), Integer.toString(supportNumbers[0]), Integer.toString(port.getGarrison()),
					Integer.toString(port.getStrength()), getLeaderTitle(),
					PortCombat.getMoraleText(defenderMorale) };
			buffer = context.getString(StringIds.battle_intronatives, argsArray);
		}
		else
		{
			Object argsArray[] = { port.getName(), Integer.toString(ship.getCrew()), GameController.experienceText(ship.getCrewExperience()),
					PortCombat.getMoraleText(attackerMorale),Integer.toString(port.getGarrison()),
					Integer.toString(port.getStrength()), getLeaderTitle(),
					PortCombat.getMoraleText(defenderMorale) };
			buffer = context.getString(StringIds.battle_introdesc, argsArray);
		}
		return buffer;
	}

	public String getPlanText()
	{
		String buffer;
		Context context = GameApplication.getInstance();
		Object argsArray[] = { port.getName(), target.getName() };
		// The purpose sentence and the method sentence are joined by a space; purposes above 1 use
		// the conquest text and unknown methods use the charge text.
		switch (purpose)
		{
			case 0:
				buffer = context.getString(StringIds.battle_planplunder, argsArray);
				break;
			case 1:
				buffer = context.getString(StringIds.battle_plandestroy, argsArray);
				break;
			default:
				buffer = context.getString(StringIds.battle_planconquer, port.getName(), target.getName());
				break;
		}
		buffer += " ";
		switch (method)
		{
			default:
			case 0: buffer += context.getString(StringIds.battle_plantactic0, argsArray); break;
			case 1: buffer += context.getString(StringIds.battle_plantactic1, argsArray); break;
			case 2: buffer += context.getString(StringIds.battle_plantactic2, argsArray); break;
		}
		return buffer;
	}
	
	public int execute()
	{
		// Each call advances one step and returns the campaign status: state 0 sets up and fights
		// round one, state 1 fights another round, a win applies losses and sets status 1 after
		// plunder or conquest or 0 after burning, and a loss or unknown state applies losses and
		// sets 0.
		switch (attackState)
		{
		default:
		case 3: // battle lost
			campaign.setStatus(0);
			applyLosses();
			break;
		case 2: // battle won
			applyLosses();
			switch (purpose)
			{
				case 0: // plunder
				case 2: // conquer
					campaign.setStatus(1);
					break;
				case 1: // burn
					campaign.setStatus(0);
					break;
			}
			break;
		case 1: // another round of combat
			messages.clear();
			resolveRound();
			break;
		case 0:
			setupBattle();
			resolveRound();
			break;
		}
		return campaign.getStatus();
	}

	public void setPurpose(int attackPurpose)
	{
		// Values of 2 and up choose the conquest target by index minus 2 among the empires from
		// getEmpiresWithLetter, after the port's own empire and those failing isValidWarTarget
		// against it are removed; e.g. 3 picks the second remaining one, and an index past the
		// list throws.
		if (attackPurpose < 0)
		{
			throw new IllegalArgumentException("illegal purpose set in port combat");
		}
		purpose = attackPurpose;
		// Check to see if the user selected an empire
		if (purpose >= 2)
		{
			Vector<Empire> list = campaign.getEmpiresWithLetter();
			if (list.contains(campaign.getCurrentLocation().getEmpire()))
			{
				list.remove(campaign.getCurrentLocation().getEmpire());
			}
			// Walking backwards keeps the indexes of entries not yet checked stable while items
			// are removed.
			for (int i=list.size()-1; i >= 0; i--)
			{
				if (!list.get(i).isValidWarTarget(campaign.getCurrentLocation().getEmpire()))
				{
					list.remove(i);
				}
			}
			target = list.get(purpose-2);
			purpose = 2;
		}
	}

	public void setMethod(int attackMethod)
	{
		// Only 0, 1 and 2 are accepted, matching the cases setupBattle handles.
		if ((attackMethod < 0) || (attackMethod > 2))
		{
			throw new IllegalArgumentException("illegal method set in port combat");
		}
		method = attackMethod;
	}

	public int retreat()
	{
		// Before battle, withdrawing costs one day and sets status 0; mid-battle it sets state 3
		// and reports casualties and the same morale loss as defeat, but no experience, leaving
		// losses for the next execute; once decided it applies losses with status 0.
		switch (attackState)
		{
		case 0: // retreat from approaching forces
			campaign.setStatus(0);
			campaign.advanceDays(1);
			break;
		case 1:
			attackState = 3;
			messages.clear();
			// compute effects of retreat (loss of crew members)
			Ship ship = campaign.getShip();
			int survivors = (crewNumbers[0] + crewNumbers[1]);
			int casualties = ship.getCrew()-survivors;
			// apply morale loss based on casualties
			ship.addMorale(-((casualties/50) + 10));
			Object argsArray[] = {Integer.toString(casualties) };
			messages.add(GameApplication.getInstance().getString(StringIds.battle_retreat, argsArray));
			break;
		default:
			campaign.setStatus(0);
			applyLosses();
			break;
		}
		return campaign.getStatus();
	}

	public void applyFlagBonus()
	{
		// check to see if special flags apply
		PlayerPirate captain = campaign.getCaptain();
		// Only one flag is used per call, the native flag first, adding 300 allies to the fighting
		// slot.
		if (captain.hasInventoryItem("NATIVE_FLAG"))
		{
			captain.removeItem(campaign.findItem("NATIVE_FLAG"));
			supportNumbers[0] += 300;
		}
		else if (captain.hasInventoryItem("MONTEZUMA_FLAG"))
		{
			captain.removeItem(campaign.findItem("MONTEZUMA_FLAG"));
			supportNumbers[0] += 300;
		}
	}
}
