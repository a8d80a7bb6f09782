/*
 * Subclasses bind from a cursor already moved to the row. Replacing the cursor refreshes the list
 * and closes the old one.
 */
package support;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over a Cursor: each row is bound with the cursor moved to its position.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor cursor;

    public CursorRecyclerAdapter(Cursor cursor) {
        this.cursor = cursor;
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // If the cursor cannot move to the position, the row is left unbound.
        if (cursor != null && cursor.moveToPosition(position)) {
            onBindViewHolder(holder, cursor);
        }
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /** Swaps in a new cursor and closes the old one. */
    public void changeCursor(Cursor newCursor) {
        // The same cursor returns early, because going on would close the very cursor now in use.
        if (newCursor == cursor) {
            return;
        }
        Cursor old = cursor;
        cursor = newCursor;
        // The list is notified before the old cursor is closed, so rebinding reads from the new
        // one.
        notifyDataSetChanged();
        if (old != null) {
            old.close();
        }
    }
}
