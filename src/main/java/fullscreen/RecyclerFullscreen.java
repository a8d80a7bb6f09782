/*
 * Moves a player view into a dialog for fullscreen and back while keeping an enclosing
 * RecyclerView's scroll state. On entry it records the parent and layout params and, unless the
 * direct parent is a RecyclerView, the child index and a placeholder; it also saves the layout
 * manager state of the nearest RecyclerView ancestor and hides the top group found by the base
 * class. On exit it reinserts the player, posts a restore of the saved layout manager state 50 ms
 * later on the given Handler, shows the top group again and dismisses the dialog.
 */
package fullscreen;

import android.app.Dialog;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.jwplayer.pub.view.JWPlayerView;

public class RecyclerFullscreen extends PlayerFullscreenBase implements FullscreenHandler
{
    private Dialog dialog;
    private ViewGroup.LayoutParams originalParams;
    private int originalIndex;
    private ViewGroup parentGroup;
    private View placeholder;
    private Parcelable savedState;
    private RecyclerView recyclerView;
    private boolean inRecyclerView;
    private Handler handler;

    public RecyclerFullscreen(JWPlayerView playerView, Handler handler, Dialog dialog)
    {
        super(playerView);
        this.handler = handler;
        this.dialog = dialog;
    }


    @Override
    public void setFullscreen(boolean fullscreen)
    {
        if (fullscreen)
        {
            // First of all, save the parent and the view parameters.
            parentGroup = (ViewGroup) playerView.getParent();
            originalParams = playerView.getLayoutParams();
            // We need to manage this slightly differently when the player is in a
            // RecyclerView.
            inRecyclerView = playerView.getParent() instanceof RecyclerView;
            // Index and placeholder are only kept when the direct parent is not a RecyclerView;
            // otherwise the player is later re-added without an index.
            if (!inRecyclerView)
            {
                originalIndex = parentGroup.indexOfChild(playerView);
            }

            // Save the layout manager state of the enclosing RecyclerView.
            ViewParent parent = playerView.getParent();
            // Walks up from the direct parent and stops at the nearest RecyclerView ancestor,
            // which may be the parent itself.
            while (parent != null)
            {
                if (parent instanceof RecyclerView)
                {
                    recyclerView = (RecyclerView) parent;
                    break;
                }
                parent = parent.getParent();
            }
            // Precondition: the player must have a RecyclerView ancestor with a layout manager,
            // since recyclerView is dereferenced here and was only set by the loop above.
            savedState = recyclerView.getLayoutManager().onSaveInstanceState();


            if (!inRecyclerView)
            {
                placeholder = new View(playerView.getContext());
                placeholder.setLayoutParams(originalParams);
            }

            // Must run while the player is still attached, because findTopGroup walks the player's
            // current parents; after removeView below that chain is gone.
            findTopGroup();
            parentGroup.removeView(playerView);
            if (!inRecyclerView)
            {
                parentGroup.addView(placeholder, originalIndex);
            }
            dialog.setContentView(playerView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.show();
            // Hide the top group.
            hideTopGroup();
        }
        else
        {
            // Returns without changes if fullscreen was never entered on this instance.
            if (parentGroup == null)
            {
                return;
            }
            ((ViewGroup) playerView.getParent()).removeView(playerView);
            playerView.setLayoutParams(originalParams);
            if (placeholder != null)
            {
                ((ViewGroup) parentGroup).removeView(placeholder);
            }
            // Without a saved index the player is appended as the last child of the RecyclerView.
            if (inRecyclerView)
            {
                parentGroup.addView(playerView);
            }
            else
            {
                parentGroup.addView(playerView, originalIndex);
            }

            // Restore the layout manager state of the RecyclerView after a short delay.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Runs on the handler's thread 50 ms after being posted, so the saved state is
                    // applied after the player has been re-added; recyclerView and savedState are
                    // read at run time, so entering fullscreen again before then replaces them.
                    recyclerView.getLayoutManager().onRestoreInstanceState(savedState);
                }
            }, 50);
            // Show the top group again.
            showTopGroup();
            // The dialog is dismissed only after the player has been detached from it and placed
            // back in its parent.
            dialog.dismiss();
        }
    }
}
