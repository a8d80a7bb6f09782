/*
 * Writes an AppInfo as a JSON object of application and device fields, encoding the two boolean
 * flags as 1 or 0. value must not be null.
 */
package ad.json;

import appinfo.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfoSerializer {
    public JSONObject toJson(AppInfo value) {
        JSONObject json = new JSONObject();
        try {
            json.put("applicationname", value.applicationName);
            json.put("bundleId", value.bundleId);
            json.put("iossdkversion", value.iosSdkVersion);
            json.put("deviceModel", value.deviceModel);
            json.put("sdkplatform", value.sdkPlatform);
            json.put("texttospeech", value.textToSpeech ? 1 : 0);
            json.put("systemcaptions", value.systemCaptions ? 1 : 0);
            json.put("hardwareacceleration", value.hardwareAcceleration);
        } catch (JSONException e) {
            // A put failure is printed, and the partial object is returned.
            e.printStackTrace();
        }

        return json;
    }
}
