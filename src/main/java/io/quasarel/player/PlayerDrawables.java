/*
 * Holds fixed int constants named after drawables: a player background, the player's own icons,
 * and common_, googleg_ and notification_ groups. Each value is a compile-time constant that Java
 * inlines into every reading class, so a changed number takes effect there only after those
 * classes are recompiled. The values are plain literals; this class neither resolves nor validates
 * them, and it has no methods.
 */
package io.quasarel.player;

public final class PlayerDrawables {
    /**
     * bw_player_background stands apart from the ic_bw_ entries, whose values run from 2131231025
     * to 2131231038 without gaps.
     */
    public static final int bw_player_background             = 2131230867;
    /**
     * Within the ic_bw_ run the values follow alphabetical order of name, which is why the notify_
     * entries fall between ic_bw_notification and ic_bw_pause.
     */
    public static final int ic_bw_default_large_cover       = 2131231025;
    public static final int ic_bw_notification              = 2131231026;
    public static final int ic_bw_notify_fastforward        = 2131231027;
    public static final int ic_bw_notify_next               = 2131231028;
    public static final int ic_bw_notify_pause              = 2131231029;
    public static final int ic_bw_notify_play               = 2131231030;
    public static final int ic_bw_notify_previous           = 2131231031;
    public static final int ic_bw_notify_rewind             = 2131231032;
    public static final int ic_bw_notify_small_play         = 2131231033;
    public static final int ic_bw_notify_stop               = 2131231034;
    public static final int ic_bw_pause                     = 2131231035;
    public static final int ic_bw_play                      = 2131231036;
    public static final int ic_bw_skip_back_10              = 2131231037;
    public static final int ic_bw_skip_forward_10           = 2131231038;

    /**
     * The common_ entries take 2131230902 through 2131230920, one per line in name order.
     */
    public static final int common_full_open_on_phone       = 2131230902;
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
    /**
     * Line order and value order differ across groups: these two values are lower than the ic_bw_
     * values listed above them.
     */
    public static final int googleg_disabled_color_18        = 2131231013;
    public static final int googleg_standard_color_18        = 2131231014;
    /**
     * The notification_ and notify_ entries run from 2131231121 to 2131231132 without gaps.
     */
    public static final int notification_action_background   = 2131231121;
    public static final int notification_bg                  = 2131231122;
    public static final int notification_bg_low              = 2131231123;
    public static final int notification_bg_low_normal       = 2131231124;
    public static final int notification_bg_low_pressed      = 2131231125;
    public static final int notification_bg_normal           = 2131231126;
    public static final int notification_bg_normal_pressed   = 2131231127;
    public static final int notification_icon_background     = 2131231128;
    public static final int notification_template_icon_bg    = 2131231129;
    public static final int notification_template_icon_low_bg = 2131231130;
    public static final int notification_tile_bg             = 2131231131;
    public static final int notify_panel_notification_icon_bg = 2131231132;

}
