// Stand-in for the ad mediation's key of the custom-event extras in an extras bundle.
package mediation;

public final class MediationKeys {

    public static final String CUSTOM_EVENT_EXTRAS = "custom_event_extras";
}
