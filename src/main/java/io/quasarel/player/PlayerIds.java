/*
 * Holds two fixed int constants named after player view options.
 */
package io.quasarel.player;

public final class PlayerIds {
    public static final int bw_ff_rewind_icon_displayed      = 2131034114;
    public static final int bw_progress_rounded_corners      = 2131034115;
}
