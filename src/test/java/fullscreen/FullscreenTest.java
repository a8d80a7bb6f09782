/*
 * Checks three fullscreen handlers that move a JWPlayerView out of its layout into a Dialog and
 * back. DialogFullscreen hides the page it leaves, PlainFullscreen puts the player back at its old
 * index and refuses a player whose parent is a ListView, and RecyclerFullscreen hides the window's
 * top view and puts the player back into its RecyclerView item after a short delay on the main
 * looper. Each test gets its own activity, player and dialog from the field initializers.
 */
package fullscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jwplayer.pub.view.JWPlayerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {

    /**
     * JUnit makes a new instance for each test method, so these three fields are built again for
     * every test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final JWPlayerView player = new JWPlayerView(activity, null);
    private final Dialog dialog = new Dialog(activity);

    @Test
    public void dialogFullscreenMovesThePlayerIntoTheDialogAndBack() {
        LinearLayout page = new LinearLayout(activity);
        page.addView(new View(activity));
        page.addView(player);
        new FrameLayout(activity).addView(page);
        DialogFullscreen handler = new DialogFullscreen(player, dialog);

        handler.setFullscreen(true);
        assertTrue(dialog.isShowing());
        assertNotSame(page, player.getParent());
        // The page still has two children while the player is away, so another view has taken the
        // player's slot.
        assertEquals(2, page.getChildCount());
        assertEquals(View.INVISIBLE, page.getVisibility());

        handler.setFullscreen(false);
        // A second call with false must do nothing more: it neither adds the player twice nor
        // changes the child count.
        handler.setFullscreen(false);
        assertFalse(dialog.isShowing());
        // Index 1 is where the player sat, after the plain view, so the view holding its slot has
        // been swapped back out.
        assertSame(player, page.getChildAt(1));
        assertEquals(2, page.getChildCount());
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void plainFullscreenReturnsThePlayerToItsSlot() {
        LinearLayout page = new LinearLayout(activity);
        page.addView(player);
        page.addView(new View(activity));
        PlainFullscreen handler = new PlainFullscreen(player, dialog);

        handler.setFullscreen(true);
        assertTrue(dialog.isShowing());
        // While fullscreen, PlainFullscreen marks the player by setting its tag to Boolean.TRUE.
        assertEquals(Boolean.TRUE, player.getTag());
        handler.setFullscreen(false);
        assertFalse(dialog.isShowing());
        assertSame(player, page.getChildAt(0));
        assertEquals(2, page.getChildCount());
    }

    @Test
    public void plainFullscreenRejectsAPlayerDirectlyInAListView() {
        ListView list = new ListView(activity);
        // As a header view the player's direct parent becomes the ListView itself, the case
        // PlainFullscreen refuses.
        list.addHeaderView(player);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1));
        activity.setContentView(list);
        // Laying the list out makes it attach the header as a child, which the next assert depends
        // on.
        list.layout(0, 0, 400, 400);
        assertSame(list, player.getParent());

        assertThrows(IllegalStateException.class, () -> new PlainFullscreen(player, dialog).setFullscreen(true));
        // The refusal comes before anything moves: the player stays in the list and the dialog is
        // never shown.
        assertSame(list, player.getParent());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void recyclerFullscreenRestoresThePlayerInsideItsItem() {
        FrameLayout item = new FrameLayout(activity);
        item.addView(new View(activity));
        item.addView(player);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                // The only item is the prebuilt FrameLayout, so the test keeps hold of the very
                // view the list shows.
                return new RecyclerView.ViewHolder(item) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 1; }
        });
        activity.setContentView(list);
        // Idling the main looper lets the RecyclerView lay out and attach the item before its
        // parent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(list, item.getParent());
        RecyclerFullscreen handler = new RecyclerFullscreen(player, new Handler(Looper.getMainLooper()), dialog);

        // The decor view's first child is the window's top content view, the one
        // RecyclerFullscreen hides while fullscreen.
        View top = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        handler.setFullscreen(true);
        assertTrue(dialog.isShowing());
        assertNotSame(item, player.getParent());
        assertEquals(2, item.getChildCount());
        assertEquals(View.INVISIBLE, top.getVisibility());

        handler.setFullscreen(false);
        // Restoring runs through the Handler given to RecyclerFullscreen, so the main looper is
        // advanced 50 ms before the dialog and the player are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(dialog.isShowing());
        assertSame(player, item.getChildAt(1));
        assertEquals(2, item.getChildCount());
        assertEquals(View.VISIBLE, top.getVisibility());
    }
}
