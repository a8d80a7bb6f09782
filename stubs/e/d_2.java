// Stand-in for Hauler's OnDragDismissedListener (minified name): a(direction) is called once the view is dragged away.
package e;

public interface d_2 {
    void a(b_2 dragDirection);
}
