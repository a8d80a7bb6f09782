/*
 * Immutable value holding a cue's required id plus an optional subtitle, title and group. The
 * fields are final and public, and the constructor sets each one once.
 */
package app.advert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CaptionCue {
  public final String id;
  public final String subtitle;
  public final String title;
  public final String group;

  public CaptionCue(@NonNull String id, @Nullable String subtitle, @Nullable String title, @Nullable String group) {
    this.id = id;
    this.subtitle = subtitle;
    this.title = title;
    this.group = group;
  }
}
