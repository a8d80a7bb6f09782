package fullscreen;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.jwplayer.pub.view.JWPlayerView;

/**
 * Moves the player into a dialog, leaving a same-sized placeholder so the original layout keeps
 * its shape.
 */
public class DialogFullscreen extends PlayerFullscreenBase implements FullscreenHandler
{
    private Dialog dialog;
    private int originalIndex;
    private ViewGroup parentGroup;
    private ViewGroup.LayoutParams originalParams;
    private View placeholder;

    public DialogFullscreen(JWPlayerView view, Dialog dialog)
    {
        super(view);
        this.dialog = dialog;
    }


    @Override
    public void setFullscreen(boolean fullscreen)
    {
        if (fullscreen)
        {
            // First of all, save the parent, the view parameters and the position of the player.
            parentGroup = (ViewGroup) playerView.getParent();
            originalParams = playerView.getLayoutParams();
            // The index lets the player return to exactly the same slot among its siblings.
            originalIndex = ((ViewGroup) parentGroup).indexOfChild(playerView);

            // Create a placeholder with the same layout parameters to take the player's place.
            placeholder = new View(playerView.getContext());
            placeholder.setLayoutParams(originalParams);
            // The top group must be found while the player is still attached; once in the dialog
            // its parents change.
            findTopGroup();

            // Move the player into the dialog.
            ((ViewGroup) parentGroup).removeView(playerView);
            ((ViewGroup) parentGroup).addView(placeholder, originalIndex);
            // The player must be detached first, since a view can only have one parent.
            dialog.setContentView(playerView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.show();
            // Hide the top group.
            hideTopGroup();
        }
        else
        {
            // No saved state means fullscreen was never entered or was already exited, so leaving
            // again is a no-op.
            if (originalParams == null)
            {
                return;
            }
            // Remove the view from the dialog again, and put it back in the parent.
            ((ViewGroup) playerView.getParent()).removeView(playerView);
            playerView.setLayoutParams(originalParams);
            // Show the top group again.
            showTopGroup();
            ((ViewGroup) parentGroup).removeView(placeholder);
            ((ViewGroup) parentGroup).addView(playerView, originalIndex);
            // Dismiss the dialog.
            dialog.dismiss();
            // Clearing the saved params marks fullscreen as exited, making a repeated exit
            // harmless.
            originalParams = null;
        }
    }


}
