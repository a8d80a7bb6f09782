/*
 * Implemented by a screen to act on a tab tap.
 */
package listener;

/** Tells a screen which tab of a list was tapped. */
public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
