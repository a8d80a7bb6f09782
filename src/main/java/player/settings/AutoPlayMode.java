package player.settings;

/**
 * Enumeration to signal in which mode the player should be in to auto-playing media.
 */
public enum AutoPlayMode
{
    /**
     * UNDEFINED is the default mode held by AutoPlayPreference.
     */
    UNDEFINED(-1),
    AUTOPLAY_SOUND_ON(1),
    AUTOPLAY_SOUND_OFF(2),
    CLICK_TO_PLAY(3);

    private final int value;

    AutoPlayMode(final int newValue)
    {
        value = newValue;
    }
}
