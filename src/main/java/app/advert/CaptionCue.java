package app.advert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CaptionCue {
  public final String id;
  public final String subtitle;
  public final String title;
  public final String group;

  /**
   * subtitle is always null, because no constructor argument sets it.
   */
  public CaptionCue(@NonNull String id, @Nullable String title, @Nullable String group) {
    this.id = id;
    this.subtitle = null;
    this.title = title;
    this.group = group;
  }
}
