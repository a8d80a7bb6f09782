/*
 * Contract for walking views level by level: getViewInfo describes one view as JSON, and traverse
 * hands its children to a ViewVisitor.
 */
package viewability;

import android.view.View;

import org.json.JSONObject;

public interface ViewTraverser
{
    JSONObject getViewInfo(View v);
    void traverse(View v, JSONObject nodeData, ViewVisitor vv, boolean orderByZ, boolean childSearch);

    interface ViewVisitor
    {
        void visit(View v, ViewTraverser vt, JSONObject parentData, boolean orderByZ);
    }
}
