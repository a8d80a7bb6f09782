/*
 * Pairs an install outcome code, where -1 means success, with its message.
 */
package com.longtailvideo.jwplayer.core.update;

public final class InstallResult {
  public int code;
  String message;

  public InstallResult(int i, String str) {
    this.code = i;
    this.message = str;
  }
}
