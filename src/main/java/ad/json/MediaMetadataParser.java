/*
 * Converts playback media metadata between JSON and MediaMetadata2: a "video" object, an "audio"
 * object and an "id3" array of tagged frames. parseMetadata reads the two objects into the
 * MediaMetadata2 builder and turns each frame into an ExoPlayer ID3 frame according to its "type"
 * tag. toJson walks the frames the other way, writing the same tags and keys. Binary frame
 * payloads travel as Base64 text, encoded and decoded with the same Base64.DEFAULT flags.
 */
package ad.json;

import android.util.Base64;
import android.util.Log;

import com.google.android.exoplayer2.metadata.id3.BinaryFrame;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import metadata.MediaMetadata2;

public class MediaMetadataParser {
  /**
   * Malformed text throws JSONException to the caller; a well-formed object that lacks required
   * parts gives null instead.
   */
  public MediaMetadata2 parse(String json) throws JSONException {
    return parseMetadata(new JSONObject(json));
  }

  /**
   * "video", "audio" and "id3" are all required; if any is missing, or any frame lacks a field
   * other than a text frame's description, the whole result is null.
   */
  public MediaMetadata2 parseMetadata(JSONObject jsonMetadata) {
    MediaMetadata2.MediaMetadataBuilder mediaMetadataBuilder = new MediaMetadata2.MediaMetadataBuilder();
    try {
      JSONObject jsonVideoEsds = jsonMetadata.getJSONObject("video");
      // Absent numeric fields become -1 and absent strings become "", since optString without a
      // default returns an empty string; only the "video" object itself is required.
      mediaMetadataBuilder.setVideoBitrate(jsonVideoEsds.optInt("bitrate", -1))
              .setVideoMimeType(jsonVideoEsds.optString("mimeType"))
              .setFrameRate((float) jsonVideoEsds.optDouble("frameRate", -1))
              .setDroppedFrames(jsonVideoEsds.optInt("droppedFrames", -1))
              .setVideoId(jsonVideoEsds.optString("id"))
              .setWidth(jsonVideoEsds.optInt("width", -1))
              .setHeight(jsonVideoEsds.optInt("height", -1));

      JSONObject jsonAudioEsds = jsonMetadata.getJSONObject("audio");
      // Same defaults as for video: -1 for numbers and "" for text.
      mediaMetadataBuilder.setAudioChannels(jsonAudioEsds.optInt("channels", -1))
              .setAudioBitrate(jsonAudioEsds.optInt("bitrate", -1))
              .setAudioSamplingRate(jsonAudioEsds.optInt("samplingRate", -1))
              .setAudioMimeType(jsonAudioEsds.optString("mimeType"))
              .setAudioId(jsonAudioEsds.optString("id"))
              .setLanguage(jsonAudioEsds.optString("language"));

      List<Id3Frame> id3FrameList = new ArrayList<>();
      // getJSONArray requires "id3" to be present and an array; an empty array gives an empty
      // frame list.
      JSONArray jsonId3Frames = jsonMetadata.getJSONArray("id3");
      for (int i = 0; i < jsonId3Frames.length(); i++) {
        JSONObject jsonId3Frame = jsonId3Frames.getJSONObject(i);
        // The tag is first turned into a small code so the second switch can treat any unknown tag
        // as code -1: for example "COMM" keeps -1, is logged and skipped, and parsing carries on
        // with the next frame.
        int metadataType = -1;
        String type = jsonId3Frame.getString("type");
        switch (type) {
          case "TIF":
            metadataType = 0;
            break;
          case "PRIV":
            metadataType = 1;
            break;
          case "GEOB":
            metadataType = 2;
            break;
          case "BYTE_ARRAY":
            metadataType = 3;
            break;
        }

        switch (metadataType) {
          case 0:
            // isNull is true both when the key is absent and when it holds JSON null, so either
            // case gives a frame with a null description.
            String description = jsonId3Frame.isNull("description") ? null : jsonId3Frame.getString("description");
            String value = jsonId3Frame.getString("value");
            String id = jsonId3Frame.getString("id");
            id3FrameList.add(new TextInformationFrame(id, description, value));
            break;
          case 1:
            String owner = jsonId3Frame.getString("owner");
            // Payloads are Base64 text; decoding with Base64.DEFAULT also accepts the line breaks
            // that encodeToString inserts on output.
            byte[] privateData = Base64.decode(jsonId3Frame.getString("privateData"), Base64.DEFAULT);
            id3FrameList.add(new PrivFrame(owner, privateData));
            break;
          case 2:
            String geobMimeType = jsonId3Frame.getString("mimeType");
            String filename = jsonId3Frame.getString("filename");
            String geobDescription = jsonId3Frame.getString("description");
            byte[] data = Base64.decode(jsonId3Frame.getString("data"), Base64.DEFAULT);
            id3FrameList.add(new GeobFrame(geobMimeType, filename, geobDescription, data));
            break;
          case 3:
            String byteMarrayId = jsonId3Frame.getString("id");
            byte[] byteArrayData = Base64.decode(jsonId3Frame.getString("data"), Base64.DEFAULT);
            id3FrameList.add(new BinaryFrame(byteMarrayId, byteArrayData));
            break;
          default:
            Log.e("Metadata", "Unsupported metadata type: " + type);
            break;
        }
      }
      // Frames keep their array order; unsupported ones are simply absent.
      mediaMetadataBuilder.setId3Frames(id3FrameList);

    } catch (JSONException ex) {
      // Any missing required key or frame field ends up here, discarding everything parsed so far.
      ex.printStackTrace();
      return null;
    }
    return mediaMetadataBuilder.build();
  }

  /**
   * Writes every MediaMetadata2 field back under the keys parseMetadata reads; a JSONException
   * stops the work and returns whatever keys were added before it.
   */
  public JSONObject toJson(MediaMetadata2 mediaMetadata) {
    JSONObject jsonMetadata = new JSONObject();
    try {
      JSONObject jsonVideoEsds = new JSONObject();
      // JSONObject.put with a null value removes the key, so a null string field such as a MIME
      // type is simply left out.
      jsonVideoEsds.put("bitrate", mediaMetadata.videoBitrate);
      jsonVideoEsds.put("mimeType", mediaMetadata.videoMimeType);
      jsonVideoEsds.put("id", mediaMetadata.videoId);
      jsonVideoEsds.put("frameRate", mediaMetadata.frameRate);
      jsonVideoEsds.put("droppedFrames", mediaMetadata.droppedFrames);
      jsonVideoEsds.put("width", mediaMetadata.width);
      jsonVideoEsds.put("height", mediaMetadata.height);
      jsonMetadata.put("video", jsonVideoEsds);

      JSONObject jsonAudioEsds = new JSONObject();
      jsonAudioEsds.put("bitrate", mediaMetadata.audioBitrate);
      jsonAudioEsds.put("mimeType", mediaMetadata.audioMimeType);
      jsonAudioEsds.put("id", mediaMetadata.audioId);
      jsonAudioEsds.put("channels", mediaMetadata.audioChannels);
      jsonAudioEsds.put("samplingRate", mediaMetadata.audioSamplingRate);
      jsonAudioEsds.put("language", mediaMetadata.language);
      jsonMetadata.put("audio", jsonAudioEsds);

      JSONArray jsonId3Frames = new JSONArray();
      // Frames are written in list order, using the same type tags the parser switches on: TIF,
      // PRIV, GEOB and BYTE_ARRAY.
      for (Id3Frame id3Frame : mediaMetadata.id3Frames) {
        // Stays null for any frame class not handled below, so such a frame is logged and left out
        // of the array.
        JSONObject jsonId3Frame = null;
        if (id3Frame instanceof TextInformationFrame) {
          jsonId3Frame = new JSONObject();
          TextInformationFrame textInformationFrame = (TextInformationFrame) id3Frame;
          jsonId3Frame.put("type", "TIF");
          jsonId3Frame.put("id", textInformationFrame.id);
          // A null description leaves the key out, which parseMetadata reads back as a null
          // description.
          jsonId3Frame.put("description", textInformationFrame.description);
          jsonId3Frame.put("value", textInformationFrame.value);
        } else if (id3Frame instanceof PrivFrame) {
          jsonId3Frame = new JSONObject();
          PrivFrame privFrame = (PrivFrame) id3Frame;
          jsonId3Frame.put("type", "PRIV");
          jsonId3Frame.put("owner", privFrame.owner);
          jsonId3Frame.put("privateData", Base64.encodeToString(privFrame.privateData, Base64.DEFAULT));
        } else if (id3Frame instanceof GeobFrame) {
          jsonId3Frame = new JSONObject();
          GeobFrame geobFrame = (GeobFrame) id3Frame;
          jsonId3Frame.put("type", "GEOB");
          jsonId3Frame.put("mimeType", geobFrame.mimeType);
          jsonId3Frame.put("filename", geobFrame.filename);
          jsonId3Frame.put("description", geobFrame.description);
          jsonId3Frame.put("data", Base64.encodeToString(geobFrame.data, Base64.DEFAULT));
        } else if (id3Frame instanceof BinaryFrame) {
          jsonId3Frame = new JSONObject();
          BinaryFrame binaryFrame = (BinaryFrame) id3Frame;
          jsonId3Frame.put("type", "BYTE_ARRAY");
          jsonId3Frame.put("id", binaryFrame.id);
          jsonId3Frame.put("data", Base64.encodeToString(binaryFrame.data, Base64.DEFAULT));
        } else {
          Log.e("Metadata", "Unsupported id3Frame type: " + id3Frame.getClass());
        }
        if (jsonId3Frame != null) {
          jsonId3Frames.put(jsonId3Frame);
        }
      }
      jsonMetadata.put("id3", jsonId3Frames);
    } catch (JSONException ex) {
      ex.printStackTrace();
    }
    return jsonMetadata;
  }
}
