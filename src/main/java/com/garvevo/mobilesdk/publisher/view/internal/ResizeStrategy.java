/*
 * Runs banner resizes for a rich-media view by choosing between inline and overlay resizing.
 * resize first validates the request with a resizer picked by ad type. It then tells the view
 * through notifyWillResize, which may return a preferred behavior, and converts the properties if
 * the preferred type differs from the validated one. Finally it runs the matching resizer and
 * drops the other one. isResized records a finished resize; closeResize undoes it through
 * whichever resizer is still held. On failure, an active resize is closed and an error event is
 * fired into the web view.
 */
package com.garvevo.mobilesdk.publisher.view.internal;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garvevo.mobilesdk.publisher.bridge.js.JavaScriptLibrary;
import com.garvevo.mobilesdk.publisher.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.model.internal.AdType;
import com.garvevo.mobilesdk.publisher.model.internal.ResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeBehavior;
import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeType;

/**
 * Resize strategy
 */
public class ResizeStrategy {

    /*
     * Constants
     */
    private static final SDKLogger LOGGER = SDKLogger.getInstance(ResizeStrategy.class);

    /*
     * Datamembers.
     */

    private RichMediaView richMediaView;

    /**
     * Set only after a resize finishes without an exception and cleared by closeResize; the MRAID
     * branch also reads it to decide whether to keep its resizer.
     */
    private boolean isResized = false;

    /**
     * After a resize at most one of the two resizers is kept, because the path that runs sets the
     * other to null.
     */
    private OverlayResizer overlayResizer;

    private InlineResizer inlineResizer;

    /**
     * Constructor.
     * 
     * @param richMediaView
     *            RichMediaView
     */
    public ResizeStrategy(RichMediaView richMediaView) {
        this.richMediaView = richMediaView;
    }

    /**
     * Validate the parameters and resize
     * 
     * @param adType
     *            AdType
     * @param resizeProperties
     *            ResizeProperties
     */
    public void resize(AdType adType, ResizeProperties resizeProperties) {
        try {
            // Validate mandatory fields

            BannerResizeProperties othersResizeProperties = null;
            switch (adType) {
            // GARVEVO_SIMPLE falls through to ORMMA, so both use inline validation.
            case GARVEVO_SIMPLE:
                // Garvevo standard format
            case ORMMA:
                // Ormma format
                if (inlineResizer == null) {
                    inlineResizer = new InlineResizer(this.richMediaView);
                }
                inlineResizer.setResizeProperties(resizeProperties);
                othersResizeProperties = inlineResizer.validateResize();
                break;
            case MRAID:
                // A new OverlayResizer is created unless one exists and a resize is active, so
                // resizing an already resized MRAID banner keeps the same overlay.
                if (overlayResizer == null || !isResized) {
                    overlayResizer = new OverlayResizer(this.richMediaView);
                }
                overlayResizer.setResizeProperties(resizeProperties);
                othersResizeProperties = overlayResizer.validateResize();
                break;
            default:
                LOGGER.d("Resize is not supported for " + adType.name() + " types.");
                break;
            }

            BannerResizeBehavior preferredBannerResizeBehaviour =
                    new BannerResizeBehavior(this.richMediaView.notifyWillResize(othersResizeProperties));
            // If the view gives no resize type, the type chosen by validation is kept.
            if (null == preferredBannerResizeBehaviour.getResizeType()) {
                preferredBannerResizeBehaviour.setResizeType(othersResizeProperties.getResizeType());
            }
            // Only INLINE goes inline; every other type, including OVERLAY, takes the overlay
            // path.
            if (preferredBannerResizeBehaviour.getResizeType().equals(BannerResizeType.INLINE)) {
                if (inlineResizer == null) {
                    inlineResizer = new InlineResizer(this.richMediaView);
                }
                inlineResizer.setResizeProperties(convertResizeProperties(othersResizeProperties.getResizeType(),
                        preferredBannerResizeBehaviour, resizeProperties));
                // Clearing the overlay resizer matters because closeResize checks the overlay
                // first and must reach this inline one.
                this.overlayResizer = null;
                inlineResizer.resize();
            } else {
                if (overlayResizer == null) {
                    overlayResizer = new OverlayResizer(this.richMediaView);
                }
                overlayResizer.setResizeProperties(convertResizeProperties(othersResizeProperties.getResizeType(),
                        preferredBannerResizeBehaviour, resizeProperties));
                // Validation runs again, this time on the converted properties; its return value
                // is not used here.
                overlayResizer.validateResize();
                this.inlineResizer = null;
                overlayResizer.resize();

            }
            this.isResized = true;

        } catch (Exception e) {
            // isResized still holds its value from before this call, because the assignment above
            // is skipped when an exception is thrown.
            if (this.isResized) {
                // Try to close
                this.closeResize();
            }
            LOGGER.w("Failed to resize.", e);
            this.richMediaView.injectJavaScriptIntoWebView(JavaScriptLibrary.getFireErrorEventJS(e.getMessage(),
                "resize"));
        }
    }

    /**
     * Try to resize the banner to compacted mode.
     * 
     * @return ViewGroup layout params
     */
    public ViewGroup.LayoutParams closeResize() {
        // Stays null when neither resizer is held.
        ViewGroup.LayoutParams layoutParams = null;
        if (this.overlayResizer != null) {
            layoutParams = this.overlayResizer.closeResize();
        } else if (this.inlineResizer != null) {
            layoutParams = this.inlineResizer.closeResize();
        }
        this.isResized = false;
        return layoutParams;
    }

    /**
     * Is banner resized
     * 
     * @return boolean is banner resized
     */
    public boolean isBannerResized() {
        return isResized;
    }

    /**
     * Rewrites the properties only when the preferred type differs from the validated one. For
     * inline to overlay, the size is divided by density, e.g. a width of 320 at density 2.0
     * becomes 160; the close button goes top right and off-screen placement is off. For overlay to
     * inline, the size is multiplied, 160 becoming 320, and the close position is kept. Otherwise
     * only the animation duration changes.
     */
    private ResizeProperties convertResizeProperties(BannerResizeType currentResizeType,
            BannerResizeBehavior preferredBannerProperties, ResizeProperties resizeProperties) {
        BannerResizeType preferredResizeType = preferredBannerProperties.getResizeType();
        long animationDuration = preferredBannerProperties.getAnimationDuration();

        WindowManager windowManager =
                (WindowManager) this.richMediaView.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        float scaledDensity = metrics.density;
        ResizeProperties inlineResizeProperties = null;
        if (currentResizeType.equals(BannerResizeType.INLINE) && preferredResizeType.equals(BannerResizeType.OVERLAY)) {
            inlineResizeProperties = new ResizeProperties();
            inlineResizeProperties.setOffsetX(-99999);
            inlineResizeProperties.setOffsetY(-99999);
            // The (int) cast truncates: 301 / 2.0 = 150.5 becomes 150.
            inlineResizeProperties.setWidth((int) (resizeProperties.getWidth() / scaledDensity));
            inlineResizeProperties.setHeight((int) (resizeProperties.getHeight() / scaledDensity));
            inlineResizeProperties.setCustomClosePosition(ResizeProperties.ClosePosition.TOP_RIGHT);
            inlineResizeProperties.setAllowOffscrean(false);
            inlineResizeProperties.setAnimationDuration(animationDuration);
        } else if (currentResizeType.equals(BannerResizeType.OVERLAY)
                && preferredResizeType.equals(BannerResizeType.INLINE)) {
            inlineResizeProperties = new ResizeProperties();
            inlineResizeProperties.setWidth((int) (resizeProperties.getWidth() * scaledDensity));
            inlineResizeProperties.setHeight((int) (resizeProperties.getHeight() * scaledDensity));
            inlineResizeProperties.setCustomClosePosition(resizeProperties.getCustomClosePosition());
            inlineResizeProperties.setAnimationDuration(animationDuration);
        } else {
            // When the types match, the caller's object itself is changed and returned.
            resizeProperties.setAnimationDuration(animationDuration);
            return resizeProperties;
        }
        return inlineResizeProperties;
    }
}
