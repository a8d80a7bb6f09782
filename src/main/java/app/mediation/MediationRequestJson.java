/*
 * Builds the JSON body of a mediation report from an inventory id, a call date, per-insertion
 * results and two SDK numbers. Callers fill InsertionInfo objects, and buildRequest turns each
 * one, in list order, into an entry of the "mediation" array, alongside a "sas" object holding the
 * SDK version and network id. The key constants below are shared by every entry.
 */
package app.mediation;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediationRequestJson {
    /**
     * These are the key names written into the JSON, both inside each array entry and for the
     * top-level "mediation" and "sas" objects.
     */
    private static String mediationKey = "mediation";
    private static String insertionIdKey = "insertionId";
    private static String respTimeKey = "respTimeInMsecs";
    private static String statusKey = "status";
    private static String positionKey = "position";
    private static String sdkKey = "sdk";
    private static String nameKey = "name";
    private static String sasKey = "sas";
    private static String sdkVersionKey = "sdkversion";

    /**
     * Plain holder for one insertion's outcome; buildRequest reads its package-private fields
     * directly.
     */
    public static class InsertionInfo {
        int insertionId;
        long respTimeInMsecs;
        @NonNull
        String status;
        int position;
        @NonNull
        String name;

        public InsertionInfo(int insertionId, long respTimeInMsecs, @NonNull String status, int position, @NonNull String name) {
            this.insertionId = insertionId;
            this.respTimeInMsecs = respTimeInMsecs;
            this.status = status;
            this.position = position;
            this.name = name;
        }
    }


    @NonNull
    public static JSONObject buildRequest(long inventoryId,
                                        long adCallDate,
                                        @NonNull List<InsertionInfo> insertionInfoList,
                                        int sasSdkVersion, int sasNetworkId) {
        JSONObject jsonRequest = new JSONObject();

        try {
            jsonRequest.put("inventoryId", inventoryId);
            jsonRequest.put("adCallDate", adCallDate);
            JSONArray jsonMediationVector = new JSONArray();
            // An empty list still writes the "mediation" key, as an empty array.
            for (InsertionInfo insertionInfo : insertionInfoList) {
                JSONObject jsonInsertionInfo = new JSONObject();
                jsonInsertionInfo.put(insertionIdKey, insertionInfo.insertionId);
                jsonInsertionInfo.put(respTimeKey, insertionInfo.respTimeInMsecs);
                jsonInsertionInfo.put(statusKey, insertionInfo.status);
                jsonInsertionInfo.put(positionKey, insertionInfo.position);
                // The name goes in a nested object, so an entry reads like
                // {"insertionId":7,...,"sdk":{"name":"x"}}.
                JSONObject jsonSdkInfo = new JSONObject();
                jsonSdkInfo.put(nameKey, insertionInfo.name);
                jsonInsertionInfo.put(sdkKey, jsonSdkInfo);
                jsonMediationVector.put(jsonInsertionInfo);
            }
            jsonRequest.put(mediationKey, jsonMediationVector);

            JSONObject jsonSasInfo = new JSONObject();
            jsonSasInfo.put(sdkVersionKey, sasSdkVersion);
            jsonSasInfo.put("networkId", sasNetworkId);
            jsonRequest.put(sasKey, jsonSasInfo);
        }
        catch (JSONException e) {
            // On any JSON error the partial request is dropped, and the caller gets an empty
            // object rather than a half-filled one.
            e.printStackTrace();
            return new JSONObject();
        }

        return jsonRequest;
    }
}
