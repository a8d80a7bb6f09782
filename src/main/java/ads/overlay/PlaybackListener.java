/*
 * Button actions that the ad overlay view reports back to its presenter.
 */
package ads.overlay;

public interface PlaybackListener {
    void skip();

    void play();

    void pause();

    void toggleMute();

    void openClickThrough();
}
