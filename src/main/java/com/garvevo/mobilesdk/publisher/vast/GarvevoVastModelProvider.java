package com.garvevo.mobilesdk.publisher.vast;

import android.content.Context;

import com.garvevo.mobilesdk.publisher.adprovider.net.AdRequestURLFactory;
import com.garvevo.mobilesdk.publisher.compatibility.DeviceCompatibilities;
import com.garvevo.mobilesdk.publisher.deviceinfo.DeviceInformationProvider;
import com.garvevo.mobilesdk.publisher.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.monitors.DeviceMonitors;
import com.garvevo.mobilesdk.publisher.threading.SafeRunnable;
import com.garvevo.mobilesdk.publisher.vast.model.VastResponse;
import com.garvevo.mobilesdk.publisher.vast.request.VastRequester;

/**
 * Publicly exposed class for exposing VAST models.
 * 
 */
public class GarvevoVastModelProvider {

    private static final SDKLogger LOGGER = SDKLogger.getInstance(GarvevoVastModelProvider.class);

    private Context context;

    /**
     * Class constructor.
     * 
     * @param androidContext
     *            - Context.
     */
    public GarvevoVastModelProvider(Context androidContext) {
        this.context = androidContext;
    }

    /**
     * Exposed method for fetching VAST models.
     * 
     * @param videoConfiguration
     *            - configurations for the video to be requested for, contains parameters, passed with the request.
     * @param vastModelBitMaskFlag
     *            - bit mask flags selecting the linear (pre-roll, mid-roll, post-roll) or overlay ad to request.
     * @param garvevoVastModelProviderCallback
     *            - callback for communication with the SDK publisher.
     */
    public void fetchVastModel(BaseVideoConfiguration videoConfiguration, int vastModelBitMaskFlag,
            GarvevoVastModelProviderCallback garvevoVastModelProviderCallback) {

        // A fresh monitor set is built per call and always destroyed in the finally block, so
        // nothing leaks even when URL building throws.
        DeviceMonitors deviceMonitors = new DeviceMonitors(this.context);

        try {
            // We want to give the monitors a chance to collect data before we use it for the request, because the
            // request may happen just as the app is opened and we want to send it up-to-date data.
            deviceMonitors.reload(context);

            // Here we obtain an instance of the class, responsible for creating the URI, to which we'll make the
            // request.
            AdRequestURLFactory adRequestURLFactory = new AdRequestURLFactory();

            DeviceInformationProvider deviceInformationProvider = new DeviceInformationProvider(context);
            // We obtain the flash version, because we want to pass it on as part of the request.
            String flashVersion = DeviceCompatibilities.getFlashPlayerVersion(context);

            // We use a bit mask, so we can OR several flags, but check for those individually.
            VastModelBitMaskFlags modelOptions = new VastModelBitMaskFlags(vastModelBitMaskFlag);

            // We check if the options bit mask has any of the linear properties in it.
            // In case the option bit mask has more than one linear flag in it,
            // the first one found (pre-roll, then mid-roll, then post-roll) is selected.
            AdType vastLinearAdType = getFirstLinearAdTypeFromConfiguration(modelOptions);

            // The generated request URL that we will use.
            String vastRequestURL;

            // If the existing configuration specifies a private request URL
            // we use it.
            if (videoConfiguration.privateRequestURI != null) {
                // A private request URL wins over every flag, so the bit mask is ignored when one
                // is set.
                vastRequestURL = videoConfiguration.privateRequestURI;

            } else if (vastLinearAdType != null) {
                vastRequestURL = adRequestURLFactory.createLinearVideoAdURL(videoConfiguration,
                        deviceInformationProvider, vastLinearAdType, flashVersion, vastModelBitMaskFlag,
                        deviceMonitors.getLocationMonitor());

                // Now, if the configuration does NOT contain any linear ad types,
                // we check if it contains the overlay (non-linear) flag.
            } else if (modelOptions.hasFlag(8)) {

                // If the configuration contains the non-linear ad type,
                // we try to create a non-linear VAST url.
                vastRequestURL = adRequestURLFactory.createNonLinearVideoAdURL(videoConfiguration,
                        deviceInformationProvider, flashVersion, deviceMonitors.getLocationMonitor());

            } else {
                // Reached when the mask has none of the bits 1, 2, 4 or 8, for example a mask of 0
                // or 16.
                throw new IllegalArgumentException(
                        "No linear or overlay ad found in provided option. Please check the method or SDK documentation.");
            }

            LOGGER.d("Will fetch VAST Model from URL: " + vastRequestURL);

            // Only URL building runs on the caller's thread; the network fetch is handed to a
            // background thread, so the callback may arrive on another thread.
            fetchModel(videoConfiguration, garvevoVastModelProviderCallback, vastRequestURL);
        } catch (Exception ex) {
            LOGGER.e(ex.getMessage());
            garvevoVastModelProviderCallback.onError();
        } finally {
            // Runs right after the worker thread starts, so the monitors are gone before the
            // request finishes; they are only read while the URL is built.
            deviceMonitors.destroy();
        }

    }

    // Creates a thread which fetches the VAST Model.
    private void fetchModel(final BaseVideoConfiguration videoConfiguration,
            final GarvevoVastModelProviderCallback callback, final String url) {

        // Each fetch gets its own unpooled thread; exactly one of onVastModelProvided or onError
        // is called per fetch.
        new Thread(new SafeRunnable() {
            // The thread's implementation.
            @Override
            public void safeRun() {
                try {
                    VastRequester vastRequester = new VastRequester();
                    // Fetches the VAST model from the given URL.
                    VastResponse vastResponse = vastRequester.getVastResponse(url);

                    callback.onVastModelProvided(vastResponse);
                } catch (Exception e) {
                    callback.onError();
                }
            }

        }).start();
    }

    // Depending on the flags in the provided VastModelBitMaskFlags object, this method
    // extracts and returns the first found linear ad type in the flags.
    // Null is returned if none are present.
    private AdType getFirstLinearAdTypeFromConfiguration(VastModelBitMaskFlags modelOptions) {

        // Order sets precedence: a mask of 6 (mid-roll plus post-roll) yields MID_ROLL, and 7
        // yields PRE_ROLL.
        if (modelOptions.hasFlag(1)) {
            return AdType.PRE_ROLL;
        } else if (modelOptions.hasFlag(2)) {
            return AdType.MID_ROLL;
        } else if (modelOptions.hasFlag(4)) {
            return AdType.POST_ROLL;
        }
        return null;
    }

}
