/*
 * Lists the possible origins of an identifier: unknown, advertising, transient or custom.
 */
package privacy.ids;

public enum IdSource {
    UNKNOWN, ADVERTISING_ID, TRANSIENT_ID, CUSTOM_ID;
}
