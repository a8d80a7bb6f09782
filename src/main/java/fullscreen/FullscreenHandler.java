/*
 * Single-method contract for switching a player view into or out of fullscreen.
 */
package fullscreen;

public interface FullscreenHandler
{
    void setFullscreen(boolean fullscreen);

}
