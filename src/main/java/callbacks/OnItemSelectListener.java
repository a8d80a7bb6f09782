/*
 * Has a single abstract method, so a lambda can serve as the listener.
 */
package callbacks;

/** Tells a screen which row of a single-choice list was tapped. */
public interface OnItemSelectListener {
    void onItemSelected(int position);
}
