/*
 * Declares the page-side hooks: an instream click, a state change, access to the command sender,
 * and trigger calls that take two to five script arguments.
 */
package logging2;

public interface PlayerBridge {
    void clickInstream();

    void triggerStateChange(String state);

    JsPlayerCommands getCommands();

    void triggerMobileEvent4(String arg1, String arg2, String arg3, String arg4);

    void triggerMobileEvent3(String arg1, String arg2, String arg3);

    void triggerMobileEvent5(String arg1, String arg2, String arg3, String arg4, String arg5);

    void triggerMobileEvent2(String arg1, String arg2);
}
