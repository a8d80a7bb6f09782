/*
 * Parses a two-cue WebVTT thumbnail track and checks that cue URLs are resolved against the
 * track's URL, that an #xywh fragment becomes a sprite rectangle and a plain image has none, and
 * that timestamps with and without an hours field become seconds.
 */
package thumbnails;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class VttParserTest {

    @Test
    public void spriteAndPlainCuesResolveAgainstTheTrackUrl() {
        String vtt = "WEBVTT\n\n00:00.000 --> 00:05.000\nsprite.jpg#xywh=0,90,160,90\n\n"
                + "01:00:05.000 --> 01:00:10.500\nimages/t2.jpg\n";
        List<ThumbnailCue> cues = new ArrayList<>();
        VttParser.parseCues(vtt, "https://cdn.test/thumbs/track.vtt", cues);

        assertEquals(2, cues.size());
        assertEquals("https://cdn.test/thumbs/sprite.jpg", cues.get(0).url);
        assertEquals(90, cues.get(0).rectangle.y);
        assertEquals(160, cues.get(0).rectangle.width);
        assertEquals(5.0, cues.get(0).end, 0);
        assertNull(cues.get(1).rectangle);
        assertEquals("https://cdn.test/thumbs/images/t2.jpg", cues.get(1).url);
        // 01:00:05.000 gives 3600 + 5 = 3605 seconds, while the first cue's 00:05.000, having no
        // hours field, gives 5.
        assertEquals(3605.0, cues.get(1).start, 0);
        assertEquals(3610.5, cues.get(1).end, 0);
    }
}
