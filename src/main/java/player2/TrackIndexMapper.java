/*
 * A single lookup from an int quality value to an int track index.
 */
package player2;

public interface TrackIndexMapper {
    int getTrackIndex(int quality);
}
