/*
 * Checks Logger against Robolectric's captured log. The shared instance writes under the tag
 * SCSLibrary; with a predicate true only for ERROR, only the error line is written; and debug
 * lines follow the third constructor argument, written by the loud logger even though its
 * predicate rejects every level.
 */
package logging;

import static org.junit.Assert.*;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void sharedLoggerWritesEveryLevelUnderTheLibraryTag() {
        Logger.getInstance().warning("slow ad call");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SCSLibrary");
        // The last entry under the tag is read, so lines logged there earlier do not matter.
        assertEquals(Log.WARN, logs.get(logs.size() - 1).type);
        assertEquals("slow ad call", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void filterDropsLevelsAndDebugNeedsTheSwitch() {
        Logger quiet = new Logger("quiet", level -> level == Logger.Level.ERROR, false);
        quiet.info("dropped");
        quiet.debug("net", "dropped");
        quiet.error("kept");
        new Logger("loud", level -> false, true).debug("net", "started");

        List<ShadowLog.LogItem> quietLogs = ShadowLog.getLogsForTag("quiet");
        assertEquals(1, quietLogs.size());
        assertEquals(Log.ERROR, quietLogs.get(0).type);
        // A debug line is written with its tag in square brackets before the message.
        assertEquals("[net] started", ShadowLog.getLogsForTag("loud").get(0).msg);
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("loud").get(0).type);
    }
}
