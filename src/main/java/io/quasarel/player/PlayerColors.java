/*
 * Holds fixed int constants named after colours, for use wherever an int colour id is expected.
 * Each field is a compile-time constant, so Java copies its value into every class that reads it,
 * and an edited value reaches those classes only once they are recompiled. The values are plain
 * literals; nothing here looks them up or checks them.
 */
package io.quasarel.player;

public final class PlayerColors {
    /**
     * The bw_ group is in alphabetical order of name, and its values rise by one per line from
     * 2131099718 to 2131099731; nothing in this class depends on that order.
     */
    public static final int bw_background_colour             = 2131099718;
    public static final int bw_black                         = 2131099719;
    public static final int bw_ff_rewind_icon_colour         = 2131099720;
    public static final int bw_grey                          = 2131099721;
    public static final int bw_play_button_colour            = 2131099722;
    public static final int bw_progress_background_colour    = 2131099723;
    public static final int bw_progress_buffered_colour      = 2131099724;
    public static final int bw_progress_played_colour        = 2131099725;
    public static final int bw_progress_text_colour          = 2131099726;
    public static final int bw_progress_unplayed_colour      = 2131099727;
    public static final int bw_speed_text_colour             = 2131099728;
    public static final int bw_title_link_text_colour        = 2131099729;
    public static final int bw_title_text_colour             = 2131099730;
    public static final int bw_white                         = 2131099731;

    /**
     * The remaining entries do not form one run: the values jump between neighbours, for example
     * from 2131099683 to 2131099754, so each value has to be read on its own rather than worked
     * out from its position.
     */
    public static final int androidx_core_ripple_material_light = 2131099682;
    public static final int androidx_core_secondary_text_default_material_light = 2131099683;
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
    public static final int notification_action_color_filter = 2131099941;
    public static final int notification_icon_bg_color = 2131099942;
    public static final int notification_material_background_media_default_color = 2131099943;
    public static final int primary_text_default_material_dark = 2131099952;
    public static final int ripple_material_light = 2131099959;
    public static final int secondary_text_default_material_dark = 2131099960;
    public static final int secondary_text_default_material_light = 2131099961;
}
