/*
 * Handles a loaded thumbnails VTT file: it parses the text into cues, replaces the controller's
 * cue list, then requests each distinct image url once.
 */
package thumbnails;

import android.widget.ImageView;

import com.android.volley.Response;

import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class VttLoadedCallback
        implements Response.Listener {
    final ThumbnailsController controller;

    @Override
    public final void onResponse(Object obj) {
        String s = (String) obj;
        ThumbnailsController thumbnailsController = controller;
        String str = controller.thumbnailUrl;
        ArrayList arraylist = new ArrayList();
        VttParser.parseCues(s, str, arraylist);
        thumbnailsController.cues = arraylist;
        obj = new ArrayList();
        // Collects distinct urls in first-seen order; cues a.jpg, a.jpg, b.jpg give requests for
        // a.jpg and b.jpg only, so a sprite shared by many cues is fetched once.
        Iterator iterator = controller.cues.iterator();
        do {

            if (!iterator.hasNext()) {
                break;
            }

            String s2 = ((ThumbnailCue) iterator.next()).url;
            if (!((List) (obj)).contains(s2)) {
                ((List) (obj)).add(s2);
            }
        } while (true);
        obj = ((List) (obj)).iterator();
        do {
            if (!((Iterator) (obj)).hasNext()) {
                break;
            }
            String s1 = (String) ((Iterator) (obj)).next();
            // requestQueue is non-null here because it was created before the VTT request was
            // queued; maxWidth and maxHeight of 0 request no downscaling.
            controller.requestQueue.add(
                    new ImageRequest(s1, new ImageLoadedCallback(controller, s1),
                            0,
                            0, ImageView.ScaleType.CENTER, null,
                            new ImageErrorCallback(controller, s1)));
        } while (true);
    }

    VttLoadedCallback(ThumbnailsController thumbnailscontroller) {
        controller = thumbnailscontroller;
    }
}
