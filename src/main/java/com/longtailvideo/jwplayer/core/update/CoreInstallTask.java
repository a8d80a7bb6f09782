/*
 * Installs the player's web core on a background thread: bundled asset folders are copied into a
 * timestamped scratch directory, which is then swapped into place as jw_core under the base path.
 * doInBackground first removes leftover jw_tmp_ directories. It then compares the stored "version"
 * preference with the requested version to decide whether a copy is needed, and returns an
 * InstallResult. onPostExecute sends code -1 to the listener's onSuccess with the state bit mask,
 * and any other code to onFailure. The version preference is written only after a successful swap,
 * so a failed run copies again next time.
 */
package com.longtailvideo.jwplayer.core.update;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import logging2.JwPreferences;

import java.io.File;

import utils.AssetCopier;
import utils.FileUtils;

import app.ui.res.Constants;
import app.ui.res.StringResources;

public final class CoreInstallTask extends AsyncTask {
  private final Context context;
  private final String basePath;
  private final String version;
  private final InstallListener listener;
  /**
   * Bit mask handed to onSuccess. Bit 1 is set once a copy is attempted, so 0 means the installed
   * core already matched and nothing was copied.
   */
  byte state = (byte) 0;

  public interface InstallListener {
    void onSuccess(byte s);

    void onFailure(InstallResult result);
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    int i;
    File tmpDir = new File(this.basePath);
    // Scratch directories left by an interrupted earlier run are cleared before a new one is made,
    // so they do not pile up under the base path.
    if (tmpDir.exists()) {
      for (File file : tmpDir.listFiles()) {
        if (file.isDirectory() && file.getName().startsWith("jw_tmp_")) {
          FileUtils.deleteRecursively(file);
        }
      }
    }
    String finalPath = this.basePath + "/jw_core";
    String installedVersion = JwPreferences.getPreference(this.context, "version");
    // A missing jw_core folder, or a stored version that differs from the requested one, forces a
    // copy. A stored value of null also differs from any non-null version.
    boolean freshInstall = !new File(finalPath).exists() || !TextUtils.equals(this.version, installedVersion);
    if (Constants.defaultFlag || freshInstall) {
      this.state |= (byte) 1;
      // The timestamp gives each run its own scratch name, and the jw_tmp_ prefix lets the cleanup
      // above find it later.
      String tempPath = this.basePath + "/jw_tmp_" + System.currentTimeMillis();
      File tempFiles = new File(tempPath);
      if (!tempFiles.mkdirs()) {
        return new InstallResult(3, this.context.getString(StringResources.first_run_file_copy_error));
      }
      for (String assetPath : new String[]{"com/longtailvideo/android", "com/longtailvideo/player"}) {
        // The first folder that fails to copy aborts the install with code 5 and discards the
        // partial scratch copy. A failed mkdirs gives code 3 and a failed swap gives code 4.
        if (!AssetCopier.copyAssets(this.context, assetPath, tempPath)) {
          FileUtils.deleteRecursively(tempFiles);
          return new InstallResult(5, this.context.getString(StringResources.first_run_file_copy_error));
        }
      }
      File currentDir = new File(finalPath);
      File backupDir = null;
      boolean success = false;
      // an existing core is moved aside first so it can be restored if the swap fails
      if (currentDir.exists()) {
        backupDir = new File(finalPath + ".tmp");
        // i is 1 once the old core is out of the way: either it was renamed to the .tmp backup or
        // there was none.
        i = currentDir.renameTo(backupDir) ? 1 : 0;
      } else {
        i = 1;
      }
      if (i != 0) {
        // If this rename fails, the backup is renamed back so the previous core stays usable. The
        // backup is deleted only after the new core is in place.
        if (new File(tempPath).renameTo(currentDir)) {
          success = true;
        } else if (backupDir != null) {
          backupDir.renameTo(currentDir);
        }
        if (backupDir != null && success) {
          FileUtils.deleteRecursively(backupDir);
        }
      }
      if (!success) {
        FileUtils.deleteRecursively(tempFiles);
        return new InstallResult(4, this.context.getString(StringResources.first_run_file_copy_error));
      }
      JwPreferences.setPreference(this.context, "version", this.version);
    }
    return new InstallResult(-1, "");
  }

  public CoreInstallTask(Context context, String corePath, String version, InstallListener listener) {
    this.context = context;
    this.basePath = corePath;
    this.version = version;
    this.listener = listener;
  }

  @Override
  protected final void onPostExecute(Object result) {
    InstallResult installResult = (InstallResult) result;
    // A cancelled task reports to neither listener callback, even if the copy finished.
    if (!isCancelled()) {
      if (installResult.code == -1) {
        this.listener.onSuccess(this.state);
        return;
      }
      this.listener.onFailure(installResult);
    }
  }
}
