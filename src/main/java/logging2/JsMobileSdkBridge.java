/*
 * Implements PlayerBridge by building JavaScript source strings and handing each one to the
 * JavascriptExecutor through evaluate. The trigger methods drop their arguments verbatim into a
 * call to the page's mobile SDK trigger function, so callers must pass text that is already a
 * valid JavaScript expression. The command object is only held and returned.
 */
package logging2;

import org.json.JSONObject;

public final class JsMobileSdkBridge implements PlayerBridge {
    final JsPlayerCommands commands;
    private static final String[] PLAYER_ACTIONS = {"open", "close", "play",};
    private final JavascriptExecutor scriptRunner;

    public JsMobileSdkBridge(JavascriptExecutor scriptRunner, JsPlayerCommands commands) {
        this.scriptRunner = scriptRunner;
        this.commands = commands;
    }

    @Override
    public final JsPlayerCommands getCommands() {
        return commands;
    }

    @Override
    public final void clickInstream() {
        scriptRunner.evaluate("playerInstance.get('instream').trigger('instreamClick');");
    }

    @Override
    public final void triggerMobileEvent4(String arg1, String arg2, String arg3, String arg4) {
        final String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s);", arg1, arg2, arg3, arg4);
        scriptRunner.evaluate(script);
    }

    @Override
    public final void triggerStateChange(String newState) {
        String event = "jwplayer.mobileSdk.trigger('stateChange', %s, 'states.' + oldState.toUpperCase());";
        String script = "if (oldState !== 'buffering') { %s }";
        // The outer template is filled with the event text first and keeps that text's %s for the
        // second pass, which inserts the quoted state. For example, paused yields a trigger with
        // "paused" that runs only when the page's oldState is not buffering.
        scriptRunner.evaluate(String.format(String.format(script, event), JSONObject.quote(newState)));
    }

    @Override
    public final void triggerMobileEvent5(String arg1, String arg2, String arg3, String arg4, String arg5) {
        final String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s, %s);", arg1, arg2, arg3, arg4, arg5);
        scriptRunner.evaluate(script);
    }

    @Override
    public final void triggerMobileEvent2(final String arg1, final String arg2) {
        final String script = String.format("jwplayer.mobileSdk.trigger(%s, %s);", arg1, arg2);
        scriptRunner.evaluate(script);
    }

    @Override
    public final void triggerMobileEvent3(String arg1, String arg2, String arg3) {
        final String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s);", arg1, arg2, arg3);
        scriptRunner.evaluate(script);
    }
}
