package thumbnails;

import androidx.constraintlayout.solver.widgets.Rectangle;

/**
 * Holds information about a thumbnail cue, either a region of a thumbnail sprite
 * or an individual image url.
 */
public final class ThumbnailCue {

    // in seconds
    public double start;
    public double end;
    /**
     * Null when the cue names a whole image instead of a sprite region. The url is the resolved
     * image address.
     */
    public Rectangle rectangle;
    public String url;

    public ThumbnailCue(double start, double end, Rectangle rectangle, String url) {
        this.rectangle = rectangle;
        this.start = start;
        this.end = end;
        this.url = url;
    }
}
