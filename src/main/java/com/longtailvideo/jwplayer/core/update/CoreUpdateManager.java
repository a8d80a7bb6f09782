/*
 * Keeps one process-wide manager that reacts to core install results, either reloading registered
 * player web views with a generated page or passing warnings out. On success, the manifest inside
 * jw_core is read, blank and # lines are dropped, and each entry is cut to its file name;
 * reloadPlayers then builds every live player's page, empties the player list and notifies update
 * listeners. On failure, the message goes to every live error bridge and the result to every
 * update listener. All three lists hold weak references, so registered objects can still be
 * collected. installTask is cleared after either outcome.
 */
package com.longtailvideo.jwplayer.core.update;

import android.content.Context;
import android.util.Base64;

import androidx.lifecycle.Lifecycle;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import license.KeyProvider;

import crypto.Crypto;

import com.longtailvideo.jwplayer.core.CorePlayer;

import ad.json.ClientInfoSerializer;
import app.ui.res.Constants;
import player.bridge.ErrorBridge;

import utils.FileUtils;
import utils.Feature;

public final class CoreUpdateManager implements CoreInstallTask.InstallListener {
  public final String corePath;
  public final Context context;
  public final String apiKey;
  public final List<WeakReference<CorePlayer>> playerRefs;
  public final List<WeakReference<ErrorBridge>> listenerRefs;
  /**
   * Update listeners are told the outcome after players are reloaded on success, and after error
   * bridges on failure.
   */
  public final List<WeakReference<UpdateListener>> taskRefs;
  public CoreInstallTask installTask;
  private final PrivateLifecycleObserverLfm lifecycleObserver;
  static CoreUpdateManager instance;

  public interface UpdateListener {
    void onSuccess(byte b);

    void onFailure(InstallResult installResult);
  }

  @Override
  public final void onSuccess(byte state) {
    String coreDir = this.corePath + "/jw_core";
    // Example: manifest lines "# comment", "" and "js/jwplayer.js" become the single name
    // "jwplayer.js" before players are reloaded.
    reloadPlayers(fileNames(filterManifest(FileUtils.readLines(new File(coreDir + "/manifest")))), state);
    this.installTask = null;
  }

  /**
   * Builds each live player's page from the container HTML by inserting script and stylesheet
   * tags, the wrapped key and the analytics values before the closing head tag, then loads it.
   * Afterwards update listeners get the same state byte.
   */
  private void reloadPlayers(List<String> freshAssets, byte state) {
    for (WeakReference playerRef : this.playerRefs) {
      CorePlayer player = (CorePlayer) playerRef.get();
      if (player != null) {
        // The core path is built from the player's own files directory, and it serves both for
        // reading the container file and for the allowed-asset paths.
        String baseUrl = player.context.getFilesDir().getAbsolutePath() + "/jwplayer/jw_core";

        String injectedBaseUrl = "https://intercept.jw/" + baseUrl + "/";
        String metaKey = KeyProvider.readKey(player.context);
        // The debug container is read when defaultFlag is set or defaultFlagAlias is not;
        // otherwise the regular container is used.
        String html = (Constants.defaultFlag || !Constants.defaultFlagAlias)
            ? FileUtils.readText(new File(baseUrl + "/jwplayer_container_debug.html"))
            : FileUtils.readText(new File(baseUrl + "/jwplayer_container.html"));

        // Only names in this list get script tags; IMA and casting scripts are added only when
        // their features are available. Other manifest entries get a stylesheet link only if they
        // end in .css.
        List<String> bundledAssets = new ArrayList<>();
        bundledAssets.add("mobile_workarounds.js");
        bundledAssets.add("jwplayer.js");
        bundledAssets.add("jwplayer.core.js");
        bundledAssets.add("vast.js");
        bundledAssets.add("jwpsrv.js");
        bundledAssets.add("html5_provider_mobile.js");
        bundledAssets.add("native_provider_pool.js");
        bundledAssets.add("native-intersection-observer.js");
        bundledAssets.add("native-playlistItem-callback.js");
        bundledAssets.add("related-sdk.js");
        if (Feature.IMA.isAvailable()) {
          bundledAssets.add("dai-plugin-sdk.js");
          bundledAssets.add("ima-plugin-sdk.js");
        }
        if (Feature.CHROMECAST.isAvailable()) {
          bundledAssets.add("casting-provider-sdk.js");
          bundledAssets.add("casting-plugin-sdk.js");
        }

        for (String asset : freshAssets) {
          if (bundledAssets.contains(asset)) {
            // Each insertion goes just before the closing head tag, so tags appear in manifest
            // order after anything already in the head.
            html = html.replace("</head>",
                "<script type=\"text/javascript\" src=\"" + asset + "\"></script></head>");
          } else if (asset.endsWith(".css")) {
            html = html.replace("</head>",
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"css/" + asset + "\" /></head>");
          }
          // Every manifest asset is allowed, injected or not. For example, "style.css" allows
          // baseUrl/css/style.css and "jwplayer.js" allows baseUrl/jwplayer.js.
          player.webClient.addAllowedAsset(baseUrl + "/" + (asset.endsWith(".css") ? "css/" + asset : asset));
        }
        // The key read for the player's context is wrapped with the player's key, sealed with its
        // IV, and Base64-encoded with flag 2 (NO_WRAP) so it fits on one line inside the quoted
        // script string.
        byte[] wrapped = Crypto.seal(Crypto.wrap(metaKey, player.keys.getKey()), player.keys.getIv());
        html = html.replace("</head>", "<script>jwplayer.key='" + (wrapped == null ? null : Base64.encodeToString(wrapped, 2)) + "';</script></head>");
        html = html.replace("</head>", "<script>analyticsValues=" + new ClientInfoSerializer().toJson(player.analyticsValues).toString() + ";</script></head>");
        // The injected base URL lets the relative script and stylesheet paths resolve under the
        // core folder; about:blank is the history URL.
        player.webView.loadDataWithBaseURL(injectedBaseUrl, html, "text/html", "UTF-8", "about:blank");
      }
    }
    // Clearing the list means a player is reloaded only for the install it was registered for and
    // must register again for later ones.
    this.playerRefs.clear();
    for (WeakReference listenerRef : this.taskRefs) {
      UpdateListener listener = (UpdateListener) listenerRef.get();
      if (listener != null) {
        listener.onSuccess(state);
      }
    }
  }

  @Override
  public final void onFailure(InstallResult result) {
    for (WeakReference weakReference : this.listenerRefs) {
      ErrorBridge errorBridge = (ErrorBridge) weakReference.get();
      if (errorBridge != null) {
        errorBridge.sendWarning(result.message);
      }
    }
    for (WeakReference<UpdateListener> weakReference : this.taskRefs) {
      UpdateListener updateListener = weakReference.get();
      if (updateListener != null) {
        updateListener.onFailure(result);
      }
    }
    this.installTask = null;
  }

  private static List<String> fileNames(List<String> filePaths) {
    List<String> fileNames = new ArrayList<>();
    for (String filePath : filePaths) {
      // Example: "a/b/c.js" becomes "c.js". With no slash, lastIndexOf gives -1 and the whole
      // string is kept.
      fileNames.add(filePath.substring(filePath.lastIndexOf("/") + 1));
    }
    return fileNames;
  }

  private static List<String> filterManifest(List<String> raw) {
    List<String> filtered = new ArrayList<>();
    for (String line : raw) {
      // Blank lines and lines starting with # are treated as comments in the manifest and skipped.
      if (!line.isEmpty() && !line.startsWith("#")) {
        filtered.add(line);
      }
    }
    return filtered;
  }

  private CoreUpdateManager(Context context, Lifecycle lifecycle, String apiKey) {
    this.context = context;
    this.apiKey = apiKey;
    this.corePath = context.getFilesDir() + "/jwplayer";
    this.playerRefs = new ArrayList();
    this.listenerRefs = new ArrayList();
    this.taskRefs = new ArrayList();
    // The observer registers itself on the lifecycle, so this manager's singleton slot is cleared
    // when that lifecycle is destroyed.
    this.lifecycleObserver = new PrivateLifecycleObserverLfm(lifecycle, this);
  }

  /**
   * Synchronized so concurrent first calls create only one manager. Later calls ignore their
   * arguments until ON_DESTROY resets the instance.
   */
  public static synchronized CoreUpdateManager getInstance(Context context, Lifecycle lifecycle, String apiKey) {
    if (instance == null) {
      instance = new CoreUpdateManager(context, lifecycle, apiKey);
    }
    return instance;
  }
}
