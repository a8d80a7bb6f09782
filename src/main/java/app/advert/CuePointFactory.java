/*
 * Creates an ad cue for an id, with no subtitle, a fixed title and the group "ads".
 */
package app.advert;

public final class CuePointFactory {
  public static CaptionCue create(String id) {
    return new CaptionCue(id, null, "Advertisement", "ads");
  }
}
