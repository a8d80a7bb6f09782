/*
 * Fetches the thumbnails VTT track of a playlist item with Volley and holds what it yields: the
 * parsed cues and a bitmap cache keyed by image url. The constructor subscribes itself to
 * playlist-item events at once. onContentComplete clears the cache and queues a VTT request per
 * thumbnails track, whose callbacks parse cues and then request each image.
 */
package thumbnails;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import event.ContentCompleteEvent;

import app.events2.ContentCompleteListener;

import app.events.PlaylistDispatcher;

import events.PlaylistEvent;

import tracks.TextTrack;
import tracks.TextTrackKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the thumbnails track of the current playlist item and caches the images
 * that its cues refer to.
 */
public final class ThumbnailsController
        implements ContentCompleteListener {

    public HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    public List<ThumbnailCue> cues = new ArrayList<>();
    Context context;
    VttParser parser = new VttParser();
    String thumbnailUrl;
    private PlaylistDispatcher eventBus;
    RequestQueue requestQueue;

    public ThumbnailsController(@NonNull Context context, @NonNull PlaylistDispatcher eventBus) {
        this.context = context;
        this.eventBus = eventBus;
        eventBus.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public final void onContentComplete(ContentCompleteEvent event) {
        List<TextTrack> tracks = event.getPlaylistItem().getTracks();
        // The cache is emptied before new requests so images from the previous item are dropped;
        // cues are replaced only when a VTT response arrives.
        bitmapCache.clear();
        for (TextTrack track : tracks) {
            if (track.getKind() == TextTrackKind.THUMBNAILS) {
                thumbnailUrl = track.getFile();
                // One request queue is created lazily and reused for VTT and image requests alike.
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(context);
                }
                StringRequest vttStringRequest =
                        new StringRequest(Request.Method.GET, thumbnailUrl,
                                new VttLoadedCallback(this), new VttErrorCallback(this));
                requestQueue.add(vttStringRequest);
            }
        }
    }
}
