/*
 * Describes a playback action as a URI, an optional PendingIntent, an enabled flag, a label, a
 * priority and four resource ids. It is built from an ActionBuilder and sent across process or
 * component boundaries through the Android Parcelable mechanism. The private Parcel constructor
 * reads fields in exactly the order writeToParcel writes them.
 */
package app.playback

import android.app.PendingIntent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class PlaybackAction : Parcelable {
    val uri: Uri
    val pendingIntent: PendingIntent?
    val enabled: Boolean
    val label: String
    val priority: Int
    @StringRes val titleRes: Int
    @StringRes val subtitleRes: Int
    @DrawableRes val smallIconRes: Int
    @DrawableRes val largeIconRes: Int

    /**
     * Copies every builder field once, so the action does not change later even if the builder
     * does.
     */
    constructor(builder: ActionBuilder) {
        uri = builder.uri
        pendingIntent = builder.pendingIntent
        enabled = builder.enabled
        label = builder.label
        priority = builder.priority
        titleRes = builder.titleRes
        subtitleRes = builder.subtitleRes
        smallIconRes = builder.smallIconRes
        largeIconRes = builder.largeIconRes
    }

    /**
     * Reads must keep the same order and types as writeToParcel; adding a field means changing
     * both together. A null uri or label fails at the !! here.
     */
    private constructor(parcel: Parcel) {
        uri = parcel.readParcelable(Uri::class.java.classLoader)!!
        pendingIntent = parcel.readParcelable(PendingIntent::class.java.classLoader)
        // The Boolean is stored as an Int, with 1 meaning enabled; any other value reads back as
        // false.
        enabled = parcel.readInt() == 1
        label = parcel.readString()!!
        priority = parcel.readInt()
        titleRes = parcel.readInt()
        subtitleRes = parcel.readInt()
        smallIconRes = parcel.readInt()
        largeIconRes = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        // A null parcel writes nothing.
        if (parcel == null) return

        parcel.writeParcelable(uri, flags)
        parcel.writeParcelable(pendingIntent, flags)
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeString(label)
        parcel.writeInt(priority)
        parcel.writeInt(titleRes)
        parcel.writeInt(subtitleRes)
        parcel.writeInt(smallIconRes)
        parcel.writeInt(largeIconRes)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so that Parcel can find it when it rebuilds a PlaybackAction.
     */
    companion object CREATOR : Parcelable.Creator<PlaybackAction> {
        override fun createFromParcel(parcel: Parcel): PlaybackAction {
            return PlaybackAction(parcel)
        }

        override fun newArray(size: Int): Array<PlaybackAction?> {
            return arrayOfNulls(size)
        }
    }
}
