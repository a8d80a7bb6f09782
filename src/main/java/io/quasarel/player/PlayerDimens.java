/*
 * Holds fixed int constants named after sizes and margins for the player view and the notification
 * layouts. Because they are compile-time constants, their values are inlined into every class that
 * reads them, so an edit here takes effect only after those readers are recompiled.
 */
package io.quasarel.player;

public final class PlayerDimens {
    /**
     * Only these two entries carry the bw_ prefix; every other name here starts with compat_ or
     * notification_.
     */
    public static final int bw_background_corner_radius      = 2131165274;
    public static final int bw_progress_height               = 2131165275;

    /**
     * The compat_ values run from 2131165311 to 2131165317 in steps of one, and the notification_
     * values run from 2131165664 to 2131165678 the same way.
     */
    public static final int compat_button_inset_horizontal_material = 2131165311;
    public static final int compat_button_inset_vertical_material = 2131165312;
    public static final int compat_button_padding_horizontal_material = 2131165313;
    public static final int compat_button_padding_vertical_material = 2131165314;
    public static final int compat_control_corner_material = 2131165315;
    public static final int compat_notification_large_icon_max_height = 2131165316;
    public static final int compat_notification_large_icon_max_width = 2131165317;
    public static final int notification_action_icon_size = 2131165664;
    public static final int notification_action_text_size = 2131165665;
    public static final int notification_big_circle_margin = 2131165666;
    public static final int notification_content_margin_start = 2131165667;
    public static final int notification_large_icon_height = 2131165668;
    public static final int notification_large_icon_width = 2131165669;
    public static final int notification_main_column_padding_top = 2131165670;
    public static final int notification_media_narrow_margin = 2131165671;
    public static final int notification_right_icon_size = 2131165672;
    public static final int notification_right_side_padding_top = 2131165673;
    public static final int notification_small_icon_background_padding = 2131165674;
    public static final int notification_small_icon_size_as_large = 2131165675;
    public static final int notification_subtext_size = 2131165676;
    public static final int notification_top_pad = 2131165677;
    public static final int notification_top_pad_large_text = 2131165678;
}
