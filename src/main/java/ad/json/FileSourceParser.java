/*
 * Wraps a JSON object's "file" string in a Token: an absent key gives "", a null object gives
 * null.
 */
package ad.json;

import app.playlist.Token;

import org.json.JSONObject;

public final class FileSourceParser {
  public static Token parse(JSONObject jsonFile) {
    if (jsonFile == null) return new Token(null);

    String fileToken = jsonFile.optString("file");
    return new Token(fileToken);
  }
}
