/*
 * Acts as the top of a viewability walk: instead of the view it is given, it visits the root views
 * of every visible player view tracked by PlayerTracker, handing each one to the visitor together
 * with the delegate traverser for deeper levels. Root views are deduplicated by identity and
 * ordered by ascending z index.
 */
package viewability;

import android.view.View;

import androidx.annotation.NonNull;

import session.ViewHolder;

import app.session.PlayerTracker;

import util.JsonUtil;
import util.TimeUtil;
import util.ViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

public class RootViewTraverser implements ViewTraverser
{
    private final ViewTraverser delegate;

    public RootViewTraverser(ViewTraverser d)
    {
        delegate = d;
    }

    @Override
    public JSONObject getViewInfo(View rootView)
    {
        // The root level has no geometry of its own: zero position and size, stamped with the
        // current time.
        JSONObject viewData = JsonUtil.createViewInfo(0, 0, 0, 0);
        JsonUtil.addTimestamp(viewData, TimeUtil.now());
        return viewData;
    }

    @Override
    public void traverse(View rootView, JSONObject rootViewData, ViewVisitor vv, boolean zOrder, boolean includeHidden)
    {
        // The visit order comes from getRootViews, which is already ascending by z.
        for (View v : getRootViews())
        {
            vv.visit(v, delegate, rootViewData, includeHidden);
        }
    }

    @NonNull
    ArrayList<View> getRootViews()
    {
        ArrayList<View> rootViews = new ArrayList<View>();

        PlayerTracker tracker = PlayerTracker.getInstance();
        // With no tracker instance the list is empty and traverse visits nothing.
        if (tracker == null)
        {
            return rootViews;
        }

        Collection<ViewHolder> holders = tracker.getViewHolders();

        // Identity map used as a set, so several players sharing one window root add that root
        // only once.
        IdentityHashMap<View, View> rootMap = new IdentityHashMap<>((holders.size() * 2) + 3);

        for (ViewHolder holder : holders)
        {
            View videoDisplay = holder.getView();
            // Players without a view, or not visible according to ViewUtil, contribute no root.
            if (videoDisplay == null || !ViewUtil.isVisible(videoDisplay))
            {
                continue;
            }

            View adContainerRoot = videoDisplay.getRootView();
            if (adContainerRoot != null && !rootMap.containsKey(adContainerRoot))
            {
                rootMap.put(adContainerRoot, adContainerRoot);
                float viewElevation = ViewUtil.getZIndex(adContainerRoot);
                // Keep the list sorted by ascending z value.
                int j;
                // Insertion step that scans back past roots with larger z; for example, existing z
                // [0, 2] and a new z 1 stops at j = 1, giving [0, 1, 2]. An equal z lands after
                // the existing ones.
                for (j = rootViews.size(); (j > 0) && (ViewUtil.getZIndex(rootViews.get(j - 1)) > viewElevation); j--) ;
                rootViews.add(j, adContainerRoot);
            }
        }
        return rootViews;
    }
}
