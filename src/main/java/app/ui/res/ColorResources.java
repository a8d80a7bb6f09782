/*
 * Holds named int constants, one per color name, so other code can refer to a color by name
 * instead of by a raw number. Every field is public static final and the class keeps no instance
 * state, so it acts only as a namespace of values. Most fields get their value in their own
 * declaration and are compile-time constants. Ten are blank finals whose values are set in the
 * static initializer at the end, which runs once when the class is first initialized. All values
 * share the upper 16 bits 0x7f06 and rise strictly in declaration order, so no two names hold the
 * same number.
 */
package app.ui.res;

/**
 * Marked final so no subclass can add to or shadow these names; every member is static, so callers
 * read them as ColorResources.name without creating an instance.
 */
public final class ColorResources {
    /**
     * This field and every other field initialized in its own declaration is a constant variable:
     * javac copies the number into each class that reads it. A changed value therefore reaches
     * those classes only when they are recompiled as well, and reading such a field does not
     * trigger initialization of this class.
     */
    public static final int abc_background_cache_hint_selector_material_dark=0x7f060001;
    public static final int abc_background_cache_hint_selector_material_light=0x7f060002;
    public static final int abc_btn_colored_borderless_text_material=0x7f060003;
    public static final int abc_btn_colored_text_material=0x7f060004;
    public static final int abc_color_highlight_material=0x7f060005;
    public static final int abc_decor_view_status_guard=0x7f060006;
    public static final int abc_decor_view_status_guard_light=0x7f060007;
    /**
     * Dark and light variants sit next to each other, with dark first and light at the next value,
     * for example 0x7f060008 then 0x7f060009. The same dark-then-light order repeats in many later
     * pairs because the names sort that way.
     */
    public static final int abc_hint_foreground_material_dark=0x7f060008;
    public static final int abc_hint_foreground_material_light=0x7f060009;
    public static final int abc_primary_text_disable_only_material_dark=0x7f06000a;
    public static final int abc_primary_text_disable_only_material_light=0x7f06000b;
    public static final int abc_primary_text_material_dark=0x7f06000c;
    public static final int abc_primary_text_material_light=0x7f06000d;
    public static final int abc_search_url_text=0x7f06000e;
    public static final int abc_search_url_text_normal=0x7f06000f;
    public static final int abc_search_url_text_pressed=0x7f060010;
    public static final int abc_search_url_text_selected=0x7f060011;
    public static final int abc_secondary_text_material_dark=0x7f060012;
    public static final int abc_secondary_text_material_light=0x7f060013;
    public static final int abc_tint_btn_checkable=0x7f060014;
    public static final int abc_tint_default=0x7f060015;
    public static final int abc_tint_edittext=0x7f060016;
    public static final int abc_tint_seek_thumb=0x7f060017;
    public static final int abc_tint_spinner=0x7f060018;
    public static final int abc_tint_switch_track=0x7f060019;
    public static final int accent_material_dark=0x7f06001a;
    public static final int accent_material_light=0x7f06001b;
    public static final int accents_apple=0x7f06001c;
    public static final int accents_berry=0x7f06001d;
    /**
     * The values are not contiguous, so the fields cannot be treated as a dense index range. Here
     * ad_text_color is 0x7f06001e and the next field is 0x7f060022, so 0x7f06001f through
     * 0x7f060021 belong to no field in this class.
     */
    public static final int ad_text_color=0x7f06001e;
    public static final int androidx_core_ripple_material_light=0x7f060022;
    public static final int androidx_core_secondary_text_default_material_light=0x7f060023;
    /**
     * Another gap: 0x7f060024 through 0x7f06002d are skipped between the previous field and this
     * one, which starts a run of four consecutive values ending with background_material_light at
     * 0x7f060031.
     */
    public static final int background_floating_material_dark=0x7f06002e;
    public static final int background_floating_material_light=0x7f06002f;
    public static final int background_material_dark=0x7f060030;
    public static final int background_material_light=0x7f060031;
    public static final int black=0x7f060032;
    public static final int bright_foreground_disabled_material_dark=0x7f060038;
    public static final int bright_foreground_disabled_material_light=0x7f060039;
    public static final int bright_foreground_inverse_material_dark=0x7f06003a;
    public static final int bright_foreground_inverse_material_light=0x7f06003b;
    public static final int bright_foreground_material_dark=0x7f06003c;
    public static final int bright_foreground_material_light=0x7f06003d;
    public static final int button_material_dark=0x7f060044;
    public static final int button_material_light=0x7f060045;
    public static final int cardview_dark_background=0x7f060054;
    public static final int cardview_light_background=0x7f060055;
    public static final int cardview_shadow_end_color=0x7f060056;
    public static final int cardview_shadow_start_color=0x7f060057;
    public static final int checkbox_themeable_attribute_color=0x7f060058;
    /**
     * This run of eleven fields covers 0x7f06006a to 0x7f060074 with no holes. Each of the dark
     * and light groups has a base name followed by _default, _disabled, _focused and _pressed
     * variants, and a single _tint field closes the run.
     */
    public static final int common_google_signin_btn_text_dark=0x7f06006a;
    public static final int common_google_signin_btn_text_dark_default=0x7f06006b;
    public static final int common_google_signin_btn_text_dark_disabled=0x7f06006c;
    public static final int common_google_signin_btn_text_dark_focused=0x7f06006d;
    public static final int common_google_signin_btn_text_dark_pressed=0x7f06006e;
    public static final int common_google_signin_btn_text_light=0x7f06006f;
    public static final int common_google_signin_btn_text_light_default=0x7f060070;
    public static final int common_google_signin_btn_text_light_disabled=0x7f060071;
    public static final int common_google_signin_btn_text_light_focused=0x7f060072;
    public static final int common_google_signin_btn_text_light_pressed=0x7f060073;
    public static final int common_google_signin_btn_tint=0x7f060074;
    /**
     * Declared without a value and assigned in the static block below. Java requires a blank
     * static final to be definitely assigned exactly once there, and compilation fails otherwise.
     * Because it is not a constant variable, it cannot be used as a switch case label. Reads of it
     * also go through this class at run time instead of being copied into callers.
     */
    public static final int cuepoint_marker;
    /**
     * Holds 0x7f060076, one above cuepoint_marker's 0x7f060075, so the ascending order holds even
     * though the value before it is assigned elsewhere.
     */
    public static final int dark_grey=0x7f060076;
    public static final int design_bottom_navigation_shadow_color=0x7f060084;
    public static final int design_box_stroke_color=0x7f060085;
    public static final int design_dark_default_color_background=0x7f060086;
    public static final int design_dark_default_color_error=0x7f060087;
    public static final int design_dark_default_color_on_background=0x7f060088;
    public static final int design_dark_default_color_on_error=0x7f060089;
    public static final int design_dark_default_color_on_primary=0x7f06008a;
    public static final int design_dark_default_color_on_secondary=0x7f06008b;
    public static final int design_dark_default_color_on_surface=0x7f06008c;
    public static final int design_dark_default_color_primary=0x7f06008d;
    public static final int design_dark_default_color_primary_dark=0x7f06008e;
    public static final int design_dark_default_color_primary_variant=0x7f06008f;
    public static final int design_dark_default_color_secondary=0x7f060090;
    public static final int design_dark_default_color_secondary_variant=0x7f060091;
    public static final int design_dark_default_color_surface=0x7f060092;
    public static final int design_default_color_background=0x7f060093;
    public static final int design_default_color_error=0x7f060094;
    public static final int design_default_color_on_background=0x7f060095;
    public static final int design_default_color_on_error=0x7f060096;
    public static final int design_default_color_on_primary=0x7f060097;
    public static final int design_default_color_on_secondary=0x7f060098;
    public static final int design_default_color_on_surface=0x7f060099;
    public static final int design_default_color_primary=0x7f06009a;
    public static final int design_default_color_primary_dark=0x7f06009b;
    public static final int design_default_color_primary_variant=0x7f06009c;
    public static final int design_default_color_secondary=0x7f06009d;
    public static final int design_default_color_secondary_variant=0x7f06009e;
    public static final int design_default_color_surface=0x7f06009f;
    public static final int design_error=0x7f0600a0;
    public static final int design_fab_shadow_end_color=0x7f0600a1;
    public static final int design_fab_shadow_mid_color=0x7f0600a2;
    public static final int design_fab_shadow_start_color=0x7f0600a3;
    public static final int design_fab_stroke_end_inner_color=0x7f0600a4;
    public static final int design_fab_stroke_end_outer_color=0x7f0600a5;
    public static final int design_fab_stroke_top_inner_color=0x7f0600a6;
    public static final int design_fab_stroke_top_outer_color=0x7f0600a7;
    public static final int design_grey=0x7f0600a8;
    public static final int design_icon_tint=0x7f0600a9;
    public static final int design_snackbar_background_color=0x7f0600aa;
    public static final int dim_foreground_disabled_material_dark=0x7f0600ab;
    public static final int dim_foreground_disabled_material_light=0x7f0600ac;
    public static final int dim_foreground_material_dark=0x7f0600ad;
    public static final int dim_foreground_material_light=0x7f0600ae;
    public static final int duration_text_color=0x7f0600af;
    public static final int error_color_material_dark=0x7f0600b0;
    public static final int error_color_material_light=0x7f0600b1;
    public static final int exo_black_opacity_60=0x7f0600b2;
    public static final int exo_black_opacity_70=0x7f0600b3;
    public static final int exo_bottom_bar_background=0x7f0600b4;
    public static final int exo_edit_mode_background_color=0x7f0600b5;
    public static final int exo_error_message_background_color=0x7f0600b6;
    public static final int exo_styled_error_message_background=0x7f0600b7;
    public static final int exo_white=0x7f0600b8;
    public static final int exo_white_opacity_70=0x7f0600b9;
    public static final int fill_primary=0x7f0600ba;
    public static final int foreground_material_dark=0x7f0600bb;
    public static final int foreground_material_light=0x7f0600bc;
    public static final int highlighted_text_material_dark=0x7f0600bf;
    public static final int highlighted_text_material_light=0x7f0600c0;
    /**
     * This field and the next three follow the same blank-final pattern as cuepoint_marker. They
     * receive 0x7f0600c2 through 0x7f0600c5 in the static block, which puts them directly ahead of
     * labels_secondary at 0x7f0600c6.
     */
    public static final int icons_active;
    public static final int icons_idle;
    public static final int icons_play_next_disabled;
    public static final int labels_primary;
    /**
     * Unlike labels_primary just above it, this field is a compile-time constant. A switch listing
     * both names as case labels would compile only this one.
     */
    public static final int labels_secondary=0x7f0600c6;
    public static final int light_grey=0x7f0600c7;
    public static final int material_blue_grey_800=0x7f0600cb;
    public static final int material_blue_grey_900=0x7f0600cc;
    public static final int material_blue_grey_950=0x7f0600cd;
    public static final int material_cursor_color=0x7f0600ce;
    public static final int material_deep_teal_200=0x7f0600cf;
    public static final int material_deep_teal_500=0x7f0600d0;
    public static final int material_grey_100=0x7f0600d1;
    public static final int material_grey_300=0x7f0600d2;
    /**
     * Names sort as text, not as numbers. material_grey_50 therefore lands between _300 and _600
     * and takes 0x7f0600d3 rather than a value below material_grey_100.
     */
    public static final int material_grey_50=0x7f0600d3;
    public static final int material_grey_600=0x7f0600d4;
    public static final int material_grey_800=0x7f0600d5;
    public static final int material_grey_850=0x7f0600d6;
    public static final int material_grey_900=0x7f0600d7;
    public static final int material_on_background_disabled=0x7f0600d8;
    public static final int material_on_background_emphasis_high_type=0x7f0600d9;
    public static final int material_on_background_emphasis_medium=0x7f0600da;
    public static final int material_on_primary_disabled=0x7f0600db;
    public static final int material_on_primary_emphasis_high_type=0x7f0600dc;
    public static final int material_on_primary_emphasis_medium=0x7f0600dd;
    public static final int material_on_surface_disabled=0x7f0600de;
    public static final int material_on_surface_emphasis_high_type=0x7f0600df;
    public static final int material_on_surface_emphasis_medium=0x7f0600e0;
    public static final int material_on_surface_stroke=0x7f0600e1;
    public static final int material_slider_active_tick_marks_color=0x7f0600e2;
    public static final int material_slider_active_track_color=0x7f0600e3;
    public static final int material_slider_halo_color=0x7f0600e4;
    public static final int material_slider_inactive_tick_marks_color=0x7f0600e5;
    public static final int material_slider_inactive_track_color=0x7f0600e6;
    public static final int material_slider_thumb_color=0x7f0600e7;
    public static final int material_timepicker_button_background=0x7f0600e8;
    public static final int material_timepicker_button_stroke=0x7f0600e9;
    public static final int material_timepicker_clock_text_color=0x7f0600ea;
    public static final int material_timepicker_clockface=0x7f0600eb;
    public static final int material_timepicker_modebutton_tint=0x7f0600ec;
    public static final int menu_background_color=0x7f0600ed;
    public static final int menu_text_color=0x7f0600ee;
    public static final int mid_grey=0x7f0600ef;
    /**
     * From here through mtrl_textinput_hovered_box_stroke_color, 51 fields take every value from
     * 0x7f0600f0 to 0x7f060122 with no holes.
     */
    public static final int mtrl_bottom_nav_colored_item_tint=0x7f0600f0;
    public static final int mtrl_bottom_nav_colored_ripple_color=0x7f0600f1;
    public static final int mtrl_bottom_nav_item_tint=0x7f0600f2;
    public static final int mtrl_bottom_nav_ripple_color=0x7f0600f3;
    public static final int mtrl_btn_bg_color_selector=0x7f0600f4;
    public static final int mtrl_btn_ripple_color=0x7f0600f5;
    public static final int mtrl_btn_stroke_color_selector=0x7f0600f6;
    public static final int mtrl_btn_text_btn_bg_color_selector=0x7f0600f7;
    public static final int mtrl_btn_text_btn_ripple_color=0x7f0600f8;
    public static final int mtrl_btn_text_color_disabled=0x7f0600f9;
    public static final int mtrl_btn_text_color_selector=0x7f0600fa;
    public static final int mtrl_btn_transparent_bg_color=0x7f0600fb;
    public static final int mtrl_calendar_item_stroke_color=0x7f0600fc;
    public static final int mtrl_calendar_selected_range=0x7f0600fd;
    public static final int mtrl_card_view_foreground=0x7f0600fe;
    public static final int mtrl_card_view_ripple=0x7f0600ff;
    public static final int mtrl_chip_background_color=0x7f060100;
    public static final int mtrl_chip_close_icon_tint=0x7f060101;
    public static final int mtrl_chip_surface_color=0x7f060102;
    public static final int mtrl_chip_text_color=0x7f060103;
    public static final int mtrl_choice_chip_background_color=0x7f060104;
    public static final int mtrl_choice_chip_ripple_color=0x7f060105;
    public static final int mtrl_choice_chip_text_color=0x7f060106;
    public static final int mtrl_error=0x7f060107;
    public static final int mtrl_fab_bg_color_selector=0x7f060108;
    public static final int mtrl_fab_icon_text_color_selector=0x7f060109;
    public static final int mtrl_fab_ripple_color=0x7f06010a;
    public static final int mtrl_filled_background_color=0x7f06010b;
    public static final int mtrl_filled_icon_tint=0x7f06010c;
    public static final int mtrl_filled_stroke_color=0x7f06010d;
    public static final int mtrl_indicator_text_color=0x7f06010e;
    public static final int mtrl_navigation_item_background_color=0x7f06010f;
    public static final int mtrl_navigation_item_icon_tint=0x7f060110;
    public static final int mtrl_navigation_item_text_color=0x7f060111;
    public static final int mtrl_on_primary_text_btn_text_color_selector=0x7f060112;
    public static final int mtrl_on_surface_ripple_color=0x7f060113;
    public static final int mtrl_outlined_icon_tint=0x7f060114;
    public static final int mtrl_outlined_stroke_color=0x7f060115;
    public static final int mtrl_popupmenu_overlay_color=0x7f060116;
    public static final int mtrl_scrim_color=0x7f060117;
    public static final int mtrl_tabs_colored_ripple_color=0x7f060118;
    public static final int mtrl_tabs_icon_color_selector=0x7f060119;
    public static final int mtrl_tabs_icon_color_selector_colored=0x7f06011a;
    public static final int mtrl_tabs_legacy_text_color_selector=0x7f06011b;
    public static final int mtrl_tabs_ripple_color=0x7f06011c;
    public static final int mtrl_text_btn_text_color_selector=0x7f06011d;
    public static final int mtrl_textinput_default_box_stroke_color=0x7f06011e;
    public static final int mtrl_textinput_disabled_color=0x7f06011f;
    public static final int mtrl_textinput_filled_box_default_background_color=0x7f060120;
    public static final int mtrl_textinput_focused_box_stroke_color=0x7f060121;
    public static final int mtrl_textinput_hovered_box_stroke_color=0x7f060122;
    /**
     * The run resumes after a two-value gap, since 0x7f060123 and 0x7f060124 belong to no field.
     */
    public static final int notification_action_color_filter=0x7f060125;
    public static final int notification_icon_bg_color=0x7f060126;
    public static final int notification_material_background_media_default_color=0x7f060127;
    /**
     * Assigned 0x7f060129 in the static block, one below its _light partner at 0x7f06012a, while
     * 0x7f060128 is left unassigned.
     */
    public static final int poster_tint_color;
    public static final int poster_tint_color_light=0x7f06012a;
    public static final int preference_fallback_accent_color=0x7f06012b;
    public static final int primary_dark_material_dark=0x7f06012c;
    public static final int primary_dark_material_light=0x7f06012d;
    public static final int primary_material_dark=0x7f06012e;
    public static final int primary_material_light=0x7f06012f;
    public static final int primary_text_default_material_dark=0x7f060130;
    public static final int primary_text_default_material_light=0x7f060131;
    public static final int primary_text_disabled_material_dark=0x7f060132;
    public static final int primary_text_disabled_material_light=0x7f060133;
    public static final int radiobutton_themeable_attribute_color=0x7f060134;
    public static final int ripple_material_dark=0x7f060136;
    public static final int ripple_material_light=0x7f060137;
    public static final int secondary_text_default_material_dark=0x7f060138;
    public static final int secondary_text_default_material_light=0x7f060139;
    public static final int secondary_text_disabled_material_dark=0x7f06013a;
    public static final int secondary_text_disabled_material_light=0x7f06013b;
    public static final int seek_bar_background=0x7f06013c;
    public static final int seek_bar_progress=0x7f06013d;
    public static final int seek_bar_secondary_progress=0x7f06013e;
    public static final int seekbar_thumb=0x7f06013f;
    public static final int separator_non_opaque=0x7f060140;
    public static final int separator_opaque=0x7f060141;
    public static final int skip_background=0x7f060145;
    public static final int skip_text_color=0x7f060146;
    /**
     * The four surface_ fields hold 0x7f060150 to 0x7f060153 in alphabetical order of their
     * suffixes. surface_secondary, set in the static block, fills 0x7f060152 between the two
     * initialized neighbours around it.
     */
    public static final int surface_primary=0x7f060150;
    public static final int surface_quaternary=0x7f060151;
    public static final int surface_secondary;
    public static final int surface_tertiary=0x7f060153;
    public static final int switch_thumb_disabled_material_dark=0x7f060157;
    public static final int switch_thumb_disabled_material_light=0x7f060158;
    public static final int switch_thumb_material_dark=0x7f060159;
    public static final int switch_thumb_material_light=0x7f06015a;
    public static final int switch_thumb_normal_material_dark=0x7f06015b;
    public static final int switch_thumb_normal_material_light=0x7f06015c;
    public static final int test_mtrl_calendar_day=0x7f06015d;
    public static final int test_mtrl_calendar_day_selected=0x7f06015e;
    public static final int text_divider_color=0x7f06015f;
    public static final int tools_background_for_trasparent_resource=0x7f060162;
    public static final int tooltip_background_dark=0x7f060163;
    public static final int tooltip_background_light=0x7f060164;
    /**
     * The six transparent fields take consecutive values 0x7f060165 to 0x7f06016a. Two of them,
     * this one and transparent_black_fill, get their value in the static block rather than in
     * their own declaration.
     */
    public static final int transparent;
    public static final int transparent_black=0x7f060166;
    public static final int transparent_black_fill;
    public static final int transparent_grey=0x7f060168;
    public static final int transparent_grey_fill_primary=0x7f060169;
    public static final int transparent_white_autoplay=0x7f06016a;
    /**
     * Assigned 0x7f060177 in the static block, one below x_circle_background_color, even though
     * the two are declared in different ways.
     */
    public static final int white;
    /**
     * Holds the highest value in the class, 0x7f060178, and ends the ascending sequence.
     */
    public static final int x_circle_background_color=0x7f060178;

    static {
        // Runs once, when the class is initialized; reading any of these ten fields from another
        // class triggers that initialization before the read returns, so such callers see the
        // assigned value rather than the default 0. Each assignment must appear exactly once.
        // Removing one leaves a blank final unassigned and duplicating one assigns it twice, and
        // javac rejects both.
        cuepoint_marker=0x7f060075;
        icons_active=0x7f0600c2;
        icons_idle=0x7f0600c3;
        icons_play_next_disabled=0x7f0600c4;
        labels_primary=0x7f0600c5;
        poster_tint_color=0x7f060129;
        surface_secondary=0x7f060152;
        transparent=0x7f060165;
        transparent_black_fill=0x7f060167;
        // Assignments follow declaration order, so the values set here keep rising from 0x7f060075
        // to 0x7f060177 like the rest of the class.
        white=0x7f060177;
    }
}
