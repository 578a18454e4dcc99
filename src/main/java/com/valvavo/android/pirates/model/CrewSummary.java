/*
 * Holds one crew's summary values (names, score, difficulty, rank, reputation and counts) in
 * public fields, and turns the numeric rank, reputation and difficulty into localized text. The
 * constructor copies every argument as given, except that it clamps difficulty. Each text method
 * reads from the GameApplication singleton, so that singleton must exist before any of them is
 * called.
 */
package com.valvavo.android.pirates.model;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.resources.GameOptionIds;
import com.valvavo.android.resources.StringIds;

public class CrewSummary {
        public String name, flag, shipName, nationId, careerId, comment, version;
        public int score, difficulty, rank, reputation;
        public int jobsCompleted = 0, shipsSunk = 0, shipsCaptured = 0;

        public CrewSummary(String name, String flag, String shipName, int score,
                           String comment, int difficulty, String nationId,
                           String careerId, int rank, int rep, int jobsCompleted,
                           int shipsSunk, int shipsCaptured, String version) {
            this.name = name;
            this.flag = flag;
            this.shipName = shipName;
            this.nationId = nationId;
            this.careerId = careerId;
            this.score = score;
            this.comment = comment;
            this.difficulty = difficulty;
            // A difficulty above 2 is replaced by 1, so 3 becomes 1 while 2 stays 2.
            // getDifficultyName later uses this value as an array index.
            if (this.difficulty > 2)
                this.difficulty = 1;
            this.version = version;
            this.rank = rank;
            this.reputation = rep;
            this.jobsCompleted = jobsCompleted;
            this.shipsSunk = shipsSunk;
            this.shipsCaptured = shipsCaptured;
        }
        
        /**
         * Get the player-friendly, multi-lingual string equivalent for the player's displayName (name+rank)
         * @return The multi-lingual display name
         */
		public String getDisplayName() {
			// When the rank has no title, the name is returned with no leading space. For example,
			// rank 0 gives just the name, and rank 2 gives the rank_2 text, a space, then the
			// name.
			String rankText = getRankTitle();
			if (rankText.length()>0)
				rankText += " ";
			return rankText + name;
		}
        
        private String getRankTitle() {
            String ranktext;
            // Only ranks 1 to 5 have a title; any other value yields an empty string.
            switch (rank) {
                case 1: ranktext = GameApplication.getInstance().getString(StringIds.rank_1); break;
                case 2: ranktext = GameApplication.getInstance().getString(StringIds.rank_2); break;
                case 3: ranktext = GameApplication.getInstance().getString(StringIds.rank_3); break;
                case 4: ranktext = GameApplication.getInstance().getString(StringIds.rank_4); break;
                case 5: ranktext = GameApplication.getInstance().getString(StringIds.rank_5); break;
                default: ranktext = ""; break;
            }
            return ranktext;
        }

        /*
         * Reporting functions
         */
        public String getReputationTitle() {
            String reputext;
            // Reputations 0 to 5 map to text; any other value yields the literal "Error", unlike
            // the empty string returned for an unknown rank.
            switch (reputation) {
                case 0: reputext = GameApplication.getInstance().getString(StringIds.rep_0); break;
                case 1: reputext = GameApplication.getInstance().getString(StringIds.rep_1); break;
                case 2: reputext = GameApplication.getInstance().getString(StringIds.rep_2); break;
                case 3: reputext = GameApplication.getInstance().getString(StringIds.rep_3); break;
                case 4: reputext = GameApplication.getInstance().getString(StringIds.rep_4); break;
                case 5: reputext = GameApplication.getInstance().getString(StringIds.rep_5); break;
                default: reputext = "Error"; break;
            }
            return reputext;
        }

        public String getDifficultyName() {
            // The difficulty value picks an entry from the newdifficulty string array.
            return GameApplication.getInstance().getResources().getStringArray(GameOptionIds.newdifficulty)[difficulty];
        }
    }
