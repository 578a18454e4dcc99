/*
 * Holds a flat table of named int identifiers, grouped by name prefix into game screens such as
 * Status, Harbor, Merchant, Tavern, Port, Governor, Combat, Plunder and Enc, alongside lowercase
 * names. Each member is a public static final int set to a literal, so it is a compile-time
 * constant: the Java compiler copies its value into every class that reads it, and it can serve as
 * a switch case label. No code here reads or changes the values. Declaration order follows neither
 * name nor value, so related ids are scattered through the file.
 */
package com.valvavo.android.resources;

/**
 * Being final, the class cannot be extended. Every member is static, so callers write
 * ResourceIds.name and never need an instance.
 */
public final class ResourceIds {
	/**
	 * Because these fields are inlined at each use, changing a number here reaches other classes
	 * only when they are recompiled. A class compiled earlier keeps the old literal and silently
	 * disagrees with this table.
	 */
	public static final int info=2131624262;
	public static final int HintLayout=2131624162;
	public static final int ScoreBottom=2131624406;
	public static final int spacer=2131623988;
	/**
	 * AdView (2131624413) comes right after ScoreClearButton (2131624412). It ends the Score run
	 * that starts at ScoreTop (2131624405), even though the two are declared hundreds of lines
	 * apart.
	 */
	public static final int AdView=2131624413;
	public static final int CargoDesc=2131624230;

	public static final int topPanel=2131623990;
	/**
	 * NewImmortalCheckBox (2131624216) and NewImmortalCheckbox (2131624215) differ only in the
	 * case of one letter. Java names are case-sensitive, so these are two separate constants with
	 * different values, and a reference gets whichever spelling it uses exactly.
	 */
	public static final int NewImmortalCheckBox=2131624216;
	public static final int StatusTop=2131624268;
	public static final int normal=2131623946;
	/**
	 * If a new value equals one already used here, both names become interchangeable numbers. Two
	 * such names as case labels in one switch would fail to compile as duplicate labels.
	 */
	public static final int expand_activities_button=2131623981;
	public static final int NewEmpireSpinner=2131624189;
	public static final int StatusCannon=2131624460;
	public static final int contentPanel=2131623993;

	/**
	 * NewDescription is 2131624202, and the suffixed forms take the next two values:
	 * NewDescription0 is 2131624203 and NewDescription1 is 2131624204.
	 */
	public static final int NewDescription0=2131624203;
	/**
	 * StatusApt and StatusDet alternate from 2131624274 to 2131624279: Apt0 274, Det0 275, Apt1
	 * 276, Det1 277, Apt2 278, Det2 279. The run breaks after that. StatusDet3 jumps to
	 * 2131624444, so a Det number cannot be found by adding to Det2.
	 */
	public static final int StatusDet2=2131624279;
	public static final int MerchantBottom=2131624367;
	public static final int NewDescription1=2131624204;
	public static final int StoryImage=2131624483;
	public static final int CargoSellButton=2131624232;
	public static final int NewIronmanCheckBox=2131624217;
	public static final int NewImmortalCheckbox=2131624215;
	public static final int SkillName=2131624248;
	public static final int TavernTop=2131624383;

	public static final int NewDescription=2131624202;
	/**
	 * Each of StatusInfo0 through StatusInfo2 uses three consecutive values: base, Label, List.
	 * For example, StatusInfo0 is 2131624282, StatusInfo0Label is 283 and StatusInfo0List is 284.
	 * StatusInfo1 then starts at 285.
	 */
	public static final int StatusInfo0List=2131624284;
	public static final int TavernImage=2131624386;
	public static final int NewGender=2131624186;
	/**
	 * StatusInfo3 keeps the base, Label, List order (2131624433, 434, 435) but does not follow
	 * StatusInfo2List (2131624290). StatusInfo2X and its Label and Text (430 to 432) sit just
	 * before it.
	 */
	public static final int StatusInfo3List=2131624435;
	public static final int SkillDesc2=2131624250;
	public static final int StatusNextButton=2131624281;

	public static final int scrollIndicatorUp=2131623994;
	public static final int CargoNumber=2131624228;
	public static final int StatusDet5=2131624446;
	public static final int PlunderDetails=2131624070;
	/**
	 * Each attribute is a run of three: the M-suffixed name one below the base and the P-suffixed
	 * name one above. NewIntellectualM is 2131624194, NewIntellectual 195 and NewIntellectualP
	 * 196. NewPhysical (191 to 193) and NewSocial (197 to 199) follow the same order.
	 */
	public static final int NewIntellectual=2131624195;
	public static final int PlunderOppPanel=2131624088;

	public static final int ScoreTitle=2131624410;
	public static final int StatusInfo0Text=2131624428;
	public static final int TavernTroubleButton=2131624395;
	public static final int PlunderSpecButton=2131624101;
	public static final int PortInfo1=2131624359;
	public static final int EncDistanceButton=2131624142;
	public static final int EncOppPanel=2131624132;
	/**
	 * The Plunder panel header runs Ply then Opp: PlyPanel 2131624085, PlyShipName 086, PlyMorale
	 * 087, OppPanel 088, OppShipName 089, OppMorale 090. The Enc panel copies this order from
	 * EncPlyPanel 2131624129 to EncOppMorale 2131624134.
	 */
	public static final int PlunderOppMorale=2131624090;


	/**
	 * StatusSkillButton (2131624426) is declared next to StatusRigging (2131624456), 30 values
	 * apart. To find nearby values you have to scan the whole class.
	 */
	public static final int StatusSkillButton=2131624426;
	public static final int StatusRigging=2131624456;
	public static final int StatusListView=2131624424;
	public static final int StatusLogEntry=2131624246;
	public static final int NewPirateHelpButton=2131624184;
	public static final int StatusInfo3Label=2131624434;
	public static final int PortAttackButton=2131624361;
	public static final int NewPirateQuickButton=2131624183;
	public static final int CargoBuyPrice=2131624237;


	public static final int TrialBottom=2131624397;
	public static final int NewBackground=2131624200;
	public static final int CombatText=2131624065;
	public static final int NewHintsCheckBox=2131624218;
	public static final int StatusCargo=2131624462;


	/**
	 * The Enc stat rows alternate Ply and Opp from EncPlyHull 2131624115 to EncOppCargo 2131624126
	 * in the order Hull, Sails, Rigging, Crew, Cannon, Cargo. So EncOppCargo is the twelfth value
	 * of that run.
	 */
	public static final int EncOppCargo=2131624126;
	public static final int StatusInfo2List=2131624290;
	public static final int GoldPicker=2131624225;
	public static final int PlunderOppFlag=2131624092;
	public static final int StatusDetails=2131624436;
	public static final int alertTitle=2131623992;
	public static final int NewIntellectualP=2131624196;
	public static final int PlunderActions=2131624098;
	public static final int GovernorInfo2=2131624315;
	public static final int PortInfo0=2131624358;
	public static final int StatusInfo0=2131624282;
	public static final int end_padder=2131624263;
	public static final int GovernorBottom=2131624310;
	public static final int edit_query=2131624011;
	/**
	 * The Plunder stat rows use the same Ply and Opp alternation as Enc, from PlunderPlyHull
	 * 2131624071 to PlunderOppCargo 2131624082. For example, PlunderPlyCrew is 077 and
	 * PlunderOppCrew is 078.
	 */
	public static final int PlunderPlyHull=2131624071;
	public static final int HarborRepairShipButton=2131624348;
	public static final int HarborInfo2=2131624346;
	public static final int NewPhysical=2131624192;

	public static final int GoldCancel=2131624226;
	public static final int scrollView=2131623995;
	public static final int StatusMorale=2131624474;
	public static final int NewDifficultySpinner=2131624212;
	public static final int PlunderOppRigging=2131624076;
	public static final int EncPanel=2131624127;
	public static final int expanded_menu=2131624000;
	public static final int NewPirateName=2131624185;
	/**
	 * On the Status ship view, a stat alternates with a description from StatusShipImage
	 * 2131624451: StatusHull 452, StatusDesc2 453, StatusSails 454, StatusDesc3 455, and so on to
	 * StatusCargo 462. The Harbor view has the same alternation from HarborDesc1 2131624325 to
	 * HarborCargo 2131624336.
	 */
	public static final int StatusSails=2131624454;
	public static final int NewIntellectualM=2131624194;
	public static final int StatusInfo3=2131624433;
	public static final int StatusTitle=2131624270;
	public static final int TavernPartyButton=2131624392;
    /**
     * The Tavern names fill 2131624383 to 2131624395 in this order: Top, Bottom, Title, Image,
     * Info0 to Info2, Actions, then the Rumor, Party, Recruit, Share and Trouble buttons.
     * TavernShareButton is the twelfth value.
     */
    public static final int TavernShareButton=2131624394;
    public static final int StatusDCargoWorth=2131624443;
    public static final int StatusInfo4List=2131624465;
	public static final int StatusShipName=2131624473;

	public static final int PlunderTop=2131624025;
	public static final int PlunderInfo0=2131624028;
	public static final int PlunderInfo1=2131624029;
	public static final int PlunderInfoList=2131624095;
	public static final int PlunderOppShipName=2131624089;
	public static final int PlunderPlyShipName=2131624086;
	public static final int GovernorImage=2131624312;
	public static final int CargoBuyButton=2131624231;
	public static final int SkillDesc1=2131624249;
	public static final int CargoSellPrice=2131624238;
	/**
	 * GoldPicker, GoldCancel and GoldAccept take the three values 2131624225, 226 and 227. The
	 * Cargo row names follow at 228 to 232.
	 */
	public static final int GoldAccept=2131624227;
	public static final int SkillImage=2131624247;
	public static final int HarborRepairButton=2131624354;
	public static final int PlunderText0=2131624096;
	public static final int PlunderText1=2131624097;
	public static final int NewShipName=2131624205;
	public static final int EncText0=2131624137;
	public static final int NewGenderSpinner=2131624187;
	public static final int EncText1=2131624138;
	public static final int EncPlyShipName=2131624130;
	public static final int PortFightButton=2131624111;
	public static final int EncOppShipName=2131624133;
	public static final int PlunderOppCargo=2131624082;
	public static final int CombatLayout3=2131624044;
	public static final int StatusPirateButton=2131624476;
	public static final int listMode=2131623945;
	public static final int GameInfoText=2131624161;
	public static final int CargoName=2131624229;
	public static final int TavernRumorButton=2131624391;
	public static final int PlunderCommandButton=2131624100;
	public static final int PlunderOppCrew=2131624078;
	public static final int PortImage=2131624107;
	public static final int StatusRetireButton=2131624450;
	public static final int TavernTitle=2131624385;
	public static final int textSpacerNoButtons=2131623996;
	public static final int HarborPreviousButton=2131624343;
	public static final int PlunderPlyMorale=2131624087;
	public static final int TopMenuGoldImage=2131624171;
	public static final int PlunderShipView=2131624069;
	/**
	 * The TopMenu names run without gaps from TopMenu 2131624167 to TopMenuBackButton 2131624177.
	 * Each item comes before its image, for example TopMenuGold 170 and TopMenuGoldImage 171.
	 */
	public static final int TopMenu=2131624167;
	public static final int PlunderBackground=2131624068;
	public static final int StatusDet3=2131624444;
	public static final int ScoreGold=2131624235;
	public static final int EncPlyCrew=2131624121;
	public static final int PlunderOppHull=2131624072;
	/**
	 * CombatParty (2131624033) comes right before the four combat slots. Each slot uses five
	 * consecutive values in the order Layout, Pix, Name, Endurance, Stance: slot 1 is 2131624034
	 * to 038, slot 2 is 039 to 043, and so on up to slot 4.
	 */
	public static final int CombatParty=2131624033;
	public static final int StatusInfo2XText=2131624432;
	public static final int CombatUseItem=2131624057;
	public static final int PlunderOppSails=2131624074;
	public static final int MerchantFinanceButton=2131624374;
	public static final int PortTavernButton=2131624365;
	public static final int NewBackgroundSpinner=2131624201;
	public static final int CombatStrike=2131624055;
	public static final int PlunderCargoButton=2131624099;
	public static final int PortTacticsButton=2131624155;
	public static final int NewShip=2131624206;
	public static final int TavernInfo2=2131624389;
	public static final int TavernInfo1=2131624388;
	public static final int ItemName=2131624239;
	public static final int TavernInfo0=2131624387;
	public static final int StatusInfo1Label=2131624286;
	public static final int TopMenuHelpButton=2131624175;
	public static final int StatusDescription=2131624273;
	public static final int GovernorSocializeButton=2131624320;
	public static final int StatusDet6=2131624447;
	public static final int middle=2131623963;
	public static final int end=2131623962;
	public static final int PortRetreatButton=2131624110;
	public static final int StoryLayout=2131624484;
	public static final int CombatLayout2=2131624039;
	public static final int EncOppFlag=2131624136;
	public static final int increment=2131624264;
	public static final int HarborCrew=2131624332;
	public static final int PlunderCannonPlusButton=2131624102;
	public static final int decrement=2131624266;
	public static final int TrialImage=2131624399;
	public static final int HintDismissButton=2131624164;
	public static final int TopMenuGold=2131624170;
	/**
	 * Within the slots, the same field in the next slot is 5 higher. CombatEndurance1 is
	 * 2131624037, and 2131624037 plus 5 gives CombatEndurance2 at 042; adding 5 again gives
	 * CombatEndurance3 at 047. Each field is still its own constant, so changing one moves no
	 * other.
	 */
	public static final int CombatEndurance3=2131624047;
	public static final int CombatEndurance2=2131624042;
	public static final int CombatEndurance1=2131624037;
	public static final int HintText=2131624163;
	public static final int PortHarborButton=2131624364;
	public static final int CombatEndurance4=2131624052;
	/**
	 * StatusDesc0 (2131624158) and StatusDesc1 (159) lie next to StatusInfoLayout (157) and
	 * GameInfoLayout (160). StatusDesc2 through StatusDesc6 live far away in the 2131624453 to 461
	 * ship-view run.
	 */
	public static final int StatusDesc0=2131624158;
	public static final int StatusDesc1=2131624159;
	public static final int HarborInfo0=2131624338;
	public static final int NewPirateFlag=2131624209;
	public static final int StatusPersonNation=2131624271;
	public static final int CombatUseSkill=2131624058;
	public static final int ItemEquipButton=2131624245;
	public static final int HarborRigging=2131624330;
	public static final int GameSearchButton=2131624165;
	public static final int GameMoveButton=2131624166;
	public static final int NewDifficulty=2131624211;
	public static final int StatusDet7=2131624448;
	public static final int TavernBottom=2131624384;

	public static final int PortText0=2131624152;
	public static final int PortText1=2131624153;
	public static final int StatusInfo1List=2131624287;
	public static final int TopMenuButtons=2131624174;
	public static final int HarborCannon=2131624334;
	public static final int GovernorPardonButton=2131624319;
	public static final int MerchantGoodsButton=2131624379;
	public static final int StatusScoreButton=2131624479;
	public static final int StatusName=2131624472;
	public static final int PlunderCannonMinusButton=2131624103;
	public static final int PortAttackTitle=2131624106;
	public static final int EncCloseButton=2131624143;
	public static final int NewPhysicalM=2131624191;
	public static final int StatusDet1=2131624277;
	public static final int CombatStance1=2131624038;
	public static final int StatusDet0=2131624275;
	public static final int NewEmpire=2131624188;
	public static final int HarborConstructButton=2131624356;
	public static final int GovernorTitle=2131624311;
	public static final int action_mode_close_button=2131623979;
	public static final int time=2131624257;
	public static final int PlunderListView=2131624030;
	public static final int EncOppRigging=2131624120;
	public static final int EncOppMorale=2131624134;
	public static final int EncPlyPanel=2131624129;
	public static final int buttonPanel=2131623987;
	/**
	 * The menu entries run together at the top of the values: GameMenu 2131624485 to 488,
	 * TitleMenu 489 to 495, then StatusMenuManual 496 and StatusMenuSendLog 497.
	 */
	public static final int GameMenuSaveGame=2131624488;
	public static final int PortTitle=2131624357;
	public static final int CombatLayout4=2131624049;
	public static final int StatusLogView=2131624425;
	public static final int CombatInfo0=2131624066;
	public static final int CombatInfo1=2131624067;
	public static final int StatusLogButton=2131624478;
	public static final int EncBoardButton=2131624144;
	public static final int decor_content_parent=2131624007;
	public static final int MerchantImage=2131624369;
	public static final int CombatStance3=2131624048;
	public static final int StatusDesc2=2131624453;
	public static final int GovernorLicenseButton=2131624317;
	public static final int HarborModifyButton=2131624355;
	public static final int TopMenuBackButton=2131624177;
	public static final int GameInfoLayout=2131624160;
	public static final int StatusDesc3=2131624455;
	public static final int StatusDesc4=2131624457;
	public static final int StatusDesc5=2131624459;


	public static final int StatusHull=2131624452;
	public static final int EncOppCrew=2131624122;

	public static final int MerchantInfo1=2131624371;
	public static final int action_bar_root=2131624004;
	public static final int CombatInfo=2131624060;
	public static final int none=2131623950;
	public static final int image=2131623982;
	public static final int checkbox=2131624001;
	public static final int StatusInfo5=2131624466;
	public static final int icon=2131623985;
	public static final int StatusDesc6=2131624461;
	public static final int HarborShipImage=2131624324;
	public static final int NewPirateStartButton=2131624182;
	public static final int EncOppSails=2131624118;
	/**
	 * TitleMenuChangeLog (2131624491) falls between TitleMenuContactInfo (490) and
	 * TitleMenuCreditInfo (492). The TitleMenu values do not follow the order in which the names
	 * appear in the file.
	 */
	public static final int TitleMenuChangeLog=2131624491;
	public static final int EncPlyFlag=2131624135;
	public static final int TopMenuFoodImage=2131624173;
	public static final int StatusInfo6List=2131624471;
	public static final int	HarborCargo=2131624336;
	public static final int EncOppHull=2131624116;
	public static final int NewSocialM=2131624197;
	public static final int	GovernorActions=2131624316;
	public static final int MerchantDesc=2131624377;
	public static final int TavernActions=2131624390;
	public static final int	search_voice_btn=2131624022;
	public static final int	HarborSails=2131624328;
	public static final int	search_edit_frame=2131624015;
	public static final int	CombatStance=2131624059;
	public static final int	shortcut=2131624002;
	public static final int HarborInfo1=2131624345;
	public static final int EndTitle=2131624221;
	public static final int	MerchantInfo0=2131624370;

	public static final int HarborTab=2131624323;
	public static final int HarborNextButton=2131624344;
	public static final int StatusCargoButton=2131624475;
	public static final int	PortGovernorButton=2131624362;
	public static final int EndImage=2131624222;
	public static final int action_bar=2131624009;
	public static final int EncOppCannon=2131624124;
	public static final int PlunderInfo=2131624093;
	public static final int ItemDesc0=2131624240;
	public static final int	EncPlyRigging=2131624119;
	public static final int ItemDesc1=2131624241;
	public static final int TrialBribeButton=2131624403;
	public static final int	PlunderPlySails=2131624073;
	public static final int	EncPlyMorale=2131624131;
	public static final int	GovernorInfo0=2131624313;
	public static final int EncDivider=2131624128;
	public static final int action_bar_activity_content=2131623936;
	public static final int	search_button=2131624014;
	public static final int	pref_num_picker=2131624267;
	public static final int MerchantRepayButton=2131624376;
	public static final int	PlunderDesc=2131624027;
	public static final int	SpinnerItem=2131624178;
	public static final int	StatusTab=2131624422;
	public static final int	CombatStance2=2131624043;
	public static final int StatusDet4=2131624445;
	public static final int StatusPortrait=2131624272;
	public static final int	MerchantListView=2131624378;
	public static final int	NewPhysicalP=2131624193;
	public static final int	progress_circular=2131623941;
	public static final int	CombatParry=2131624056;
	public static final int	HarborMorale=2131624342;
	public static final int	search_mag_icon=2131624016;
	public static final int	ScoreComment=2131624236;
	public static final int	CombatPix1=2131624035;
	public static final int	HarborTitle=2131624337;
	public static final int TopMenuTime=2131624169;
	public static final int	ScoreDifficultySpinner=2131624409;
	public static final int	TrialTop=2131624396;
	/**
	 * EncPlyMast (2131624150) and EncOppMast (2131624151) sit outside the Enc stat run that ends
	 * at 2131624126. Code that walks the stat rows by value would miss them.
	 */
	public static final int EncOppMast=2131624151;
	public static final int	CombatOppDesc=2131624064;
	public static final int	StatusCrew=2131624458;
	public static final int	MerchantInfo2=2131624372;
	public static final int TrialTitle=2131624398;
	public static final int	CombatName3=2131624046;
	public static final int useLogo=2131623954;
	public static final int	adjust_height=2131623964;
	public static final int	never=2131623969;
	public static final int	TitleMenuCreditInfo=2131624492;
	public static final int MerchantItemsButton=2131624380;
	public static final int	CombatName1=2131624036;
	public static final int	always=2131623966;
	public static final int	TopMenuFood=2131624172;
	public static final int	PlunderPlyRigging=2131624075;
	public static final int	CombatLayout1=2131624034;
	public static final int ViewLayout=2131624024;
	public static final int	chronometer=2131624258;
	public static final int	StatusInfo1=2131624285;

	public static final int customPanel=2131623998;
	public static final int	PortNativesButton=2131624156;
	public static final int	activity_chooser_view_content=2131623980;
	/**
	 * The Story names follow straight after StatusScoreButton (2131624479): StoryTop 480,
	 * StoryBottom 481, StoryTitle 482, StoryImage 483, StoryLayout 484.
	 */
	public static final int	StoryTitle=2131624482;
	public static final int	text2=2131624259;
	public static final int standard=2131623972;
	public static final int	list_item=2131623984;
	public static final int	TitleMenuManual=2131624495;
	public static final int	TavernRecruitButton=2131624393;
	public static final int	GovernorInfo1=2131624314;
	public static final int EncTargetHullButton=2131624149;
	public static final int	StoryTop=2131624480;
	public static final int MerchantBanksButton=2131624381;
	public static final int	disableHome=2131623948;
	public static final int StatusDet8=2131624449;
	public static final int EncShipView=2131624113;
	public static final int EncBackground=2131624112;
	public static final int StatusDesc=2131624423;
	public static final int StatusDetD=2131624437;
	public static final int	TrialStartButton=2131624404;
	public static final int text=2131624261;
	public static final int StatusShipImage=2131624451;
	public static final int EncTargetRiggingButton=2131624147;
	public static final int	search_badge=2131624013;
	public static final int	dark=2131623975;
	public static final int StatusInfo2XLabel=2131624431;
	public static final int	action_bar_container=2131624008;
	public static final int	StatusInfo2Label=2131624289;
	public static final int	TitleMenuMoreGames=2131624494;

	public static final int TitleMenuContactInfo=2131624490;
	/**
	 * A second run of lowercase names, from action0 at 2131624251 to pref_num_picker at
	 * 2131624267, lies between SkillDesc2 (250) and StatusTop (268). Lowercase names are therefore
	 * not confined to the low values.
	 */
	public static final int action0=2131624251;
	public static final int StatusInfo6Label=2131624470;
	public static final int ScoreModeSpinner=2131624408;
	public static final int EncTop=2131624139;
	public static final int StatusInfo5List=2131624468;
	public static final int parentPanel=2131623989;
	public static final int	media_actions=2131624254;
	public static final int	StatusShipButton=2131624477;
	public static final int wide=2131623973;
	public static final int	progress_horizontal=2131623942;
	public static final int	ScoreTop=2131624405;
	public static final int	TrialInfo0=2131624400;
	public static final int	CreateGameTop=2131624180;
	public static final int	MerchantJobsButton=2131624382;
	public static final int	PlunderOppCannon=2131624080;
	public static final int	icon_only=2131623971;
	public static final int	HarborBottom=2131624322;
	public static final int	action_bar_spinner=2131623937;
	public static final int	NewSocialP=2131624199;
	public static final int	select_dialog_listview=2131624023;
	public static final int	GovernorRankButton=2131624318;
	/**
	 * ScoreClearButton (2131624412) comes after ScoreList (411) and before AdView (413). Score
	 * values run Top, Bottom, Buttons, ModeSpinner, DifficultySpinner, Title, List from 405.
	 */
	public static final int ScoreClearButton=2131624412;
	public static final int	CombatPix3=2131624045;
	public static final int	CreateGameBackground=2131624179;
	public static final int	EncPlyCargo=2131624125;
	public static final int	StoryBottom=2131624481;
	public static final int TrialInfo1=2131624401;
	public static final int	PortPurposeButton=2131624154;
	public static final int	PortEnterButton=2131624360;
	public static final int	radio=2131624003;

	public static final int	adjust_width=2131623965;
	public static final int	TitleMenuPrivacyInfo=2131624493;

	public static final int	CombatPix2=2131624040;
	public static final int StatusInfo6=2131624469;

	public static final int	HarborDesc1=2131624325;
	public static final int	NewSocial=2131624198;
	public static final int	search_plate=2131624017;
	public static final int EncTalkButton=2131624141;
	public static final int	PlunderBottom=2131624026;
	public static final int	StatusInfo2X=2131624430;
	public static final int	ItemBuyButton=2131624243;
	public static final int HarborShipName=2131624341;

	public static final int	search_src_text=2131624018;

	public static final int	TrialActions=2131624402;
	public static final int action_mode_bar_stub=2131624005;
	public static final int action_mode_bar=2131624006;
	public static final int ItemSellButton=2131624244;

	public static final int	TitleMenuAboutGame=2131624489;
	public static final int StatusInfo2=2131624288;

	public static final int action_divider=2131624255;
	public static final int TopMenuStatusButton=2131624176;
	public static final int	scrollIndicatorDown=2131623997;

	public static final int CombatActionLayout=2131624054;
	public static final int CombatName2=2131624041;
	public static final int CombatName4=2131624051;
	public static final int CombatOppEndurance=2131624063;
	public static final int CombatOppName=2131624061;
	public static final int CombatOppPix=2131624062;
	public static final int CombatPartyInfo=2131624032;
	public static final int CombatPix4=2131624050;
	public static final int CombatStance4=2131624053;
	public static final int CombatTop=2131624031;
	public static final int CreateGameActions=2131624181;
	public static final int EncActions=2131624140;
	public static final int EncBroadsideButton=2131624145;
	public static final int EncDetails=2131624114;
	public static final int EncPlyCannon=2131624123;
	public static final int EncPlyHull=2131624115;
	public static final int EncPlyMast=2131624150;
	public static final int EncPlySails=2131624117;
	public static final int EncTargetCrewButton=2131624148;
	public static final int EncTargets=2131624146;
	public static final int EndBottom=2131624220;
	public static final int EndInfo0=2131624223;
	public static final int EndInfo1=2131624224;
	public static final int EndTop=2131624219;
	public static final int GameMenuHelp=2131624485;
	public static final int GameMenuManual=2131624486;
	public static final int GameMenuOverviewMap=2131624487;
	public static final int GovernorTop=2131624309;
	public static final int HarborActions=2131624349;
	public static final int HarborBuyButton=2131624339;
	public static final int HarborCannonMinusButton=2131624350;
	public static final int HarborCannonPlusButton=2131624351;
	public static final int HarborDesc2=2131624327;
	public static final int HarborDesc3=2131624329;
	public static final int HarborDesc4=2131624331;
	public static final int HarborDesc5=2131624333;
	public static final int HarborDesc6=2131624335;
	public static final int HarborHull=2131624326;
	public static final int HarborName=2131624340;
	public static final int HarborRepairShipSpinner=2131624347;
	public static final int HarborTop=2131624321;
	public static final int ItemBuyPrice=2131624242;
	public static final int MerchantActions=2131624373;
	public static final int MerchantLoanButton=2131624375;
	/**
	 * MerchantTab (2131624352) and MerchantTop (353) sit just before HarborRepairButton (354) and
	 * PortTitle (357). The other Merchant names begin at MerchantBottom (367) and run to
	 * MerchantJobsButton (382).
	 */
	public static final int MerchantTab=2131624352;
	public static final int MerchantTitle=2131624368;
	public static final int MerchantTop=2131624353;
	public static final int NewAttributes=2131624190;
	public static final int NewFlag=2131624208;
	public static final int NewPirateFlagButton=2131624210;
	public static final int NewSaveFreqSpinner=2131624214;
	public static final int NewSaveFreqText=2131624213;
	public static final int NewShipSpinner=2131624207;
	public static final int PlunderDivider=2131624084;
	public static final int PlunderMod=2131624094;
	public static final int PlunderPanel=2131624083;
	public static final int PlunderPlyCannon=2131624079;
	public static final int PlunderPlyCargo=2131624081;
	public static final int PlunderPlyCrew=2131624077;
	public static final int PlunderPlyFlag=2131624091;
	public static final int PlunderPlyPanel=2131624085;
	public static final int PortActions=2131624109;
	public static final int PortAttackTextLayout=2131624108;
	public static final int PortBottom=2131624105;
	public static final int PortIslandButton=2131624366;
	public static final int PortMerchantButton=2131624363;
	public static final int PortTop=2131624104;
	public static final int ScoreButtons=2131624407;
	public static final int ScoreIcon=2131624233;
	public static final int ScoreList=2131624411;
	public static final int ScoreName=2131624234;
	public static final int StatusApt0=2131624274;
	public static final int StatusApt1=2131624276;
	public static final int StatusApt2=2131624278;
	public static final int StatusBottom=2131624269;
	public static final int StatusDItems=2131624440;
	public static final int StatusDScore=2131624438;
	public static final int StatusDShipTreasure=2131624441;
	public static final int StatusDShipWorth=2131624442;
	public static final int StatusDWealth=2131624439;
	public static final int StatusDismissButton=2131624280;
	public static final int StatusInfo0Label=2131624283;
	public static final int StatusInfo2Text=2131624429;
	public static final int StatusInfo4=2131624463;
	public static final int StatusInfo4Label=2131624464;
	public static final int StatusInfo5Label=2131624467;
	/**
	 * StatusInfoLayout (2131624157) begins the run that goes through the status descriptions, the
	 * game info and hint names, up to GameMoveButton (166). TopMenu then starts at 167.
	 */
	public static final int StatusInfoLayout=2131624157;
	public static final int StatusItemButton=2131624427;
	public static final int StatusMenuManual=2131624496;
	public static final int StatusMenuSendLog=2131624497;
	public static final int TopMenuBar=2131624168;
	public static final int action_bar_subtitle=2131623978;
	public static final int action_bar_title=2131623977;
	public static final int action_context_bar=2131624010;
	public static final int action_menu_divider=2131623938;
	public static final int action_menu_presenter=2131623939;
	public static final int auto=2131623974;
	public static final int beginning=2131623961;
	public static final int cancel_action=2131624252;
	public static final int collapseActionView=2131623967;
	public static final int custom=2131623999;
	public static final int default_activity_button=2131623983;
	/**
	 * The lowercase names cover every value from 2131623936 (action_bar_activity_content) to
	 * 2131624023 (select_dialog_listview). home is 2131623940 in that span. The game-screen names
	 * start at ViewLayout, 2131624024.
	 */
	public static final int home=2131623940;
	public static final int homeAsUp=2131623949;
	public static final int ifRoom=2131623968;
	public static final int light=2131623976;
	public static final int line1=2131624256;
	public static final int line3=2131624260;
	public static final int multiply=2131623956;
	public static final int screen=2131623957;
	public static final int search_bar=2131624012;
	public static final int search_close_btn=2131624019;
	public static final int search_go_btn=2131624021;
	public static final int showCustom=2131623951;
	public static final int showHome=2131623952;
	public static final int showTitle=2131623953;
	public static final int split_action_bar=2131623943;
	public static final int src_atop=2131623958;
	public static final int src_in=2131623959;
	public static final int src_over=2131623960;
	public static final int status_bar_latest_event_content=2131624253;
	public static final int submit_area=2131624020;
	public static final int tabMode=2131623947;
	public static final int timepicker_input=2131624265;
	public static final int title=2131623986;
	public static final int title_template=2131623991;
	public static final int up=2131623944;
	public static final int withText=2131623970;
	/**
	 * wrap_content (2131623955) is declared last but has one of the lowest values. Its position in
	 * the file says nothing about its value.
	 */
	public static final int wrap_content=2131623955;

}
