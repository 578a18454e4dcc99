package com.valvavo.android.pirates.model;

import com.valvavo.android.story.PersonLog;
import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.resources.StringIds;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Handles the trial of the player by the empire that owns the current location.
 */
public class Trial {
	/**
	 * A reference to the GameController. Provides access to the game objects and allows Trial to modify the game state.
	 */
	private GameController campaign;
	/**
	 * Trial state: 0 open, 1 resolved, 2 lost
	 */
	private int trialState = 0;
    /**
     * Trial messages
     */
    private String[] messages = new String[2];
	/**
	 * Funds allocated for trial chance
	 */
	private int bribe = 0;
	/**
	 * The player who is brought to trial
	 */
	private PlayerPirate player = null;
	/**
	 * The current location
	 */
	private Region location = null;
	/**
	 * The empire of the current location
	 */
	private Empire accuser = null;
	
	/**
	 * Needs a captain, a current location and an owning empire. If any is missing it throws
	 * IllegalArgumentException. It then sets status 6 and builds the messages at once.
	 */
	public Trial(GameController gc) {
		// Validate objects
		if (gc == null) throw new IllegalArgumentException("null object passed for Campaign");
		this.campaign = gc;
		
		this.player = campaign.getCaptain();
		if (this.player == null) throw new IllegalArgumentException("defendant object not initialized");
		this.location = gc.getCurrentLocation();
		if (this.location == null) throw new IllegalArgumentException("location object not initialized");
		this.accuser = gc.getCurrentLocation().getEmpire();
		if (this.accuser == null) throw new IllegalArgumentException("accuser object not initialized");
		
		// Set campaign status
		gc.setStatus(6);
		// Build the trial messages
		prepareTrial();
	}
	
    /**
     * Restores a saved trial. The state and bribe are taken as stored, and the messages are
     * rebuilt from the current controller.
     */
    public Trial(GameController gc, int trialState, int trialFunds) {
		// Validate objects
		if (gc == null) throw new IllegalArgumentException("null object loaded for Campaign");
		this.campaign = gc;
		this.trialState = trialState;
		this.bribe = trialFunds;
		
		this.player = campaign.getCaptain();
		if (this.player == null) throw new IllegalArgumentException("defendant object not loaded");
		this.location = gc.getCurrentLocation();
		if (this.location == null) throw new IllegalArgumentException("location object not loaded");
		this.location = gc.getCurrentLocation();
		this.accuser = gc.getCurrentLocation().getEmpire();
		if (this.accuser == null) throw new IllegalArgumentException("accuser object not loaded");
				
		// Set campaign status
		gc.setStatus(6);
		// Build the trial messages
		prepareTrial();
	}
	
    void writeTrialXml(XmlSerializer s) throws IOException {
        // write trial status
        s.startTag(null, "PirateTrial");
        // Only the state and bribe are saved. The loading constructor rebuilds everything else.
        s.attribute(null, "trialState", Integer.toString(this.trialState));
        s.attribute(null, "trialBribe", Integer.toString(this.bribe));
        s.endTag(null, "PirateTrial");
    }

	public void prepareTrial() {
		// Player data
		int playerChance = this.player.computeSkillLevel(this.campaign, "TRIAL");
		// The total chance picks the message band: 95 or more, 50 or more, 20 or more, or below
		// 20.
		int trialChance = playerChance + this.getTrialChance();
		int bailCost = this.getBailCost();
		Object[] args = new Object[]{this.location.getName()};
		this.messages[0] = GameApplication.getInstance().getString(StringIds.trial_intro, args);
		if (trialChance >= 95) {
			this.messages[0] += " ";
			this.messages[0] += GameApplication.getInstance().getString(StringIds.trial_info0low);
			args = new Object[]{Integer.toString(this.bribe)};
			this.messages[1] = GameApplication.getInstance().getString(StringIds.trial_info1low, args);
		} else if (trialChance >= 50) {
			this.messages[0] += " ";
			this.messages[0] += GameApplication.getInstance().getString(StringIds.trial_info0med);
			// Suggested extra bribe is five chance points per bail cost, using integer division.
			// For example, chance 72 with bail 100 gives (95-72)/5*100 = 400.
			args = new Object[]{Integer.toString(this.bribe), Integer.toString((95-trialChance)/5 * bailCost)};
			this.messages[1] = GameApplication.getInstance().getString(StringIds.trial_info1med, args);
		} else if (trialChance >= 20) {
			this.messages[0] += " ";
			this.messages[0] += GameApplication.getInstance().getString(StringIds.trial_info0hig);
			args = new Object[]{Integer.toString(this.bribe), Integer.toString((50-trialChance)/5 * bailCost)};
			this.messages[1] = GameApplication.getInstance().getString(StringIds.trial_info1hig, args);
		} else {
			this.messages[0] += " ";
			this.messages[0] += GameApplication.getInstance().getString(StringIds.trial_info0imp);
			args = new Object[]{Integer.toString(this.bribe), Integer.toString((20-trialChance)/5 * bailCost)};
			this.messages[1] = GameApplication.getInstance().getString(StringIds.trial_info1imp, args);
		}
	}
	
	/**
	 * Determines the odds against the player at trial.
	 * 
	 * @return the odds, at least 1
	 */
	public int getTrialOdds() {
		// Difficulty 2 adds 2 and difficulty 1 adds 1. Other values add nothing, and the result is
		// never below 1.
		int odds = this.accuser.getThreatLevel() + this.player.getPrestigeLevel();
		// Modify by the game difficulty
		switch (campaign.getDifficulty()) {
        case 2:
            odds += 2; break;
        case 1:
            odds++; break;
        }		
		if (odds < 1) odds = 1;
		return odds;
	}
	
    public int getBailCost() {
        int threatScore = this.accuser.getThreatLevel();
        // A threat at or below 0 counts as 1, so bail is at least 50. For example, threat 3 gives
        // 150.
        if (threatScore <= 0)
            threatScore = 1;
        return 50 * threatScore;
    }

    /**
     * @return A number representing the chance of successfully surviving a trial. 
     */
    public int getTrialChance() {
    	int trialChance = this.getTrialOdds() * -1;
        // +5 trial chance per bail cost paid as bribe
        int bailCost = this.getBailCost();
        // Only whole multiples of the bail count. For example, bribe 400 with bail 150 adds 2*5 =
        // 10.
        if (bailCost != 0)
        	trialChance += this.bribe / bailCost * 5;
        // Holding a letter adds 50
		if (this.accuser != null && this.accuser.hasLetter())
			trialChance += 50;
		return trialChance;
    }

    /**
	 * Deduct ship gold and wealth according to the amount indicated
     * @param amount how much to deduct. Gold is deducted first, excess comes out
     * of the player's bank account (personal wealth).
     */
    private void deductFunds(int amount) {
        Ship pship = this.player.getShip();
    	// Ship gold is used first and the rest comes from wealth. For example, gold 30 and amount
    	// 100 leave gold 0 and take 70 from wealth.
    	if (pship.getGold() >= amount)
    		pship.addGold(-amount);
    	else {
    		this.player.adjustWealth(-(amount - pship.getGold()));
    		pship.setGold(0);
    	}
    }
    
	/**
	 * Updates the data depending on the outcome of the dialog trial
	 */
    public void resolveTrial() {
        int adjFunds;
        int roll;
        GameController gc = this.campaign;
		
		// Deduct bribed funds.
		adjFunds = this.bribe;
		// Access player account
		Ship pship = this.player.getShip();
        // The bribe is paid the same way as deductFunds, before the roll and whatever the outcome.
        if (pship.getGold() < adjFunds) {
            adjFunds -= pship.getGold();
            pship.setGold(0);
        } else {
            pship.addGold(-adjFunds);
            adjFunds = 0;
        }
        if (adjFunds > 0)
            this.player.adjustWealth(-adjFunds);
        // Roll the dice
        roll = this.player.rollSkillAgainst(gc, "TRIAL", getTrialChance());
        // A roll of 20 or more is a clean win. A roll of 0..19 wins but costs the threat score.
        // Below 0 is a loss.
        Object[] args = new Object[]{this.player.getShip().getName()};
		// Determine outcome
        if (roll >= 20) {
            this.messages[0] = GameApplication.getInstance().getString(StringIds.trial_wontrialcomplete);
            this.messages[1] = "";
            this.trialState = 1;
            this.accuser.setLetter(false);
            this.accuser.setThreat(0);
		    this.player.addLog(new PersonLog(gc.getDateString(),GameApplication.getInstance().getString(StringIds.log_trialwon,args)));
		} else if (roll >= 0) {
            Object[] args2 = new Object[]{Integer.toString(this.accuser.getThreatScore())};
            this.messages[0] = GameApplication.getInstance().getString(StringIds.trial_wontrialpartial, args2);
            this.messages[1] = "";
            this.deductFunds(this.accuser.getThreatScore());
            this.trialState = 1;
            this.accuser.setLetter(false);
            this.accuser.setThreat(0);
            this.player.addLog(new PersonLog(gc.getDateString(),GameApplication.getInstance().getString(StringIds.log_trialwon, args)));
		} else if (roll < 0) {
            this.messages[0] = GameApplication.getInstance().getString(StringIds.trial_losttrial);
            if (gc.isImmortal()) {
                Object[] args2 = new Object[]{Integer.toString(this.accuser.getThreatScore())};
                this.messages[1] = GameApplication.getInstance().getString(StringIds.trial_skiptrial, args2);
                this.deductFunds(this.accuser.getThreatScore());
				// The day added below also applies, so this branch advances 366 days in total.
				gc.advanceDays(365);
                this.trialState = 1;
                this.player.addLog(new PersonLog(gc.getDateString(),GameApplication.getInstance().getString(StringIds.log_trialskip)));
			} else {
                this.messages[1] = "";
                this.trialState = 2;
                this.player.addLog(new PersonLog(gc.getDateString(),GameApplication.getInstance().getString(StringIds.log_triallost)));
                Object[] args2 = new Object[]{gc.getDateString(), this.accuser.getName()};
                this.player.setNotes(GameApplication.getInstance().getString(StringIds.end_hanged, args2));
            }
		}
		// Advance time by one day
		gc.advanceDays(1);
		gc.endStory();
	}
	
	/**
	 * @param index the index of the message (0 or 1)
	 * @return Returns the string stored at the index 
	 */
    public String getMessage(int index) {
    	// Only 0 and 1 are valid indexes.
    	return this.messages[index];
    }
    
    /**
     * @return true if the trial is unresolved and the player can pay the bail cost
     */
    public boolean isTrialAvailable() {
    	// Funds include both ship gold and personal wealth.
    	return (this.trialState == 0 && (this.getFunds() >= this.getBailCost()));
    }

    public boolean isTrialResolved() {
    	return this.trialState != 0;
    }
    
    /**
	 *  @return the status set on the game for this trial
	 */
    public int applyTrialResult(GameController gc) {
    	int result;
    	// Only state 1 continues the game. Both open (0) and lost (2) set 999.
    	switch (this.trialState) {
    	case 1: 
    		// player has resolved the trial successfully
    		gc.setStatus(1); 
    		result = 1;
    		break;
		default:
			// Trial lost or unresolved: the game is finished
			gc.setStatus(999);
			result = 999;
			break;
    	}
		return result;
    }
    
	/**
	 * @return the gold aboard the player's ship plus the player's wealth
	 */
	public int getFunds() {
        return ((this.player.getShip() != null) ? this.player.getShip().getGold() : 0) + this.player.getWealth();
	}

	/**
	 * Allocate user-specified amount
	 * @param amount - the value to store. Negative values are accepted as is, but
	 * may not make sense in understanding the game.
	 */
	public void setBribe(int amount) {
		// Not validated. getTrialChance and resolveTrial use the value as given.
		this.bribe = amount;
	}

}
