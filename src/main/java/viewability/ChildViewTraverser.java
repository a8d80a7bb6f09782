/*
 * Visits the direct children of a ViewGroup with a ViewVisitor, either in child order or grouped
 * by elevation from lowest to highest z, and reports a view's on-screen position and size as JSON
 * through JsonUtil. The visitor gets this traverser back on each visit, so it can recurse by
 * calling traverse on a child. Views that are not ViewGroups have no children and are skipped.
 */
package viewability;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class ChildViewTraverser implements ViewTraverser
{

    /**
     * A single buffer shared across calls, so getViewInfo calls must not overlap across threads.
     */
    private final int[] location = new int[2];


    private void traverseChildren(ViewGroup vg, JSONObject ctx, ViewVisitor vv, boolean z)
    {
        for (int i = 0; i < vg.getChildCount(); i++)
        {
            View childView = vg.getChildAt(i);
            vv.visit(childView, this, ctx, z);
        }
    }

    /**
     * View.getZ exists from API level 21 (LOLLIPOP), which the annotation records.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void traverseChildrenByZOrder(ViewGroup vg, JSONObject ctx, ViewVisitor vv, boolean z)
    {
        // Buckets children by getZ(); views with equal z share one list and keep their child order
        // within it.
        HashMap<Float, ArrayList<View>> zViewMap = new HashMap<>();
        for (int i = 0; i < vg.getChildCount(); i++)
        {
            View childView = vg.getChildAt(i);
            ArrayList<View> zViews = zViewMap.get(childView.getZ());
            if (zViews == null)
            {
                zViews = new ArrayList<View>();
                zViewMap.put(childView.getZ(), zViews);
            }
            zViews.add(childView);
        }

        ArrayList<Float> zIndexes = new ArrayList<Float>(zViewMap.keySet());

        // Ascending sort: for example, children at z 4, 0, 0 are visited as the two z 0 views in
        // child order, then the z 4 view.
        Collections.sort(zIndexes);

        for (Float z2 : zIndexes)
        {
            ArrayList<View> zViews = zViewMap.get(z2);
            for (View v : zViews)
            {
                vv.visit(v, this, ctx, z);
            }
        }

    }

    @Override
    public JSONObject getViewInfo(View v)
    {
        if (v == null)
        {
            // A null view yields zeros for position and size instead of throwing.
            return JsonUtil.createViewInfo(0, 0, 0, 0);
        }
        int width = v.getWidth();
        int height = v.getHeight();

        v.getLocationOnScreen(location);
        return JsonUtil.createViewInfo(location[0], location[1], width, height);
    }

    @Override
    public void traverse(View v, JSONObject parentData, ViewVisitor vv, boolean orderByZ, boolean childSearch)
    {
        // Leaf views have no children to visit, so nothing happens.
        if (!(v instanceof ViewGroup))
        {
            return;
        }
        ViewGroup vg = (ViewGroup) v;
        if (orderByZ)
        {
            traverseChildrenByZOrder(vg, parentData, vv, childSearch);
        }
        else
        {
            traverseChildren(vg, parentData, vv, childSearch);
        }
    }
}
