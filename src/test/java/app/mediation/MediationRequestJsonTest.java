/*
 * Builds a mediation report from an inventory id, a call time, two insertion results and SDK
 * details, then checks where each argument lands. The ids sit at the top level, there is one entry
 * per insertion in list order, and the SDK version and network id go under "sas".
 */
package app.mediation;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class MediationRequestJsonTest {

    @Test
    public void reportListsInsertionsAndSdkDetails() throws Exception {
        JSONObject report = MediationRequestJson.buildRequest(7, 1700000000000L, Arrays.asList(
                new MediationRequestJson.InsertionInfo(11, 120, "noad", 0, "AdMob"),
                new MediationRequestJson.InsertionInfo(12, 80, "ad", 1, "Meta")), 7200, 104808);
        assertEquals(7, report.getLong("inventoryId"));
        assertEquals(1700000000000L, report.getLong("adCallDate"));
        // Index 1 is the second InsertionInfo, which shows that list order is kept. Its arguments
        // map by position to insertion id, response time, status, position and SDK name.
        JSONObject second = report.getJSONArray("mediation").getJSONObject(1);
        assertEquals(12, second.getInt("insertionId"));
        assertEquals(80, second.getLong("respTimeInMsecs"));
        assertEquals("ad", second.getString("status"));
        assertEquals(1, second.getInt("position"));
        assertEquals("Meta", second.getJSONObject("sdk").getString("name"));
        assertEquals(7200, report.getJSONObject("sas").getInt("sdkversion"));
        assertEquals(104808, report.getJSONObject("sas").getInt("networkId"));
    }
}
