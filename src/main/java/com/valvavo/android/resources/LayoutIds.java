/*
 * Gathers int identifiers as public static constants, one per named layout entry, with no methods
 * or instance state. Values rise with declaration order from 2130903040 to 2130903132, though not
 * every step is one. Entries with a literal initializer are compile-time constants that javac
 * copies into each class that reads them. The rest are blank finals filled in by the static block
 * and read at run time.
 */
package com.valvavo.android.resources;

/**
 * The unused token silences unused-member warnings in tools that recognise it; the annotation has
 * source retention and leaves nothing in the compiled class.
 */
@SuppressWarnings("unused")
public final class LayoutIds {
    /**
     * The abc_ entries take consecutive literal values from 2130903040 to 2130903064, so they are
     * all constant expressions, and changing one means recompiling every class that read it.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_button_bar_material = 2130903049;
    public static final int abc_alert_dialog_material = 2130903050;
    public static final int abc_dialog_title_material = 2130903051;
    public static final int abc_expanded_menu_layout = 2130903052;
    public static final int abc_list_menu_item_checkbox = 2130903053;
    public static final int abc_list_menu_item_icon = 2130903054;
    public static final int abc_list_menu_item_layout = 2130903055;
    public static final int abc_list_menu_item_radio = 2130903056;
    public static final int abc_popup_menu_item_layout = 2130903057;
    public static final int abc_screen_content_include = 2130903058;
    public static final int abc_screen_simple = 2130903059;
    public static final int abc_screen_simple_overlay_action_mode = 2130903060;
    public static final int abc_screen_toolbar = 2130903061;
    public static final int abc_search_dropdown_item_icons_2line = 2130903062;
    public static final int abc_search_view = 2130903063;
    public static final int abc_select_dialog_material = 2130903064;
    /**
     * combat_cargo_view through combat_ship_view get 2130903065 to 2130903069 in the static block,
     * so none of them can appear as a case label in a switch.
     */
    public static final int combat_cargo_view;
    public static final int combat_person_view;
    public static final int combat_plunder_view;
    public static final int combat_port_view;
    public static final int combat_ship_view;
    /**
     * These two keep literals, 2130903070 and 2130903071, between combat_ship_view at 2130903069
     * and combat_tactics_view at 2130903072, so numbering follows declaration order whichever way
     * a field is initialized.
     */
    public static final int combat_ship_view_large = 2130903070;
    public static final int combat_ship_view_large_land = 2130903071;
    public static final int combat_tactics_view;
    public static final int common_game_dialog = 2130903073;
    public static final int common_game_globe;
    public static final int common_game_hint;
    public static final int common_game_info;
    public static final int common_game_menu;
    public static final int common_game_spinner;
    public static final int create_game_view;
    public static final int end_game_view;
    public static final int golddialog;
    public static final int list_combat_goods;
    public static final int list_game_score;
    public static final int list_merchant_goods;
    public static final int list_merchant_items;
    public static final int list_status_goods;
    public static final int list_status_items;
    public static final int list_status_log;
    public static final int list_status_skills;
    /**
     * The notification_ entries take eight consecutive literals, 2130903090 through 2130903097,
     * directly after list_status_skills, which the static block sets to 2130903089.
     */
    public static final int notification_media_action = 2130903090;
    public static final int notification_media_cancel_action = 2130903091;
    public static final int notification_template_big_media = 2130903092;
    public static final int notification_template_big_media_narrow = 2130903093;
    public static final int notification_template_lines = 2130903094;
    public static final int notification_template_media = 2130903095;
    public static final int notification_template_part_chronometer = 2130903096;
    public static final int notification_template_part_time = 2130903097;
    /**
     * number_picker is set in the static block to 2130903098, one below the literal 2130903099 of
     * number_picker_pref.
     */
    public static final int number_picker;
    public static final int number_picker_pref = 2130903099;
    /**
     * person_summary_view gets 2130903100 and port_governor_view gets 2130903102, so no field here
     * holds 2130903101.
     */
    public static final int person_summary_view;
    public static final int port_governor_view;
    public static final int port_harbor_construct_view;
    public static final int port_harbor_modify_view;
    public static final int port_harbor_repair_view;
    public static final int port_harbor_tab = 2130903106;
    public static final int port_island_view;
    public static final int port_main_view;
    public static final int port_merchant_banks_view;
    public static final int port_merchant_goods_view;
    public static final int port_merchant_items_view;
    public static final int port_merchant_tab = 2130903112;
    public static final int port_tavern_view;
    public static final int port_trial_view;
    public static final int score_game_view;
    public static final int select_dialog_item_material = 2130903116;
    public static final int select_dialog_multichoice_material = 2130903117;
    public static final int select_dialog_singlechoice_material = 2130903118;
    /**
     * status_cargo_view is 2130903120 while select_dialog_singlechoice_material above is
     * 2130903118, so no field here holds 2130903119.
     */
    public static final int status_cargo_view;
    public static final int status_item_dialog = 2130903121;
    public static final int status_items_view;
    public static final int status_log_view;
    public static final int status_person_view;
    public static final int status_score_view;
    public static final int status_ship_view;
    public static final int status_skill_dialog;
    public static final int status_skills_view;
    /**
     * status_tab is a literal 2130903129 between status_skills_view at 2130903128 and
     * status_trait_dialog at 2130903130, both from the static block.
     */
    public static final int status_tab = 2130903129;
    public static final int status_trait_dialog;
    public static final int story_game_view;
    public static final int support_simple_spinner_dropdown_item = 2130903132;

    static {
        // Java requires each blank final to be assigned exactly once here; a missing or repeated
        // assignment fails to compile, so a new declaration without a value above needs its own
        // line in this block.
        combat_cargo_view = 2130903065;
        combat_person_view = 2130903066;
        combat_plunder_view = 2130903067;
        combat_port_view = 2130903068;
        combat_ship_view = 2130903069;
        combat_tactics_view = 2130903072;
        common_game_globe = 2130903074;
        common_game_hint = 2130903075;
        common_game_info = 2130903076;
        common_game_menu = 2130903077;
        common_game_spinner = 2130903078;
        create_game_view = 2130903079;
        end_game_view = 2130903080;
        golddialog = 2130903081;
        list_combat_goods = 2130903082;
        list_game_score = 2130903083;
        list_merchant_goods = 2130903084;
        list_merchant_items = 2130903085;
        list_status_goods = 2130903086;
        list_status_items = 2130903087;
        list_status_log = 2130903088;
        list_status_skills = 2130903089;
        number_picker = 2130903098;
        person_summary_view = 2130903100;
        port_governor_view = 2130903102;
        port_harbor_construct_view = 2130903103;
        port_harbor_modify_view = 2130903104;
        port_harbor_repair_view = 2130903105;
        port_island_view = 2130903107;
        port_main_view = 2130903108;
        port_merchant_banks_view = 2130903109;
        port_merchant_goods_view = 2130903110;
        port_merchant_items_view = 2130903111;
        port_tavern_view = 2130903113;
        port_trial_view = 2130903114;
        score_game_view = 2130903115;
        status_cargo_view = 2130903120;
        status_items_view = 2130903122;
        status_log_view = 2130903123;
        status_person_view = 2130903124;
        status_score_view = 2130903125;
        status_ship_view = 2130903126;
        status_skill_dialog = 2130903127;
        status_skills_view = 2130903128;
        status_trait_dialog = 2130903130;
        // story_game_view ends the static assignments at 2130903131, and the literal
        // support_simple_spinner_dropdown_item at 2130903132 closes the range.
        story_game_view = 2130903131;
    }
}
