/*
 * Holds one name behind synchronized accessors; getName falls back to the shared static
 * defaultName when name is null or empty.
 */
package app.prefs;

import android.text.TextUtils;

public class NameStore {
  static public String defaultName = "init";
  private String name;

  public synchronized String getName() {
    return TextUtils.isEmpty(name) ? defaultName : name;
  }

  public synchronized void setName(String name) {
    this.name = name;
  }
}
