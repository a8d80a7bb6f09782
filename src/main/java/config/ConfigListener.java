package config;

import com.taboola.lightnetwork.protocols.http.HttpResponse;

/**
 * Receives the result of fetching the remote configuration.
 */
public interface ConfigListener {

    void onConfigLoaded(HttpResponse response);

    void onConfigError(ConfigError error);
}
