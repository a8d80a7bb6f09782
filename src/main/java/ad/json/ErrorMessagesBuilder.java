/*
 * Builds a JSON object of localized player error messages from Android string resources, keyed
 * first by the device's current language and then by error type name. A cleared context reference
 * gives an empty object rather than null, and so does any JSON failure.
 */
package ad.json;

import android.content.Context;

import androidx.annotation.StringRes;

import errors.PlayerErrorType;
import holders.WeakContextHolder;
import resources.ErrorStringIds;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorMessagesBuilder {
    private final String logTag = ErrorMessagesBuilder.class.getSimpleName();

    /**
     * Maps an empty resource string to null; because JSONObject.put with a null value removes the
     * key, an empty translation leaves that error type out of the result.
     */
    private static String getStringOrNull(Context context, @StringRes int resourceId) {
        String value = context.getString(resourceId);
        return value.isEmpty() ? null : value;
    }

    /**
     * For a device whose language is English the result looks like {"en": {"errors":
     * {"badConnection": "...", ...}}}, with one entry per error type whose string is non-empty.
     */
    public JSONObject buildErrorMessagesJson(WeakContextHolder weakContextHolder) {
        Context context = weakContextHolder.contextReference.get();
        if (context == null) return new JSONObject();

        try {
            JSONObject messages = new JSONObject();
            String currentLocale = Locale.getDefault().getLanguage();

            JSONObject langJson = new JSONObject();
            JSONObject errors = new JSONObject();

            errors.put(PlayerErrorType.badConnection.name(), getStringOrNull(context, ErrorStringIds.jw_error_bad_connection_text));
            errors.put(PlayerErrorType.cantLoadPlayer.name(), getStringOrNull(context, ErrorStringIds.jw_error_cant_load_player_text));
            errors.put(PlayerErrorType.cantPlayVideo.name(), getStringOrNull(context, ErrorStringIds.jw_error_cant_play_video_text));
            errors.put(PlayerErrorType.liveStreamDown.name(), getStringOrNull(context, ErrorStringIds.jw_error_live_stream_down_text));
            errors.put(PlayerErrorType.protectedContent.name(), getStringOrNull(context, ErrorStringIds.jw_error_protected_content_text));
            errors.put(PlayerErrorType.technicalError.name(), getStringOrNull(context, ErrorStringIds.jw_error_technical_error_text));

            langJson.put("errors", errors);
            messages.put(currentLocale, langJson);

            return messages;
        } catch (JSONException e) {
            e.getMessage();
            return new JSONObject();
        }
    }
}
