/*
 * Runs one ship-to-ship encounter between the captain's ship and an opponent's ship. It tracks
 * range and outcome in a BattleEvent state, a morale counter for each side, a hostility flag and
 * two narration strings for the screen. The player's actions (talk, moveAway, closeDistance,
 * board, fireAtAim) and opponentTurn share one set of action methods, and a boolean picks which
 * ship acts. Those methods roll skill contests, damage ships and move the state towards an ending.
 * Once isOver reports true, resolveOutcome applies rewards or penalties to the campaign and
 * returns an outcome code, and getBattleImage draws both ships for the current state.
 */
package com.valvavo.android.pirates.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.valvavo.android.base.BitmapCache;
import com.valvavo.android.base.DrawStyles;
import com.valvavo.android.base.RandomUtil;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.resources.StringIds;
import com.valvavo.android.story.PersonLog;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Handles ship combat and related actions
 */
public class ShipCombat {
    /**
     * Counts how often a non-threatening warship, blockade or hunter has shown its cruise text in
     * opponentTurn: at 0 it shows the text once, and after that it sails away. writeXml does not
     * save it, so a restored combat starts again at 0.
     */
    int cruiseCount = 0;
    private PlayerPirate opponent = null;
    /**
     * Index 0 holds the encounter intro and the narration of the player's own actions; index 1
     * holds the narration of the opponent's turn. Either slot may be null until something writes
     * it.
     */
    private String[] texts = new String[2];
    /**
     * Range and outcome of the fight. DISTANCE, CLOSE and BOARDING are the running states; the
     * states listed in isOver end the combat.
     */
    private BattleEvent state = BattleEvent.DISTANCE;
    /**
     * Combat morale for each side, copied from the ships' morale levels in init and then changed
     * only by boarding and duels here. A side whose value reaches 0 or less in those checks is
     * defeated.
     */
    private int moralePlayer = 0;
    private int moraleOpponent = 0;
    private GameEvent event = null;
    private GameController campaign = null;
    private Ship ship = null;
    private Ship opponentShip = null;
    /**
     * Set once either side acts aggressively. Nothing in this class sets it back to false. It
     * decides whether talking means surrender and whether chase guns fire.
     */
    private boolean hostility = false;
    /**
     * Filled by resolveOutcome in the OPP_PLUNDERED case and read by getPlunderText; neither is
     * saved by writeXml.
     */
    private int plunderGold = 0;
    private int plunderItems = 0;
    /**
     * Target the player chose for fireAtAim. It only takes effect at CLOSE range, because
     * fireBroadside forces HULL elsewhere.
     */
    private CombatTarget aim = CombatTarget.HULL;

    /**
     * Starts a new encounter. The campaign and the opponent must be non-null, while the event may
     * be null, in which case resolveOutcome and leave work through resolveStoryChoice instead of
     * triggers.
     */
    ShipCombat(GameController campaign, PlayerPirate opponent, GameEvent event) {
        if (campaign == null)
            throw new IllegalArgumentException("campaign object is null");
        if (opponent == null)
            throw new IllegalArgumentException("person2 object is null");
        this.campaign = campaign;
        ship = campaign.getCaptain().getShip();
        this.opponent = opponent;
        this.event = event;
        opponentShip = opponent.getShip();
        // The status is set before init because init may already run the opponent's first move.
        this.campaign.setStatus(20);
        init();
    }

    /**
     * Rebuilds a saved combat from the attributes writeXml stores. It leaves opponent and
     * opponentShip null, so callers must follow with setOpponent and refreshOpponentShip before
     * any method that reads the opponent; until then writeXml writes nothing. init is not run, so
     * ship actions and the intro text are not reset.
     */
    public ShipCombat(GameController campaign, String text0, String text1, String stateName, int moralePlayer, int moraleOpponent, GameEvent event, boolean hostility, String aimName) {
        if (campaign == null)
            throw new IllegalArgumentException("campaign object is null");
        this.campaign = campaign;
        texts = new String[2];
        ship = campaign.getCaptain().getShip();
        this.campaign.setStatus(20);
        texts[0] = text0;
        texts[1] = text1;
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null, so stateName and aimName must be names of existing
        // constants.
        state = BattleEvent.valueOf(stateName);
        this.moralePlayer = moralePlayer;
        this.moraleOpponent = moraleOpponent;
        this.event = event;
        this.hostility = hostility;
        aim = CombatTarget.valueOf(aimName);
    }

    /**
     * Resets both ships' pending actions, puts the opponent at the current location, and builds
     * the intro text. A perception test adds hints about the enemy crew. A sailing contest then
     * decides who moves first: the method simply returns when the player wins the contest, or when
     * the two tie with a non-negative result. Otherwise the opponent takes its turn at once.
     */
    private void init() {
        ship.clearAction();
        opponentShip.clearAction();
        opponent.setLocation(campaign.getCurrentLocation());
        state = BattleEvent.DISTANCE;
        // These copies start the combat morale. Later changes to moralePlayer and moraleOpponent
        // do not write back to the ships.
        moralePlayer = ship.getMoraleLevel();
        moraleOpponent = opponentShip.getMoraleLevel();
        Object[] args = {opponent.getEmpire().getName(), opponentShip.getHullName()};
        texts[0] = GameApplication.getInstance().getString(StringIds.ship_encounterintro, args);
        if (opponentShip.isBlockade()) {
            texts[0] += " ";
            texts[0] += GameApplication.getInstance().getString(StringIds.ship_encounterblockade, args);
        }
        String skillBest = ship.getTopSkillTitle(campaign);
        String skillAlt = ship.getLowSkillTitle(campaign);
        // The test carries a -25 modifier. A result above 0 reveals the best skill, and above 30
        // it also reveals the weakest one, provided the ship returns a non-empty title for each.
        int perception = ship.testSkill(campaign, "PERCEPTION", -25);
        if (perception > 0 && skillBest.length() > 0) {
            Object[] args2 = {skillBest};
            texts[0] += " ";
            texts[0] += GameApplication.getInstance().getString(StringIds.ship_bestskill, args2);
            if (perception > 30 && skillAlt.length() > 0) {
                Object[] args3 = {skillAlt};
                texts[0] += " ";
                texts[0] += GameApplication.getInstance().getString(StringIds.ship_otherskill, args3);
            }
        }
        // Example: 12 against 5 lets the player start. 0 against 0 also lets the player start. -5
        // against -5 is a tie below zero, so the opponent moves first through opponentTurn.
        int playerSailing = ship.testSkill(campaign, "SAILING", 0);
        int opponentSailing = opponentShip.testSkill(campaign, "SAILING", 0);
        if ((playerSailing > opponentSailing) || (playerSailing >= 0 && playerSailing == opponentSailing)) {
            return;
        }
        opponentTurn();
    }

    /**
     * Writes one ShipCombat element with its attributes and a nested ShipCombatPersonId child
     * holding the opponent's id. The text and event attributes are left out when null. The method
     * writes nothing at all while state, aim or opponent is null, which covers a restored combat
     * whose opponent has not yet been set.
     */
    public void writeXml(XmlSerializer serializer) throws IOException {
        if (state == null || aim == null || opponent == null) {
            return;
        }
        serializer.startTag(null, "ShipCombat");
        if (texts[0] != null) {
            serializer.attribute(null, "text0", texts[0]);
        }
        if (texts[1] != null) {
            serializer.attribute(null, "text1", texts[1]);
        }
        serializer.attribute(null, "state", state.toString());
        serializer.attribute(null, "moralePlayer", Integer.toString(moralePlayer));
        serializer.attribute(null, "moraleOpponent", Integer.toString(moraleOpponent));
        if (event != null) {
            serializer.attribute(null, "event", event.getId());
        }
        serializer.attribute(null, "hostility", Boolean.toString(hostility));
        serializer.attribute(null, "aim", aim.toString());
        // The opponent is stored by id only, so loading code has to look the person up again and
        // pass it to setOpponent.
        serializer.startTag(null, "ShipCombatPersonId");
        serializer.attribute(null, "id", opponent.getId());
        serializer.endTag(null, "ShipCombatPersonId");
        serializer.endTag(null, "ShipCombat");
    }

    /**
     * Valid indexes are 0 and 1. A negative index passes the check and then fails with
     * ArrayIndexOutOfBoundsException. The returned string may be null.
     */
    public String getText(int idx) {
        if (idx >= 2)
            throw new IllegalArgumentException("index is greater than text size");
        return texts[idx];
    }

    /**
     * With player true, the opponent speaks and the result goes to texts[1]. With player false,
     * the player's ship speaks and the result goes to texts[0]. How the talk ends depends on
     * hostility and on the opponent's mission.
     */
    public void talk(boolean player) {
        Object[] args = {ship.getName(), opponentShip.getName()};
        // The opponent speaks: a peaceful hail, or, once hostilities have begun, a surrender. The
        // surrender only sets OPP_PLUNDERED; rewards are applied later by resolveOutcome.
        if (player) {
            if (!isHostile()) {
                texts[1] = GameApplication.getInstance().getString(StringIds.ship_opphail, args);
            } else {
                state = BattleEvent.OPP_PLUNDERED;
                texts[1] = GameApplication.getInstance().getString(StringIds.ship_oppsurrender, args);
            }
        } else {
            // The player hails a peaceful ship. Civilian missions always end the encounter as
            // TALKED. Warships, troop ships and blockades may need a charm test first. Hunters,
            // pirates and natives ignore the hail and leave the state as it was.
            if (!isHostile()) {
                switch (opponentShip.getMission()) {
                    case SHIP_TRADING:
                    case SHIP_SMUGGLER:
                    case SHIP_TREASURE:
                    case SHIP_IMMIGRANTS:
                    case SHIP_MISSION:
                        GameEvent e = null;
                        // A perception result above 0 picks a random campaign event, marks it
                        // known and shares its name and details in the text. Otherwise the plain
                        // talk text is used.
                        int perception = ship.testSkill(campaign, "PERCEPTION", 0);
                        if (perception > 0) {
                            e = campaign.pickRandomEvent();
                            if (e != null)
                                e.markKnown();
                        }
                        state = BattleEvent.TALKED;
                        if (e != null) {
                            Object[] args1 = {ship.getName(), opponentShip.getName(), e.getName(), e.getDetailText()};
                            texts[0] = GameApplication.getInstance().getString(StringIds.ship_metalkinfo, args1);
                        } else {
                            texts[0] = GameApplication.getInstance().getString(StringIds.ship_metalknone, args);
                        }
                        break;
                    case SHIP_WARSHIP:
                    case SHIP_TROOPS:
                        if (opponent.getEmpire().getThreatLevel() > 1) {
                            // The charm modifier grows with the empire's threat level. At threat 3
                            // the test runs at -30, and any result above 0 ends the encounter as
                            // TALKED.
                            int roll = ship.testSkill(campaign, "CHARM", (opponent.getEmpire().getThreatLevel() * -10));
                            if (roll > 0) {
                                state = BattleEvent.TALKED;
                                texts[0] = GameApplication.getInstance().getString(StringIds.ship_metalkcharmtrue, args);
                            } else {
                                texts[0] = GameApplication.getInstance().getString(StringIds.ship_metalkcharmfalse, args);
                            }
                        } else {
                            state = BattleEvent.TALKED;
                            texts[0] = GameApplication.getInstance().getString(StringIds.ship_metalknone, args);
                        }
                        break;
                    case SHIP_BLOCKADE:
                        if (opponent.getEmpire().getThreatLevel() > 1) {
                            int roll = ship.testSkill(campaign, "CHARM", (opponent.getEmpire().getThreatLevel() * -10));
                            if (roll > 0) {
                                state = BattleEvent.TALKED;
                                texts[0] = GameApplication.getInstance().getString(StringIds.ship_metalkblockade, args);
                            } else {
                                texts[0] = GameApplication.getInstance().getString(StringIds.ship_metalkcharmfalse, args);
                            }
                        } else {
                            state = BattleEvent.TALKED;
                            texts[0] = GameApplication.getInstance().getString(StringIds.ship_metalkblockade, args);
                        }
                        break;
                    case SHIP_HUNTER:
                    case SHIP_PIRATE:
                    case SHIP_NATIVE:
                        texts[0] = GameApplication.getInstance().getString(StringIds.ship_metalkignore, args);
                        break;
                }
            } else {
                // The player gives up to a ship that is already hostile. Lawful ships capture the
                // player. Pirates and natives plunder the player instead.
                switch (opponentShip.getMission()) {
                    case SHIP_TRADING:
                    case SHIP_SMUGGLER:
                    case SHIP_TREASURE:
                    case SHIP_IMMIGRANTS:
                    case SHIP_MISSION:
                    case SHIP_WARSHIP:
                    case SHIP_BLOCKADE:
                    case SHIP_TROOPS:
                    case SHIP_HUNTER:
                        state = BattleEvent.ME_CAPTURED;
                        texts[0] = GameApplication.getInstance().getString(StringIds.ship_mesurrender, args);
                        break;
                    case SHIP_PIRATE:
                    case SHIP_NATIVE:
                        texts[0] = GameApplication.getInstance().getString(StringIds.ship_meplundered, args);
                        state = BattleEvent.ME_PLUNDERED;
                        ship.clearCargo();
                        // On hard mode the player also loses a quarter of the gold, rounded down:
                        // with 400 gold, addGold(-100) leaves 300.
                        if (campaign.isHardMode()) {
                            ship.addGold(-ship.getGold() / 4);
                        }
                        Object[] args1 = {campaign.getCurrentLocation().getName(), opponent.getEmpire().getName(), opponentShip.getHullName()};
                        campaign.getCaptain().addLog(new PersonLog(campaign.getDateString(), GameApplication.getInstance().getString(StringIds.log_pirate, args1)));
                        break;
                }
            }
        }
    }

    /**
     * Only sets the opponent's narration. State and hostility stay as they are.
     */
    private void showCruiseDistance() {
        Object[] args = {opponentShip.getName(), opponentShip.getHullName()};
        texts[1] = GameApplication.getInstance().getString(StringIds.ship_cruisedistance, args);
    }

    /**
     * With player true, the opponent tries to get away from the player; with player false, the
     * player's ship tries to get away. While BOARDING, the attacker first has to break free with a
     * leadership test. Otherwise a sailing contest moves the fight from CLOSE to DISTANCE, or from
     * DISTANCE to ESCAPED.
     */
    public void moveAway(boolean player) {
        int scale = 30;
        Ship attackingShip;
        Ship defendingShip;
        int i = 0;
        if (player) {
            attackingShip = opponentShip;
            defendingShip = ship;
            i = 1;
        } else {
            attackingShip = ship;
            defendingShip = opponentShip;
            // Sailing away from a blockade ship counts as hostile: the blockade ship is handed to
            // campaign.assignShip, and from then on chase guns can fire.
            if (!hostility) {
                if (defendingShip.isBlockade()) {
                    campaign.assignShip(defendingShip);
                    hostility = true;
                }
            }
        }
        Object[] args = {attackingShip.getName(), attackingShip.getHullName(), defendingShip.getName(), defendingShip.getHullName()};
        // A successful leadership test only moves the fight back to CLOSE range; a further move is
        // needed to open distance.
        if (state == BattleEvent.BOARDING) {
            int skillAttacker = attackingShip.testSkill(campaign, "LEADERSHIP", 0);
            if (skillAttacker > 0) {
                state = BattleEvent.CLOSE;
                texts[i] = GameApplication.getInstance().getString(StringIds.ship_distanceboardingtrue, args);
            } else {
                texts[i] = GameApplication.getInstance().getString(StringIds.ship_boardreleasefail, args);
            }
        } else {
            // Each side's sailing skill is scaled around 100 by 30%. Skill 20 gives (120 * 30) /
            // 100 = 36 and skill -50 gives 15. Each scaled value goes to countSuccesses together
            // with that ship's rigging.
            int mod = attackingShip.getSkill(campaign, "SAILING");
            mod = (mod + 100) * scale / 100;
            int attackerSL = GameController.countSuccesses(attackingShip.getRigging(), mod);
            mod = defendingShip.getSkill(campaign, "SAILING");
            mod = (mod + 100) * scale / 100;
            int defenderSL = GameController.countSuccesses(defendingShip.getRigging(), mod);
            // The ship moving away wins ties, but only with at least one success; 0 against 0
            // fails.
            if ((attackerSL >= defenderSL) && (attackerSL > 0)) {
                if (state == BattleEvent.DISTANCE) {
                    state = BattleEvent.ESCAPED;
                    texts[i] = GameApplication.getInstance().getString(StringIds.ship_distancefleetrue, args);
                    // The return skips the stern chasers: a ship that has escaped takes no parting
                    // shots.
                    markEscaped(attackingShip);
                    return;
                } else {
                    state = BattleEvent.DISTANCE;
                    texts[i] = GameApplication.getInstance().getString(StringIds.ship_distancecreatetrue, args);
                }
            } else {
                texts[i] = GameApplication.getInstance().getString(StringIds.ship_distancecreatefalse, args);
            }
            // The defender fires stern chasers at the ship moving away only once the fight is
            // hostile, and the result is appended to the same narration.
            if (hostility) {
                String msg = fireSternChasers(attackingShip, defendingShip, args);
                texts[i] += msg;
            }
        }
    }

    /**
     * Fires a fixed pool of two cannons if the attacker has any STERN_CHASERS bonus. Gunnery is
     * scaled by 12%, so skill 0 gives 12 and skill 50 gives 18. Each success hits a random part
     * with rigging aim. Returns a string that starts with a space so it can be appended directly.
     */
    private String fireSternChasers(Ship attacker, Ship defender, Object[] args) {
        int scale = 12;
        int cannons = 2;
        // Without the module the method returns this single space, which is still appended to the
        // narration.
        String msg = " ";
        if (attacker.countModuleBonus("STERN_CHASERS") != 0) {
            int skill = attacker.getSkill(campaign, "GUNNERY");
            skill = (skill + 100) * scale / 100;
            int attackerSL = GameController.countSuccesses(cannons, skill);
            for (int i = 0; i < attackerSL; i++) {
                hitRandomPart(defender, CombatTarget.RIGGING);
            }
            if (attackerSL > 0)
                msg += GameApplication.getInstance().getString(StringIds.ship_cannonsternhit, args);
            else
                msg += GameApplication.getInstance().getString(StringIds.ship_cannonsternmiss, args);
        }
        return msg;
    }

    /**
     * Does something only at DISTANCE range; in any other state it leaves state and texts
     * unchanged. The same sailing contest as in moveAway decides whether the attacker reaches
     * CLOSE.
     */
    public void closeDistance(boolean player) {
        int scale = 30;
        if (state == BattleEvent.DISTANCE) {
            Ship attackingShip;
            Ship defendingShip;
            int i = 0;
            if (player) {
                attackingShip = opponentShip;
                defendingShip = ship;
                i = 1;
            } else {
                attackingShip = ship;
                defendingShip = opponentShip;
                // When the player closes in, the fight always becomes hostile, whatever the
                // opponent's mission.
                if (!hostility) {
                    campaign.assignShip(defendingShip);
                    hostility = true;
                }
            }
            Object[] args = {attackingShip.getName(), attackingShip.getHullName(), defendingShip.getName(), defendingShip.getHullName()};
            int mod = attackingShip.getSkill(campaign, "SAILING");
            mod = (mod + 100) * scale / 100;
            int attackerSL = GameController.countSuccesses(attackingShip.getRigging(), mod);
            mod = defendingShip.getSkill(campaign, "SAILING");
            mod = (mod + 100) * scale / 100;
            int defenderSL = GameController.countSuccesses(defendingShip.getRigging(), mod);
            if ((attackerSL >= defenderSL) && (attackerSL > 0)) {
                state = BattleEvent.CLOSE;
                texts[i] = GameApplication.getInstance().getString(StringIds.ship_distanceclosetrue, args);
            } else {
                texts[i] = GameApplication.getInstance().getString(StringIds.ship_distanceclosefalse, args);
            }
            // The bow chasers fire whether or not the approach succeeded.
            if (hostility) {
                String msg = fireBowChasers(attackingShip, defendingShip, args);
                texts[i] += msg;
            }
        }
    }

    /**
     * The bow-gun version of fireSternChasers: the same two-cannon pool, 12% gunnery scale and
     * rigging-aimed hits, with a BOW_CHASERS bonus required.
     */
    private String fireBowChasers(Ship attacker, Ship defender, Object[] args) {
        int scale = 12;
        int cannons = 2;
        String msg = " ";
        if (attacker.countModuleBonus("BOW_CHASERS") != 0) {
            int skill = attacker.getSkill(campaign, "GUNNERY");
            skill = (skill + 100) * scale / 100;
            int attackerSL = GameController.countSuccesses(cannons, skill);
            for (int i = 0; i < attackerSL; i++) {
                hitRandomPart(defender, CombatTarget.RIGGING);
            }
            if (attackerSL > 0) {
                msg += GameApplication.getInstance().getString(StringIds.ship_cannonbowhit, args);
            } else {
                msg += GameApplication.getInstance().getString(StringIds.ship_cannonbowmiss, args);
            }
        }
        return msg;
    }

    /**
     * Fires the attacker's cannons at the chosen target. With player true, the opponent fires and
     * marks the player as attacked the first time; with player false, the player fires and hands
     * the target ship to campaign.assignShip the first time. The narration goes to texts[1] or
     * texts[0] to match.
     */
    private void fireBroadside(CombatTarget targetAim, boolean player) {
        CombatTarget shotAim = targetAim;
        // Aiming only works at CLOSE range. At DISTANCE, and also while BOARDING, the shot always
        // goes at the hull.
        if (!isClose()) {
            shotAim = CombatTarget.HULL;
        }
        Ship attackingShip;
        Ship defendingShip;
        int i = 0;
        if (player) {
            attackingShip = opponentShip;
            defendingShip = ship;
            if (!hostility) {
                campaign.markPlayerAttacked();
            }
            hostility = true;
            i = 1;
        } else {
            attackingShip = ship;
            defendingShip = opponentShip;
            if (!hostility) {
                campaign.assignShip(defendingShip);
                hostility = true;
            }
        }
        Object[] args = {attackingShip.getName(), attackingShip.getHullName(), defendingShip.getName(), defendingShip.getHullName()};
        texts[i] = GameApplication.getInstance().getString(StringIds.ship_broadsidefire, args);
        texts[i] += " ";
        int skill;
        // Gunnery is scaled by a percentage that depends on the target. A hull shot uses 12 at
        // DISTANCE and 24 otherwise, so skill 50 gives 18 or 36. Rigging and deck shots use 6,
        // which CHAINSHOT or GRAPESHOT doubles: skill 50 gives 9, doubled to 18.
        switch (shotAim) {
            case HULL:
                if (state == BattleEvent.DISTANCE) {
                    int scale = 12;
                    skill = attackingShip.getSkill(campaign, "GUNNERY");
                    skill = (skill + 100) * scale / 100;
                } else {
                    int scale = 24;
                    skill = attackingShip.getSkill(campaign, "GUNNERY");
                    skill = (skill + 100) * scale / 100;
                }
                break;
            case RIGGING:
                // This scale is declared in the RIGGING case, and the DECK case reuses it. Java
                // scopes a variable to the whole switch block, but the DECK case must assign it
                // before reading it.
                int scale = 6;
                skill = attackingShip.getSkill(campaign, "GUNNERY");
                skill = (skill + 100) * scale / 100;
                if (attackingShip.hasModuleAttr("CHAINSHOT")) {
                    skill = skill * 2;
                }
                break;
            case DECK:
                scale = 6;
                skill = attackingShip.getSkill(campaign, "GUNNERY");
                skill = (skill + 100) * scale / 100;
                if (attackingShip.hasModuleAttr("GRAPESHOT")) {
                    skill = skill * 2;
                }
                break;
            default:
                skill = 0;
                break;
        }
        // A disabled attacker keeps a quarter of its chance, rounded down: 36 becomes 9.
        if (attackingShip.isDisabled()) {
            skill = skill / 4;
        }
        int attackerSL = GameController.countSuccesses(attackingShip.getCannons(), skill);
        if (attackerSL == 0) {
            texts[i] += GameApplication.getInstance().getString(StringIds.ship_broadsidefail, args);
        } else {
            // The disabled flag is read before the hits so that the disable message appears only
            // on the broadside that first disables the ship.
            boolean wasDisabled = defendingShip.isDisabled();
            for (int j = 0; j < attackerSL; j++) {
                hitRandomPart(defendingShip, shotAim);
            }
            // A sinking is reported before a disable, and sinkShip sets the ME_SUNK or OPP_SUNK
            // state. Only when neither happens does the text report the number of hits.
            if (defendingShip.isSunk()) {
                texts[i] += GameApplication.getInstance().getString(StringIds.ship_broadsidehull, args);
                sinkShip(defendingShip);
            } else if (!wasDisabled && defendingShip.isDisabled()) {
                texts[i] += GameApplication.getInstance().getString(StringIds.ship_broadsidedisable, args);
            } else {
                Object[] argsFinal = {attackingShip.getName(), attackingShip.getHullName(), defendingShip.getName(), defendingShip.getHullName(), Integer.toString(attackerSL)};
                texts[i] += GameApplication.getInstance().getString(StringIds.ship_broadsidehit, argsFinal);
            }
        }
    }

    /**
     * Boarding is not possible at DISTANCE. From CLOSE the attacker must first grapple the
     * defender, and both sides' carronades fire. From BOARDING the melee starts at once. The melee
     * result moves morale and can end the fight through playerDefeated or opponentDefeated. The
     * attacker and defender roles and the texts slot follow the player flag as in fireBroadside.
     */
    public void board(boolean player) {
        int scale = 30;
        if (state != BattleEvent.DISTANCE) {
            int i = 0;
            Ship attackingShip;
            Ship defendingShip;
            if (player) {
                i = 1;
                attackingShip = opponentShip;
                defendingShip = ship;
                if (!hostility) {
                    campaign.markPlayerAttacked();
                }
                hostility = true;
            } else {
                attackingShip = ship;
                defendingShip = opponentShip;
                if (!hostility) {
                    campaign.assignShip(defendingShip);
                    hostility = true;
                }
            }
            Object[] args = {attackingShip.getName(), attackingShip.getHullName(), defendingShip.getName(), defendingShip.getHullName()};
            String msg = "";
            int defCarronadeHits = 0;
            int attCarronadeHits = 0;
            // The grapple uses the sailing contest from moveAway, but with the attacker's
            // GRAPPLING bonus and the defender's REPELLING bonus added before scaling. Skill 20
            // with bonus 10 gives (130 * 30) / 100 = 39. If the grapple fails, only the failure
            // text is set and nothing else happens.
            if (state == BattleEvent.CLOSE) {
                int mod = attackingShip.getSkill(campaign, "SAILING");
                mod = (mod + 100 + attackingShip.countModuleBonus("GRAPPLING")) * scale / 100;
                int attackerSL = GameController.countSuccesses(attackingShip.getRigging(), mod);
                mod = defendingShip.getSkill(campaign, "SAILING");
                mod = (mod + 100 + defendingShip.countModuleBonus("REPELLING")) * scale / 100;
                int defenderSL = GameController.countSuccesses(defendingShip.getRigging(), mod);
                if ((attackerSL >= defenderSL) && (attackerSL > 0)) {
                    state = BattleEvent.BOARDING;
                    msg += GameApplication.getInstance().getString(StringIds.ship_boardgrappletrue, args);
                } else {
                    texts[i] = GameApplication.getInstance().getString(StringIds.ship_boardgrapplefalse, args);
                    return;
                }
                msg += " ";
                // The defender's carronades fire first, at a 24% gunnery scale, and each success
                // damages the attacker's crew before the attacker's own carronades fire.
                int carronades = defendingShip.countModuleBonus("CARRONADE");
                if (carronades > 0) {
                    int skill = defendingShip.getSkill(campaign, "GUNNERY");
                    skill = (skill + 100) * 24 / 100;
                    defCarronadeHits = GameController.countSuccesses(carronades, skill);
                    for (int j = 0; j < defCarronadeHits; j++) {
                        attackingShip.damage(campaign, ShipPart.CREW);
                    }
                    if (defCarronadeHits > 0)
                        msg += GameApplication.getInstance().getString(StringIds.ship_defcarronadehit);
                    else
                        msg += GameApplication.getInstance().getString(StringIds.ship_defcarronademiss);
                    msg += " ";
                }
                carronades = attackingShip.countModuleBonus("CARRONADE");
                if (carronades > 0) {
                    int skill = attackingShip.getSkill(campaign, "GUNNERY");
                    // The attacker's carronades weight gunnery three times: skill 20 gives (60 +
                    // 100) * 24 / 100 = 38, against 28 for a defender with the same skill.
                    skill = (skill * 3 + 100) * 24 / 100;
                    attCarronadeHits = GameController.countSuccesses(carronades, skill);
                    for (int j = 0; j < attCarronadeHits; j++) {
                        defendingShip.damage(campaign, ShipPart.CREW);
                    }
                    if (attCarronadeHits > 0)
                        msg += GameApplication.getInstance().getString(StringIds.ship_attcarronadehit);
                    else
                        msg += GameApplication.getInstance().getString(StringIds.ship_attcarronademiss);
                    msg += " ";
                }
            }
            // The melee uses each side's fighting strength with a fixed modifier of 30. Both rolls
            // are made before any crew damage is applied, so the losses in this round do not
            // weaken either side's roll.
            int attMeleeHits = GameController.countSuccesses(attackingShip.getFightingStrength(), 30);
            int defMeleeHits = GameController.countSuccesses(defendingShip.getFightingStrength(), 30);
            // These add up the crew damage each side deals, as returned by Ship.damage, for the
            // win, lose and draw messages. Carronade losses are not counted here.
            int attCD = 0;
            int defCD = 0;
            int j = 0;
            while (j < attMeleeHits) {
                attCD += defendingShip.damage(campaign, ShipPart.CREW);
                j++;
            }
            j = 0;
            while (j < defMeleeHits) {
                defCD += attackingShip.damage(campaign, ShipPart.CREW);
                j++;
            }
            // each side's total adds the carronade hits it scored itself
            int attTotal = attCarronadeHits + attMeleeHits;
            int defTotal = defCarronadeHits + defMeleeHits;
            // The attacker wins the exchange. The defender takes a leadership test at -20 for each
            // point of the margin; a margin of 2 makes it -40, and a negative result costs the
            // defending side one morale point.
            if (attTotal > defTotal) {
                Object[] args2 = {attackingShip.getName(), attackingShip.getHullName(), defendingShip.getName(), defendingShip.getHullName(), Integer.toString(attCD), Integer.toString(defCD)};
                msg += GameApplication.getInstance().getString(StringIds.ship_boardcombatwin, args2);
                j = defendingShip.testSkill(campaign, "LEADERSHIP", ((attTotal - defTotal) * -20));
                if (j < 0) {
                    if (player) {
                        moralePlayer--;
                    } else {
                        moraleOpponent--;
                    }
                }
                // The winning side gains one morale point when its morale is 1 or less, which
                // keeps the winner from breaking on the round it won.
                if (player) {
                    if (moraleOpponent <= 1) {
                        moraleOpponent++;
                    }
                } else {
                    if (moralePlayer <= 1) {
                        moralePlayer++;
                    }
                }
                // Only the losing side is checked for defeat, by morale of 0 or less or by an
                // empty crew. At exactly 1 the loser is only reported as shaken.
                if (player) {
                    if ((moralePlayer <= 0) || (this.ship.isCrewless())) {
                        playerDefeated();
                        msg = msg + " ";
                        msg = msg + GameApplication.getInstance().getString(StringIds.ship_boardcombatsurrender0);
                    } else {
                        if (moralePlayer == 1) {
                            msg = msg + " ";
                            msg = msg + GameApplication.getInstance().getString(StringIds.ship_boardcombatshaken0);
                        }
                    }
                } else {
                    if ((moraleOpponent <= 0) || (opponentShip.isCrewless())) {
                        opponentDefeated();
                        msg = msg + " ";
                        msg = msg + GameApplication.getInstance().getString(StringIds.ship_boardcombatsurrender1);
                    } else {
                        if (moraleOpponent == 1) {
                            msg = msg + " ";
                            msg = msg + GameApplication.getInstance().getString(StringIds.ship_boardcombatshaken1);
                        }
                    }
                }
                texts[i] = msg;
                checkDuel(player);
            } else if (attTotal < defTotal) {
                Object[] args2 = {attackingShip.getName(), attackingShip.getHullName(), defendingShip.getName(), defendingShip.getHullName(), Integer.toString(defCD), Integer.toString(attCD)};
                msg += GameApplication.getInstance().getString(StringIds.ship_boardcombatlose, args2);
                j = attackingShip.testSkill(campaign, "LEADERSHIP", ((defTotal - attTotal) * -20));
                if (j < 0) {
                    if (player) {
                        moraleOpponent--;
                    } else {
                        moralePlayer--;
                    }
                }
                // When player is false the attacker is the player's ship, so the winning defender
                // here is the opponent.
                if (!player) {
                    if (moraleOpponent <= 1) {
                        moraleOpponent++;
                    }
                } else {
                    if (moralePlayer <= 1) {
                        moralePlayer++;
                    }
                }
                if (player) {
                    if ((moraleOpponent <= 0) || (opponentShip.isCrewless())) {
                        opponentDefeated();
                        msg = msg + " ";
                        msg = msg + GameApplication.getInstance().getString(StringIds.ship_boardcombatsurrender1);
                    } else {
                        if (moraleOpponent == 1) {
                            msg = msg + " ";
                            msg = msg + GameApplication.getInstance().getString(StringIds.ship_boardcombatshaken1);
                        }
                    }
                } else {
                    if ((moralePlayer <= 0) || (this.ship.isCrewless())) {
                        playerDefeated();
                        msg = msg + " ";
                        msg = msg + GameApplication.getInstance().getString(StringIds.ship_boardcombatsurrender0);
                    } else {
                        if (moralePlayer == 1) {
                            msg = msg + " ";
                            msg = msg + GameApplication.getInstance().getString(StringIds.ship_boardcombatshaken0);
                        }
                    }
                }
                texts[i] = msg;
                checkDuel(player);
            } else {
                Object[] args2 = {attackingShip.getName(), attackingShip.getHullName(), defendingShip.getName(), defendingShip.getHullName(), Integer.toString(defCD), Integer.toString(attCD)};
                msg += GameApplication.getInstance().getString(StringIds.ship_boardcombatdraw, args2);
                if (opponentShip.isCrewless()) {
                    opponentDefeated();
                    msg = msg + " ";
                    msg = msg + GameApplication.getInstance().getString(StringIds.ship_boardcombatsurrender1);
                } else if (this.ship.isCrewless()) {
                    playerDefeated();
                    msg = msg + " ";
                    msg = msg + GameApplication.getInstance().getString(StringIds.ship_boardcombatsurrender0);
                }
                texts[i] = msg;
                checkDuel(player);
            }
        }
    }

    /**
     * After an exchange started by the opponent (player true) that did not end the fight, there is
     * a 1 in 20 chance of starting the duel story, but only while both captains have endurance
     * above 1.
     */
    private void checkDuel(boolean player) {
        if (player && !isOver())
            if (campaign.getCaptain().getEndurance() > 1 && opponent.getEndurance() > 1)
                if (RandomUtil.nextInt(20) == 0) {
                    campaign.startStory("SHIPDUEL_0");
                }
    }

    public boolean isClose() {
        return (state == BattleEvent.CLOSE);
    }

    public boolean isBoarding() {
        return (state == BattleEvent.BOARDING);
    }

    /**
     * Uses one roll from 0 to 11. Results 0 to 5 hit a fixed part whatever the aim, and 6 to 11
     * follow the aim. With RIGGING aim, rigging and sails are each hit 4 times in 12, with DECK
     * aim crew and cannon are each hit 4 times in 12, and any other aim spreads 2 in 12 over each
     * of the six parts.
     */
    private void hitRandomPart(Ship defendingShip, CombatTarget aim) {
        switch (RandomUtil.nextInt(12)) {
            case 0:
                defendingShip.damage(campaign, ShipPart.HULL);
                break;
            case 1:
                defendingShip.damage(campaign, ShipPart.SAILS);
                break;
            case 2:
                defendingShip.damage(campaign, ShipPart.RIGGING);
                break;
            case 3:
                defendingShip.damage(campaign, ShipPart.CREW);
                break;
            case 4:
                defendingShip.damage(campaign, ShipPart.CANNON);
                break;
            case 5:
                defendingShip.damage(campaign, ShipPart.CARGO);
                break;
            // Every other aim, including HULL and NONE, falls to the last branch in these cases.
            case 6:
                if (aim == CombatTarget.RIGGING) {
                    defendingShip.damage(campaign, ShipPart.RIGGING);
                } else if (aim == CombatTarget.DECK) {
                    defendingShip.damage(campaign, ShipPart.CREW);
                } else {
                    defendingShip.damage(campaign, ShipPart.HULL);
                }
                break;
            case 7:
                if (aim == CombatTarget.RIGGING) {
                    defendingShip.damage(campaign, ShipPart.RIGGING);
                } else if (aim == CombatTarget.DECK) {
                    defendingShip.damage(campaign, ShipPart.CREW);
                } else {
                    defendingShip.damage(campaign, ShipPart.SAILS);
                }
                break;
            case 8:
                if (aim == CombatTarget.RIGGING) {
                    defendingShip.damage(campaign, ShipPart.RIGGING);
                } else if (aim == CombatTarget.DECK) {
                    defendingShip.damage(campaign, ShipPart.CREW);
                } else {
                    defendingShip.damage(campaign, ShipPart.RIGGING);
                }
                break;
            case 9:
                if (aim == CombatTarget.RIGGING) {
                    defendingShip.damage(campaign, ShipPart.SAILS);
                } else if (aim == CombatTarget.DECK) {
                    defendingShip.damage(campaign, ShipPart.CANNON);
                } else {
                    defendingShip.damage(campaign, ShipPart.CREW);
                }
                break;
            case 10:
                if (aim == CombatTarget.RIGGING) {
                    defendingShip.damage(campaign, ShipPart.SAILS);
                } else if (aim == CombatTarget.DECK) {
                    defendingShip.damage(campaign, ShipPart.CANNON);
                } else {
                    defendingShip.damage(campaign, ShipPart.CANNON);
                }
                break;
            case 11:
                if (aim == CombatTarget.RIGGING) {
                    defendingShip.damage(campaign, ShipPart.SAILS);
                } else if (aim == CombatTarget.DECK) {
                    defendingShip.damage(campaign, ShipPart.CANNON);
                } else {
                    defendingShip.damage(campaign, ShipPart.CARGO);
                }
                break;
        }
    }

    public Ship getShip() {
        return ship;
    }

    public Ship getOpponentShip() {
        return opponentShip;
    }

    /**
     * The cases deliberately fall through: every listed end state sets the flag to true. DISTANCE,
     * CLOSE, BOARDING and any unlisted state keep it false.
     */
    public boolean isOver() {
        boolean isOver = false;
        switch (state) {
            case ME_SUNK:
                isOver = true;
            case ME_CAPTURED:
                isOver = true;
            case ME_PLUNDERED:
                isOver = true;
            case ESCAPED:
                isOver = true;
            case TALKED:
                isOver = true;
            case OPP_SUNK:
                isOver = true;
            case OPP_PLUNDERED:
                isOver = true;
        }
        return isOver;
    }

    public boolean isHostile() {
        return hostility;
    }

    /**
     * Clears the per-turn damage flags on both ships.
     */
    public void clearCombat() {
        ship.clearDamageFlags();
        opponentShip.clearDamageFlags();
    }

    /**
     * The player's broadside at the chosen aim; fireBroadside changes it to HULL unless the ships
     * are at CLOSE range.
     */
    public void fireAtAim() {
        fireBroadside(aim, false);
    }

    public String getOpponentShipName() {
        return opponentShip.getDisplayName();
    }

    /**
     * Applies the end of the combat to the campaign and returns a code for the caller. The ME_SUNK
     * and ME_CAPTURED cases return at once. The other end states compute the code, which stays 0
     * unless the campaign status changed. -1 means the state was not an end state.
     */
    public int resolveOutcome() {
        int outcome = 0;
        switch (state) {
            case ME_SUNK:
                return 997;
            case ME_CAPTURED:
                // The captured player is put on trial by the opponent's empire, and the
                // ship-combat stories are removed first.
                campaign.removeShipCombatStories();
                campaign.putOnTrial(opponent.getEmpire());
                outcome = 6;
                return outcome;
            case ME_PLUNDERED:
                campaign.removeShipCombatStories();
                break;
            // Escaping, talking and sinking feed the outcome back to the event when there is one,
            // and otherwise to the ship_combat story choice (2, 2 and 1 here). The campaign status
            // is then read to see whether that changed it. Escaping adds the event's trigger, and
            // sinking removes it.
            case ESCAPED:
                if (event != null) {
                    campaign.addTrigger(event.getId());
                    if (campaign.getStatus() != 20)
                        outcome = campaign.getStatus();
                } else {
                    campaign.resolveStoryChoice("ship_combat", 2, 101);
                    if (campaign.getStatus() == 101) {
                        outcome = 101;
                    }
                }
                break;
            case TALKED:
                if (event != null) {
                    // Talking past a blockade adds no trigger, so the outcome stays 0.
                    if (event.getType() != EventType.BLOCKADE) {
                        campaign.addTrigger(event.getId());
                        if (campaign.getStatus() != 20)
                            outcome = campaign.getStatus();
                    }
                } else {
                    campaign.resolveStoryChoice("ship_combat", 2, 101);
                    if (campaign.getStatus() == 101) {
                        outcome = 101;
                    }
                }
                break;
            case OPP_SUNK:
                if (event != null) {
                    campaign.removeTrigger(event.getId());
                    if (campaign.getStatus() != 20)
                        outcome = campaign.getStatus();
                } else {
                    campaign.resolveStoryChoice("ship_combat", 1, 101);
                    if (campaign.getStatus() == 101) {
                        outcome = 101;
                    }
                }
                break;
            case OPP_PLUNDERED:
                // Cargo changes hands only while the hold has room. Gold is always added, and
                // plunderGold keeps the amount for getPlunderText.
                if (this.ship.hasCargoRoom(campaign)) {
                    plunderItems = this.ship.plunderCargo(opponentShip);
                }
                // The opponent's whole gold is copied into plunderGold and added to the player's
                // ship.
                plunderGold = opponentShip.getGold();
                this.ship.addGold(plunderGold);
                outcome = 4;
                break;
            default:
                outcome = -1;
                break;
        }
        return outcome;
    }

    /**
     * Chooses and runs the opponent's action. Each action method is called with player true, so
     * narration lands in texts[1]. When the fight is not hostile, the choice depends on the
     * opponent's mission. A disabled hostile opponent surrenders. Otherwise the choice depends on
     * range and mission, with fixed odds drawn from turnLimit.
     */
    public void opponentTurn() {
        // turnLimit feeds two odds. RandomUtil.nextInt(10) < 10 - (9 - 4) is 5 in 10, and <
        // turnLimit - 4 is also 5 in 10. With the module checked, < turnLimit is 9 in 10.
        int turnLimit = 9;
        // A finished combat clears the opponent's narration so that old text is not shown again.
        if (isOver()) {
            texts[1] = "";
        } else if (!isHostile()) {
            switch (opponentShip.getMission()) {
                case SHIP_TRADING:
                case SHIP_SMUGGLER:
                case SHIP_TREASURE:
                case SHIP_IMMIGRANTS:
                case SHIP_TROOPS:
                    // Peaceful traders and transports sail away from an empire whose threat level
                    // is above 0 and hail otherwise. They do not attack while the fight is not
                    // hostile.
                    if (opponent.getEmpire().getThreatLevel() > 0)
                        moveAway(true);
                    else
                        talk(true);
                    break;
                case SHIP_MISSION:
                    showCruiseDistance();
                    break;
                case SHIP_WARSHIP:
                case SHIP_BLOCKADE:
                case SHIP_HUNTER:
                    if (opponent.getEmpire().getThreatLevel() > 1) {
                        switch (state) {
                            case DISTANCE:
                                closeDistance(true);
                                break;
                            case CLOSE:
                                fireBroadside(CombatTarget.HULL, true);
                                break;
                        }
                    } else {
                        // Warships, blockades and hunters of low-threat empires show the cruise
                        // text on the first such turn and sail away on every later one. With
                        // threat above 1 they close in and then fire at the hull. In other states
                        // (BOARDING) they do nothing.
                        if (cruiseCount == 0) {
                            showCruiseDistance();
                            cruiseCount++;
                        } else {
                            moveAway(true);
                        }
                    }
                    break;
                case SHIP_PIRATE:
                    switch (state) {
                        case DISTANCE:
                            closeDistance(true);
                            break;
                        default:
                            fireBroadside(CombatTarget.HULL, true);
                            break;
                    }
                    break;
                case SHIP_NATIVE:
                    switch (state) {
                        case DISTANCE:
                            closeDistance(true);
                            break;
                        default:
                            board(true);
                            break;
                    }
                    break;
            }
            return;
        } else if (opponentShip.isDisabled()) {
            Object[] args = {ship.getName(), opponentShip.getName()};
            if (texts[1] == null) {
                texts[1] = "";
            }
            texts[1] += GameApplication.getInstance().getString(StringIds.ship_oppsurrender, args);
            opponentDefeated();
        } else {
            // In a hostile fight the choice depends on range. Traders run, mission ships fire, and
            // natives always close in or board.
            switch (state) {
                case DISTANCE:
                    switch (opponentShip.getMission()) {
                        case SHIP_TRADING:
                        case SHIP_SMUGGLER:
                        case SHIP_TREASURE:
                        case SHIP_IMMIGRANTS:
                        case SHIP_TROOPS:
                            moveAway(true);
                            break;
                        case SHIP_MISSION:
                            fireBroadside(CombatTarget.HULL, true);
                            break;
                        case SHIP_WARSHIP:
                        case SHIP_BLOCKADE:
                        case SHIP_HUNTER:
                        case SHIP_PIRATE:
                            // At DISTANCE a stronger fighting ship moves away half the time, while
                            // a weaker one fires a hull broadside half the time. Any turn that
                            // does neither closes the distance.
                            if (opponentShip.isStrongerThan(ship)) {
                                if (RandomUtil.nextInt(10) < (10 - (turnLimit - 4))) {
                                    moveAway(true);
                                    break;
                                }
                            } else {
                                if (RandomUtil.nextInt(10) < (10 - (turnLimit - 4))) {
                                    fireBroadside(CombatTarget.HULL, true);
                                    break;
                                }
                            }
                            closeDistance(true);
                            break;
                        case SHIP_NATIVE:
                            closeDistance(true);
                            break;
                    }
                    break;
                case CLOSE:
                    switch (opponentShip.getMission()) {
                        case SHIP_TRADING:
                        case SHIP_SMUGGLER:
                        case SHIP_TREASURE:
                        case SHIP_IMMIGRANTS:
                        case SHIP_TROOPS:
                            // At CLOSE range the rules are checked in order, and the first one
                            // that passes ends the turn. A faster ship may sail away, and a bigger
                            // rigging lead beyond a margin of hull/8 (a hull of 40 needs a lead
                            // above 5) brings a rigging shot. A hull lead brings a deck shot, and
                            // a crew over 1.5 times the player's (more than 15 against 10) may
                            // board. If no rule passes, the ship fires at the hull.
                            if (opponentShip.getRigging() > ship.getRigging()) {
                                if (RandomUtil.nextInt(10) < (opponentShip.hasModuleAttr("STERN_CHASERS") ? turnLimit : (turnLimit - 4))) {
                                    moveAway(true);
                                    break;
                                }
                            }
                            if (opponentShip.getRigging() > ship.getRigging() + (opponentShip.getHull() / 8)) {
                                if (RandomUtil.nextInt(10) < (10 - (turnLimit - 4))) {
                                    fireBroadside(CombatTarget.RIGGING, true);
                                    break;
                                }
                            }
                            if (opponentShip.getHull() > ship.getHull() + (opponentShip.getHull() / 8)) {
                                if (RandomUtil.nextInt(10) < (10 - (turnLimit - 4))) {
                                    fireBroadside(CombatTarget.DECK, true);
                                    break;
                                }
                            }
                            if (opponentShip.getCrew() > ship.getCrew() * 1.5) {
                                if (RandomUtil.nextInt(10) < (opponentShip.hasModuleAttr("GRAPPLES") ? turnLimit : (turnLimit - 4))) {
                                    board(true);
                                    break;
                                }
                            }
                            fireBroadside(CombatTarget.HULL, true);
                            break;
                        case SHIP_MISSION:
                            if (opponentShip.getRigging() > ship.getRigging()) {
                                if (RandomUtil.nextInt(10) < (opponentShip.hasModuleAttr("STERN_CHASERS") ? turnLimit : (turnLimit - 4))) {
                                    moveAway(true);
                                    break;
                                }
                            }
                            if (opponentShip.getRigging() > ship.getRigging() + (opponentShip.getHull() / 8)) {
                                if (RandomUtil.nextInt(10) < (10 - (turnLimit - 4))) {
                                    fireBroadside(CombatTarget.RIGGING, true);
                                    break;
                                }
                            }
                            if (opponentShip.getHull() > ship.getHull() + (opponentShip.getHull() / 8)) {
                                if (RandomUtil.nextInt(10) < (10 - (turnLimit - 4))) {
                                    fireBroadside(CombatTarget.DECK, true);
                                    break;
                                }
                            }
                            if (opponentShip.getCrew() > ship.getCrew() * 1.5) {
                                if (RandomUtil.nextInt(10) < (opponentShip.hasModuleAttr("GRAPPLES") ? turnLimit : (turnLimit - 4))) {
                                    board(true);
                                    break;
                                }
                            }
                            fireBroadside(CombatTarget.HULL, true);
                            break;
                        case SHIP_WARSHIP:
                        case SHIP_BLOCKADE:
                        case SHIP_HUNTER:
                        case SHIP_PIRATE:
                            // Fighting ships only sail away when the faster ship is not the
                            // stronger one. Their last step boards or fires at the hull, so the
                            // turn always ends with an action.
                            if (opponentShip.getRigging() > ship.getRigging()) {
                                if (!opponentShip.isStrongerThan(ship)) {
                                    if (RandomUtil.nextInt(10) < (10 - (turnLimit - 4))) {
                                        moveAway(true);
                                        break;
                                    }
                                }
                            }
                            if (opponentShip.getRigging() > ship.getRigging() + (opponentShip.getHull() / 8)) {
                                if (RandomUtil.nextInt(10) < (10 - (turnLimit - 4))) {
                                    fireBroadside(CombatTarget.RIGGING, true);
                                    break;
                                }
                            }
                            if (opponentShip.getHull() > ship.getHull() + (opponentShip.getHull() / 8)) {
                                if (RandomUtil.nextInt(10) < (10 - (turnLimit - 4))) {
                                    fireBroadside(CombatTarget.DECK, true);
                                    break;
                                }
                            }
                            if (opponentShip.getCrew() > ship.getCrew() * 1.5) {
                                if (RandomUtil.nextInt(10) < (opponentShip.hasModuleAttr("GRAPPLES") ? turnLimit : (turnLimit - 4))) {
                                    board(true);
                                } else {
                                    fireBroadside(CombatTarget.HULL, true);
                                }
                            } else {
                                fireBroadside(CombatTarget.HULL, true);
                            }
                            break;
                        case SHIP_NATIVE:
                            board(true);
                            break;
                    }
                    break;
                // While boarding, a ship with a smaller crew breaks off half the time; otherwise
                // it keeps fighting hand to hand. Natives never break off.
                case BOARDING:
                    switch (opponentShip.getMission()) {
                        case SHIP_TRADING:
                        case SHIP_SMUGGLER:
                        case SHIP_TREASURE:
                        case SHIP_IMMIGRANTS:
                        case SHIP_TROOPS:
                            if (opponentShip.getCrew() < ship.getCrew()) {
                                if (RandomUtil.nextInt(10) < (10 - (turnLimit - 4))) {
                                    moveAway(true);
                                    break;
                                }
                            }
                            board(true);
                            break;
                        case SHIP_MISSION:
                        case SHIP_WARSHIP:
                        case SHIP_BLOCKADE:
                        case SHIP_HUNTER:
                        case SHIP_PIRATE:
                            if (opponentShip.getCrew() < ship.getCrew()) {
                                if (RandomUtil.nextInt(10) < (10 - (turnLimit - 4))) {
                                    moveAway(true);
                                    break;
                                }
                            }
                            board(true);
                            break;
                        case SHIP_NATIVE:
                            board(true);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Called only from a successful moveAway at DISTANCE. The penalty applies only when the
     * player's ship fled a hostile fight: 0 or 1 experience from RandomUtil.nextInt(2), one morale
     * point lost, and two more for each of hull and crew in which the opponent was weaker. At most
     * that is 5 points.
     */
    private void markEscaped(Ship attackingShip) {
        state = BattleEvent.ESCAPED;
        if ((attackingShip == ship) && (hostility)) {
            ship.addExperience(RandomUtil.nextInt(2));
            ship.addMorale(-1);
            if (opponentShip.getHull() < ship.getHull()) {
                ship.addMorale(-2);
            }
            if (opponentShip.getCrew() < ship.getCrew()) {
                ship.addMorale(-2);
            }
        }
    }

    /**
     * Ends the combat with a sinking. If the player's ship sinks, the state becomes ME_SUNK and
     * the captain's log and end notes are written. If the opponent sinks, the state becomes
     * OPP_SUNK and the player gains morale of half the ship's worth, random experience below its
     * worth and 2 infamy, and the opponent person is removed from the campaign.
     */
    private void sinkShip(Ship sunkShip) {
        if (sunkShip == ship) {
            state = BattleEvent.ME_SUNK;
            Object[] argsFinal = {campaign.getCurrentLocation().getName(), opponent.getEmpire().getName(), opponentShip.getHullName()};
            campaign.getCaptain().addLog(new PersonLog(campaign.getDateString(), GameApplication.getInstance().getString(StringIds.log_end_sunk, argsFinal)));
            Object[] args2 = {campaign.getDateString(), opponent.getEmpire().getName(), opponentShip.getHullName()};
            campaign.getCaptain().setNotes(GameApplication.getInstance().getString(StringIds.end_hanged, args2));
        } else {
            state = BattleEvent.OPP_SUNK;
            Object[] argsFinal = {campaign.getCurrentLocation().getName(), opponentShip.getDisplayName()};
            campaign.getCaptain().addLog(new PersonLog(campaign.getDateString(), GameApplication.getInstance().getString(StringIds.log_shipsunk, argsFinal)));
            // Integer halving: a worth of 7 adds 3 morale.
            ship.addMorale(opponentShip.getWorth() / 2);
            ship.addExperience(RandomUtil.nextInt(opponentShip.getWorth()));
            campaign.getCaptain().adjustInfamy(2);
            campaign.getCaptain().incShipsSunk();
            campaign.removePerson(opponent.getId());
        }
    }

    /**
     * Ends the combat with the player beaten. Pirates and natives plunder the ship, which becomes
     * ME_PLUNDERED and loses its cargo and some gold. Any other captor takes the player prisoner
     * (ME_CAPTURED) and moves them to a port chosen for that captor.
     */
    private void playerDefeated() {
        if (opponentShip.isPirate()) {
            state = BattleEvent.ME_PLUNDERED;
            ship.clearCargo();
            // The gold loss grows with difficulty. With 320 gold, difficulty 0, 1 and 2 take 20,
            // 40 and 80. Any other difficulty value takes no gold.
            switch (campaign.getDifficulty()) {
                case 0:
                    ship.addGold(-(ship.getGold() / 16));
                    break;
                case 1:
                    ship.addGold(-(ship.getGold() / 8));
                    break;
                case 2:
                    ship.addGold(-(ship.getGold() / 4));
                    break;
            }
            Object[] argsFinal = {campaign.getCurrentLocation().getName(), opponent.getEmpire().getName(), opponentShip.getHullName()};
            campaign.getCaptain().addLog(new PersonLog(campaign.getDateString(), GameApplication.getInstance().getString(StringIds.log_pirate, argsFinal)));
            if (texts[1] == null) {
                texts[1] = "";
            }
            texts[1] = GameApplication.getInstance().getString(StringIds.enc_piratewins);
        } else if (opponentShip.isNative()) {
            state = BattleEvent.ME_PLUNDERED;
            ship.clearCargo();
            ship.loseGold(campaign);
            Object[] argsFinal = {campaign.getCurrentLocation().getName(), opponent.getEmpire().getName(), opponentShip.getHullName()};
            campaign.getCaptain().addLog(new PersonLog(campaign.getDateString(), GameApplication.getInstance().getString(StringIds.log_native, argsFinal)));
            if (texts[1] == null) {
                texts[1] = "";
            }
            texts[1] = GameApplication.getInstance().getString(StringIds.enc_nativewins);
        } else {
            state = BattleEvent.ME_CAPTURED;
            Empire captor = opponent.getEmpire();
            Region loc = campaign.findHomePort(captor);
            if (loc == null) {
                for (Empire ally : captor.getAllies()) {
                    loc = campaign.findHomePort(ally);
                    if (loc != null) break;
                }
                if (loc == null) {
                    loc = campaign.findDestinationPort(null);
                }
            }
            campaign.setPlayerPort(loc);
            Object[] argsFinal = {campaign.getCurrentLocation().getName(), opponent.getEmpire().getName(), opponentShip.getHullName()};
            campaign.getCaptain().addLog(new PersonLog(campaign.getDateString(), GameApplication.getInstance().getString(StringIds.log_captured, argsFinal)));
        }
    }

    /**
     * Ends the combat as OPP_PLUNDERED. The opponent person is removed from the campaign, but the
     * opponentShip field keeps its ship so that resolveOutcome and getPlunderText can still read
     * its gold, cargo and crew. The player gains 1 infamy, morale equal to the ship's worth and
     * random experience.
     */
    private void opponentDefeated() {
        state = BattleEvent.OPP_PLUNDERED;
        campaign.removePerson(opponent.getId());
        campaign.getCaptain().adjustInfamy(1);
        ship.addMorale(opponentShip.getWorth());
        ship.addExperience(RandomUtil.nextInt(opponentShip.getWorth()));
        campaign.getCaptain().incShipsCaptured();
        Object[] argsFinal = {campaign.getCurrentLocation().getName(), opponent.getEmpire().getName(), opponentShip.getHullName(), Integer.toString(opponentShip.getGold())};
        campaign.getCaptain().addLog(new PersonLog(campaign.getDateString(), GameApplication.getInstance().getString(StringIds.log_plunder, argsFinal)));
    }

    /**
     * Draws both ships into the ImageView's current bitmap, or into a new ARGB bitmap when the
     * view holds none. The layout depends on the state. Returns null when the view or ship is
     * missing or the player's image is not cached. The canvas is cleared first, so old frames do
     * not show through.
     */
    public Bitmap getBattleImage(Context context, ImageView imageView) {
        if ((imageView == null) || (ship == null)) return null;
        int xs = 240;
        int ys = 120;
        int yo = 30;
        // Both axes use DrawStyles.scaleY, so the 240x120 frame keeps its 2:1 shape. With scaleY 2
        // it becomes 480x240 with a 60 pixel top margin.
        int xos = (int) (xs * DrawStyles.scaleY);
        int yos = (int) (ys * DrawStyles.scaleY);
        int yoo = (int) (yo * DrawStyles.scaleY);
        Rect src = null;
        // dst places the player's ship, dst2 the opponent's ship
        Rect dst2 = null;
        Rect dst = null;
        Bitmap b = null;
        // A bitmap reused from the view keeps its own size, which may differ from xos by yos. The
        // layout still uses xos for right-hand positions.
        Drawable d = imageView.getDrawable();
        if (d instanceof BitmapDrawable) {
            b = ((BitmapDrawable) d).getBitmap();
        }
        if (b == null) {
            b = Bitmap.createBitmap(xos, yos, Bitmap.Config.ARGB_8888);
        }
        Bitmap s;
        if (BitmapCache.getInstance(context).getBitmap(ship.getImageId()) == null)
            return null;
        int bw = BitmapCache.getInstance(context).getBitmap(ship.getImageId()).getWidth();
        int bh = BitmapCache.getInstance(context).getBitmap(ship.getImageId()).getHeight();
        // The source rectangle comes from the player's image size and is used for the opponent's
        // image too, so both images are assumed to be the same size.
        src = new Rect(0, 0, bw, bh);
        switch (state) {
            // Only the winner is drawn in a sinking: ME_SUNK draws only the opponent, OPP_SUNK
            // only the player. ESCAPED draws only the player's ship, at half size.
            case ME_SUNK:
                dst2 = new Rect(xos - bw, yoo, xos, yoo + bh);
                break;
            case ME_CAPTURED:
            case ME_PLUNDERED:
                dst = new Rect(bw / 3, yoo, bw / 3 + bw, yoo + bh);
                dst2 = new Rect(xos - bw - bw / 3, yoo, xos - bw / 3, yoo + bh);
                break;
            case ESCAPED:
                dst = new Rect(0, bh / 2 + yoo, bw / 2, yoo + bh);
                break;
            case TALKED:
                dst = new Rect(0, yoo, bw, yoo + bh);
                dst2 = new Rect(xos - bw, yoo, xos, yoo + bh);
                break;
            case OPP_SUNK:
                dst = new Rect(0, yoo, bw, yoo + bh);
                break;
            case OPP_PLUNDERED:
                dst = new Rect(bw / 3, yoo, bw / 3 + bw, yoo + bh);
                dst2 = new Rect(xos - bw - bw / 3, yoo, xos - bw / 3, yoo + bh);
                break;
            // At DISTANCE both ships are drawn at half size in the lower half of the frame. The
            // opponent's ship is offset bw/4 in from the right edge.
            case DISTANCE:
                dst = new Rect(0, bh / 2 + yoo, bw / 2, bh + yoo);
                dst2 = new Rect(xos - bw / 2 - bw / 4, bh / 2 + yoo, xos - bw / 4, yoo + bh);
                break;
            case CLOSE:
                dst = new Rect(0, yoo, bw, yoo + bh);
                dst2 = new Rect(xos - bw, yoo, xos, yoo + bh);
                break;
            case BOARDING:
                dst = new Rect(bw / 3, yoo, bw / 3 + bw, yoo + bh);
                dst2 = new Rect(xos - bw - bw / 3, yoo, xos - bw / 3, yoo + bh);
                break;
        }
        final Canvas c = new Canvas(b);
        c.drawColor(0, PorterDuff.Mode.CLEAR);
        if ((dst != null) && (ship != null)) {
            s = BitmapCache.getInstance(context).getBitmap(ship.getImageId());
            if (s != null)
                c.drawBitmap(s, src, dst, null);
        }
        if ((dst2 != null) && (opponentShip != null)) {
            s = BitmapCache.getInstance(context).getBitmap(opponentShip.getImageId());
            if (s != null)
                c.drawBitmap(s, src, dst2, null);
        }
        return b;
    }

    /**
     * Compares the cargo used on the player's ship with the opponent ship's cargo capacity; equal
     * values count as fitting.
     */
    public boolean fitsCargo() {
        if (ship.getCargoUsed(campaign) <= opponentShip.getCargoCapacity()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the opponent's ship has a specialist the player's ship does not already have, as
     * decided by Ship.hasNewSpecialist.
     */
    public boolean canRecruit() {
        return this.ship.hasNewSpecialist(opponentShip);
    }

    /**
     * Stores any value, null included. getAim hides it outside DISTANCE and CLOSE.
     */
    public void setAim(CombatTarget ct) {
        aim = ct;
    }

    /**
     * Reports NONE while boarding or after the fight, so the aim control shows no target even
     * though the stored aim is kept.
     */
    public CombatTarget getAim() {
        CombatTarget ct;
        switch (state) {
            case DISTANCE:
            case CLOSE:
                ct = aim;
                break;
            default:
                ct = CombatTarget.NONE;
                break;
        }
        return ct;
    }

    /**
     * Closes the encounter by resetting the campaign status and the player's ship. When there is
     * an event, its trigger is removed, and the ship_combat story choice is resolved with option 0
     * in both cases.
     */
    public void leave() {
        campaign.setStatus(0);
        ship.reset();
        if (event != null) {
            campaign.removeTrigger(event.getId());
        }
        campaign.resolveStoryChoice("ship_combat", 0, 101);
    }

    /**
     * Index 0 gives the plunder summary: the gold and item counts stored by resolveOutcome and a
     * description of possible recruits. Any other index gives the list of actions, plus a recruit
     * offer when canRecruit would be true. The counts are 0 if resolveOutcome has not run the
     * plunder case.
     */
    public String getPlunderText(int idx) {
        String msg = "";
        if (idx == 0) {
            String recruit = opponentShip.describeRecruits(campaign);
            Object[] args1 = {Integer.toString(plunderGold), Integer.toString(plunderItems), recruit};
            msg = GameApplication.getInstance().getString(StringIds.plunder_info, args1);
        } else {
            msg = GameApplication.getInstance().getString(StringIds.plunder_actions);
            if (this.ship.hasNewSpecialist(opponentShip)) {
                try {
                    msg += " ";
                    Object[] args1 = {opponentShip.getFirstSpecialist().getSpecialistTitle(campaign.getContext())};
                    msg += GameApplication.getInstance().getString(StringIds.plunder_specialist, args1);
                } catch (Resources.NotFoundException e) {
                    msg += " ERROR: Specialist not found!";
                }
            }
        }
        return msg;
    }

    public int getMoralePlayer() {
        return moralePlayer;
    }

    public int getMoraleOpponent() {
        return moraleOpponent;
    }

    public boolean isOpponent(PlayerPirate opp) {
        return opponent == opp;
    }

    /**
     * Replaces only the person; call refreshOpponentShip afterwards so that opponentShip matches
     * the new opponent.
     */
    public void setOpponent(PlayerPirate opp) {
        if (opp == null) {
            throw new IllegalArgumentException("trying to set combat opponent as null");
        } else {
            opponent = opp;
        }
    }

    /**
     * Reloads the ship from the current opponent and does nothing while the opponent is null.
     */
    public void refreshOpponentShip() {
        if (opponent != null) {
            opponentShip = opponent.getShip();
        }
    }

    /**
     * Makes the fight hostile without telling the campaign. fireBroadside and board instead call
     * markPlayerAttacked or assignShip when they first set hostility.
     */
    public void setHostile() {
        hostility = true;
    }

    /**
     * A won duel costs the opponent 2 morale and drops the opposing captain's endurance to 0. The
     * opponent is defeated when its morale reaches 0 or less, or when the combat has already
     * ended. The duel text is appended to texts[1].
     */
    public void winDuel() {
        moraleOpponent -= 2;
        opponent.setEndurance(0);
        if (moraleOpponent <= 0 || isOver()) {
            texts[1] += " ";
            texts[1] += GameApplication.getInstance().getString(StringIds.ship_duelwin1);
            opponentDefeated();
        } else {
            texts[1] += " ";
            texts[1] += GameApplication.getInstance().getString(StringIds.ship_duelwin0);
        }
    }

    /**
     * A lost duel costs the player 1 morale, half the cost of winDuel. The player is defeated at 0
     * or less, or if the combat has already ended.
     */
    public void loseDuel() {
        moralePlayer -= 1;
        if (moralePlayer <= 0 || isOver()) {
            texts[1] += " ";
            texts[1] += GameApplication.getInstance().getString(StringIds.ship_duellose1);
            playerDefeated();
        } else {
            texts[1] += " ";
            texts[1] += GameApplication.getInstance().getString(StringIds.ship_duellose0);
        }
    }

    public void updateDuel() {
    }

    /**
     * Returns 2.0 when the player's morale is higher and the opponent's is 2 or less, and 0.0 when
     * the player's is lower and at most 2. Otherwise it returns 1.0. Example: 5 against 2 gives
     * 2.0, 5 against 3 gives 1.0 and 1 against 4 gives 0.0.
     */
    public Double getDuelOdds() {
        if (moralePlayer > moraleOpponent) {
            if (moraleOpponent <= 2) {
                return 2.0;
            }
        } else if (moralePlayer < moraleOpponent) {
            if (moralePlayer <= 2) {
                return 0.0;
            }
        }
        return 1.0;
    }

    public PlayerPirate getOpponent() {
        return this.opponent;
    }
}
