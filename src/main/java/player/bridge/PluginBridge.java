/*
 * Subscribes to the events of a named player plugin instead of the player itself. Event delivery,
 * parsing and dispatch are inherited from PlayerBridge.
 */
package player.bridge;

import android.os.Handler;
import android.webkit.WebView;

import app.events.EventDispatcher;

import app.playback.events.EventParser;

import events.EventType;

public final class PluginBridge<T extends Enum<T> & EventType> extends PlayerBridge<T> {
    private final String pluginName;

    public PluginBridge(Handler callbackHandler,
                        Handler uiHandler,
                        WebView view,
                        String interfaceName,
                        Class<T> playerEventEnum,
                        EventParser<T> eventFactory,
                        EventDispatcher<T>[] listeners,
                        String pluginName) {
        super(callbackHandler, uiHandler, view, interfaceName, playerEventEnum, eventFactory, listeners);
        this.pluginName = pluginName;
    }

    @Override
    public final String getScript() {
        String plugin = pluginName + "Plugin";
        StringBuilder statement = new StringBuilder();
        String waitEvent = "'ready'";
        // The "related" plugin is looked up after 'relatedReady'; every other plugin is looked up
        // after 'ready'.
        if (pluginName.equals("related")) {
            waitEvent = "'relatedReady'";
        }
        // The plugin is stored in a JavaScript variable named pluginName plus "Plugin", and
        // handlers are attached only if getPlugin returned something. For pluginName "related"
        // this gives relatedPlugin = playerInstance.getPlugin('related').
        statement.append("playerInstance.on(").append(waitEvent).append(", function(params) { ")
                .append(plugin).append(" = playerInstance.getPlugin('").append(pluginName).append("'); if(")
                .append(plugin).append(") { ");
        // Unlike the parent script, this loop skips no event name, "time" included; each index is
        // the ordinal onEvent expects.
        for (int i = 0; i < eventNames.length; i++) {
            String eventName = eventNames[i];
            statement.append(plugin).append(".on('")
                    .append(eventName)
                    .append("', function(params) { ")
                    .append(interfaceName)
                    .append(".onEvent(")
                    .append(i)
                    .append(", JSON.stringify(params)); });");
        }
        // Closes the if block and the wait-event callback opened above.
        statement.append("} });");
        return statement.toString();
    }
}
