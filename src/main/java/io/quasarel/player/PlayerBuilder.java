/*
 * Collects a project id, one content key (podcast id, external id or article URL) and optional UI
 * and notification settings, then passes them all to an ActionBuilder whose result becomes the
 * Player. Every constructor is private, so the three static factories are the only way in, and
 * each sets one key while leaving the other two null. Setters return the same builder, so they can
 * be chained in any order before build(). The builder keeps the last Player it built, so a later
 * build() releases that player before making a new one.
 */
package io.quasarel.player;

import app.crash.CrashReporter;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.playback.ActionBuilder;

@Keep
public final class PlayerBuilder {

    private final Context context;
    private final long projectId;
    @Nullable
    private final String articleUrl;
    @Nullable
    private final String externalId;
    @Nullable
    private final Long podcastId;
    /**
     * Defaults to true, so the UI stays enabled unless enableUi(false) is called before build().
     */
    private boolean isUiEnabled = true;

    @StringRes
    private int notificationChannelDescriptionId;
    @StringRes
    private int notificationChannelNameId;
    private String notificationChannelId;
    private PendingIntent pendingIntent;

    @DrawableRes
    private int notificationSmallIconId;
    @DrawableRes
    private int notificationLargeIconId;
    /**
     * Boxed, so it stays null when setNotificationId is never called, and that null goes to
     * ActionBuilder unchanged.
     */
    private Integer notificationId;


    /**
     * The last Player returned by build(); it is kept only so the next build() can release it.
     */
    private Player instance;

    /**
     * The long podcastId is boxed into the Long field, so builders made here always carry a
     * non-null podcastId and always pass the check in build().
     */
    private PlayerBuilder(Context context, long projectId, long podcastId) {
        this.context = context;
        this.projectId = projectId;
        this.podcastId = podcastId;
        this.articleUrl = null;
        this.externalId = null;
    }


    private PlayerBuilder(Context context, long projectId, @NonNull String externalId) {
        this.context = context;
        this.projectId = projectId;
        this.externalId = externalId;
        this.articleUrl = null;
        this.podcastId = null;
    }

    /**
     * Used only by forArticleUrl, which passes a null externalId.
     */
    private PlayerBuilder(Context context, long projectId, @Nullable String externalId, @Nullable String articleUrl) {
        this.context = context;
        this.projectId = projectId;
        this.externalId = externalId;
        this.articleUrl = articleUrl;
        this.podcastId = null;
    }

    /**
     * An empty articleUrl is accepted here; build() is where it gets rejected.
     */
    public static PlayerBuilder forArticleUrl(@NonNull Context context, long projectId, @NonNull String articleUrl) {
        return new PlayerBuilder(context, projectId, null, articleUrl);
    }

    public static PlayerBuilder forExternalId(@NonNull Context context, long projectId, @NonNull String externalId) {
        return new PlayerBuilder(context, projectId, externalId);
    }

    public static PlayerBuilder forPodcastId(@NonNull Context context, long projectId, long podcastId) {
        return new PlayerBuilder(context, projectId, podcastId);
    }

    public PlayerBuilder enableUi(boolean isUiEnabled) {
        this.isUiEnabled = isUiEnabled;
        return this;
    }

    public PlayerBuilder setNotificationChannelDescriptionId(@StringRes int notificationChannelDescriptionId) {
        this.notificationChannelDescriptionId = notificationChannelDescriptionId;
        return this;
    }

    public PlayerBuilder setNotificationChannelId(String notificationChannelId) {
        this.notificationChannelId = notificationChannelId;
        return this;
    }

    public PlayerBuilder setNotificationChannelNameId(@StringRes int notificationChannelNameId) {
        this.notificationChannelNameId = notificationChannelNameId;
        return this;
    }

    public PlayerBuilder setNotificationId(Integer notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public PlayerBuilder setNotificationLargeIconId(@DrawableRes int notificationLargeIconId) {
        this.notificationLargeIconId = notificationLargeIconId;
        return this;
    }

    public PlayerBuilder setNotificationSmallIconId(@DrawableRes int notificationSmallIconId) {
        this.notificationSmallIconId = notificationSmallIconId;
        return this;
    }

    public PlayerBuilder setPendingIntent(@Nullable PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
        return this;
    }

    /**
     * Static, so it uses no builder state; each call creates a new PodcastRetriever and forwards
     * the ids and listener to it.
     */
    @Deprecated
    public static void getPodcast(long projectId, long podcastId, PodcastRetriever.CompletionListener listener) {
        new PodcastRetriever().getViaPodcastId(projectId, podcastId, listener);
    }

    public Player build() {
        // Runs before validation, so it happens on every call, including calls that then throw.
        CrashReporter.install(context, Thread.currentThread());
        // TextUtils.isEmpty treats null and "" alike, so forExternalId(context, 1, "") arrives
        // here with podcastId null, externalId "" and articleUrl null, and throws.
        if (podcastId == null && TextUtils.isEmpty(externalId) && TextUtils.isEmpty(articleUrl)) {
            throw new IllegalStateException("One of the parameters must be specified: podcastId, externalId or articleUrl");
        }
        // A second build() on one builder calls release() on the player it returned before, and
        // only then builds the new one.
        if (instance != null) {
            Log.e("PlayerBuilder", "PlayerBuilder has already built player, previous instance will be released");
            instance.release();
            instance = null;
        }
        // Resource ids that were never set reach ActionBuilder as 0, and an unset channel id or
        // pending intent reaches it as null; the new Player is also stored in instance.
        return instance = new ActionBuilder(context, projectId, externalId, podcastId, articleUrl)
                .enableUi(isUiEnabled)
                .setPendingIntent(pendingIntent)
                .setNotificationChannelId(notificationChannelId)
                .setNotificationId(notificationId)
                .setNotificationChannelNameId(notificationChannelNameId)
                .setNotificationChannelDescriptionId(notificationChannelDescriptionId)
                .setNotificationSmallIconId(notificationSmallIconId)
                .setNotificationLargeIconId(notificationLargeIconId)
                .build();
    }
}
