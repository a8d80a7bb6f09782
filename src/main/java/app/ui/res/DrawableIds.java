/*
 * Maps names to fixed int identifiers, one public static final int per name, so other code can
 * refer to each identifier by field name instead of by a literal number. Most fields get their
 * value in the declaration, which makes them compile-time constants that Java copies into every
 * class that reads them. Fifteen are blank finals whose values are assigned in the static
 * initializer at the end, so they are read from this class at run time, after it has been
 * initialized. Every value is distinct, and values rise strictly in the order the fields are
 * declared, which is also the ASCII order of their names.
 */
package app.ui.res;

/**
 * Holds nothing but constants: there are no methods or instance fields, and being final it cannot
 * be subclassed. The ordering of names and values is kept only by hand and nothing checks it, so a
 * duplicate or out-of-order value would still compile without error.
 */
public final class DrawableIds
{

    /**
     * The abc_ fields span 2131230727 to 2131230805 and mostly step by one. For example,
     * abc_ab_share_pack_mtrl_alpha is 2131230727 and abc_action_bar_item_background_material is
     * 2131230728.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_voice_search_api_material = 2131230760;
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_material = 2131230763;
    public static final int abc_list_divider_mtrl_alpha = 2131230764;
    public static final int abc_list_focused_holo = 2131230765;
    public static final int abc_list_longpressed_holo = 2131230766;
    public static final int abc_list_pressed_holo_dark = 2131230767;
    public static final int abc_list_pressed_holo_light = 2131230768;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
    public static final int abc_list_selector_background_transition_holo_light = 2131230770;
    public static final int abc_list_selector_disabled_holo_dark = 2131230771;
    public static final int abc_list_selector_disabled_holo_light = 2131230772;
    public static final int abc_list_selector_holo_dark = 2131230773;
    public static final int abc_list_selector_holo_light = 2131230774;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
    public static final int abc_popup_background_mtrl_mult = 2131230776;
    public static final int abc_ratingbar_indicator_material = 2131230777;
    public static final int abc_ratingbar_material = 2131230778;
    public static final int abc_ratingbar_small_material = 2131230779;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
    public static final int abc_seekbar_thumb_material = 2131230785;
    public static final int abc_seekbar_tick_mark_material = 2131230786;
    public static final int abc_seekbar_track_material = 2131230787;
    public static final int abc_spinner_mtrl_am_alpha = 2131230788;
    public static final int abc_spinner_textfield_background_material = 2131230789;
    /**
     * Values jump here from 2131230789 to 2131230792, and again below from 2131230796 to
     * 2131230800. No identifier may therefore be computed from another by adding an offset; use
     * each field by name.
     */
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    /**
     * The two avd_ fields sit one apart, after a jump from abc_vector_test at 2131230805 to
     * 2131230816.
     */
    public static final int avd_hide_password = 2131230816;
    public static final int avd_show_password = 2131230817;
    /**
     * This is the first blank final. It has no initializer here, so it is not a constant variable,
     * and any read from another class goes through this class and triggers its static
     * initialization on first use. Its value, 2131230850, is set in the static block and still
     * falls between avd_show_password (2131230817) and btn_checkbox_checked_mtrl (2131230855).
     */
    public static final int black_round_background;
    public static final int black_screen;
    public static final int black_transparent_gradient;
    public static final int blue_round_background;
    /**
     * The btn_ fields hold eight consecutive values, 2131230855 to 2131230862.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230855;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230856;
    public static final int btn_checkbox_unchecked_mtrl = 2131230857;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230858;
    public static final int btn_radio_off_mtrl = 2131230859;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230860;
    public static final int btn_radio_on_mtrl = 2131230861;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230862;
    public static final int buffering = 2131230864;
    public static final int cast_connecting_wheel = 2131230870;
    public static final int cast_dialog_grey_round_background = 2131230871;
    /**
     * common_full_open_on_phone (2131230902) starts a consecutive run that the eighteen
     * common_google_signin_btn_ fields continue through 2131230920 without a break.
     */
    public static final int common_full_open_on_phone = 2131230902;
    public static final int common_google_signin_btn_icon_dark = 2131230903;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230904;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230905;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230906;
    public static final int common_google_signin_btn_icon_disabled = 2131230907;
    public static final int common_google_signin_btn_icon_light = 2131230908;
    public static final int common_google_signin_btn_icon_light_focused = 2131230909;
    public static final int common_google_signin_btn_icon_light_normal = 2131230910;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230911;
    public static final int common_google_signin_btn_text_dark = 2131230912;
    public static final int common_google_signin_btn_text_dark_focused = 2131230913;
    public static final int common_google_signin_btn_text_dark_normal = 2131230914;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230915;
    public static final int common_google_signin_btn_text_disabled = 2131230916;
    public static final int common_google_signin_btn_text_light = 2131230917;
    public static final int common_google_signin_btn_text_light_focused = 2131230918;
    public static final int common_google_signin_btn_text_light_normal = 2131230919;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230920;
    public static final int custom_button_shape_disabled = 2131230922;
    public static final int custom_button_shape_selected = 2131230923;
    public static final int custom_button_states = 2131230924;
    public static final int design_bottom_navigation_item_background = 2131230925;
    public static final int design_fab_background = 2131230926;
    public static final int design_ic_visibility = 2131230927;
    public static final int design_ic_visibility_off = 2131230928;
    public static final int design_password_eye = 2131230929;
    public static final int design_snackbar_background = 2131230930;
    public static final int empty_shape = 2131230932;
    /**
     * The exo_ fields form the largest unbroken run: 79 values from 2131230933 to 2131231011. It
     * mixes inline values with four blank finals whose static-block values fill the holes. For
     * example, exo_icon_fastforward gets 2131230966, between exo_icon_circular_play at 2131230965
     * and exo_icon_fullscreen_enter at 2131230967.
     */
    public static final int exo_controls_fastforward = 2131230933;
    public static final int exo_controls_fullscreen_enter = 2131230934;
    public static final int exo_controls_fullscreen_exit = 2131230935;
    public static final int exo_controls_next = 2131230936;
    public static final int exo_controls_pause = 2131230937;
    public static final int exo_controls_play = 2131230938;
    public static final int exo_controls_previous = 2131230939;
    public static final int exo_controls_repeat_all = 2131230940;
    public static final int exo_controls_repeat_off = 2131230941;
    public static final int exo_controls_repeat_one = 2131230942;
    public static final int exo_controls_rewind = 2131230943;
    public static final int exo_controls_shuffle_off = 2131230944;
    public static final int exo_controls_shuffle_on = 2131230945;
    public static final int exo_controls_vr = 2131230946;
    public static final int exo_edit_mode_logo = 2131230947;
    public static final int exo_ic_audiotrack = 2131230948;
    public static final int exo_ic_check = 2131230949;
    public static final int exo_ic_chevron_left = 2131230950;
    public static final int exo_ic_chevron_right = 2131230951;
    public static final int exo_ic_default_album_image = 2131230952;
    public static final int exo_ic_forward = 2131230953;
    public static final int exo_ic_fullscreen_enter = 2131230954;
    public static final int exo_ic_fullscreen_exit = 2131230955;
    public static final int exo_ic_pause_circle_filled = 2131230956;
    public static final int exo_ic_play_circle_filled = 2131230957;
    public static final int exo_ic_rewind = 2131230958;
    public static final int exo_ic_settings = 2131230959;
    public static final int exo_ic_skip_next = 2131230960;
    public static final int exo_ic_skip_previous = 2131230961;
    public static final int exo_ic_speed = 2131230962;
    public static final int exo_ic_subtitle_off = 2131230963;
    public static final int exo_ic_subtitle_on = 2131230964;
    public static final int exo_icon_circular_play = 2131230965;
    /**
     * This blank final is assigned 2131230966 in the static block. Other classes read it at run
     * time, so a change to that assignment reaches them without rebuilding them. A change to an
     * inline neighbour, by contrast, reaches a caller only once the caller is compiled again.
     */
    public static final int exo_icon_fastforward;
    public static final int exo_icon_fullscreen_enter = 2131230967;
    public static final int exo_icon_fullscreen_exit = 2131230968;
    public static final int exo_icon_next = 2131230969;
    /**
     * exo_icon_pause and exo_icon_play are blank finals set to 2131230970 and 2131230971, directly
     * after exo_icon_next (2131230969).
     */
    public static final int exo_icon_pause;
    public static final int exo_icon_play;
    public static final int exo_icon_previous = 2131230972;
    public static final int exo_icon_repeat_all = 2131230973;
    public static final int exo_icon_repeat_off = 2131230974;
    public static final int exo_icon_repeat_one = 2131230975;
    /**
     * Set to 2131230976 in the static block, between exo_icon_repeat_one (2131230975) and
     * exo_icon_shuffle_off (2131230977).
     */
    public static final int exo_icon_rewind;
    public static final int exo_icon_shuffle_off = 2131230977;
    public static final int exo_icon_shuffle_on = 2131230978;
    public static final int exo_icon_stop = 2131230979;
    public static final int exo_icon_vr = 2131230980;
    public static final int exo_notification_fastforward = 2131230981;
    public static final int exo_notification_next = 2131230982;
    public static final int exo_notification_pause = 2131230983;
    public static final int exo_notification_play = 2131230984;
    public static final int exo_notification_previous = 2131230985;
    public static final int exo_notification_rewind = 2131230986;
    public static final int exo_notification_small_icon = 2131230987;
    public static final int exo_notification_stop = 2131230988;
    public static final int exo_rounded_rectangle = 2131230989;
    public static final int exo_styled_controls_audiotrack = 2131230990;
    public static final int exo_styled_controls_check = 2131230991;
    public static final int exo_styled_controls_fastforward = 2131230992;
    public static final int exo_styled_controls_fullscreen_enter = 2131230993;
    public static final int exo_styled_controls_fullscreen_exit = 2131230994;
    public static final int exo_styled_controls_next = 2131230995;
    public static final int exo_styled_controls_overflow_hide = 2131230996;
    public static final int exo_styled_controls_overflow_show = 2131230997;
    public static final int exo_styled_controls_pause = 2131230998;
    public static final int exo_styled_controls_play = 2131230999;
    public static final int exo_styled_controls_previous = 2131231000;
    public static final int exo_styled_controls_repeat_all = 2131231001;
    public static final int exo_styled_controls_repeat_off = 2131231002;
    public static final int exo_styled_controls_repeat_one = 2131231003;
    public static final int exo_styled_controls_rewind = 2131231004;
    public static final int exo_styled_controls_settings = 2131231005;
    public static final int exo_styled_controls_shuffle_off = 2131231006;
    public static final int exo_styled_controls_shuffle_on = 2131231007;
    public static final int exo_styled_controls_speed = 2131231008;
    public static final int exo_styled_controls_subtitle_off = 2131231009;
    public static final int exo_styled_controls_subtitle_on = 2131231010;
    public static final int exo_styled_controls_vr = 2131231011;
    /**
     * The googleg_ fields follow the exo_ run after a jump from 2131231011 to 2131231013.
     */
    public static final int googleg_disabled_color_18 = 2131231013;
    public static final int googleg_standard_color_18 = 2131231014;
    /**
     * This blank final is set to 2131231017. grey_rounded on the next line is a different field
     * with the inline value 2131231018, so the two similar names must not be confused: picking the
     * wrong one still compiles but yields a different identifier.
     */
    public static final int grey_round_background;
    public static final int grey_rounded = 2131231018;
    /**
     * Blank final set to 2131231019, the last value before the ic_ fields start at 2131231022.
     */
    public static final int grey_transparent_gradient;
    /**
     * The ic_ fields are sparse at first, jumping from 2131231022 to 2131231040 and then to
     * 2131231044. From there, the ic_jw_ fields run consecutively to 2131231073, thirty values in
     * all.
     */
    public static final int ic_arrow_down_24dp = 2131231022;
    public static final int ic_clock_black_24dp = 2131231040;
    public static final int ic_jw_airplay_off = 2131231044;
    public static final int ic_jw_airplay_on = 2131231045;
    public static final int ic_jw_arrow_down = 2131231046;
    public static final int ic_jw_arrow_left = 2131231047;
    public static final int ic_jw_arrow_right = 2131231048;
    public static final int ic_jw_audio_tracks = 2131231049;
    public static final int ic_jw_buffer = 2131231050;
    public static final int ic_jw_captions_off = 2131231051;
    public static final int ic_jw_captions_on = 2131231052;
    /**
     * ic_jw_cast_off and ic_jw_cast_on are blank finals given 2131231053 and 2131231054 in the
     * static block. Because they are not constant variables, they cannot be used where Java
     * requires a constant expression, such as a switch case label or an annotation element.
     */
    public static final int ic_jw_cast_off;
    public static final int ic_jw_cast_on;
    public static final int ic_jw_close = 2131231055;
    public static final int ic_jw_fast_forward_10 = 2131231056;
    public static final int ic_jw_fullscreen = 2131231057;
    public static final int ic_jw_fullscreen_not = 2131231058;
    public static final int ic_jw_more_videos = 2131231059;
    public static final int ic_jw_next = 2131231060;
    public static final int ic_jw_pause = 2131231061;
    public static final int ic_jw_picture_in_picture = 2131231062;
    public static final int ic_jw_play = 2131231063;
    public static final int ic_jw_play_list = 2131231064;
    public static final int ic_jw_playback_error = 2131231065;
    public static final int ic_jw_playback_rate = 2131231066;
    public static final int ic_jw_quality_100 = 2131231067;
    public static final int ic_jw_radio_button_checked = 2131231068;
    public static final int ic_jw_radio_button_unchecked = 2131231069;
    public static final int ic_jw_replay = 2131231070;
    public static final int ic_jw_rewind_10 = 2131231071;
    public static final int ic_jw_settings = 2131231072;
    public static final int ic_jw_stop = 2131231073;
    public static final int ic_keyboard_black_24dp = 2131231074;
    public static final int ic_mtrl_checked_circle = 2131231077;
    public static final int ic_mtrl_chip_checked_black = 2131231078;
    public static final int ic_mtrl_chip_checked_circle = 2131231079;
    public static final int ic_mtrl_chip_close_circle = 2131231080;
    /**
     * Blank final set to 2131231081 in the static block; ic_share below is inline at 2131231084.
     */
    public static final int ic_next;
    public static final int ic_share = 2131231084;
    public static final int jw_logo = 2131231090;
    /**
     * The three live_dot_ fields are consecutive, from 2131231091 to 2131231093.
     */
    public static final int live_dot_selected = 2131231091;
    public static final int live_dot_states = 2131231092;
    public static final int live_dot_unselected = 2131231093;
    /**
     * The material_ fields run consecutively from 2131231099 to 2131231108, and the mtrl_ fields
     * continue straight on from 2131231109 to 2131231117.
     */
    public static final int material_cursor_drawable = 2131231099;
    public static final int material_ic_calendar_black_24dp = 2131231100;
    public static final int material_ic_clear_black_24dp = 2131231101;
    public static final int material_ic_edit_black_24dp = 2131231102;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231103;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231104;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231105;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231106;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231107;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231108;
    public static final int mtrl_dialog_background = 2131231109;
    public static final int mtrl_dropdown_arrow = 2131231110;
    public static final int mtrl_ic_arrow_drop_down = 2131231111;
    public static final int mtrl_ic_arrow_drop_up = 2131231112;
    public static final int mtrl_ic_cancel = 2131231113;
    public static final int mtrl_ic_error = 2131231114;
    public static final int mtrl_popupmenu_background = 2131231115;
    public static final int mtrl_popupmenu_background_dark = 2131231116;
    public static final int mtrl_tabs_default_indicator = 2131231117;
    /**
     * From navigation_empty_icon (2131231119) to notify_panel_notification_icon_bg (2131231132),
     * the values are consecutive: fourteen fields in all.
     */
    public static final int navigation_empty_icon = 2131231119;
    public static final int no_thumb = 2131231120;
    public static final int notification_action_background = 2131231121;
    public static final int notification_bg = 2131231122;
    public static final int notification_bg_low = 2131231123;
    public static final int notification_bg_low_normal = 2131231124;
    public static final int notification_bg_low_pressed = 2131231125;
    public static final int notification_bg_normal = 2131231126;
    public static final int notification_bg_normal_pressed = 2131231127;
    public static final int notification_icon_background = 2131231128;
    public static final int notification_template_icon_bg = 2131231129;
    public static final int notification_template_icon_low_bg = 2131231130;
    public static final int notification_tile_bg = 2131231131;
    public static final int notify_panel_notification_icon_bg = 2131231132;
    public static final int poster_background_gradient = 2131231135;
    public static final int preference_list_divider_material = 2131231136;
    /**
     * Blank final set to 2131231144, just below seek_bar at 2131231146.
     */
    public static final int red_round_background;
    /**
     * The seek_ and selector_vast_ fields are consecutive, from 2131231146 to 2131231150.
     */
    public static final int seek_bar = 2131231146;
    public static final int seek_thumb = 2131231147;
    public static final int selector_vast_fullscreen = 2131231148;
    public static final int selector_vast_play_button = 2131231149;
    public static final int selector_vast_skip_button = 2131231150;
    /**
     * Values are sparse here: 2131231164, then a consecutive run from 2131231166 to 2131231168.
     */
    public static final int test_custom_background = 2131231164;
    public static final int thin_border = 2131231166;
    public static final int tooltip_frame_dark = 2131231167;
    public static final int tooltip_frame_light = 2131231168;
    public static final int white_dot_button_states = 2131231181;
    /**
     * Blank final set to 2131231182, between white_dot_button_states (2131231181) and
     * x_background_circle (2131231183).
     */
    public static final int white_round_background;
    /**
     * This is the last field and holds the highest value in the class, so any new field declared
     * after it would need a larger value to keep the order.
     */
    public static final int x_background_circle = 2131231183;

    static {
        // The static initializer runs once, when the class is first initialized, and is the only
        // place the fifteen blank finals are assigned. Java requires each of them to be assigned
        // exactly once here, so dropping one of these lines or repeating one is a compile error.
        // The block comes after every declaration, and no inline field reads a blank one, so
        // nothing observes a blank final before it is set.
        black_round_background = 2131230850;
        black_screen = 2131230851;
        black_transparent_gradient = 2131230852;
        blue_round_background = 2131230853;
        // These four exo_icon_ values are not consecutive among themselves (2131230966,
        // 2131230970, 2131230971, 2131230976), because each fills a separate hole in the exo_ run.
        exo_icon_fastforward = 2131230966;
        exo_icon_pause = 2131230970;
        exo_icon_play = 2131230971;
        exo_icon_rewind = 2131230976;
        grey_round_background = 2131231017;
        grey_transparent_gradient = 2131231019;
        // Assigned as a pair one apart, matching their adjacent declarations between
        // ic_jw_captions_on and ic_jw_close.
        ic_jw_cast_off = 2131231053;
        ic_jw_cast_on = 2131231054;
        ic_next = 2131231081;
        red_round_background = 2131231144;
        white_round_background = 2131231182;
    }
}
