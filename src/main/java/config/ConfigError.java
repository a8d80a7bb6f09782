/*
 * Holds a possibly null message and prints it after a fixed prefix, with null printed as empty.
 */
package config;

public class ConfigError {
    private String message;

    public ConfigError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Config error: " + (message == null ? "" : message);
    }
}
