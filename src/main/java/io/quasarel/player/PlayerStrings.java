/*
 * Holds fixed int constants named after user-facing texts: a bw_ group for the player's controls,
 * notification channel and speed labels, a common_ group, and one status bar entry. As
 * compile-time constants, the values are copied into each reading class at compile time, so an
 * edited value reaches those classes only after they are recompiled. The values are plain
 * literals; this class neither looks them up nor checks them.
 */
package io.quasarel.player;

public final class PlayerStrings {
    /**
     * The bw_ entries run from 2131886133 to 2131886155 without gaps, one per line, in the order
     * listed rather than in strict name order.
     */
    public static final int bw_audio_sponsored_by            = 2131886133;
    public static final int bw_quasarel                   = 2131886134;
    public static final int bw_controls_fastforward_description = 2131886135;
    public static final int bw_controls_next_description     = 2131886136;
    public static final int bw_controls_pause_description    = 2131886137;
    public static final int bw_controls_play_description     = 2131886138;
    public static final int bw_controls_previous_description = 2131886139;
    public static final int bw_controls_rewind_description   = 2131886140;
    public static final int bw_controls_stop_description     = 2131886141;
    public static final int bw_copyright                     = 2131886142;
    public static final int bw_feedback                      = 2131886143;
    public static final int bw_listen_article                = 2131886144;
    public static final int bw_notify_channel                = 2131886145;
    public static final int bw_notify_channel_description    = 2131886146;
    public static final int bw_now_playing                   = 2131886147;
    public static final int bw_playing_article               = 2131886148;
    public static final int bw_screen_size                   = 2131886149;
    /**
     * The fixed speed entries sit together ahead of bw_speed_fmt, continuing the same unbroken run
     * of values.
     */
    public static final int bw_speed_0_5                     = 2131886150;
    public static final int bw_speed_1                       = 2131886151;
    public static final int bw_speed_1_25                    = 2131886152;
    public static final int bw_speed_1_5                     = 2131886153;
    public static final int bw_speed_2                       = 2131886154;
    public static final int bw_speed_fmt                     = 2131886155;

    /**
     * The common_ entries run from 2131886191 to 2131886208 without gaps.
     */
    public static final int common_google_play_services_enable_button = 2131886191;
    public static final int common_google_play_services_enable_text = 2131886192;
    public static final int common_google_play_services_enable_title = 2131886193;
    public static final int common_google_play_services_install_button = 2131886194;
    public static final int common_google_play_services_install_text = 2131886195;
    public static final int common_google_play_services_install_title = 2131886196;
    public static final int common_google_play_services_notification_channel_name = 2131886197;
    public static final int common_google_play_services_notification_ticker = 2131886198;
    public static final int common_google_play_services_unknown_issue = 2131886199;
    public static final int common_google_play_services_unsupported_text = 2131886200;
    public static final int common_google_play_services_update_button = 2131886201;
    public static final int common_google_play_services_update_text = 2131886202;
    public static final int common_google_play_services_update_title = 2131886203;
    public static final int common_google_play_services_updating_text = 2131886204;
    public static final int common_google_play_services_wear_update_text = 2131886205;
    public static final int common_open_on_phone             = 2131886206;
    public static final int common_signin_button_text        = 2131886207;
    public static final int common_signin_button_text_long   = 2131886208;
    /**
     * This entry stands well above the common_ run, at 2131886581, so it does not continue that
     * sequence.
     */
    public static final int status_bar_notification_info_overflow = 2131886581;

}
