/*
 * Callbacks a PhotoView makes to its gallery: state changes when a photo opens or returns,
 * permission checks, and a shared click lock.
 */
package net.lanlavia.playback.gallery;

public interface GalleryListener
{
    public void onPhotoFocused(PhotoView photo);
    public void onPhotoBlurred(PhotoView photo);
    public void onPhotoReleased(PhotoView photo);
    public boolean canExpand(PhotoView photo);
    public boolean canFocus(PhotoView photo);
    public boolean canDrag(PhotoView photo);
    public void lock();
    public void unlock();
    public boolean isLocked();
}
