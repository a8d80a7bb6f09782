/*
 * Implemented by the gallery's user to act on a tapped page.
 */
package listener;

/**
 * Told when a gallery page is tapped: the page's position and the id the adapter was given.
 */
public interface ImageClickListener {
    void onGalleryImageClick(int position, int imageId);
}
