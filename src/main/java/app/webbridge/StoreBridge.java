/*
 * Converts JavaScript key records into a StoreType, persists the type and playUntil through
 * StoreWriter, and passes a StoreRecord built from all three arguments to the public listener. The
 * constructor subscribes to the dispatcher's READY event, and handleDestroy tells the listener to
 * clear. Both paths call the listener without a null check, so it must be assigned first.
 */
package app.webbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.events.SetupEventDispatcher;

import app.events2.DestroyListener;

import event.DestroyEvent;

import events.SetupEvent;

import keyinfo.StoreRecord;

import storage.StoreType;
import storage.StoreWriter;

import java.util.Locale;

// Stores key information that is received from the web player.
public final class StoreBridge implements DestroyListener {
    public StoreListener listener;
    private final Context context;

    public StoreBridge(Context context, SetupEventDispatcher setupEventDispatcher) {
        this.context = context;
        setupEventDispatcher.addListener(SetupEvent.READY, this);
    }

    @JavascriptInterface
    public final void storeKeyInformation(String type, String value, long playUntil) {
        // The US locale keeps upper-casing independent of the device language.
        Locale locale = Locale.US;
        // "ads" in any case maps to LEGACY_ADS, and "foo" maps to FOO; a name that matches no
        // constant makes valueOf throw IllegalArgumentException.
        StoreType storeType = StoreType.valueOf(
            (type.toUpperCase(locale).equals("ADS") ? "LEGACY_ADS" : type).toUpperCase(locale)
        );

        StoreRecord storeRecord = new StoreRecord(storeType, value, playUntil);
        StoreWriter.store(this.context, storeType, playUntil);
        this.listener.onStore(storeRecord);
    }

    @JavascriptInterface
    public final void storeWebplayerVersion(String version) {
    }

    // called when js player is ready
    @Override
    public final void handleDestroy(DestroyEvent event) {
        this.listener.onClear();
    }

    public interface StoreListener {
        void onStore(StoreRecord storeRecord);
        void onClear();
    }
}
