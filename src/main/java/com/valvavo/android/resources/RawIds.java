/*
 * Lists seventy-four int identifiers, one per named entry, with no methods or instance state.
 * Values run from 2131099648 at game_debug to 2131099721 at trade_good, each one above the field
 * declared before it. Seven carry literal initializers and are compile-time constants inlined into
 * the classes that use them. The other sixty-seven are blank finals that the static block assigns
 * once, when the class is initialized.
 */
package com.valvavo.android.resources;

@SuppressWarnings("unused")
public final class RawIds {
    /**
     * game_debug is the base value; each later field adds its position, so trade_good, the
     * seventy-fourth, is 2131099648 + 73 = 2131099721.
     */
    public static final int game_debug = 2131099648;
    public static final int game_event;
    public static final int game_factions;
    public static final int game_map;
    /**
     * The music_ entries take seven consecutive values, 2131099652 for music_battle_1 through
     * 2131099658 for music_sailing_2.
     */
    public static final int music_battle_1;
    public static final int music_battle_2;
    public static final int music_intro;
    public static final int music_port_1;
    public static final int music_port_2;
    public static final int music_sailing_1;
    public static final int music_sailing_2;
    /**
     * The person_ entries run from 2131099659 for person_item to 2131099663 for person_type, all
     * assigned in the static block.
     */
    public static final int person_item;
    public static final int person_race;
    public static final int person_skill;
    public static final int person_trait;
    public static final int person_type;
    public static final int ship_hull;
    public static final int ship_item;
    /**
     * ship_trait keeps a literal 2131099666 between ship_item at 2131099665 and ship_type at
     * 2131099667, both set statically; declaration order, not initializer style, fixes the value.
     */
    public static final int ship_trait = 2131099666;
    public static final int ship_type;
    public static final int sound_ambient;
    /**
     * The story_ run starts here at 2131099669 and ends with story_treasure_wreck at 2131099720,
     * fifty-two entries in all.
     */
    public static final int story_contribute_boles;
    public static final int story_customs;
    public static final int story_governor;
    public static final int story_governor_courier;
    public static final int story_governor_gift;
    public static final int story_intro_adventurer;
    public static final int story_intro_buccaneer;
    public static final int story_intro_fsoldier;
    public static final int story_intro_sailor;
    public static final int story_intro_slave;
    public static final int story_merchant;
    public static final int story_montezuma_crown1;
    public static final int story_montezuma_crown2;
    public static final int story_montezuma_crown3;
    public static final int story_montezuma_pickup;
    public static final int story_montezuma_pirate;
    public static final int story_montezuma_thief;
    public static final int story_mutiny;
    public static final int story_natives;
    /**
     * story_romance and story_sailing are literals 2131099688 and 2131099689, directly after
     * story_natives at 2131099687.
     */
    public static final int story_romance = 2131099688;
    public static final int story_sailing = 2131099689;
    public static final int story_sea_canoes;
    public static final int story_sea_fishing;
    public static final int story_sea_hunters;
    public static final int story_sea_stranded;
    public static final int story_sea_troubles;
    public static final int story_sea_wreckage;
    public static final int story_shipcombat;
    public static final int story_slave_battle;
    /**
     * story_slave_betrayal and story_slave_defend, at 2131099698 and 2131099699, are the only
     * story_slave_ entries that are constant expressions and so the only ones usable as switch
     * case labels.
     */
    public static final int story_slave_betrayal = 2131099698;
    public static final int story_slave_defend = 2131099699;
    public static final int story_slave_fugitives;
    public static final int story_slave_governor;
    public static final int story_slave_introduction;
    public static final int story_slave_sales;
    public static final int story_slave_supplies;
    public static final int story_slave_weapons;
    public static final int story_tavern_assassin;
    public static final int story_tavern_barrels;
    public static final int story_tavern_beggar;
    public static final int story_tavern_doctor;
    public static final int story_tavern_drinking;
    public static final int story_tavern_fistfight;
    public static final int story_tavern_luckyjack;
    public static final int story_tavern_robber;
    /**
     * story_tavern_skull_rock is a literal 2131099714 between story_tavern_robber at 2131099713
     * and story_tavern_smuggling at 2131099715.
     */
    public static final int story_tavern_skull_rock = 2131099714;
    public static final int story_tavern_smuggling;
    public static final int story_tavern_specialist;
    public static final int story_treasure_fleet;
    public static final int story_treasure_market;
    public static final int story_treasure_warehouse;
    public static final int story_treasure_wreck;
    /**
     * trade_good is the last field and is set in the static block to 2131099721.
     */
    public static final int trade_good;

    static {
        // Callers read fields assigned here through a field access at run time, so a value changed
        // in this block reaches them without recompiling them, unlike the literal-initialized
        // fields.
        game_event = 2131099649;
        game_factions = 2131099650;
        game_map = 2131099651;
        music_battle_1 = 2131099652;
        music_battle_2 = 2131099653;
        music_intro = 2131099654;
        music_port_1 = 2131099655;
        music_port_2 = 2131099656;
        music_sailing_1 = 2131099657;
        music_sailing_2 = 2131099658;
        person_item = 2131099659;
        person_race = 2131099660;
        person_skill = 2131099661;
        person_trait = 2131099662;
        person_type = 2131099663;
        ship_hull = 2131099664;
        ship_item = 2131099665;
        ship_type = 2131099667;
        sound_ambient = 2131099668;
        story_contribute_boles = 2131099669;
        story_customs = 2131099670;
        story_governor = 2131099671;
        story_governor_courier = 2131099672;
        story_governor_gift = 2131099673;
        story_intro_adventurer = 2131099674;
        story_intro_buccaneer = 2131099675;
        story_intro_fsoldier = 2131099676;
        story_intro_sailor = 2131099677;
        story_intro_slave = 2131099678;
        story_merchant = 2131099679;
        story_montezuma_crown1 = 2131099680;
        story_montezuma_crown2 = 2131099681;
        story_montezuma_crown3 = 2131099682;
        story_montezuma_pickup = 2131099683;
        story_montezuma_pirate = 2131099684;
        story_montezuma_thief = 2131099685;
        story_mutiny = 2131099686;
        story_natives = 2131099687;
        story_sea_canoes = 2131099690;
        story_sea_fishing = 2131099691;
        story_sea_hunters = 2131099692;
        story_sea_stranded = 2131099693;
        story_sea_troubles = 2131099694;
        story_sea_wreckage = 2131099695;
        story_shipcombat = 2131099696;
        story_slave_battle = 2131099697;
        story_slave_fugitives = 2131099700;
        story_slave_governor = 2131099701;
        story_slave_introduction = 2131099702;
        story_slave_sales = 2131099703;
        story_slave_supplies = 2131099704;
        story_slave_weapons = 2131099705;
        story_tavern_assassin = 2131099706;
        story_tavern_barrels = 2131099707;
        story_tavern_beggar = 2131099708;
        story_tavern_doctor = 2131099709;
        story_tavern_drinking = 2131099710;
        story_tavern_fistfight = 2131099711;
        story_tavern_luckyjack = 2131099712;
        story_tavern_robber = 2131099713;
        story_tavern_smuggling = 2131099715;
        story_tavern_specialist = 2131099716;
        story_treasure_fleet = 2131099717;
        story_treasure_market = 2131099718;
        story_treasure_warehouse = 2131099719;
        story_treasure_wreck = 2131099720;
        // This is the last of the sixty-seven assignments; each blank final declared above has
        // exactly one line in this block.
        trade_good = 2131099721;
    }
}
