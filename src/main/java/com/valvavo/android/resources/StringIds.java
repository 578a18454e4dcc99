/*
 * Gives each name in the class its own int id, every value lying between 2131165184 and
 * 2131166228. Some fields carry their value in the declaration. The rest get theirs in the one
 * static block at the end. The values follow the same numbering either way, but callers compile
 * against the two kinds differently. There are no methods and no mutable state: every field is
 * static and final, so no id changes after class initialization. Many related names, such as
 * numbered levels, sit in runs of consecutive ids. Code can reach a member of such a run by adding
 * an offset to its first id, and the comments below show where that arithmetic holds and where it
 * breaks.
 */
package com.valvavo.android.resources;

/**
 * String resource identifiers.
 */
public final class StringIds {
    /**
     * Fields declared with a value are compile-time constants, and javac copies the value into
     * every class that reads them. If such a value changes here, callers keep the old number until
     * they are recompiled. Both kinds of field draw on one numbering sequence: this value,
     * 2131165184, is followed by blank finals and constants alike. Declaration order follows the
     * names, not the values, so fields that are neighbours in this list need not be neighbours in
     * value. Values must stay distinct, because two names sharing one int would identify the same
     * string. The largest value, 2131166228, is 16317419 below Integer.MAX_VALUE, so adding a
     * small offset to any id cannot overflow.
     */
    public static final int abc_action_bar_home_description = 2131165184;
    /**
     * The abc_ ids take 2131165184 to 2131165202 with no gaps, in name order, so each is the
     * previous one plus 1. The next value, 2131165203, belongs to
     * common_google_play_services_api_unavailable_text, declared far below. Adding 1 to
     * abc_toolbar_collapse_description lands on that id, not on another abc_ entry.
     */
    public static final int abc_action_bar_home_description_format = 2131165185;
    public static final int abc_action_bar_home_subtitle_description_format = 2131165186;
    public static final int abc_action_bar_up_description = 2131165187;
    public static final int abc_action_menu_overflow_description = 2131165188;
    public static final int abc_action_mode_done = 2131165189;
    public static final int abc_activity_chooser_view_see_all = 2131165190;
    public static final int abc_activitychooserview_choose_application = 2131165191;
    public static final int abc_capital_off = 2131165192;
    public static final int abc_capital_on = 2131165193;
    public static final int abc_search_hint = 2131165194;
    public static final int abc_searchview_description_clear = 2131165195;
    public static final int abc_searchview_description_query = 2131165196;
    public static final int abc_searchview_description_search = 2131165197;
    public static final int abc_searchview_description_submit = 2131165198;
    public static final int abc_searchview_description_voice = 2131165199;
    public static final int abc_shareactionprovider_share_with = 2131165200;
    public static final int abc_shareactionprovider_share_with_application = 2131165201;
    public static final int abc_toolbar_collapse_description = 2131165202;
    /**
     * accept is 2131165235, the first value after the low block, which ends with
     * status_bar_notification_info_overflow at 2131165234. From here on the values mostly rise in
     * the same order as the names, with the exceptions noted at each group.
     */
    public static final int accept = 2131165235;
    /**
     * admob_id is a blank final that gets 2131165236 in the static block. It is not a constant
     * expression, so it cannot be used as a case label or annotation value. Callers read it at run
     * time, so a new value here reaches them without recompiling them. The same holds for every
     * field declared without a value.
     */
    public static final int admob_id;
    /**
     * app_about is 2131165237 and app_changes is 2131165239. No field in this class holds
     * 2131165238, so app_about + 1 names no id here. From app_changes to app_welcome (2131165239
     * to 2131165250) the app_ ids are contiguous, so app_changes + n reaches the n-th later app_
     * name in this list for n up to 11.
     */
    public static final int app_about = 2131165237;
    public static final int app_changes = 2131165239;
    public static final int app_checklog = 2131165240;
    public static final int app_contact = 2131165241;
    public static final int app_credits = 2131165242;
    public static final int app_language = 2131165243;
    /**
     * app_loc_de (2131165244) and app_loc_us (2131165245) are adjacent constants, so both can be
     * case labels in one switch over a chosen id. menu_loc, further down, is a separate constant
     * at 2131165627.
     */
    public static final int app_loc_de = 2131165244;
    public static final int app_loc_us = 2131165245;
    public static final int app_manual = 2131165246;
    public static final int app_moregames = 2131165247;
    public static final int app_name = 2131165248;
    public static final int app_privacy = 2131165249;
    public static final int app_welcome = 2131165250;
    /**
     * aptitude_intellectual is a constant, but its five levels below are blank finals. A switch
     * can use the base id as a case label but not the level ids, so code that needs a level must
     * read the field or compute it from the base.
     */
    public static final int aptitude_intellectual = 2131165251;
    /**
     * aptitude_intellectual1 to aptitude_intellectual5 get 2131165252 to 2131165256, directly
     * after aptitude_intellectual (2131165251). So aptitude_intellectual + n is
     * aptitude_intellectualn for n from 1 to 5.
     */
    public static final int aptitude_intellectual1;
    public static final int aptitude_intellectual2;
    public static final int aptitude_intellectual3;
    public static final int aptitude_intellectual4;
    public static final int aptitude_intellectual5;
    public static final int aptitude_physical = 2131165257;
    /**
     * The same base-plus-n pattern applies here: aptitude_physical is 2131165257, and levels 1 to
     * 5 are 2131165258 to 2131165262.
     */
    public static final int aptitude_physical1;
    public static final int aptitude_physical2;
    public static final int aptitude_physical3;
    public static final int aptitude_physical4;
    public static final int aptitude_physical5;
    public static final int aptitude_social = 2131165263;
    /**
     * The same pattern again: aptitude_social is 2131165263, and levels 1 to 5 are 2131165264 to
     * 2131165268.
     */
    public static final int aptitude_social1;
    public static final int aptitude_social2;
    public static final int aptitude_social3;
    public static final int aptitude_social4;
    public static final int aptitude_social5;
    /**
     * The id after aptitude_spiritual (2131165269) is attack_casaulties (2131165270). The
     * base-plus-n pattern of the three aptitudes above therefore does not extend to this one.
     */
    public static final int aptitude_spiritual = 2131165269;
    /**
     * The attack_ ids run from attack_casaulties (2131165270) to attack_victory (2131165299):
     * thirty contiguous constants in name order, any of which can be a case label.
     */
    public static final int attack_casaulties = 2131165270;
    /**
     * Within each of the charge, delaying, nosurprise and surprise groups, the five outcomes run
     * defeat, draw, lose, victory, win at consecutive ids, so attack_chargedefeat + 4 is
     * attack_chargewin (2131165271 + 4 = 2131165275). The groups start 6, 9 and 8 apart
     * (2131165271, 2131165277, 2131165286, 2131165294), so one group's id cannot be found from
     * another's by a fixed offset.
     */
    public static final int attack_chargedefeat = 2131165271;
    public static final int attack_chargedraw = 2131165272;
    public static final int attack_chargelose = 2131165273;
    public static final int attack_chargevictory = 2131165274;
    public static final int attack_chargewin = 2131165275;
    public static final int attack_conquestdraw = 2131165276;
    public static final int attack_delayingdefeat = 2131165277;
    public static final int attack_delayingdraw = 2131165278;
    public static final int attack_delayinglose = 2131165279;
    public static final int attack_delayingvictory = 2131165280;
    public static final int attack_delayingwin = 2131165281;
    public static final int attack_draw = 2131165282;
    public static final int attack_enddefeat = 2131165283;
    public static final int attack_endvictory = 2131165284;
    public static final int attack_error = 2131165285;
    public static final int attack_nosurprisedefeat = 2131165286;
    public static final int attack_nosurprisedraw = 2131165287;
    public static final int attack_nosurpriselose = 2131165288;
    public static final int attack_nosurprisevictory = 2131165289;
    public static final int attack_nosurprisewin = 2131165290;
    public static final int attack_outflankfail = 2131165291;
    public static final int attack_outflanksuccess = 2131165292;
    public static final int attack_retreat = 2131165293;
    public static final int attack_surprisedefeat = 2131165294;
    public static final int attack_surprisedraw = 2131165295;
    public static final int attack_surpriselose = 2131165296;
    public static final int attack_surprisevictory = 2131165297;
    public static final int attack_surprisewin = 2131165298;
    public static final int attack_victory = 2131165299;
    /**
     * The bank_ ids run from 2131165300 to 2131165309 without gaps, in name order, but mix the two
     * kinds of field. bank_finance, bank_loan and bank_repay are constants, and the other seven
     * are blank finals. A switch on a bank_ id can therefore use only those three as case labels.
     */
    public static final int bank_assets;
    public static final int bank_finance = 2131165301;
    public static final int bank_loan = 2131165302;
    public static final int bank_loanavailable;
    public static final int bank_loanmax;
    public static final int bank_loanoffer;
    public static final int bank_loanoverdue;
    public static final int bank_personnongrata;
    public static final int bank_repay = 2131165308;
    public static final int bank_wealth;
    /**
     * battle_abandon (2131165310) starts a run that reaches battle_victory at 2131165352 with no
     * gaps. Only battle_abandon, battle_begin (2131165314), battle_fight (2131165327) and
     * battle_introplan (2131165330) are constants. Every other battle_ field is a blank final.
     */
    public static final int battle_abandon = 2131165310;
    public static final int battle_attlose;
    public static final int battle_attshaken;
    public static final int battle_attwavering;
    public static final int battle_begin = 2131165314;
    public static final int battle_combatdraw;
    public static final int battle_combatflanking;
    public static final int battle_combatflankwait;
    public static final int battle_combatholding;
    public static final int battle_combatstatus;
    /**
     * battle_conquestwin (2131165320), battle_destroywin (2131165326) and battle_plunderwin
     * (2131165342) are spread out by name, so they do not sit at equal offsets from their plan
     * ids. battle_planconquer - battle_conquestwin is 2131165336 - 2131165320 = 16,
     * battle_plandestroy - battle_destroywin is 11, and battle_planplunder - battle_plunderwin is
     * 2131165338 - 2131165342 = -4.
     */
    public static final int battle_conquestwin;
    public static final int battle_defeat;
    public static final int battle_defeatstatus;
    public static final int battle_deflose;
    public static final int battle_defshaken;
    public static final int battle_defwavering;
    public static final int battle_destroywin;
    public static final int battle_fight = 2131165327;
    /**
     * battle_introdesc and battle_intronatives (2131165328 and 2131165329) come directly after
     * battle_fight and before the constant battle_introplan, so the three intro ids are
     * consecutive.
     */
    public static final int battle_introdesc;
    public static final int battle_intronatives;
    public static final int battle_introplan = 2131165330;
    public static final int battle_leaderfight;
    public static final int battle_leaderlead;
    public static final int battle_leadertactic;
    public static final int battle_native_call;
    public static final int battle_natives;
    /**
     * battle_planconquer, battle_plandestroy and battle_planplunder are 2131165336 to 2131165338.
     * battle_plantactic0 follows at 2131165339, so battle_planconquer + 3 is battle_plantactic0
     * rather than a fourth plan.
     */
    public static final int battle_planconquer;
    public static final int battle_plandestroy;
    public static final int battle_planplunder;
    /**
     * battle_plantactic0 to battle_plantactic2 are 2131165339 to 2131165341.
     */
    public static final int battle_plantactic0;
    public static final int battle_plantactic1;
    public static final int battle_plantactic2;
    public static final int battle_plunderwin;
    public static final int battle_purpose;
    public static final int battle_retreat;
    public static final int battle_startcharge;
    public static final int battle_startnosurprise;
    public static final int battle_startsurprise;
    public static final int battle_tactic;
    public static final int battle_title;
    public static final int battle_totalloss;
    public static final int battle_totalvictory;
    public static final int battle_victory;
    /**
     * battlemenu_purpose0 to battlemenu_purpose2 are 2131165353 to 2131165355. battlemenu_tactic0
     * to battlemenu_tactic2 follow at 2131165356 to 2131165358, so purpose2 + 1 is tactic0.
     */
    public static final int battlemenu_purpose0;
    public static final int battlemenu_purpose1;
    public static final int battlemenu_purpose2;
    public static final int battlemenu_tactic0;
    public static final int battlemenu_tactic1;
    public static final int battlemenu_tactic2;
    /**
     * The character_intellectual levels 1, 2, 4 and 5 use the consecutive ids 2131165359 to
     * 2131165362. character_intellectual1 + n matches level n + 1 only for n = 0 and 1;
     * character_intellectual1 + 2 is character_intellectual4.
     */
    public static final int character_intellectual1 = 2131165359;
    public static final int character_intellectual2 = 2131165360;
    public static final int character_intellectual4 = 2131165361;
    public static final int character_intellectual5 = 2131165362;
    /**
     * The physical levels follow the same pattern with ids 2131165363 to 2131165366.
     * character_physical1 + 2 is character_physical4.
     */
    public static final int character_physical1 = 2131165363;
    public static final int character_physical2 = 2131165364;
    public static final int character_physical4 = 2131165365;
    public static final int character_physical5 = 2131165366;
    /**
     * The social levels 1 to 5 are contiguous, 2131165367 to 2131165371. character_social1 + (n -
     * 1) is character_socialn for n from 1 to 5.
     */
    public static final int character_social1 = 2131165367;
    public static final int character_social2 = 2131165368;
    public static final int character_social3 = 2131165369;
    public static final int character_social4 = 2131165370;
    public static final int character_social5 = 2131165371;
    /**
     * combat_oppimage is 2131165373. No field in this class holds 2131165372, so character_social5
     * + 1 names nothing here. The combat_ ids are then contiguous constants in name order up to
     * combat_yousetupparry (2131165386). The opponent and player ids are not paired by one offset:
     * oppstrikehits to yourstrikehits is 9, but oppsetupparry to yousetupparry is 12.
     */
    public static final int combat_oppimage = 2131165373;
    public static final int combat_oppsetupparry = 2131165374;
    public static final int combat_oppstrikehits = 2131165375;
    public static final int combat_oppstrikemissed = 2131165376;
    public static final int combat_parrybutton = 2131165377;
    public static final int combat_plyimage = 2131165378;
    public static final int combat_plystance = 2131165379;
    public static final int combat_stancebutton = 2131165380;
    public static final int combat_strikebutton = 2131165381;
    public static final int combat_useitembutton = 2131165382;
    public static final int combat_useskillbutton = 2131165383;
    public static final int combat_yourstrikehits = 2131165384;
    public static final int combat_yourstrikemissed = 2131165385;
    public static final int combat_yousetupparry = 2131165386;
    /**
     * common_and, common_gt, common_lt and common_none take 2131165387 to 2131165390, a short run
     * apart from the other common_ names. common_none is the only blank final among them.
     */
    public static final int common_and = 2131165387;
    /**
     * The common_google_play_services_ ids, common_open_on_phone and the common_signin ids take
     * 2131165203 to 2131165233. This range lies between the abc_ ids (2131165184 to 2131165202)
     * and accept (2131165235), far below common_and (2131165387).
     */
    public static final int common_google_play_services_api_unavailable_text = 2131165203;
    public static final int common_google_play_services_enable_button = 2131165204;
    public static final int common_google_play_services_enable_text = 2131165205;
    public static final int common_google_play_services_enable_title = 2131165206;
    public static final int common_google_play_services_install_button = 2131165207;
    public static final int common_google_play_services_install_text_phone = 2131165208;
    public static final int common_google_play_services_install_text_tablet = 2131165209;
    public static final int common_google_play_services_install_title = 2131165210;
    public static final int common_google_play_services_invalid_account_text = 2131165211;
    public static final int common_google_play_services_invalid_account_title = 2131165212;
    public static final int common_google_play_services_network_error_text = 2131165213;
    public static final int common_google_play_services_network_error_title = 2131165214;
    public static final int common_google_play_services_notification_ticker = 2131165215;
    public static final int common_google_play_services_resolution_required_text = 2131165216;
    public static final int common_google_play_services_resolution_required_title = 2131165217;
    public static final int common_google_play_services_restricted_profile_text = 2131165218;
    public static final int common_google_play_services_restricted_profile_title = 2131165219;
    public static final int common_google_play_services_sign_in_failed_text = 2131165220;
    public static final int common_google_play_services_sign_in_failed_title = 2131165221;
    public static final int common_google_play_services_unknown_issue = 2131165222;
    public static final int common_google_play_services_unsupported_text = 2131165223;
    public static final int common_google_play_services_unsupported_title = 2131165224;
    public static final int common_google_play_services_update_button = 2131165225;
    public static final int common_google_play_services_update_text = 2131165226;
    public static final int common_google_play_services_update_title = 2131165227;
    public static final int common_google_play_services_updating_text = 2131165228;
    public static final int common_google_play_services_updating_title = 2131165229;
    public static final int common_google_play_services_wear_update_text = 2131165230;
    public static final int common_gt = 2131165388;
    public static final int common_lt = 2131165389;
    public static final int common_none;
    public static final int common_open_on_phone = 2131165231;
    public static final int common_signin_button_text = 2131165232;
    public static final int common_signin_button_text_long = 2131165233;
    /**
     * create_calendar_message and create_calendar_title are 2131165391 and 2131165392, directly
     * after common_none. store_picture_message and store_picture_title, further down, use the same
     * message-then-title order at 2131166114 and 2131166115.
     */
    public static final int create_calendar_message = 2131165391;
    public static final int create_calendar_title = 2131165392;
    public static final int decline = 2131165393;
    /**
     * The default_ ids run from 2131165394 to 2131165404 without gaps. default_playername and
     * default_shipname (2131165400 and 2131165401) are the only blank finals in the run. A switch
     * over default_ ids can list the other nine as case labels, but must test these two with plain
     * comparisons.
     */
    public static final int default_date = 2131165394;
    public static final int default_error = 2131165395;
    public static final int default_longtext = 2131165396;
    public static final int default_name = 2131165397;
    public static final int default_number = 2131165398;
    public static final int default_placeholder = 2131165399;
    public static final int default_playername;
    public static final int default_shipname;
    public static final int default_smallnumber = 2131165402;
    public static final int default_text = 2131165403;
    public static final int default_title = 2131165404;
    /**
     * dialog_no (2131165405) and dialog_yes (2131165406) are blank finals, unlike the constants no
     * (2131165714) and accept (2131165235). Which field a caller picks decides whether the id can
     * be a case label.
     */
    public static final int dialog_no;
    public static final int dialog_yes;
    /**
     * The five diplo_ ids fill 2131165407 to 2131165411 in name order. diplo_breakalliance + 4 is
     * diplo_endwar, and diplo_endwar + 1 is enc_aisurrender.
     */
    public static final int diplo_breakalliance;
    public static final int diplo_createally;
    public static final int diplo_declarewar;
    public static final int diplo_declarewarally;
    public static final int diplo_endwar;
    /**
     * enc_aisurrender through enc_cannonsternmiss are consecutive constants from 2131165412 to
     * 2131165420. The four cannon ids run bowhit, bowmiss, sternhit, sternmiss, the same order the
     * ship_cannon ids use at 2131165916 to 2131165919. The two sets therefore differ by a fixed
     * 499 at each position.
     */
    public static final int enc_aisurrender = 2131165412;
    public static final int enc_blockadecapture = 2131165413;
    public static final int enc_blockaderelease = 2131165414;
    public static final int enc_boardplunder = 2131165415;
    public static final int enc_boardtrial = 2131165416;
    public static final int enc_cannonbowhit = 2131165417;
    public static final int enc_cannonbowmiss = 2131165418;
    public static final int enc_cannonsternhit = 2131165419;
    public static final int enc_cannonsternmiss = 2131165420;
    /**
     * enc_contraband0 to enc_contraband2 are 2131165421 to 2131165423. enc_gotcrew takes the next
     * value, 2131165424.
     */
    public static final int enc_contraband0 = 2131165421;
    public static final int enc_contraband1 = 2131165422;
    public static final int enc_contraband2 = 2131165423;
    public static final int enc_gotcrew;
    public static final int enc_hascontraband = 2131165425;
    public static final int enc_nativelose = 2131165426;
    /**
     * enc_nativewins and enc_piratewins are listed among the other enc_ names, but the static
     * block gives them 2131165433 and 2131165434, after enc_suresurrender (2131165432). As a
     * result, enc_nativelose + 1 is enc_nocontraband, not enc_nativewins.
     */
    public static final int enc_nativewins;
    public static final int enc_nocontraband = 2131165427;
    public static final int enc_piratewins;
    public static final int enc_playerinspected = 2131165428;
    public static final int enc_plundercrew = 2131165429;
    /**
     * enc_plundership0 and enc_plundership1 are 2131165430 and 2131165431, so enc_plundership0 + i
     * selects an entry only for i of 0 or 1. An i of 2 reaches enc_suresurrender.
     */
    public static final int enc_plundership0 = 2131165430;
    public static final int enc_plundership1 = 2131165431;
    public static final int enc_suresurrender = 2131165432;
    /**
     * The end_ ids are contiguous from 2131165435 to 2131165447. The five end_title_ ids run
     * hanged, killed, marooned, retired, sunk, which matches the order of end_hanged, end_killed,
     * end_marooned, end_retire and end_sunk. Those five are spread over 2131165437 to 2131165442
     * with end_image among them, so no single offset links an end_ id to its title: 443 - 437 is 6
     * but 444 - 439 is 5.
     */
    public static final int end_error;
    public static final int end_forced;
    public static final int end_hanged;
    /**
     * Of the end_ ids, only end_image (2131165438) and end_sunk (2131165442) carry their values in
     * the declaration. The other end_ and end_title_ ids are set in the static block.
     */
    public static final int end_image = 2131165438;
    public static final int end_killed;
    public static final int end_marooned;
    public static final int end_retire;
    public static final int end_sunk = 2131165442;
    public static final int end_title_hanged;
    public static final int end_title_killed;
    public static final int end_title_marooned;
    public static final int end_title_retired;
    public static final int end_title_sunk;
    /**
     * error_message (2131165448, blank final) and error_report (2131165449, constant) are adjacent
     * in value but differ in kind, so only error_report can be a case label.
     */
    public static final int error_message;
    public static final int error_report = 2131165449;
    /**
     * The nine event_ ids take 2131165450 to 2131165458 in name order, all as blank finals.
     * log_blockaderaised, log_invasiondefend and log_nativedefend share suffixes with event_
     * names, but no fixed offset links them: event_blockaderaised to log_blockaderaised is 148,
     * and event_invasiondefend to log_invasiondefend is 157.
     */
    public static final int event_blockaderaised;
    public static final int event_blockaderunclosed;
    public static final int event_conquest;
    public static final int event_governor;
    public static final int event_immigrants;
    public static final int event_invasiondefend;
    public static final int event_nativedefend;
    public static final int event_nativesack;
    public static final int event_troops;
    /**
     * false_gossip (2131165459) sits between the event_ run and food_empty (2131165460).
     * tavern_falserumor is a separate id at 2131166130.
     */
    public static final int false_gossip;
    public static final int food_empty = 2131165460;
    public static final int food_left = 2131165461;
    /**
     * gender_female and gender_male are 2131165462 and 2131165463 in that order. A two-way choice
     * written as gender_female + n works only for n of 0 or 1; an n of 2 gives globe_help.
     */
    public static final int gender_female;
    public static final int gender_male;
    public static final int globe_help = 2131165464;
    /**
     * goods_baseprice comes first by name, but its value is above goods_buy through goods_take
     * (2131165465 to 2131165472). goods_description gets 2131165474 in the static block.
     */
    public static final int goods_baseprice = 2131165473;
    /**
     * The goods_ ids from goods_buy to goods_take (2131165465 to 2131165472) are all blank finals.
     * goods_baseprice is the only goods_ constant.
     */
    public static final int goods_buy;
    public static final int goods_capacity;
    public static final int goods_demand;
    public static final int goods_description;
    public static final int goods_dump;
    public static final int goods_none;
    public static final int goods_sell;
    public static final int goods_surplus;
    public static final int goods_take;
    /**
     * governor_ally1 to governor_ally3 are 2131165475 to 2131165477.
     */
    public static final int governor_ally1;
    public static final int governor_ally2;
    public static final int governor_ally3;
    /**
     * governor_anymore through governor_texterror fill 2131165478 to 2131165507 without gaps but
     * mix constants and blank finals. A switch covering all of them can use only the constants as
     * case labels.
     */
    public static final int governor_anymore;
    public static final int governor_busy;
    public static final int governor_getloan = 2131165480;
    public static final int governor_giveamnesty;
    /**
     * The four greeting ids run cold, cordial, friendly, loving at 2131165482 to 2131165485, which
     * is name order. governor_greetcold + n gives the (n + 1)-th of them for n from 0 to 3, and an
     * n of 4 gives governor_hasaloan.
     */
    public static final int governor_greetcold;
    public static final int governor_greetcordial;
    public static final int governor_greetfriendly;
    public static final int governor_greetloving;
    public static final int governor_hasaloan = 2131165486;
    /**
     * governor_haveletter (2131165487) is a constant, while governor_haveletterneg and
     * governor_haveletternot (2131165488 and 2131165489) are blank finals. Only the first of the
     * three can be a case label.
     */
    public static final int governor_haveletter = 2131165487;
    public static final int governor_haveletterneg;
    public static final int governor_haveletternot;
    public static final int governor_image = 2131165490;
    public static final int governor_licensebutton = 2131165491;
    public static final int governor_loanremainder = 2131165492;
    public static final int governor_name = 2131165493;
    public static final int governor_noletter;
    public static final int governor_nowars;
    public static final int governor_offeramnesty;
    public static final int governor_offerletter;
    public static final int governor_offerloan = 2131165498;
    public static final int governor_offerpromote;
    public static final int governor_paidup = 2131165500;
    public static final int governor_pardonbutton = 2131165501;
    public static final int governor_payloan = 2131165502;
    public static final int governor_promoted;
    public static final int governor_rankbutton = 2131165504;
    public static final int governor_socializebutton = 2131165505;
    public static final int governor_soldletter;
    public static final int governor_texterror;
    /**
     * governor_wars1 to governor_wars3 are 2131165508 to 2131165510.
     */
    public static final int governor_wars1;
    public static final int governor_wars2;
    public static final int governor_wars3;
    /**
     * The harbor_ ids span 2131165511 to 2131165530 without gaps. Constants and blank finals
     * alternate irregularly. For example, harbor_cannonminus (2131165516) and harbor_cannonplus
     * (2131165518) are constants with the blank final harbor_cannonnone between them, so
     * harbor_cannonminus + 2 is harbor_cannonplus.
     */
    public static final int harbor_buybutton = 2131165511;
    public static final int harbor_buynone;
    public static final int harbor_buyship;
    public static final int harbor_buyshipconfirm;
    public static final int harbor_cannonavail;
    public static final int harbor_cannonminus = 2131165516;
    public static final int harbor_cannonnone;
    public static final int harbor_cannonplus = 2131165518;
    public static final int harbor_construct = 2131165519;
    public static final int harbor_modify = 2131165520;
    public static final int harbor_modifyerror;
    public static final int harbor_modifyintro;
    public static final int harbor_modifyship = 2131165523;
    public static final int harbor_modnone;
    public static final int harbor_noship;
    public static final int harbor_overload;
    public static final int harbor_repair = 2131165527;
    public static final int harbor_repaircost;
    public static final int harbor_repairnone;
    public static final int harbor_sellship;
    /**
     * The help_ ids are 29 consecutive constants from 2131165531 to 2131165559, so any of them can
     * be a case label. Some names match app_ names, but no single offset maps one set to the
     * other: help_about - app_about is 294, while help_manual - app_manual is 298.
     */
    public static final int help_about = 2131165531;
    public static final int help_cargohold = 2131165532;
    public static final int help_changes = 2131165533;
    public static final int help_closedport = 2131165534;
    public static final int help_contact = 2131165535;
    public static final int help_credits = 2131165536;
    public static final int help_donations = 2131165537;
    public static final int help_endgame = 2131165538;
    public static final int help_event = 2131165539;
    public static final int help_faq = 2131165540;
    public static final int help_gamemap = 2131165541;
    public static final int help_governor = 2131165542;
    public static final int help_loading = 2131165543;
    public static final int help_manual = 2131165544;
    public static final int help_merchant = 2131165545;
    public static final int help_newpirate = 2131165546;
    public static final int help_plunder = 2131165547;
    public static final int help_plunderhold = 2131165548;
    public static final int help_port = 2131165549;
    public static final int help_portattack = 2131165550;
    public static final int help_privacy = 2131165551;
    public static final int help_shipbattle = 2131165552;
    public static final int help_shipyard = 2131165553;
    public static final int help_status = 2131165554;
    public static final int help_story = 2131165555;
    public static final int help_tavern = 2131165556;
    public static final int help_title = 2131165557;
    public static final int help_treasure = 2131165558;
    public static final int help_trial = 2131165559;
    /**
     * hint_dismiss is 2131165560, directly below hint_port_main_0. So hint_port_main_0 - 1 is
     * hint_dismiss, not an index of -1 into the port hints.
     */
    public static final int hint_dismiss = 2131165560;
    /**
     * hint_port_main_0 to hint_port_main_6 are 2131165561 to 2131165567 with no gaps. So
     * hint_port_main_0 + i is hint_port_main_i for i from 0 to 6.
     */
    public static final int hint_port_main_0;
    public static final int hint_port_main_1;
    public static final int hint_port_main_2;
    public static final int hint_port_main_3;
    public static final int hint_port_main_4;
    public static final int hint_port_main_5;
    public static final int hint_port_main_6;
    /**
     * hint_ship_combat_0 to hint_ship_combat_9 are 2131165568 to 2131165577. hint_ship_combat_0 is
     * hint_port_main_6 + 1, so an index of 7 on the port list yields the first combat hint rather
     * than failing. Any bounds check has to stop at 6.
     */
    public static final int hint_ship_combat_0;
    public static final int hint_ship_combat_1;
    public static final int hint_ship_combat_2;
    public static final int hint_ship_combat_3;
    public static final int hint_ship_combat_4;
    public static final int hint_ship_combat_5;
    public static final int hint_ship_combat_6;
    public static final int hint_ship_combat_7;
    public static final int hint_ship_combat_8;
    public static final int hint_ship_combat_9;
    /**
     * impr_cannons (2131165578) directly follows hint_ship_combat_9, so an index of 10 into the
     * combat hints reaches impr_cannons. A bound for those hints has to stop at 9.
     */
    public static final int impr_cannons = 2131165578;
    /**
     * info_ally1 to info_ally3 are 2131165579 to 2131165581.
     */
    public static final int info_ally1;
    public static final int info_ally2;
    public static final int info_ally3;
    /**
     * info_gainskill (2131165582) and info_loseskill (2131165584) are constants with the blank
     * final info_loseletter between them, so the gain and lose ids are two apart, not adjacent.
     */
    public static final int info_gainskill = 2131165582;
    public static final int info_loseletter;
    public static final int info_loseskill = 2131165584;
    public static final int info_lowfood;
    public static final int info_lowloyalty = 2131165586;
    public static final int info_move;
    /**
     * info_lowfood, info_nofood and info_nofoodangry are 2131165585, 2131165588 and 2131165589.
     * port_lowfood (2131165817) and food_empty (2131165460) are separate ids, so each use has to
     * pick its own field.
     */
    public static final int info_nofood = 2131165588;
    public static final int info_nofoodangry;
    public static final int info_nowars;
    public static final int info_retiresoon = 2131165591;
    public static final int info_searchescaped = 2131165592;
    public static final int info_searchfailed;
    /**
     * info_traveltime gets 2131165597, one above info_wars3 (2131165596), even though it is listed
     * before the info_wars ids.
     */
    public static final int info_traveltime;
    /**
     * info_wars1 to info_wars3 are 2131165594 to 2131165596.
     */
    public static final int info_wars1;
    public static final int info_wars2;
    public static final int info_wars3;
    /**
     * The log_ ids run from 2131165598 to 2131165622 with no gaps. Only log_cityrebuffed
     * (2131165604), log_end_hanged (2131165607) and log_start (2131165618) are constants.
     */
    public static final int log_blockaderaised;
    public static final int log_captured;
    public static final int log_capturedsneak;
    public static final int log_cityconquer;
    public static final int log_citydestroy;
    public static final int log_cityplunder;
    public static final int log_cityrebuffed = 2131165604;
    public static final int log_crew_killed;
    /**
     * The log_end_ ids run forced, hanged, killed, marooned, retire, sunk at 2131165606 to
     * 2131165611. The end_ ids with these suffixes are not evenly spaced, because end_image sits
     * inside the end_ run. So log_end_forced - end_forced is 2131165606 - 2131165436 = 170, but
     * log_end_killed - end_killed is 2131165608 - 2131165439 = 169.
     */
    public static final int log_end_forced;
    public static final int log_end_hanged = 2131165607;
    public static final int log_end_killed;
    public static final int log_end_marooned;
    public static final int log_end_retire;
    public static final int log_end_sunk;
    public static final int log_invasiondefend;
    public static final int log_native;
    public static final int log_nativedefend;
    public static final int log_pirate;
    public static final int log_plunder;
    public static final int log_shipsunk;
    public static final int log_start = 2131165618;
    /**
     * log_triallost to log_trialwon are 2131165619 to 2131165622, in the order lost, skip, wait,
     * won.
     */
    public static final int log_triallost;
    public static final int log_trialskip;
    public static final int log_trialwait;
    public static final int log_trialwon;
    /**
     * main_quitgame (2131165623) is the only main_ id. map_move and map_search follow at
     * 2131165624 and 2131165625.
     */
    public static final int main_quitgame;
    public static final int map_move = 2131165624;
    public static final int map_search = 2131165625;
    /**
     * The menu_ ids are 2131165626 to 2131165634. menu_loc (2131165627) is the only constant among
     * them.
     */
    public static final int menu_help;
    public static final int menu_loc = 2131165627;
    public static final int menu_manual;
    public static final int menu_nomap;
    public static final int menu_overviewmap;
    public static final int menu_resume;
    public static final int menu_savegame;
    public static final int menu_sound;
    public static final int menu_title;
    /**
     * merchant_finance through merchant_price are constants at 2131165635 to 2131165643, and
     * merchant_wealth (2131165644) ends the run as a blank final. The goods and items groups each
     * run base, buy, sell, so merchant_goods + 3 is merchant_items.
     */
    public static final int merchant_finance = 2131165635;
    public static final int merchant_goods = 2131165636;
    public static final int merchant_goods_buy = 2131165637;
    public static final int merchant_goods_sell = 2131165638;
    public static final int merchant_items = 2131165639;
    public static final int merchant_items_buy = 2131165640;
    public static final int merchant_items_sell = 2131165641;
    public static final int merchant_jobs = 2131165642;
    public static final int merchant_price = 2131165643;
    public static final int merchant_wealth;
    /**
     * mod_list and mod_none are blank finals at 2131165645 and 2131165646, directly before
     * month_1.
     */
    public static final int mod_list;
    public static final int mod_none;
    /**
     * The month_ values follow the text order of the names, not calendar order. month_1 is
     * 2131165647, month_10 to month_12 take 2131165648 to 2131165650, and month_2 is 2131165651.
     * So month m equals month_1 + (m - 1) only for m = 1, and a month number must be mapped to its
     * field by name.
     */
    public static final int month_1 = 2131165647;
    public static final int month_10 = 2131165648;
    public static final int month_11 = 2131165649;
    public static final int month_12 = 2131165650;
    public static final int month_2 = 2131165651;
    public static final int month_3 = 2131165652;
    public static final int month_4 = 2131165653;
    public static final int month_5 = 2131165654;
    public static final int month_6 = 2131165655;
    public static final int month_7 = 2131165656;
    public static final int month_8 = 2131165657;
    public static final int month_9 = 2131165658;
    /**
     * morale_0 to morale_5 are 2131165659 to 2131165664. morale_5 + 1 is new_age.
     */
    public static final int morale_0;
    public static final int morale_1;
    public static final int morale_2;
    public static final int morale_3;
    public static final int morale_4;
    public static final int morale_5;
    /**
     * The new_ ids are 49 contiguous values from 2131165665 to 2131165713, all constants except
     * new_notready (2131165690). They follow name order, so each plus id is its minus id + 6 for
     * intellect, physical and spirit. For example, new_minus_intellect is 2131165685 and
     * new_plus_intellect is 2131165691.
     */
    public static final int new_age = 2131165665;
    public static final int new_agetext = 2131165666;
    public static final int new_attributes = 2131165667;
    public static final int new_background = 2131165668;
    public static final int new_backgrounddesc = 2131165669;
    public static final int new_beta = 2131165670;
    public static final int new_betacheck = 2131165671;
    public static final int new_difficulty = 2131165672;
    public static final int new_empire = 2131165673;
    public static final int new_excapt = 2131165674;
    public static final int new_flag = 2131165675;
    public static final int new_flag_btn = 2131165676;
    public static final int new_flagbutton = 2131165677;
    public static final int new_game = 2131165678;
    public static final int new_gender = 2131165679;
    public static final int new_help = 2131165680;
    public static final int new_hints = 2131165681;
    public static final int new_immortal = 2131165682;
    public static final int new_ironman = 2131165683;
    /**
     * new_loadgamefailed (2131165684) and save_loadgamefailed (2131165872) share a suffix but have
     * different ids, so an id that equals one of them never equals the other.
     */
    public static final int new_loadgamefailed = 2131165684;
    public static final int new_minus_intellect = 2131165685;
    public static final int new_minus_physical = 2131165686;
    public static final int new_minus_spirit = 2131165687;
    public static final int new_name = 2131165688;
    public static final int new_namehint = 2131165689;
    public static final int new_notready;
    public static final int new_plus_intellect = 2131165691;
    public static final int new_plus_physical = 2131165692;
    public static final int new_plus_spirit = 2131165693;
    public static final int new_quickstart = 2131165694;
    public static final int new_random = 2131165695;
    public static final int new_savedesc = 2131165696;
    public static final int new_savefreq = 2131165697;
    public static final int new_settings = 2131165698;
    public static final int new_ship = 2131165699;
    public static final int new_shipname = 2131165700;
    public static final int new_skill = 2131165701;
    public static final int new_skillbutton = 2131165702;
    public static final int new_skillchoice = 2131165703;
    public static final int new_skillcost = 2131165704;
    public static final int new_skilldesc = 2131165705;
    public static final int new_skills = 2131165706;
    public static final int new_startgame = 2131165707;
    public static final int new_topbar = 2131165708;
    public static final int new_trait = 2131165709;
    public static final int new_traitchoice = 2131165710;
    public static final int new_traitdesc = 2131165711;
    public static final int new_traitdeselect = 2131165712;
    public static final int new_traitselect = 2131165713;
    /**
     * no, non and none are three constants at 2131165714 to 2131165716. none, common_none
     * (2131165390) and goods_none (2131165469) are three distinct ids.
     */
    public static final int no = 2131165714;
    public static final int non = 2131165715;
    public static final int none = 2131165716;
    /**
     * The pcombat_ ids form one run from 2131165717 to 2131165776 with no gaps. Most are blank
     * finals. The constants are pcombat_dazed, dead, endurance, fallen, grab_fail, grab_success,
     * grapplehit, grapplehit0, taunted, unbalanced and unconscious.
     */
    public static final int pcombat_aggressive;
    public static final int pcombat_balanced;
    /**
     * pcombat_critarms0 + 3 is pcombat_critbody0, so the arms and body groups together form six
     * consecutive ids, 2131165719 to 2131165724.
     */
    public static final int pcombat_critarms0;
    public static final int pcombat_critarms1;
    public static final int pcombat_critarms2;
    public static final int pcombat_critbody0;
    public static final int pcombat_critbody1;
    public static final int pcombat_critbody2;
    /**
     * pcombat_crithead0 to pcombat_crithead2 are not evenly spaced. The values run head0
     * 2131165725, head1 726, head1eye 727, head1ko 728 and head2 729, so crithead0 + 2 is
     * crithead1eye. The arms, body and legs triples are contiguous at 719 to 721, 722 to 724 and
     * 730 to 732.
     */
    public static final int pcombat_crithead0;
    public static final int pcombat_crithead1;
    public static final int pcombat_crithead1eye;
    public static final int pcombat_crithead1ko;
    public static final int pcombat_crithead2;
    /**
     * pcombat_critlegs0 is 2131165730, which is pcombat_critarms0 + 11 rather than + 9, because
     * the head group holds five ids instead of three.
     */
    public static final int pcombat_critlegs0;
    public static final int pcombat_critlegs1;
    public static final int pcombat_critlegs2;
    public static final int pcombat_dazed = 2131165733;
    public static final int pcombat_dead = 2131165734;
    public static final int pcombat_defensive;
    public static final int pcombat_endurance = 2131165736;
    public static final int pcombat_fallen = 2131165737;
    public static final int pcombat_fists;
    public static final int pcombat_grab_fail = 2131165739;
    public static final int pcombat_grab_success = 2131165740;
    /**
     * Each hit message has a 0 variant that is the base id + 1: grapplehit and grapplehit0
     * (2131165741, 2131165742), missilehit and missilehit0 (2131165748, 2131165749), and strikehit
     * and strikehit0 (2131165763, 2131165764).
     */
    public static final int pcombat_grapplehit = 2131165741;
    public static final int pcombat_grapplehit0 = 2131165742;
    public static final int pcombat_initializefists;
    public static final int pcombat_initializegroup;
    public static final int pcombat_initializesingle;
    public static final int pcombat_lose;
    public static final int pcombat_missiledodged;
    public static final int pcombat_missilehit;
    public static final int pcombat_missilehit0;
    public static final int pcombat_missilemissed;
    /**
     * pcombat_nodazed (2131165751) and pcombat_undazed (2131165774) are both distinct from
     * pcombat_dazed (2131165733). Likewise, pcombat_nofallen (2131165752) and pcombat_unfallen
     * (2131165775) differ from pcombat_fallen (2131165737).
     */
    public static final int pcombat_nodazed;
    public static final int pcombat_nofallen;
    public static final int pcombat_runawayconfirm;
    public static final int pcombat_selectitem;
    public static final int pcombat_selectopponent;
    public static final int pcombat_selectskill;
    public static final int pcombat_selectstance;
    public static final int pcombat_setparry;
    /**
     * The three setstance ids run aggresive, defensive, neutral at 2131165759 to 2131165761. The
     * stance names pcombat_aggressive, pcombat_balanced and pcombat_defensive sit at 2131165717,
     * 2131165718 and 2131165735, so no fixed offset links the two sets.
     */
    public static final int pcombat_setstanceaggresive;
    public static final int pcombat_setstancedefensive;
    public static final int pcombat_setstanceneutral;
    public static final int pcombat_strikedodged;
    public static final int pcombat_strikehit;
    public static final int pcombat_strikehit0;
    public static final int pcombat_strikemissed;
    public static final int pcombat_strikemissedparried;
    public static final int pcombat_strikeparried;
    public static final int pcombat_taunt;
    public static final int pcombat_taunt_fail;
    public static final int pcombat_taunt_success;
    public static final int pcombat_taunted = 2131165771;
    public static final int pcombat_unbalanced = 2131165772;
    public static final int pcombat_unconscious = 2131165773;
    public static final int pcombat_undazed;
    public static final int pcombat_unfallen;
    public static final int pcombat_win;
    /**
     * pdesc_age (2131165777, blank final) is followed by the constants pdesc_agelabel through
     * pdesc_traitlabel (2131165778 to 2131165784). After them come the blank finals
     * pdesc_zeroequipment, pdesc_zeroskills and pdesc_zerotraits (2131165785 to 2131165787).
     */
    public static final int pdesc_age;
    public static final int pdesc_agelabel = 2131165778;
    public static final int pdesc_charlabel = 2131165779;
    public static final int pdesc_charunremarkable = 2131165780;
    public static final int pdesc_equiplabel = 2131165781;
    public static final int pdesc_portrait = 2131165782;
    public static final int pdesc_skilllabel = 2131165783;
    public static final int pdesc_traitlabel = 2131165784;
    public static final int pdesc_zeroequipment;
    public static final int pdesc_zeroskills;
    public static final int pdesc_zerotraits;
    /**
     * pinfo_traithealed (2131165788) is the only pinfo_ id and lies between pdesc_zerotraits and
     * plunder_help.
     */
    public static final int pinfo_traithealed;
    public static final int plunder_actions;
    /**
     * plunder_cannonminus and plunder_cannonplus are adjacent at 2131165792 and 2131165793, but
     * harbor_cannonminus and harbor_cannonplus are two apart. Code that treats minus + 1 as plus
     * works only for the plunder pair.
     */
    public static final int plunder_cannonminus = 2131165792;
    public static final int plunder_cannonplus = 2131165793;
    public static final int plunder_cargo = 2131165794;
    /**
     * plunder_help (2131165789) and plunder_noseize (2131165790) are lower than plunder_actions
     * (2131165791, assigned in the static block) and plunder_cannonminus (2131165792).
     */
    public static final int plunder_help = 2131165789;
    public static final int plunder_info;
    public static final int plunder_mods = 2131165796;
    public static final int plunder_nocargo = 2131165797;
    public static final int plunder_noseize = 2131165790;
    public static final int plunder_recruit = 2131165798;
    public static final int plunder_seize = 2131165799;
    public static final int plunder_specialist;
    /**
     * port_attack (2131165801) opens the port_ run, which goes without gaps to port_value5 at
     * 2131165840. plunder_specialist (2131165800) is directly below it.
     */
    public static final int port_attack = 2131165801;
    public static final int port_denied;
    /**
     * port_diff0 to port_diff3 are 2131165803 to 2131165806.
     */
    public static final int port_diff0;
    public static final int port_diff1;
    public static final int port_diff2;
    public static final int port_diff3;
    /**
     * port_enter and port_error (2131165807, 2131165808) sit between port_diff3 and port_fort0, so
     * port_diff0 + 4 is port_enter, not a fifth difficulty.
     */
    public static final int port_enter;
    public static final int port_error;
    /**
     * port_fort0, port_fort1 and port_fort2 are 2131165809 to 2131165811. Only port_fort1 is a
     * constant expression, so it is the only one of the three that can be a case label.
     */
    public static final int port_fort0;
    public static final int port_fort1 = 2131165810;
    public static final int port_fort2;
    /**
     * port_governor, port_harbor and port_image (2131165812 to 2131165814) are constants, as are
     * port_island, port_merchant and port_tavern. Most port_ ids between them, such as port_info
     * and port_lowfood, are blank finals.
     */
    public static final int port_governor = 2131165812;
    public static final int port_harbor = 2131165813;
    public static final int port_image = 2131165814;
    public static final int port_info;
    public static final int port_island = 2131165816;
    public static final int port_lowfood;
    public static final int port_merchant = 2131165818;
    public static final int port_mutiny;
    public static final int port_outside;
    public static final int port_overcapacity;
    public static final int port_plundered;
    public static final int port_poorshape;
    public static final int port_sacked;
    public static final int port_sneak;
    /**
     * port_sneak0 to port_sneak2 are 2131165826 to 2131165828, one above port_sneak (2131165825).
     */
    public static final int port_sneak0;
    public static final int port_sneak1;
    public static final int port_sneak2;
    /**
     * The port_sneak outcome ids run captured, caught, escaped, failed, true at 2131165829 to
     * 2131165833, so port_sneak2 + 1 is port_sneakcaptured.
     */
    public static final int port_sneakcaptured;
    public static final int port_sneakcaught;
    public static final int port_sneakescaped;
    public static final int port_sneakfailed;
    public static final int port_sneaktrue;
    public static final int port_tavern = 2131165834;
    public static final int port_threat;
    /**
     * port_value1 to port_value5 are 2131165836 to 2131165840. port_value1 - 1 is port_threat, not
     * a port_value0.
     */
    public static final int port_value1;
    public static final int port_value2;
    public static final int port_value3;
    public static final int port_value4;
    public static final int port_value5;
    /**
     * The six pronoun_ ids run he, her, hers, him, his, she at 2131165841 to 2131165846. This is
     * name order, so the forms are not grouped by gender, and pronoun_he + 5 is pronoun_she.
     */
    public static final int pronoun_he;
    public static final int pronoun_her;
    public static final int pronoun_hers;
    public static final int pronoun_him;
    public static final int pronoun_his;
    public static final int pronoun_she;
    /**
     * rank_1 to rank_6 are 2131165847 to 2131165852, and rankbenefit_1 to rankbenefit_6 follow at
     * 2131165853 to 2131165858. So rank_n + 6 is rankbenefit_n; for example, rank_3 (2131165849) +
     * 6 = 2131165855 = rankbenefit_3.
     */
    public static final int rank_1;
    public static final int rank_2;
    public static final int rank_3;
    public static final int rank_4;
    public static final int rank_5;
    public static final int rank_6;
    public static final int rankbenefit_1 = 2131165853;
    public static final int rankbenefit_2 = 2131165854;
    public static final int rankbenefit_3 = 2131165855;
    public static final int rankbenefit_4 = 2131165856;
    public static final int rankbenefit_5 = 2131165857;
    public static final int rankbenefit_6 = 2131165858;
    /**
     * rep_0 to rep_5 are 2131165859 to 2131165864 with no gaps.
     */
    public static final int rep_0;
    public static final int rep_1;
    public static final int rep_2;
    public static final int rep_3;
    public static final int rep_4;
    public static final int rep_5;
    /**
     * rumor_age is 2131165865, and the next value held by any field is save_deleteslot at
     * 2131165868. No field holds 2131165866 or 2131165867, so rep_5 + 2 and rep_5 + 3 name nothing
     * in this class.
     */
    public static final int rumor_age;
    /**
     * The save_ ids are contiguous from 2131165868 to 2131165874, and save_gamesaved (2131165871)
     * is the only blank final among them.
     */
    public static final int save_deleteslot = 2131165868;
    public static final int save_emptyslot = 2131165869;
    public static final int save_errorslot = 2131165870;
    public static final int save_gamesaved;
    public static final int save_loadgamefailed = 2131165872;
    public static final int save_oldsavegame = 2131165873;
    public static final int save_startgame = 2131165874;
    /**
     * score_clear is 2131165876, two above save_startgame (2131165874), and no field in this class
     * holds 2131165875. The score_ ids then run without gaps to score_title at 2131165882.
     */
    public static final int score_clear = 2131165876;
    public static final int score_clearconfirm;
    public static final int score_error = 2131165878;
    public static final int score_extra;
    public static final int score_icon = 2131165880;
    public static final int score_sort = 2131165881;
    public static final int score_title = 2131165882;
    /**
     * scurvy_end and scurvy_loss are 2131165883 and 2131165884, directly before
     * setup_aptitudeavailable.
     */
    public static final int scurvy_end;
    public static final int scurvy_loss;
    /**
     * The setup_ ids form three groups: aptitude (2131165885 to 2131165886), skill (2131165887 to
     * 2131165890) and trait (2131165891 to 2131165894). The skill and trait groups both run
     * available, list, max, none, so each setup_trait id is the matching setup_skill id + 4.
     */
    public static final int setup_aptitudeavailable = 2131165885;
    public static final int setup_aptitudemax = 2131165886;
    public static final int setup_skillavailable = 2131165887;
    public static final int setup_skilllist = 2131165888;
    public static final int setup_skillmax = 2131165889;
    public static final int setup_skillnone = 2131165890;
    public static final int setup_traitavailable = 2131165891;
    public static final int setup_traitlist = 2131165892;
    public static final int setup_traitmax = 2131165893;
    public static final int setup_traitnone = 2131165894;
    /**
     * ship_attcarronadehit and ship_attcarronademiss (2131165895, 2131165896) have counterparts
     * ship_defcarronadehit and ship_defcarronademiss at 2131165931 and 2131165932. Each def id is
     * the att id + 36, for both hit and miss.
     */
    public static final int ship_attcarronadehit;
    public static final int ship_attcarronademiss;
    public static final int ship_bestskill;
    public static final int ship_board;
    public static final int ship_boardcombatdraw;
    public static final int ship_boardcombatlose;
    /**
     * ship_boardcombatshaken0 and shaken1 are 2131165901 and 2131165902.
     * ship_boardcombatsurrender0 and surrender1 follow at 2131165903 and 2131165904.
     */
    public static final int ship_boardcombatshaken0;
    public static final int ship_boardcombatshaken1;
    public static final int ship_boardcombatsurrender0;
    public static final int ship_boardcombatsurrender1;
    public static final int ship_boardcombatwin;
    public static final int ship_boardgrapplefalse;
    public static final int ship_boardgrappletrue;
    public static final int ship_boardreleasefail;
    /**
     * ship_broadside (2131165909) is a constant, and the five outcome ids after it (2131165910 to
     * 2131165914) are blank finals. ship_broadside + 1 to + 5 reach disable, fail, fire, hit and
     * hull, in that order.
     */
    public static final int ship_broadside = 2131165909;
    public static final int ship_broadsidedisable;
    public static final int ship_broadsidefail;
    public static final int ship_broadsidefire;
    public static final int ship_broadsidehit;
    public static final int ship_broadsidehull;
    public static final int ship_cannon = 2131165915;
    public static final int ship_cannonbowhit;
    public static final int ship_cannonbowmiss;
    public static final int ship_cannonsternhit;
    public static final int ship_cannonsternmiss;
    public static final int ship_cargo = 2131165920;
    public static final int ship_close = 2131165921;
    /**
     * ship_combat_background, ship_combat_image, ship_combat_notaim, ship_combat_oppflag and
     * ship_combat_plyflag take 2131165922 to 2131165926. ship_combatended follows at 2131165927.
     */
    public static final int ship_combat_background = 2131165922;
    public static final int ship_combat_image = 2131165923;
    public static final int ship_combat_notaim;
    public static final int ship_combat_oppflag = 2131165925;
    public static final int ship_combat_plyflag = 2131165926;
    public static final int ship_combatended;
    public static final int ship_crew = 2131165928;
    public static final int ship_cruisedistance;
    public static final int ship_deck = 2131165930;
    public static final int ship_defcarronadehit;
    public static final int ship_defcarronademiss;
    /**
     * ship_distanceboardingfalse (2131165933) is a constant, while ship_distanceboardingtrue
     * (2131165934) is assigned in the static block. They are adjacent in value but differ in where
     * they can be used as constant expressions.
     */
    public static final int ship_distanceboardingfalse = 2131165933;
    public static final int ship_distanceboardingtrue;
    /**
     * The distance ids continue with close false and true (2131165935, 2131165936), create false
     * and true (2131165937, 2131165938) and then ship_distancefleetrue (2131165939). Each false id
     * + 1 is the matching true id, and ship_distancefleetrue - 1 is ship_distancecreatetrue.
     */
    public static final int ship_distanceclosefalse;
    public static final int ship_distanceclosetrue;
    public static final int ship_distancecreatefalse;
    public static final int ship_distancecreatetrue;
    public static final int ship_distancefleetrue;
    /**
     * ship_duellose0 and ship_duellose1 are 2131165940 and 2131165941. ship_duelwin0 and
     * ship_duelwin1 follow at 2131165942 and 2131165943.
     */
    public static final int ship_duellose0;
    public static final int ship_duellose1;
    public static final int ship_duelwin0;
    public static final int ship_duelwin1;
    /**
     * ship_encounterblockade, ship_encounterintro and ship_fight are blank finals at 2131165944 to
     * 2131165946. ship_fire and ship_flee follow as constants at 2131165947 and 2131165948.
     */
    public static final int ship_encounterblockade;
    public static final int ship_encounterintro;
    public static final int ship_fight;
    public static final int ship_fire = 2131165947;
    public static final int ship_flee = 2131165948;
    /**
     * The ship_ skill ids are spread out by name: ship_bestskill 2131165897, ship_gunneryskill
     * 2131165949, ship_leadershipskill 2131165951, ship_otherskill 2131165966 and
     * ship_pilotingskill 2131165967. The skill_ ids (2131165987 to 2131165991) are a separate
     * contiguous run.
     */
    public static final int ship_gunneryskill;
    public static final int ship_hull = 2131165950;
    public static final int ship_leadershipskill;
    public static final int ship_lostspecialist;
    public static final int ship_loyalty = 2131165953;
    public static final int ship_mast = 2131165954;
    public static final int ship_me = 2131165955;
    public static final int ship_meplundered;
    public static final int ship_mesurrender;
    /**
     * The ship_metalk ids run blockade, charmfalse, charmtrue, ignore, info, none at 2131165958 to
     * 2131165963. ship_metalkcharmfalse + 1 is ship_metalkcharmtrue, the same false-then-true
     * pairing used by the distance and boardgrapple ids.
     */
    public static final int ship_metalkblockade;
    public static final int ship_metalkcharmfalse;
    public static final int ship_metalkcharmtrue;
    public static final int ship_metalkignore;
    public static final int ship_metalkinfo;
    public static final int ship_metalknone;
    public static final int ship_opphail;
    public static final int ship_oppsurrender;
    public static final int ship_otherskill;
    public static final int ship_pilotingskill;
    /**
     * ship_plunder_cargo through ship_plunder_take are consecutive constants at 2131165968 to
     * 2131165972. They are distinct from plunder_cargo (2131165794), plunder_recruit (2131165798)
     * and plunder_seize (2131165799), so a test against one set never matches the other.
     */
    public static final int ship_plunder_cargo = 2131165968;
    public static final int ship_plunder_leave = 2131165969;
    public static final int ship_plunder_recruit = 2131165970;
    public static final int ship_plunder_seize = 2131165971;
    public static final int ship_plunder_take = 2131165972;
    /**
     * ship_rigging and ship_sails (2131165973, 2131165974) come right after the ship_plunder_ run
     * and before ship_suresurrender.
     */
    public static final int ship_rigging = 2131165973;
    public static final int ship_sails = 2131165974;
    /**
     * ship_suresurrender (2131165975) and enc_suresurrender (2131165432) are distinct ids. So are
     * ship_mesurrender, ship_oppsurrender and ship_surrender (2131165957, 2131165965, 2131165976).
     */
    public static final int ship_suresurrender;
    public static final int ship_surrender;
    public static final int ship_talk;
    public static final int ship_them = 2131165978;
    /**
     * The eight shiptype_ ids run mailrunner, merchant, patrol, privateer, shipyard, smuggler,
     * troopship, warship at 2131165979 to 2131165986, all constants. shiptype_mailrunner + k
     * follows that name order for k from 0 to 7, and a k of 8 gives skill_bargain.
     */
    public static final int shiptype_mailrunner = 2131165979;
    public static final int shiptype_merchant = 2131165980;
    public static final int shiptype_patrol = 2131165981;
    public static final int shiptype_privateer = 2131165982;
    public static final int shiptype_shipyard = 2131165983;
    public static final int shiptype_smuggler = 2131165984;
    public static final int shiptype_troopship = 2131165985;
    public static final int shiptype_warship = 2131165986;
    /**
     * The five skill_ ids are constants at 2131165987 to 2131165991, in the order bargain,
     * cunning, gunnery, leading, sailing.
     */
    public static final int skill_bargain = 2131165987;
    public static final int skill_cunning = 2131165988;
    public static final int skill_gunnery = 2131165989;
    public static final int skill_leading = 2131165990;
    public static final int skill_sailing = 2131165991;
    /**
     * The seven specialist_ ids are blank finals at 2131165992 to 2131165998, in name order.
     * specialist_carpenter + 7 is stats_difficulty, a constant.
     */
    public static final int specialist_carpenter;
    public static final int specialist_cook;
    public static final int specialist_gunner;
    public static final int specialist_pilot;
    public static final int specialist_rigger;
    public static final int specialist_sailmaker;
    public static final int specialist_sergeant;
    /**
     * The stats_ ids are eleven consecutive constants, 2131165999 to 2131166009. stats_treasure +
     * 1 is status_cargomanifest (2131166010), which starts the first status_ run.
     */
    public static final int stats_difficulty = 2131165999;
    public static final int stats_gold = 2131166000;
    public static final int stats_jobatt = 2131166001;
    public static final int stats_jobcmp = 2131166002;
    public static final int stats_jobfail = 2131166003;
    public static final int stats_shipbattles = 2131166004;
    public static final int stats_shipboard = 2131166005;
    public static final int stats_shipcapt = 2131166006;
    public static final int stats_shipsunk = 2131166007;
    public static final int stats_shipw = 2131166008;
    public static final int stats_treasure = 2131166009;
    /**
     * The status_ ids form two runs, each in name order. status_cargomanifest through status_taken
     * use 2131166010 to 2131166047, and status_accessory through status_zerotraits use 2131166048
     * to 2131166113. So status_accessory, listed first, is one above status_taken.
     */
    public static final int status_accessory = 2131166048;
    /**
     * status_allied, status_atwar and status_peace are blank finals at 2131166049, 2131166050 and
     * 2131166079. The three states are therefore not contiguous, and no small offset leads from
     * one to another.
     */
    public static final int status_allied;
    public static final int status_atwar;
    /**
     * This value, 2131165234, sits in the low block with the abc_ and common_ ids. It is not near
     * the other status_ ids.
     */
    public static final int status_bar_notification_info_overflow = 2131165234;
    public static final int status_belongings = 2131166051;
    public static final int status_bodyitem = 2131166052;
    public static final int status_cargobutton = 2131166053;
    public static final int status_cargomanifest = 2131166010;
    public static final int status_cargoworth = 2131166054;
    public static final int status_crew = 2131166055;
    /**
     * status_crewexp0 to status_crewexp5 are 2131166011 to 2131166016. status_crewinfo
     * (2131166017) separates them from the status_crewloy ids.
     */
    public static final int status_crewexp0;
    public static final int status_crewexp1;
    public static final int status_crewexp2;
    public static final int status_crewexp3;
    public static final int status_crewexp4;
    public static final int status_crewexp5;
    public static final int status_crewinfo;
    /**
     * status_crewloy0 to status_crewloy6 are 2131166018 to 2131166024.
     */
    public static final int status_crewloy0;
    public static final int status_crewloy1;
    public static final int status_crewloy2;
    public static final int status_crewloy3;
    public static final int status_crewloy4;
    public static final int status_crewloy5;
    public static final int status_crewloy6;
    public static final int status_diplomacy = 2131166056;
    /**
     * The five status_dismiss ids run noshare, notinport, person, refuse, sure at 2131166057 to
     * 2131166061. All are blank finals and come directly after the constant status_diplomacy.
     */
    public static final int status_dismissnoshare;
    public static final int status_dismissnotinport;
    public static final int status_dismissperson;
    public static final int status_dismissrefuse;
    public static final int status_dismisssure;
    /**
     * status_exp0 to status_exp5 are 2131166025 to 2131166030.
     */
    public static final int status_exp0;
    public static final int status_exp1;
    public static final int status_exp2;
    public static final int status_exp3;
    public static final int status_exp4;
    public static final int status_exp5;
    public static final int status_fame = 2131166062;
    public static final int status_fewpoints = 2131166063;
    /**
     * status_gold (2131166031) belongs to the first status_ run, so it is status_exp5 + 1. Its
     * name neighbours, status_fewpoints and status_headitem, belong to the second run.
     */
    public static final int status_gold = 2131166031;
    public static final int status_headitem = 2131166064;
    public static final int status_inventory = 2131166065;
    public static final int status_itembutton = 2131166066;
    public static final int status_itemequip;
    public static final int status_itemremove;
    public static final int status_items = 2131166069;
    public static final int status_itemworth = 2131166070;
    public static final int status_letter = 2131166032;
    public static final int status_license = 2131166071;
    public static final int status_loan = 2131166033;
    public static final int status_log_tab = 2131166072;
    public static final int status_logsubject = 2131166034;
    public static final int status_manual = 2131166035;
    public static final int status_mods = 2131166073;
    /**
     * status_mor0 to status_mor5 are 2131166036 to 2131166041.
     */
    public static final int status_mor0;
    public static final int status_mor1;
    public static final int status_mor2;
    public static final int status_mor3;
    public static final int status_mor4;
    public static final int status_mor5;
    public static final int status_nextperson = 2131166074;
    public static final int status_nocrew;
    /**
     * status_noitems (2131166042) and status_zeroitems (2131166111) are different ids in different
     * status_ runs. The same holds for status_noskillpoints (2131166043) and status_zeroskills
     * (2131166112).
     */
    public static final int status_noitems = 2131166042;
    public static final int status_nomods;
    public static final int status_norumors;
    public static final int status_noskillpoints = 2131166043;
    public static final int status_notasks;
    public static final int status_peace;
    public static final int status_person_tab = 2131166080;
    /**
     * The six status_pick ids run accessory, body, head, secondary, skill, weapon at 2131166081 to
     * 2131166086, all constants. status_pickaccessory + k follows that name order for k from 0 to
     * 5.
     */
    public static final int status_pickaccessory = 2131166081;
    public static final int status_pickbody = 2131166082;
    public static final int status_pickhead = 2131166083;
    public static final int status_picksecondary = 2131166084;
    public static final int status_pickskill = 2131166085;
    public static final int status_pickweapon = 2131166086;
    public static final int status_pirate = 2131166044;
    public static final int status_portrait = 2131166087;
    public static final int status_rank = 2131166088;
    public static final int status_relations = 2131166089;
    public static final int status_reputation = 2131166090;
    public static final int status_retire = 2131166091;
    public static final int status_rumors = 2131166092;
    public static final int status_score = 2131166093;
    public static final int status_score_tab = 2131166094;
    public static final int status_secondary = 2131166095;
    public static final int status_sendlog = 2131166045;
    public static final int status_ship_tab = 2131166096;
    public static final int status_shiptreasure = 2131166097;
    public static final int status_shipworth = 2131166098;
    public static final int status_skillbutton = 2131166099;
    public static final int status_skillfocusdesc;
    /**
     * status_skillpoints (2131166046, first run) and status_skillpts (2131166101, second run) are
     * separate ids with similar names, and status_sp (2131166103) is a third.
     */
    public static final int status_skillpoints = 2131166046;
    public static final int status_skillpts;
    public static final int status_skills = 2131166102;
    public static final int status_sp = 2131166103;
    public static final int status_specialistinfo = 2131166104;
    public static final int status_taken = 2131166047;
    public static final int status_tasks = 2131166105;
    public static final int status_traits = 2131166106;
    public static final int status_unknown;
    public static final int status_wealth = 2131166108;
    public static final int status_wealthworth = 2131166109;
    public static final int status_weapon = 2131166110;
    public static final int status_zeroitems = 2131166111;
    public static final int status_zeroskills;
    public static final int status_zerotraits;
    public static final int store_picture_message = 2131166114;
    public static final int store_picture_title = 2131166115;
    /**
     * The story_ ids are story_error, story_image and story_nobackbutton at 2131166116 to
     * 2131166118. Only story_image is a constant.
     */
    public static final int story_error;
    public static final int story_image = 2131166117;
    public static final int story_nobackbutton;
    /**
     * The tavern_ ids cover 2131166119 to 2131166160 with no gaps. The availability ids form two
     * pairs, nineteen apart: availableneeded and availablenotneeded (2131166119, 2131166120), and
     * notavailableneeded and notavailablenotneeded (2131166138, 2131166139).
     */
    public static final int tavern_availableneeded;
    public static final int tavern_availablenotneeded;
    /**
     * The tavern_b ids bexit, bparty, brecruit, brumors, bshare and btrouble are consecutive
     * constants at 2131166121 to 2131166126. tavern_bexit + k follows that name order for k from 0
     * to 5.
     */
    public static final int tavern_bexit = 2131166121;
    public static final int tavern_bparty = 2131166122;
    public static final int tavern_brecruit = 2131166123;
    public static final int tavern_brumors = 2131166124;
    public static final int tavern_bshare = 2131166125;
    public static final int tavern_btrouble = 2131166126;
    /**
     * tavern_crewhappy, tavern_crewnormal and tavern_crewunhappy are 2131166127 to 2131166129. A
     * three-level index k from 0 to 2 maps to tavern_crewhappy + k in the order happy, normal,
     * unhappy.
     */
    public static final int tavern_crewhappy;
    public static final int tavern_crewnormal;
    public static final int tavern_crewunhappy;
    public static final int tavern_falserumor;
    public static final int tavern_intro;
    public static final int tavern_jobs = 2131166132;
    public static final int tavern_name;
    public static final int tavern_nojobs = 2131166134;
    /**
     * The rum ids are spread out: tavern_norumavailable 2131166135, tavern_norumcost 2131166136,
     * tavern_rumcost 2131166155 and tavern_rumfree 2131166156. So tavern_rumcost -
     * tavern_norumcost is 19.
     */
    public static final int tavern_norumavailable;
    public static final int tavern_norumcost;
    public static final int tavern_norumors;
    public static final int tavern_notavailableneeded;
    public static final int tavern_notavailablenotneeded;
    public static final int tavern_notrouble;
    public static final int tavern_other;
    /**
     * tavern_party0 to tavern_party6 are 2131166142 to 2131166148.
     */
    public static final int tavern_party0;
    public static final int tavern_party1;
    public static final int tavern_party2;
    public static final int tavern_party3;
    public static final int tavern_party4;
    public static final int tavern_party5;
    public static final int tavern_party6;
    public static final int tavern_recruitgrunts;
    /**
     * tavern_recruitleft0 to tavern_recruitleft2 are 2131166150 to 2131166152.
     */
    public static final int tavern_recruitleft0;
    public static final int tavern_recruitleft1;
    public static final int tavern_recruitleft2;
    /**
     * tavern_recruitgrunts (2131166149) is below the tavern_recruitleft ids and
     * tavern_recruitsailors (2131166153) is above them, so the two recruit kinds are four apart.
     */
    public static final int tavern_recruitsailors;
    public static final int tavern_recruitstatus;
    public static final int tavern_rumcost;
    public static final int tavern_rumfree;
    public static final int tavern_rumors;
    public static final int tavern_sharehappy;
    public static final int tavern_shareneed;
    public static final int tavern_trouble;
    /**
     * thr_0 to thr_5 are 2131166161 to 2131166166. thr_friend (2131166167) and thr_none
     * (2131166168) come right after, so thr_5 + 1 is thr_friend.
     */
    public static final int thr_0;
    public static final int thr_1;
    public static final int thr_2;
    public static final int thr_3;
    public static final int thr_4;
    public static final int thr_5;
    public static final int thr_friend;
    public static final int thr_none;
    /**
     * title_about, title_back and title_other are 2131166169 to 2131166171. The next value held by
     * any field is top_food at 2131166186. No field in this class holds 2131166172 to 2131166185,
     * so title_other + 1 names nothing here.
     */
    public static final int title_about = 2131166169;
    public static final int title_back = 2131166170;
    public static final int title_other = 2131166171;
    /**
     * The six top_ ids are constants at 2131166186 to 2131166191, in the order food, gold, image,
     * menu, navigate, status.
     */
    public static final int top_food = 2131166186;
    public static final int top_gold = 2131166187;
    public static final int top_image = 2131166188;
    public static final int top_menu = 2131166189;
    public static final int top_navigate = 2131166190;
    public static final int top_status = 2131166191;
    /**
     * treasure_hasloan and treasure_hasloanmax are 2131166192 and 2131166193, and treasure_noloan
     * and treasure_offerloan are 2131166196 and 2131166197. treasure_loan and treasure_loandialog
     * sit between the two pairs.
     */
    public static final int treasure_hasloan = 2131166192;
    public static final int treasure_hasloanmax = 2131166193;
    public static final int treasure_loan = 2131166194;
    public static final int treasure_loandialog;
    public static final int treasure_noloan = 2131166196;
    public static final int treasure_offerloan = 2131166197;
    public static final int treasure_repay = 2131166198;
    public static final int treasure_repaydialog;
    public static final int treasure_retire = 2131166200;
    public static final int treasure_seed = 2131166201;
    public static final int treasure_seeddialog;
    public static final int treasure_share = 2131166203;
    public static final int treasure_sharedialog;
    public static final int treasure_title = 2131166205;
    public static final int treasure_toast = 2131166206;
    public static final int treasure_yourshare = 2131166207;
    /**
     * trial_bribe (2131166208, constant) and trial_bribedialog (2131166209, blank final) follow
     * the treasure_ pattern, in which the dialog id is the base id + 1.
     */
    public static final int trial_bribe = 2131166208;
    public static final int trial_bribedialog;
    public static final int trial_exit;
    public static final int trial_image = 2131166211;
    /**
     * The trial_info suffixes run hig, imp, low, med in that value order, which is name order.
     * Each trial_info1 id is the matching trial_info0 id + 4; for example, trial_info0low
     * 2131166214 + 4 = 2131166218 = trial_info1low.
     */
    public static final int trial_info0hig;
    public static final int trial_info0imp;
    public static final int trial_info0low;
    public static final int trial_info0med;
    public static final int trial_info1hig;
    public static final int trial_info1imp;
    public static final int trial_info1low;
    public static final int trial_info1med;
    /**
     * After the trial_info ids, trial_intro, trial_losttrial, trial_skiptrial and trial_start take
     * 2131166220 to 2131166223. The constant trial_title takes 2131166224, and the two
     * trial_wontrial ids take 2131166225 and 2131166226.
     */
    public static final int trial_intro;
    public static final int trial_losttrial;
    public static final int trial_skiptrial;
    public static final int trial_start;
    public static final int trial_title = 2131166224;
    public static final int trial_wontrialcomplete;
    public static final int trial_wontrialpartial;
    /**
     * warn_skillatmax (2131166227, constant) and warn_skillpoints (2131166228, blank final) close
     * the numbering; 2131166228 is the largest id in this class.
     */
    public static final int warn_skillatmax = 2131166227;
    public static final int warn_skillpoints;

    // These ids are assigned at class initialization rather than inlined as constants.
    static {
        // Reading any field assigned in this block causes this class to initialize, which runs
        // every assignment here. Reading a field declared with its value does not initialize the
        // class, because javac copies that value into the reader. Each blank final holds 0 until
        // its own line here has run. No line reads another field, so the order of these lines can
        // change without effect. The compiler requires exactly one assignment for each blank
        // final, so removing or repeating a line fails to compile.
        admob_id = 2131165236;
        // Each aptitude level line sets its base + level, and the bases 2131165251, 2131165257 and
        // 2131165263 are six apart. Moving one base while keeping the base + n relation means
        // moving its five level lines here with it.
        aptitude_intellectual1 = 2131165252;
        aptitude_intellectual2 = 2131165253;
        aptitude_intellectual3 = 2131165254;
        aptitude_intellectual4 = 2131165255;
        aptitude_intellectual5 = 2131165256;
        aptitude_physical1 = 2131165258;
        aptitude_physical2 = 2131165259;
        aptitude_physical3 = 2131165260;
        aptitude_physical4 = 2131165261;
        aptitude_physical5 = 2131165262;
        aptitude_social1 = 2131165264;
        aptitude_social2 = 2131165265;
        aptitude_social3 = 2131165266;
        aptitude_social4 = 2131165267;
        aptitude_social5 = 2131165268;
        // The bank_ blank finals take the values the bank_ constants leave free: 2131165300,
        // 2131165303 to 2131165307, and 2131165309. The constants bank_finance, bank_loan and
        // bank_repay hold 2131165301, 2131165302 and 2131165308.
        bank_assets = 2131165300;
        bank_loanavailable = 2131165303;
        bank_loanmax = 2131165304;
        bank_loanoffer = 2131165305;
        bank_loanoverdue = 2131165306;
        bank_personnongrata = 2131165307;
        bank_wealth = 2131165309;
        // battle_attlose, battle_attshaken and battle_attwavering (2131165311 to 2131165313) and
        // battle_deflose, battle_defshaken and battle_defwavering (2131165323 to 2131165325) name
        // the same three states for two sides. Each def id is the att id + 12.
        battle_attlose = 2131165311;
        battle_attshaken = 2131165312;
        battle_attwavering = 2131165313;
        battle_combatdraw = 2131165315;
        battle_combatflanking = 2131165316;
        battle_combatflankwait = 2131165317;
        battle_combatholding = 2131165318;
        battle_combatstatus = 2131165319;
        battle_conquestwin = 2131165320;
        battle_defeat = 2131165321;
        battle_defeatstatus = 2131165322;
        battle_deflose = 2131165323;
        battle_defshaken = 2131165324;
        battle_defwavering = 2131165325;
        battle_destroywin = 2131165326;
        battle_introdesc = 2131165328;
        battle_intronatives = 2131165329;
        battle_leaderfight = 2131165331;
        battle_leaderlead = 2131165332;
        battle_leadertactic = 2131165333;
        battle_native_call = 2131165334;
        battle_natives = 2131165335;
        battle_planconquer = 2131165336;
        battle_plandestroy = 2131165337;
        battle_planplunder = 2131165338;
        battle_plantactic0 = 2131165339;
        battle_plantactic1 = 2131165340;
        battle_plantactic2 = 2131165341;
        battle_plunderwin = 2131165342;
        battle_purpose = 2131165343;
        battle_retreat = 2131165344;
        battle_startcharge = 2131165345;
        battle_startnosurprise = 2131165346;
        battle_startsurprise = 2131165347;
        battle_tactic = 2131165348;
        battle_title = 2131165349;
        battle_totalloss = 2131165350;
        battle_totalvictory = 2131165351;
        battle_victory = 2131165352;
        // battlemenu_tactic0 to battlemenu_tactic2, set a few lines below, are battle_plantactic0
        // to battle_plantactic2 + 17. For example, 2131165339 + 17 = 2131165356.
        battlemenu_purpose0 = 2131165353;
        battlemenu_purpose1 = 2131165354;
        battlemenu_purpose2 = 2131165355;
        battlemenu_tactic0 = 2131165356;
        battlemenu_tactic1 = 2131165357;
        battlemenu_tactic2 = 2131165358;
        // common_none gets 2131165390, one above the constant common_lt (2131165389). The
        // common_and to common_none run therefore stays contiguous even though its last member is
        // set here.
        common_none = 2131165390;
        default_playername = 2131165400;
        default_shipname = 2131165401;
        dialog_no = 2131165405;
        dialog_yes = 2131165406;
        diplo_breakalliance = 2131165407;
        diplo_createally = 2131165408;
        diplo_declarewar = 2131165409;
        diplo_declarewarally = 2131165410;
        diplo_endwar = 2131165411;
        enc_gotcrew = 2131165424;
        enc_nativewins = 2131165433;
        enc_piratewins = 2131165434;
        // The end_ lines skip 2131165438 and 2131165442, which end_image and end_sunk hold as
        // declared constants. When renumbering, a value moved here must not equal one of those
        // constants, or two names would share an id.
        end_error = 2131165435;
        end_forced = 2131165436;
        end_hanged = 2131165437;
        end_killed = 2131165439;
        end_marooned = 2131165440;
        end_retire = 2131165441;
        end_title_hanged = 2131165443;
        end_title_killed = 2131165444;
        end_title_marooned = 2131165445;
        end_title_retired = 2131165446;
        end_title_sunk = 2131165447;
        error_message = 2131165448;
        event_blockaderaised = 2131165450;
        event_blockaderunclosed = 2131165451;
        event_conquest = 2131165452;
        event_governor = 2131165453;
        event_immigrants = 2131165454;
        event_invasiondefend = 2131165455;
        event_nativedefend = 2131165456;
        event_nativesack = 2131165457;
        event_troops = 2131165458;
        false_gossip = 2131165459;
        gender_female = 2131165462;
        gender_male = 2131165463;
        goods_buy = 2131165465;
        goods_capacity = 2131165466;
        goods_demand = 2131165467;
        goods_description = 2131165474;
        goods_dump = 2131165468;
        goods_none = 2131165469;
        goods_sell = 2131165470;
        goods_surplus = 2131165471;
        goods_take = 2131165472;
        // governor_ally1 to governor_ally3 and info_ally1 to info_ally3 differ by 104 at each
        // index (2131165579 - 2131165475). The governor_wars and info_wars ids differ by 86
        // (2131165594 - 2131165508), so no single offset maps the governor_ ids to the info_ ids.
        governor_ally1 = 2131165475;
        governor_ally2 = 2131165476;
        governor_ally3 = 2131165477;
        governor_anymore = 2131165478;
        governor_busy = 2131165479;
        governor_giveamnesty = 2131165481;
        governor_greetcold = 2131165482;
        governor_greetcordial = 2131165483;
        governor_greetfriendly = 2131165484;
        governor_greetloving = 2131165485;
        governor_haveletterneg = 2131165488;
        governor_haveletternot = 2131165489;
        // governor_noletter, governor_nowars, governor_offeramnesty and governor_offerletter take
        // 2131165494 to 2131165497, and governor_offerpromote takes 2131165499. That leaves
        // 2131165498 to the constant governor_offerloan.
        governor_noletter = 2131165494;
        governor_nowars = 2131165495;
        governor_offeramnesty = 2131165496;
        governor_offerletter = 2131165497;
        governor_offerpromote = 2131165499;
        governor_promoted = 2131165503;
        governor_soldletter = 2131165506;
        governor_texterror = 2131165507;
        governor_wars1 = 2131165508;
        governor_wars2 = 2131165509;
        governor_wars3 = 2131165510;
        harbor_buynone = 2131165512;
        harbor_buyship = 2131165513;
        harbor_buyshipconfirm = 2131165514;
        harbor_cannonavail = 2131165515;
        harbor_cannonnone = 2131165517;
        harbor_modifyerror = 2131165521;
        harbor_modifyintro = 2131165522;
        harbor_modnone = 2131165524;
        harbor_noship = 2131165525;
        harbor_overload = 2131165526;
        harbor_repaircost = 2131165528;
        harbor_repairnone = 2131165529;
        harbor_sellship = 2131165530;
        hint_port_main_0 = 2131165561;
        hint_port_main_1 = 2131165562;
        hint_port_main_2 = 2131165563;
        hint_port_main_3 = 2131165564;
        hint_port_main_4 = 2131165565;
        hint_port_main_5 = 2131165566;
        hint_port_main_6 = 2131165567;
        hint_ship_combat_0 = 2131165568;
        hint_ship_combat_1 = 2131165569;
        hint_ship_combat_2 = 2131165570;
        hint_ship_combat_3 = 2131165571;
        hint_ship_combat_4 = 2131165572;
        hint_ship_combat_5 = 2131165573;
        hint_ship_combat_6 = 2131165574;
        hint_ship_combat_7 = 2131165575;
        hint_ship_combat_8 = 2131165576;
        hint_ship_combat_9 = 2131165577;
        info_ally1 = 2131165579;
        info_ally2 = 2131165580;
        info_ally3 = 2131165581;
        info_loseletter = 2131165583;
        info_lowfood = 2131165585;
        info_move = 2131165587;
        info_nofoodangry = 2131165589;
        info_nowars = 2131165590;
        info_searchfailed = 2131165593;
        info_traveltime = 2131165597;
        info_wars1 = 2131165594;
        info_wars2 = 2131165595;
        info_wars3 = 2131165596;
        // log_blockaderaised (2131165598) directly follows info_traveltime (2131165597), so the
        // info_ and log_ runs touch with no gap between them.
        log_blockaderaised = 2131165598;
        log_captured = 2131165599;
        log_capturedsneak = 2131165600;
        log_cityconquer = 2131165601;
        log_citydestroy = 2131165602;
        log_cityplunder = 2131165603;
        log_crew_killed = 2131165605;
        log_end_forced = 2131165606;
        log_end_killed = 2131165608;
        log_end_marooned = 2131165609;
        log_end_retire = 2131165610;
        log_end_sunk = 2131165611;
        log_invasiondefend = 2131165612;
        log_native = 2131165613;
        log_nativedefend = 2131165614;
        log_pirate = 2131165615;
        log_plunder = 2131165616;
        log_shipsunk = 2131165617;
        log_triallost = 2131165619;
        log_trialskip = 2131165620;
        log_trialwait = 2131165621;
        log_trialwon = 2131165622;
        main_quitgame = 2131165623;
        menu_help = 2131165626;
        menu_manual = 2131165628;
        menu_nomap = 2131165629;
        menu_overviewmap = 2131165630;
        menu_resume = 2131165631;
        menu_savegame = 2131165632;
        menu_sound = 2131165633;
        menu_title = 2131165634;
        // merchant_wealth (2131165644), bank_wealth (2131165309) and status_wealth (2131166108)
        // are three different ids for similarly named entries.
        merchant_wealth = 2131165644;
        mod_list = 2131165645;
        mod_none = 2131165646;
        // morale_0 to morale_5 and status_mor0 to status_mor5 are both six-level runs. Each
        // status_mor id is the morale_ id of the same level + 377; for example, 2131165659 + 377 =
        // 2131166036.
        morale_0 = 2131165659;
        morale_1 = 2131165660;
        morale_2 = 2131165661;
        morale_3 = 2131165662;
        morale_4 = 2131165663;
        morale_5 = 2131165664;
        // new_notready is the only new_ id set here. Its value, 2131165690, sits between the
        // constants new_namehint (2131165689) and new_plus_intellect (2131165691).
        new_notready = 2131165690;
        pcombat_aggressive = 2131165717;
        pcombat_balanced = 2131165718;
        pcombat_critarms0 = 2131165719;
        pcombat_critarms1 = 2131165720;
        pcombat_critarms2 = 2131165721;
        pcombat_critbody0 = 2131165722;
        pcombat_critbody1 = 2131165723;
        pcombat_critbody2 = 2131165724;
        pcombat_crithead0 = 2131165725;
        pcombat_crithead1 = 2131165726;
        pcombat_crithead1eye = 2131165727;
        pcombat_crithead1ko = 2131165728;
        pcombat_crithead2 = 2131165729;
        pcombat_critlegs0 = 2131165730;
        pcombat_critlegs1 = 2131165731;
        pcombat_critlegs2 = 2131165732;
        pcombat_defensive = 2131165735;
        pcombat_fists = 2131165738;
        pcombat_initializefists = 2131165743;
        pcombat_initializegroup = 2131165744;
        pcombat_initializesingle = 2131165745;
        pcombat_lose = 2131165746;
        pcombat_missiledodged = 2131165747;
        pcombat_missilehit = 2131165748;
        pcombat_missilehit0 = 2131165749;
        pcombat_missilemissed = 2131165750;
        pcombat_nodazed = 2131165751;
        pcombat_nofallen = 2131165752;
        pcombat_runawayconfirm = 2131165753;
        pcombat_selectitem = 2131165754;
        pcombat_selectopponent = 2131165755;
        pcombat_selectskill = 2131165756;
        pcombat_selectstance = 2131165757;
        pcombat_setparry = 2131165758;
        pcombat_setstanceaggresive = 2131165759;
        pcombat_setstancedefensive = 2131165760;
        pcombat_setstanceneutral = 2131165761;
        pcombat_strikedodged = 2131165762;
        pcombat_strikehit = 2131165763;
        pcombat_strikehit0 = 2131165764;
        pcombat_strikemissed = 2131165765;
        pcombat_strikemissedparried = 2131165766;
        pcombat_strikeparried = 2131165767;
        pcombat_taunt = 2131165768;
        pcombat_taunt_fail = 2131165769;
        pcombat_taunt_success = 2131165770;
        pcombat_undazed = 2131165774;
        pcombat_unfallen = 2131165775;
        pcombat_win = 2131165776;
        pdesc_age = 2131165777;
        pdesc_zeroequipment = 2131165785;
        pdesc_zeroskills = 2131165786;
        pdesc_zerotraits = 2131165787;
        pinfo_traithealed = 2131165788;
        plunder_actions = 2131165791;
        plunder_info = 2131165795;
        plunder_specialist = 2131165800;
        port_denied = 2131165802;
        // port_diff0 to port_diff3 start at index 0, while port_value1 to port_value5 start at
        // index 1. Both runs are contiguous, but port_diff0 + k and port_value1 + (k - 1) use
        // different index bases.
        port_diff0 = 2131165803;
        port_diff1 = 2131165804;
        port_diff2 = 2131165805;
        port_diff3 = 2131165806;
        port_enter = 2131165807;
        port_error = 2131165808;
        port_fort0 = 2131165809;
        port_fort2 = 2131165811;
        port_info = 2131165815;
        port_lowfood = 2131165817;
        port_mutiny = 2131165819;
        port_outside = 2131165820;
        port_overcapacity = 2131165821;
        port_plundered = 2131165822;
        port_poorshape = 2131165823;
        port_sacked = 2131165824;
        port_sneak = 2131165825;
        port_sneak0 = 2131165826;
        port_sneak1 = 2131165827;
        port_sneak2 = 2131165828;
        port_sneakcaptured = 2131165829;
        port_sneakcaught = 2131165830;
        port_sneakescaped = 2131165831;
        port_sneakfailed = 2131165832;
        port_sneaktrue = 2131165833;
        // port_threat (2131165835) is set one below port_value1. The thr_ run later, 2131166161 to
        // 2131166168, has no fixed offset to it.
        port_threat = 2131165835;
        port_value1 = 2131165836;
        port_value2 = 2131165837;
        port_value3 = 2131165838;
        port_value4 = 2131165839;
        port_value5 = 2131165840;
        pronoun_he = 2131165841;
        pronoun_her = 2131165842;
        pronoun_hers = 2131165843;
        pronoun_him = 2131165844;
        pronoun_his = 2131165845;
        pronoun_she = 2131165846;
        // rank_1 to rank_6 are set here, while rankbenefit_1 to rankbenefit_6 are declared
        // constants. The rank_n + 6 relation holds only as long as these lines and those
        // declarations move together.
        rank_1 = 2131165847;
        rank_2 = 2131165848;
        rank_3 = 2131165849;
        rank_4 = 2131165850;
        rank_5 = 2131165851;
        rank_6 = 2131165852;
        // rep_0 to rep_5 and thr_0 to thr_5 are both six-step runs starting at index 0. thr_n is
        // rep_n + 302 for n from 0 to 5; for example, 2131165859 + 302 = 2131166161.
        rep_0 = 2131165859;
        rep_1 = 2131165860;
        rep_2 = 2131165861;
        rep_3 = 2131165862;
        rep_4 = 2131165863;
        rep_5 = 2131165864;
        rumor_age = 2131165865;
        save_gamesaved = 2131165871;
        score_clearconfirm = 2131165877;
        score_extra = 2131165879;
        scurvy_end = 2131165883;
        scurvy_loss = 2131165884;
        ship_attcarronadehit = 2131165895;
        ship_attcarronademiss = 2131165896;
        ship_bestskill = 2131165897;
        ship_board = 2131165898;
        ship_boardcombatdraw = 2131165899;
        ship_boardcombatlose = 2131165900;
        ship_boardcombatshaken0 = 2131165901;
        ship_boardcombatshaken1 = 2131165902;
        ship_boardcombatsurrender0 = 2131165903;
        ship_boardcombatsurrender1 = 2131165904;
        ship_boardcombatwin = 2131165905;
        // ship_boardgrapplefalse and ship_boardgrappletrue (2131165906, 2131165907) follow the
        // false-then-true pairing. ship_boardreleasefail (2131165908) comes directly after them,
        // one below the constant ship_broadside.
        ship_boardgrapplefalse = 2131165906;
        ship_boardgrappletrue = 2131165907;
        ship_boardreleasefail = 2131165908;
        ship_broadsidedisable = 2131165910;
        ship_broadsidefail = 2131165911;
        ship_broadsidefire = 2131165912;
        ship_broadsidehit = 2131165913;
        ship_broadsidehull = 2131165914;
        ship_cannonbowhit = 2131165916;
        ship_cannonbowmiss = 2131165917;
        ship_cannonsternhit = 2131165918;
        ship_cannonsternmiss = 2131165919;
        ship_combat_notaim = 2131165924;
        ship_combatended = 2131165927;
        ship_cruisedistance = 2131165929;
        ship_defcarronadehit = 2131165931;
        ship_defcarronademiss = 2131165932;
        ship_distanceboardingtrue = 2131165934;
        ship_distanceclosefalse = 2131165935;
        ship_distanceclosetrue = 2131165936;
        ship_distancecreatefalse = 2131165937;
        ship_distancecreatetrue = 2131165938;
        ship_distancefleetrue = 2131165939;
        ship_duellose0 = 2131165940;
        ship_duellose1 = 2131165941;
        ship_duelwin0 = 2131165942;
        ship_duelwin1 = 2131165943;
        ship_encounterblockade = 2131165944;
        ship_encounterintro = 2131165945;
        ship_fight = 2131165946;
        ship_gunneryskill = 2131165949;
        ship_leadershipskill = 2131165951;
        ship_lostspecialist = 2131165952;
        ship_meplundered = 2131165956;
        ship_mesurrender = 2131165957;
        ship_metalkblockade = 2131165958;
        ship_metalkcharmfalse = 2131165959;
        ship_metalkcharmtrue = 2131165960;
        ship_metalkignore = 2131165961;
        ship_metalkinfo = 2131165962;
        ship_metalknone = 2131165963;
        ship_opphail = 2131165964;
        ship_oppsurrender = 2131165965;
        ship_otherskill = 2131165966;
        ship_pilotingskill = 2131165967;
        ship_suresurrender = 2131165975;
        ship_surrender = 2131165976;
        ship_talk = 2131165977;
        specialist_carpenter = 2131165992;
        specialist_cook = 2131165993;
        specialist_gunner = 2131165994;
        specialist_pilot = 2131165995;
        specialist_rigger = 2131165996;
        specialist_sailmaker = 2131165997;
        specialist_sergeant = 2131165998;
        // status_allied and status_atwar get 2131166049 and 2131166050, just above the constant
        // status_accessory (2131166048), which starts the second status_ run.
        status_allied = 2131166049;
        status_atwar = 2131166050;
        // status_crewexp0 to status_crewexp5 and status_exp0 to status_exp5 are both six-level
        // runs. Each status_exp id is the status_crewexp id of the same level + 14, because
        // status_crewinfo and the seven status_crewloy ids sit between the runs.
        status_crewexp0 = 2131166011;
        status_crewexp1 = 2131166012;
        status_crewexp2 = 2131166013;
        status_crewexp3 = 2131166014;
        status_crewexp4 = 2131166015;
        status_crewexp5 = 2131166016;
        status_crewinfo = 2131166017;
        // status_crewloy0 to status_crewloy6 take seven values, one more than the six crewexp
        // levels, so a loyalty index runs from 0 to 6. status_crewloy0 + 7 is status_exp0.
        status_crewloy0 = 2131166018;
        status_crewloy1 = 2131166019;
        status_crewloy2 = 2131166020;
        status_crewloy3 = 2131166021;
        status_crewloy4 = 2131166022;
        status_crewloy5 = 2131166023;
        status_crewloy6 = 2131166024;
        status_dismissnoshare = 2131166057;
        status_dismissnotinport = 2131166058;
        status_dismissperson = 2131166059;
        status_dismissrefuse = 2131166060;
        status_dismisssure = 2131166061;
        status_exp0 = 2131166025;
        status_exp1 = 2131166026;
        status_exp2 = 2131166027;
        status_exp3 = 2131166028;
        status_exp4 = 2131166029;
        status_exp5 = 2131166030;
        status_itemequip = 2131166067;
        status_itemremove = 2131166068;
        status_mor0 = 2131166036;
        status_mor1 = 2131166037;
        status_mor2 = 2131166038;
        status_mor3 = 2131166039;
        status_mor4 = 2131166040;
        status_mor5 = 2131166041;
        // status_nocrew, status_nomods, status_norumors, status_notasks and status_peace are
        // 2131166075 to 2131166079. status_noitems is not among them, because it belongs to the
        // first status_ run at 2131166042.
        status_nocrew = 2131166075;
        status_nomods = 2131166076;
        status_norumors = 2131166077;
        status_notasks = 2131166078;
        status_peace = 2131166079;
        status_skillfocusdesc = 2131166100;
        status_skillpts = 2131166101;
        // status_unknown (2131166107) lies between the constants status_traits and status_wealth,
        // so it is status_traits + 1.
        status_unknown = 2131166107;
        status_zeroskills = 2131166112;
        status_zerotraits = 2131166113;
        story_error = 2131166116;
        story_nobackbutton = 2131166118;
        tavern_availableneeded = 2131166119;
        tavern_availablenotneeded = 2131166120;
        tavern_crewhappy = 2131166127;
        tavern_crewnormal = 2131166128;
        tavern_crewunhappy = 2131166129;
        tavern_falserumor = 2131166130;
        tavern_intro = 2131166131;
        tavern_name = 2131166133;
        tavern_norumavailable = 2131166135;
        tavern_norumcost = 2131166136;
        tavern_norumors = 2131166137;
        tavern_notavailableneeded = 2131166138;
        tavern_notavailablenotneeded = 2131166139;
        tavern_notrouble = 2131166140;
        tavern_other = 2131166141;
        // tavern_party6 + 1 is tavern_recruitgrunts (2131166149), so an index into the party ids
        // must be bounded at 6.
        tavern_party0 = 2131166142;
        tavern_party1 = 2131166143;
        tavern_party2 = 2131166144;
        tavern_party3 = 2131166145;
        tavern_party4 = 2131166146;
        tavern_party5 = 2131166147;
        tavern_party6 = 2131166148;
        tavern_recruitgrunts = 2131166149;
        // tavern_recruitleft0 to tavern_recruitleft2 (2131166150 to 2131166152) sit directly after
        // tavern_recruitgrunts. So tavern_recruitleft0 - 1 is tavern_recruitgrunts, and
        // tavern_recruitleft2 + 1 is tavern_recruitsailors.
        tavern_recruitleft0 = 2131166150;
        tavern_recruitleft1 = 2131166151;
        tavern_recruitleft2 = 2131166152;
        tavern_recruitsailors = 2131166153;
        tavern_recruitstatus = 2131166154;
        tavern_rumcost = 2131166155;
        tavern_rumfree = 2131166156;
        tavern_rumors = 2131166157;
        tavern_sharehappy = 2131166158;
        tavern_shareneed = 2131166159;
        tavern_trouble = 2131166160;
        thr_0 = 2131166161;
        thr_1 = 2131166162;
        thr_2 = 2131166163;
        thr_3 = 2131166164;
        thr_4 = 2131166165;
        thr_5 = 2131166166;
        thr_friend = 2131166167;
        thr_none = 2131166168;
        // Each treasure dialog line gives its constant base id + 1: treasure_loandialog is
        // treasure_loan 2131166194 + 1 = 2131166195. The same holds for repay (2131166198,
        // 2131166199), seed (2131166201, 2131166202) and share (2131166203, 2131166204).
        treasure_loandialog = 2131166195;
        treasure_repaydialog = 2131166199;
        treasure_seeddialog = 2131166202;
        treasure_sharedialog = 2131166204;
        trial_bribedialog = 2131166209;
        trial_exit = 2131166210;
        trial_info0hig = 2131166212;
        trial_info0imp = 2131166213;
        trial_info0low = 2131166214;
        trial_info0med = 2131166215;
        trial_info1hig = 2131166216;
        trial_info1imp = 2131166217;
        trial_info1low = 2131166218;
        trial_info1med = 2131166219;
        trial_intro = 2131166220;
        trial_losttrial = 2131166221;
        trial_skiptrial = 2131166222;
        trial_start = 2131166223;
        // trial_wontrialcomplete and trial_wontrialpartial (2131166225, 2131166226) follow the
        // constant trial_title. log_trialwon (2131165622) is a separate id.
        trial_wontrialcomplete = 2131166225;
        trial_wontrialpartial = 2131166226;
        // warn_skillpoints gets 2131166228, the largest value in this class, so a new id added
        // after it must be larger still to stay distinct.
        warn_skillpoints = 2131166228;
    }
}
