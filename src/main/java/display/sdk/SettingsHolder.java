/*
 * Mutable holder for an enabled flag, false by default, and a string value, null by default, with
 * plain unsynchronized accessors.
 */
package display.sdk;

public class SettingsHolder {
    private boolean enabled = false;
    private String value = null;

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
