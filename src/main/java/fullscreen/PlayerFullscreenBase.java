package fullscreen;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.jwplayer.pub.view.JWPlayerView;

/**
 * Shared state for fullscreen handlers that hide the content beneath the player while it sits in a
 * dialog.
 */
public class PlayerFullscreenBase
{
    protected JWPlayerView playerView;
    private ViewGroup topGroup;

    PlayerFullscreenBase(JWPlayerView v)
    {
        playerView = v;
    }

    // Find the ViewGroup right below the outermost ViewGroup above the player. This is the
    // group which is hidden in fullscreen mode.
    final void findTopGroup()
    {
        // Walk up the view tree and find all ViewGroup's.
        ViewGroup previous = null;
        // After the walk, last is the outermost ViewGroup and previous the one directly below it.
        ViewGroup last = null;
        ViewParent parent = playerView.getParent();
        while (parent != null)
        {
            // Skip if we're not dealing with a ViewGroup.
            if (parent instanceof ViewGroup)
            {
                previous = last;
                last = (ViewGroup) parent;
            }
            parent = parent.getParent();
        }
        // Stays null if fewer than two ViewGroups are above the player; hide and show then throw.
        topGroup = previous;
    }

    final void hideTopGroup()
    {
        // INVISIBLE keeps the group's layout space, so the page does not reflow while hidden.
        topGroup.setVisibility(View.INVISIBLE);
    }

    final void showTopGroup()
    {
        topGroup.setVisibility(View.VISIBLE);
    }


}
