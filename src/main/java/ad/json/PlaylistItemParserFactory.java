/*
 * Builds a PlaylistItemParser from five new sub-parsers, matching the one
 * PlayerConfigParserFactory creates.
 */
package ad.json;

public class PlaylistItemParserFactory {
  public static PlaylistItemParser create() {
    return new PlaylistItemParser(
        new StreamRequestParser(),
        new TrackParser(),
        new TextTrackSerializer(),
        new CuePointSerializer(),
        new AdScheduleSerializer());
  }
}
