/*
 * Moves a player view out of its layout into a dialog for fullscreen and back again. Entering
 * records the parent, layout params and child index, puts a placeholder View with the same params
 * at that index so siblings keep their layout, and shows the dialog with the player filling it.
 * Leaving undoes these steps with the saved state, so setFullscreen(true) must come before
 * setFullscreen(false) on the same instance.
 */
package fullscreen;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jwplayer.pub.view.JWPlayerView;

public class PlainFullscreen implements FullscreenHandler
{
    private Dialog dialog;
    private ViewGroup.LayoutParams originalParams;
    private int originalIndex;
    private ViewGroup parentGroup;
    private JWPlayerView playerView;
    private View placeholder;
    private boolean inListView;

    public PlainFullscreen(JWPlayerView playerView, Dialog dialog)
    {
        this.playerView = playerView;
        this.dialog = dialog;
    }


    @Override
    public void setFullscreen(boolean fullscreen)
    {
        // The view's tag is overwritten with the Boolean fullscreen flag on every call, before any
        // other step.
        playerView.setTag(fullscreen);
        if (fullscreen)
        {
            // First of all, save the parent and the view parameters.
            parentGroup = (ViewGroup) playerView.getParent();
            originalParams = playerView.getLayoutParams();
            inListView = playerView.getParent() instanceof ListView;
            if (inListView)
            {
                // Thrown before any view is moved, so the layout is left untouched when the direct
                // parent is a ListView.
                throw new IllegalStateException("The JWPlayerView must not be a direct descendant of the ListView. " +
                    "Refer to our best practise app on how to manage players in a ListView.");
            }
            if (!inListView)
            {
                originalIndex = parentGroup.indexOfChild(playerView);
            }

            if (inListView)
            {
                parentGroup.removeViewInLayout(playerView);
            }
            else
            {
                placeholder = new View(playerView.getContext());
                placeholder.setLayoutParams(originalParams);
                parentGroup.removeView(playerView);
            }
            if (!inListView)
            {
                parentGroup.addView(placeholder, originalIndex);
            }
            dialog.setContentView(playerView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.show();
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
            // Reinserts at the saved index, which the placeholder held until it was removed above,
            // so the player returns to its original position among its siblings.
            parentGroup.addView(playerView, originalIndex);
            dialog.dismiss();
        }
    }
}
