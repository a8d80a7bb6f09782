/*
 * Wires a PlayerConfigParser from a new PlaylistItemParser and its sub-parsers, new related,
 * sharing and UI parsers, and whatever AdvertisingParserFactory.create returns.
 */
package ad.json;

import adparsers.AdvertisingParserFactory;

public class PlayerConfigParserFactory {
  public static PlayerConfigParser create() {
    return new PlayerConfigParser(
        new PlaylistItemParser(
            new StreamRequestParser(),
            new TrackParser(),
            new TextTrackSerializer(),
            new CuePointSerializer(),
            new AdScheduleSerializer()),
        new RelatedParser(),
        new SharingParser(),
        AdvertisingParserFactory.create(),
        new UiConfigParser());
  }
}
