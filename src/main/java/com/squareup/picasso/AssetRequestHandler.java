/*
 * A Picasso request handler that serves images from the app's assets. canHandleRequest accepts
 * file URIs whose first path segment is android_asset. load gets the AssetManager once, under a
 * lock, then opens the part of the URI after the asset prefix and returns it as an Okio source
 * reported as loaded from disk.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

import okio.Okio;
import okio.Source;

class AssetRequestHandler extends RequestHandler {
    // length of the "file:///android_asset/" prefix
    private static final int ASSET_PREFIX_LENGTH = 22;
    private final Context context;

    AssetRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        Uri uri = data.uri;
        // The empty-segments check comes first, so get(0) is never called on a URI with no path.
        return ("file".equals(uri.getScheme())
                && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0)));
    }

    @Override
    public RequestHandler.Result load(Request data, int networkPolicy) throws IOException {
        Source source;

        // Fetched on the first load only, and checked again under the lock so concurrent first
        // loads store a single instance.
        if(assetManager == null){
            synchronized (assetManagerLock) {
                if(assetManager == null) {
                    assetManager = context.getAssets();
                }
            }
        }

        source = Okio.source(assetManager.open(getAssetPath(data)));
        return new RequestHandler.Result(source, Picasso.LoadedFrom.DISK);
    }

    static String getAssetPath(Request data) {
        return data.uri.toString().substring(ASSET_PREFIX_LENGTH);
    }

    /**
     * Null until the first load call fills it.
     */
    private AssetManager assetManager;
    private final Object assetManagerLock = new Object();
}
