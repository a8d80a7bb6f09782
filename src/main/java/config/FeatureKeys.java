/*
 * Translates constants of c_2 into fixed string keys. Fifteen constants are mapped explicitly, and
 * every other one falls to the default branch.
 */
package config;

import com.taboola.android.utils.c_2;
import com.taboola.android.utils.h_2;

public final class FeatureKeys {
    private static final String TAG = "d";

    /**
     * Several keys differ from their constant's name. For example, DISABLE_LOCATION_COLLECTION
     * maps to "stopFunctionalityCL" and HOST_NAME maps to "TBBaseHostOverride", so lookups need
     * this method rather than the constant's name.
     */
    public static String getFeatureKey(c_2 feature) {
        switch (feature) {
            case FEATURE_FORCE_CLICK_ON_APP:
                return "shouldOpenClickOnPackage";

            case OVERRIDE_IMAGE_LOAD:
                return "overrideImageLoad";

            case HOST_NAME:
                return "TBBaseHostOverride";

            case ALLOW_FILE_ACCESS:
                return "allowFileAccess";

            case DISABLE_LOCATION_COLLECTION:
                return "stopFunctionalityCL";

            case KEEP_VIEW_ID:
                return "keepViewId";

            case DETAILED_ERROR_CODES:
                return "detailedErrorCodes";

            case AUTO_COLLAPSE_ON_ERROR:
                return "autoCollapseOnError";

            case VISIBLE_CHECK_HIDDEN_WIDGET:
                return "visibleCheckHiddenWidget";

            case ENABLE_OMSDK:
                return "omsdk";

            case ENABLE_STORIES:
                return "enableStories";

            case DISABLE_ANR_HANDLER:
                return "disableAnrHandler";

            case ALLOW_AUDIENCE_EXCHANGE_CLICK_OVERRIDE:
                return "allowAudienceExchangeClickOverride";

            case SHOW_HOME_PAGE_DEBUG_UI:
                return "showHomePageDebugUI";

            case DISABLE_WIDGET_HEIGHT_LIMITATION:
                return "disableWidgetHeightLimitation";

            // Any other constant gets an empty string after the h_2.b call, so callers receive a
            // key rather than an exception.
            default:
                h_2.b(TAG, String.format("Property %s not recognized.", feature.name()));
                return "";
        }
    }
}
