/*
 * Declares one callback receiving a list of CaptionCue objects.
 */
package app.webbridge;

import app.advert.CaptionCue;

import java.util.List;

public interface CueListener {
    void onCues(List<CaptionCue> cues);
}
