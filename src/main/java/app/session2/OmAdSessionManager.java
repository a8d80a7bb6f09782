package app.session2;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.taboola.android.utils.TBLSdkDetailsHelper;
import com.taboola.android.utils.h_2;

import e9.k_2;

/**
 * This is a wrapper class for the om sdk, This will handle the life cycle of sdk on specific WebView.
 */
public class OmAdSessionManager {

    private static final String TAG = "c";

    @Nullable
    private e9.a_2 adSession;
    private k_2 omPartner;
    private boolean activated = false;

    /**
     * An IllegalArgumentException is logged, not thrown. The result is null if it occurs before
     * the session object exists; otherwise the session is returned as far as it got.
     */
    @Nullable
    private e9.a_2 createAdSession(WebView webView) {
        e9.a_2 adSession = null;

        try {
            e9.c_2 adSessionContext = e9.c_2.a(omPartner, webView, "", "");
            adSession = e9.a_2.a(e9.b_2.a(e9.e_2.DEFINED_BY_JAVASCRIPT,
                    e9.h_2.DEFINED_BY_JAVASCRIPT,
                    e9.j_2.JAVASCRIPT,
                    e9.j_2.JAVASCRIPT,
                    false), adSessionContext);
            adSession.d(webView);
            adSession.e();
            h_2.a(TAG, "create AdSession: " + adSession.c());
        } catch (IllegalArgumentException e) {
            h_2.c(TAG, e.getMessage(), e);
        }

        return adSession;
    }

    @Nullable
    private e9.a_2 startAdSession(WebView webView) {
        e9.a_2 adSession = null;
        try {
            //Finishing the current session before creating a new one
            finishAdSession();
            adSession = createAdSession(webView);
            // The field is assigned even when creation returned null, so after a failed start no
            // session is held.
            this.adSession = adSession;
        } catch (Exception e) {
            return null;
        }
        return adSession;
    }

    public void startMeasuring(WebView mWebView){
        // Until activate has set the flag, this only logs. The session returned by startAdSession
        // is ignored here.
        if(isActive()){
            startAdSession(mWebView);
        } else {
            h_2.j(TAG, "OmSDK is not active");
        }
    }

    /**
     * The field is cleared, so a second call does nothing.
     */
    public void finishAdSession() {
        if (adSession != null) {
            h_2.a(TAG, "finish AdSession: " + adSession.c());
            adSession.b();
            adSession = null;
        }
    }
    
    /**
     * Activating the sdk
     * @param context Context can be null, in case it is null we will use context from <b>AppContextProvider</b>
     */
    public void activate(@Nullable Context context) {
        try {
            // The stored application context may itself be null.
            context = context != null ? context : AppContextProvider.getInstance().getContext();

            //Initializing the om sdk
            d9.a_2.a(context);
            activated = d9.a_2.b();

            if (!activated) {
                h_2.b(TAG, "Open Measurement SDK not activated!");
                return;
            }

            //Creating the openMeasurement partner instance
            if (omPartner == null) {
                omPartner = k_2.a("Taboola", TBLSdkDetailsHelper.getAppVersion(context));
            }
        } catch (Exception e) {
            h_2.c(TAG, e.getMessage(), e);
        }
    }

    private boolean isActive() {
        return activated;
    }

}
