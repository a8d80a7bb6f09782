/*
 * Checks the JSON parsers and serializers of the player's playlist model: a full playlist item,
 * text tracks, ad schedule entries, IMA DAI stream requests, video renditions and caption cues.
 * Each test parses lenient JSON text with unquoted keys and single quotes and asserts the parsed
 * fields. Most tests then write the result back to JSON and compare. Robolectric supplies the real
 * Parcel used for the item's parcel round trip.
 */
package ad.json;

import static org.junit.Assert.*;

import android.os.Parcel;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.config2.AdConfig;
import ads.config2.AdType;
import app.playlist.PlaylistItem;
import app.playlist.TrackKind;
import dai.ImaDaiSettings;
import tracks.TextTrackKind;
import video.VideoQuality;

@RunWith(RobolectricTestRunner.class)
public class PlaylistJsonTest {

    /**
     * One item carrying each nested part: a source with headers, a thumbnails track, an ad break
     * with two tags, metadata with a fractional start, DAI settings with only an asset key, and
     * item-level headers.
     */
    private static final String ITEM = "{title:'Carnival', file:'https://media.test/v.mp4', image:'i.jpg', mediaid:'m1',"
            + " sources:[{file:'https://media.test/v.m3u8', label:'auto', httpheaders:{a:'b'}}],"
            + " tracks:[{file:'thumbs.vtt', kind:'thumbnails'}],"
            + " adschedule:[{tag:['t1','t2'], offset:'pre', skipoffset:5}],"
            + " externalMetadata:[{id:1, startTime:2.5, endTime:4}], imaDaiSettings:{assetKey:'k'}, httpheaders:{h:'v'}}";

    @Test
    public void playlistItemParsesWritesAndParcels() throws Exception {
        PlaylistItem item = PlaylistItemParserFactory.create().parse(ITEM);
        assertEquals("https://media.test/v.mp4", item.file);
        assertEquals("m1", item.getId());
        // The only source's file ends in .m3u8, and its type reads as HLS.
        assertEquals(TrackKind.HLS, item.getSources().get(0).getType());
        assertEquals(TextTrackKind.THUMBNAILS, item.getTracks().get(0).getKind());
        TextTrackSerializer tracks = new TextTrackSerializer();
        // A kind outside the known set parses to null rather than failing.
        assertNull(tracks.parseTextTrackFromString("{file:'x.vtt', kind:'lyrics'}").getKind());
        assertFalse(tracks.toJson(tracks.parseTextTrackFromString("{file:'x.vtt', kind:'lyrics'}")).has("kind")); // an unknown kind is left out
        assertEquals(Arrays.asList("t1", "t2"), item.getAdConfigs().get(0).getIds());
        assertEquals(2.5, item.getExternalMetadata().get(0).getStartTime(), 0);
        assertEquals("k", item.getImaDaiSettings().getAssetKey());
        // With only an asset key given, the stream format comes out as HLS.
        assertEquals(ImaDaiSettings.StreamFormat.HLS, item.getImaDaiSettings().getStreamFormat());

        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // The write left the position at the end, so reading must start again from the beginning.
        parcel.setDataPosition(0);
        PlaylistItem copy = PlaylistItem.CREATOR.createFromParcel(parcel);
        // Equal JSON output checks that the parcel kept every field the serializer writes; the
        // headers are checked separately below.
        assertEquals(PlaylistItemParserFactory.create().toJson(item).toString(),
                PlaylistItemParserFactory.create().toJson(copy).toString());
        assertEquals("v", copy.httpHeaders.get("h"));
        assertEquals("b", copy.getSources().get(0).getParams().get("a"));
    }

    @Test
    public void itemsThatFailToParseAreSkipped() throws Exception {
        // a source without "file" and a non-object entry each fail; the list keeps the rest
        List<PlaylistItem> items = PlaylistItemParserFactory.create()
                .parseList(new JSONArray("[{title:'ok'}, {sources:[{label:'no file'}]}, 5]"));
        // Of the three entries, only the object with just a title survives.
        assertEquals(1, items.size());
        assertEquals("ok", items.get(0).getTitle());
    }

    @Test
    public void streamRequestNeedsAssetKeyOrVideoAndCmsId() throws Exception {
        StreamRequestParser parser = new StreamRequestParser();
        // A videoId alone is not a valid request and gives null. Paired with cmsId it parses, and
        // streamType dash selects DASH.
        assertNull(parser.parseRequest("{videoId:'v'}"));
        ImaDaiSettings vod = parser.parseRequest("{videoId:'v', cmsId:'c', streamType:'dash', adTagParameters:{p:'1'}}");
        assertEquals(ImaDaiSettings.StreamFormat.DASH, vod.getStreamFormat());
        // The ad tag parameters survive a write followed by a fresh parse.
        assertEquals("1", parser.parseRequestObject(parser.toJson(vod)).getAdTagParameters().get("p"));
    }

    @Test
    public void adScheduleEntryDefaultsAndWrites() throws Exception {
        AdScheduleSerializer serializer = new AdScheduleSerializer();
        // The tag may sit inside an ad object, and type nonlinear sets the linearity.
        AdConfig ad = serializer.parseAd(new JSONObject("{ad:{tag:'only'}, type:'nonlinear', custParams:{k:'v'}}"));
        assertEquals(AdType.NONLINEAR, ad.getLinearity());
        JSONObject json = serializer.toJson(ad);
        assertEquals("only", json.getString("tag"));
        assertEquals("v", json.getJSONObject("custParams").getString("k"));
        // Without a type, the entry is linear.
        assertEquals(AdType.LINEAR, serializer.parseAd(new JSONObject("{tag:'t'}")).getLinearity());
        // An empty tag array is written back as an empty array.
        assertEquals(0, serializer.toJson(serializer.parseAd(new JSONObject("{tag:[]}"))).getJSONArray("tag").length());
    }

    @Test
    public void renditionsRoundTrip() throws Exception {
        RenditionJsonMapper mapper = new RenditionJsonMapper();
        VideoQuality q = mapper.parseRenditionFromString("{label:'720p', bitrate:2000, height:720, width:1280}");
        assertEquals("720p", q.getLabel());
        assertEquals(2000, q.getBitrate());
        JSONObject back = mapper.toJson(q);
        assertEquals(720, back.getInt("height"));
        assertEquals(1280, back.getInt("width"));
        // A rendition parsed without an index writes index -1.
        assertEquals(-1, back.getInt("index"));
    }

    @Test
    public void captionCuesParseAndWrite() throws Exception {
        CaptionCueSerializer serializer = new CaptionCueSerializer();
        List<app.advert.CaptionCue> cues = serializer.parseCues("[{begin:'10', end:'12', text:'Ad', cueType:'ads'}]");
        // The cue's text lands in title.
        assertEquals("Ad", cues.get(0).title);
        JSONObject json = serializer.toJson(cues.get(0));
        assertEquals("10", json.getString("begin"));
        assertEquals("12", json.getString("end"));
        assertEquals("ads", json.getString("cueType"));
        // Text that is not JSON gives null instead of throwing.
        assertNull(serializer.parseCues("not json"));
    }
}
