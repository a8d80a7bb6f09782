/*
 * Declares named int constants for colors, one per name, with values rising in declaration order
 * and gaps between some of them. All but svs_ui_controls_tint are compile-time constants
 * initialized inline; that one is a blank final set in the static block.
 */
package ads.sdk.resources;

public final class ColorRes2 {
    /**
     * Inline constant values are copied into other classes at compile time, so a changed value
     * here reaches them only when they are recompiled too.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
    public static final int abc_background_cache_hint_selector_material_light = 2131099650;
    public static final int abc_btn_colored_borderless_text_material = 2131099651;
    public static final int abc_btn_colored_text_material = 2131099652;
    public static final int abc_color_highlight_material = 2131099653;
    public static final int abc_hint_foreground_material_dark = 2131099656;
    public static final int abc_hint_foreground_material_light = 2131099657;
    public static final int abc_primary_text_disable_only_material_dark = 2131099658;
    public static final int abc_primary_text_disable_only_material_light = 2131099659;
    public static final int abc_primary_text_material_dark = 2131099660;
    public static final int abc_primary_text_material_light = 2131099661;
    public static final int abc_search_url_text = 2131099662;
    public static final int abc_search_url_text_normal = 2131099663;
    public static final int abc_search_url_text_pressed = 2131099664;
    public static final int abc_search_url_text_selected = 2131099665;
    public static final int abc_secondary_text_material_dark = 2131099666;
    public static final int abc_secondary_text_material_light = 2131099667;
    public static final int abc_tint_btn_checkable = 2131099668;
    public static final int abc_tint_default = 2131099669;
    public static final int abc_tint_edittext = 2131099670;
    public static final int abc_tint_seek_thumb = 2131099671;
    public static final int abc_tint_spinner = 2131099672;
    public static final int abc_tint_switch_track = 2131099673;
    /**
     * Most names come in _dark and _light pairs that differ only in that suffix and have adjacent
     * values.
     */
    public static final int accent_material_dark = 2131099674;
    public static final int accent_material_light = 2131099675;
    public static final int androidx_core_ripple_material_light = 2131099682;
    public static final int androidx_core_secondary_text_default_material_light = 2131099683;
    public static final int background_floating_material_dark = 2131099694;
    public static final int background_floating_material_light = 2131099695;
    public static final int background_material_dark = 2131099696;
    public static final int background_material_light = 2131099697;
    public static final int bright_foreground_disabled_material_dark = 2131099704;
    public static final int bright_foreground_disabled_material_light = 2131099705;
    public static final int bright_foreground_inverse_material_dark = 2131099706;
    public static final int bright_foreground_inverse_material_light = 2131099707;
    public static final int bright_foreground_material_dark = 2131099708;
    public static final int bright_foreground_material_light = 2131099709;
    public static final int browser_actions_bg_grey = 2131099710;
    public static final int browser_actions_divider_color = 2131099711;
    public static final int browser_actions_text_color = 2131099712;
    public static final int browser_actions_title_color = 2131099713;
    public static final int button_material_dark = 2131099716;
    public static final int button_material_light = 2131099717;
    /**
     * The sign-in button text colors come as a dark set and a light set, each with a base name
     * plus default, disabled, focused and pressed variants, followed by one tint.
     */
    public static final int common_google_signin_btn_text_dark = 2131099754;
    public static final int common_google_signin_btn_text_dark_default = 2131099755;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099756;
    public static final int common_google_signin_btn_text_dark_focused = 2131099757;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099758;
    public static final int common_google_signin_btn_text_light = 2131099759;
    public static final int common_google_signin_btn_text_light_default = 2131099760;
    public static final int common_google_signin_btn_text_light_disabled = 2131099761;
    public static final int common_google_signin_btn_text_light_focused = 2131099762;
    public static final int common_google_signin_btn_text_light_pressed = 2131099763;
    public static final int common_google_signin_btn_tint = 2131099764;
    public static final int dim_foreground_disabled_material_dark = 2131099819;
    public static final int dim_foreground_disabled_material_light = 2131099820;
    public static final int dim_foreground_material_dark = 2131099821;
    public static final int dim_foreground_material_light = 2131099822;
    public static final int error_color_material_dark = 2131099824;
    public static final int error_color_material_light = 2131099825;
    /**
     * Besides plain white, the exo_ entries include two opacity variants of black and one of
     * white.
     */
    public static final int exo_black_opacity_60 = 2131099826;
    public static final int exo_black_opacity_70 = 2131099827;
    public static final int exo_bottom_bar_background = 2131099828;
    public static final int exo_edit_mode_background_color = 2131099829;
    public static final int exo_error_message_background_color = 2131099830;
    public static final int exo_styled_error_message_background = 2131099831;
    public static final int exo_white = 2131099832;
    public static final int exo_white_opacity_70 = 2131099833;
    public static final int foreground_material_dark = 2131099835;
    public static final int foreground_material_light = 2131099836;
    public static final int highlighted_text_material_dark = 2131099839;
    public static final int highlighted_text_material_light = 2131099840;
    /**
     * Palette entries are named by shade number and ordered by name as text, so material_grey_50
     * follows material_grey_300, yet its value still continues the sequence.
     */
    public static final int material_blue_grey_800 = 2131099851;
    public static final int material_blue_grey_900 = 2131099852;
    public static final int material_blue_grey_950 = 2131099853;
    public static final int material_deep_teal_200 = 2131099855;
    public static final int material_deep_teal_500 = 2131099856;
    public static final int material_grey_100 = 2131099857;
    public static final int material_grey_300 = 2131099858;
    public static final int material_grey_50 = 2131099859;
    public static final int material_grey_600 = 2131099860;
    public static final int material_grey_800 = 2131099861;
    public static final int material_grey_850 = 2131099862;
    public static final int material_grey_900 = 2131099863;
    public static final int notification_action_color_filter = 2131099941;
    public static final int notification_icon_bg_color = 2131099942;
    public static final int notification_material_background_media_default_color = 2131099943;
    public static final int preference_fallback_accent_color = 2131099947;
    public static final int primary_dark_material_dark = 2131099948;
    public static final int primary_dark_material_light = 2131099949;
    public static final int primary_material_dark = 2131099950;
    public static final int primary_material_light = 2131099951;
    public static final int primary_text_default_material_dark = 2131099952;
    public static final int primary_text_default_material_light = 2131099953;
    public static final int primary_text_disabled_material_dark = 2131099954;
    public static final int primary_text_disabled_material_light = 2131099955;
    public static final int ripple_material_dark = 2131099958;
    public static final int ripple_material_light = 2131099959;
    public static final int secondary_text_default_material_dark = 2131099960;
    public static final int secondary_text_default_material_light = 2131099961;
    public static final int secondary_text_disabled_material_dark = 2131099962;
    public static final int secondary_text_disabled_material_light = 2131099963;
    /**
     * Among these three, only svs_ui_controls_tint lacks an inline value.
     */
    public static final int svs_ui_controls_ripple_background = 2131099988;
    public static final int svs_ui_controls_text = 2131099989;
    /**
     * Blank final: because it is set in the static block it is not a compile-time constant, so
     * other classes read it at run time and it cannot serve as a switch case label.
     */
    public static final int svs_ui_controls_tint;
    public static final int switch_thumb_disabled_material_dark = 2131099991;
    public static final int switch_thumb_disabled_material_light = 2131099992;
    public static final int switch_thumb_material_dark = 2131099993;
    public static final int switch_thumb_material_light = 2131099994;
    public static final int switch_thumb_normal_material_dark = 2131099995;
    public static final int switch_thumb_normal_material_light = 2131099996;
    public static final int tooltip_background_dark = 2131100003;
    public static final int tooltip_background_light = 2131100004;

    static {
        // The value falls between those of svs_ui_controls_text and
        // switch_thumb_disabled_material_dark, keeping the list in ascending order.
        svs_ui_controls_tint = 2131099990;
    }
}
