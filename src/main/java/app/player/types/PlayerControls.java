package app.player.types;


/**
 * Controls a video player
 */
public interface PlayerControls {
    /**
     * Sets the player’s audio volume
     *
     * @param volume The audio volume
     */
    void setVolume(float volume);

    /**
     * Asks the player to play a loaded video
     */
    void play();

    /**
     * Asks the player to pause a loaded video
     */
    void pause();

    /**
     * Loads the specified video by ID
     *
     * @param videoId      The ID of the video that the player should play
     * @param startSeconds The start position in seconds
     */
    void loadVideoById(String videoId,float startSeconds);

    /**
     * Cues the specified video by ID
     *
     * @param videoId      The ID of the video that the player should play
     * @param startSeconds The start position in seconds
     */
    void cueVideoById(String videoId,float startSeconds);

    /**
     * Checks whether the player is in the given state
     */
    boolean isInState(PlayerState state);

    /**
     * Checks whether the player can enter the given state
     */
    boolean canEnterState(PlayerState state);
}
