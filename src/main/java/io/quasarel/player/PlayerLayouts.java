/*
 * Holds fixed int constants named after layouts: one for the player's control view, and the rest
 * for a dialog and for notification templates. Being compile-time constants, they are copied into
 * each class that reads them, so a changed value needs those classes recompiled.
 */
package io.quasarel.player;

public final class PlayerLayouts {
    public static final int bw_playback_control_view         = 2131558490;

    /**
     * custom_dialog and the notification_ entries do not form one unbroken run: the values skip
     * from 2131558516 to 2131558624, and again from 2131558625 to 2131558627.
     */
    public static final int custom_dialog = 2131558516;
    public static final int notification_action = 2131558624;
    public static final int notification_action_tombstone = 2131558625;
    public static final int notification_media_action = 2131558627;
    public static final int notification_media_cancel_action = 2131558628;
    public static final int notification_template_big_media = 2131558629;
    public static final int notification_template_big_media_custom = 2131558630;
    public static final int notification_template_big_media_narrow = 2131558631;
    public static final int notification_template_big_media_narrow_custom = 2131558632;
    public static final int notification_template_custom_big = 2131558633;
    public static final int notification_template_icon_group = 2131558634;
    public static final int notification_template_lines_media = 2131558635;
    public static final int notification_template_media = 2131558636;
    public static final int notification_template_media_custom = 2131558637;
    public static final int notification_template_part_chronometer = 2131558638;
    public static final int notification_template_part_time = 2131558639;

}
