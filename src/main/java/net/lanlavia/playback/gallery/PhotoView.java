/*
 * One clickable thumbnail in the gallery grid, with a title on a backing strip just below it. It
 * reacts to hover and tap through its own SelectionListener methods, asking the GalleryListener
 * whether it may focus or open and reporting when it does. Opening plays a sound, locks the
 * gallery and starts playback of this photo's viewport through PlaybackMain. Scrolling moves the
 * photo by editing the y of its Slot, and a slot whose y leaves the band from -2.44 to 1 is faded
 * out and made unselectable.
 */
package net.lanlavia.playback.gallery;

import java.util.ArrayList;
import java.util.Arrays;

import android.view.Gravity;

import net.lanlavia.playback.ResourceIds;
import net.lanlavia.playback.input.TouchHandler;
import net.lanlavia.playback.input.gesture.GestureUtil;
import net.lanlavia.playback.b.c.SelectionListener;
import net.lanlavia.playback.c.InteractiveSceneObject;
import net.lanlavia.playback.format.config.BufferConfig;
import net.lanlavia.playback.format.config.CaptureConfig;
import net.lanlavia.playback.format.config.ClientConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.playback.impl.PlaybackMain;
import net.lanlavia.playback.util.RenderOrder;
import net.lanlavia.playback.util.SoundPlayer;

import org.gearvrf.GVRAndroidResource;
import org.gearvrf.GVRContext;
import org.gearvrf.GVRMesh;
import org.gearvrf.GVRMeshCollider;
import org.gearvrf.GVRSceneObject;
import org.gearvrf.GVRTexture;
import org.gearvrf.animation.GVRAnimation;
import org.gearvrf.animation.GVROnFinish;
import org.gearvrf.animation.GVROpacityAnimation;
import org.gearvrf.animation.GVRPositionAnimation;
import org.gearvrf.animation.GVRScaleAnimation;
import org.gearvrf.scene_objects.GVRTextViewSceneObject;

/**
 * The visual element inside a gallery. This scene object displays a thumbnail
 * with a title, and is interactive.
 * States: 1 opened, 2 idle, 3 disabled while another photo is opened,
 * 4 scrolled out of view.
 */
public class PhotoView extends InteractiveSceneObject implements SelectionListener
{
    private GVRContext context = null;
    /**
     * 1 opened, 2 idle, 3 frozen by another open photo, 4 scrolled out; hover and open need 2.
     */
    protected int state = 2;

    private final float originX = 2.75f;
    private final float titleY = -0.71f;
    private final float offsetY = 0;
    private final float offsetZ = 0.1f;
    /**
     * Size of the title strip and its backing quad, not of the thumbnail, which is 2.56 by 1.44.
     */
    private final float height = 0.41f;
    private final float width = 1.31f;
    private final float backgroundY = -0.72f;
    /**
     * This photo's own grid slot; shiftSlot, moveUp and moveDown change its posY in place.
     */
    protected Slot slot = null;
    /**
     * These three are shared by every photo in the gallery and hold the anchor positions.
     */
    protected Slot centerSlot = null;
    protected Slot rightSlot = null;
    protected Slot leftSlot = null;
    /**
     * Set by the gallery after construction; the hover and click handlers check it for null,
     * showItem does not.
     */
    protected GalleryListener listener = null;

    protected GVRSceneObject background;
    protected GVRTextViewSceneObject title;
    private ViewportConfig viewport;

    public PhotoView(GVRContext gvrContext, float width, float height,
            GVRTexture texture)
    {
        super(gvrContext, width, height, texture);
        setName("photoview");
    }
    
    /**
     * viewport.mThumb has to hold a drawable id already, as Gallery.load sets it.
     */
    public PhotoView(GVRContext gvrContext, ViewportConfig viewport)
    {
        this(gvrContext, 2.5600002f, 1.44f,
                gvrContext
                        .getAssetLoader()
                        .loadTexture(
                                new GVRAndroidResource(gvrContext, 
                                        viewport.mThumb)));
        this.context = gvrContext;
        this.viewport = viewport;
        attachCollider(new GVRMeshCollider(getGVRContext(), true));
        // The photo handles its own enter, exit and click events.
        selectionListener = this;
        createBackground();
        createTitle(viewport.mName);
    }

    public static PhotoView create(GVRContext context,
            ViewportConfig viewport)
    {
        return new PhotoView(context, viewport);
    }

    /**
     * Applies one opacity to thumbnail, title and backing strip together so they change as a unit.
     */
    private void setOpacity2(float opacity)
    {
        background.getRenderData().getMaterial().setOpacity(opacity);
        title.getRenderData().getMaterial().setOpacity(opacity);
        this.getRenderData().getMaterial().setOpacity(opacity);
    }

    /**
     * Title text is half the strip height, centered at y -0.71 and z 0.11, just in front of the
     * backing strip at z 0.1; rendering order 4 draws it after the strip's 3.
     */
    private void createTitle(String text)
    {
        title = new GVRTextViewSceneObject(getGVRContext(), width, height / 2,
                text);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(5);
        title.setGravity(Gravity.CENTER);
        title.getTransform().setPosition(0.0f,
                titleY + offsetY, 0.11f);
        title.getRenderData().setRenderingOrder(4);
        addChildObject(title);
    }

    /**
     * Tints all three parts; 0xFF888888 is the dim idle look and 0xFFFFFFFF the highlighted one.
     */
    private void setColor2(int color)
    {
        background.getRenderData().getMaterial().setColor(color);
        title.getRenderData().getMaterial().setColor(color);
        this.getRenderData().getMaterial().setColor(color);
    }

    /**
     * Backing strip of 1.31 by 0.41 under the thumbnail at y -0.72; -0.1 + 0.2 puts it at z 0.1.
     */
    private void createBackground()
    {
        GVRMesh backgroundMesh = getGVRContext().createQuad(width, height);
        background = new GVRSceneObject(getGVRContext(), backgroundMesh,
                getGVRContext()
                        .getAssetLoader()
                        .loadTexture(
                                new GVRAndroidResource(getGVRContext(),
                                        ResourceIds.DrawableIds.text_bg)));
        background.getTransform().setPosition(0.0f,
                backgroundY + offsetY, -0.1f + 0.2f);
        background.getRenderData().setRenderingOrder(3);
        addChildObject(background);
    }

    /**
     * Hover feedback: a sound plus the full white tint.
     */
    private void highlight()
    {
        SoundPlayer
                .getInstance(getGVRContext().getContext())
                .play(SoundPlayer.hoverSound(),
                        1F, 1F);
        
        setColor2(0xFFFFFFFF);
    }
    
    private void dim()
    {
        setColor2(0xFF888888);
    }

    /**
     * Marks this photo opened and locks the gallery, so every photo ignores clicks until
     * showItem() or a finished expand() unlocks it. Playback is started for this viewport alone,
     * with the client URL set to its master playlist.
     */
    private void openPhoto()
    {
        SoundPlayer
                .getInstance(getGVRContext().getContext())
                .play(SoundPlayer.openSound(),
                        1F, 1F);
        state = 1;
        getTransform().setScale(1.0f, 1.0f, 1.0f);
        setColor2(0xFFFFFFFF);
        listener.lock();
        
        PlaybackMain main = (PlaybackMain) (getGVRContext().getMain());
        ClientConfig clientConfig = main.getClientConfig().setUrl(viewport.getMasterPlaylist());
        BufferConfig bufferConfig = main.getBufferConfig();
        CaptureConfig capture = main.getCaptureConfig();
        
        main.startPlayback(clientConfig, bufferConfig, 
                new ArrayList<ViewportConfig>(Arrays.asList(viewport)), 
                capture, 0, main.getPlayerOptions());        
    }

    /**
     * State 4 and unselectable take effect at once; the 0.4 s fade only changes how it looks.
     */
    private void fadeOut()
    {
        selectable = false;
        state = 4;
        new GVROpacityAnimation(this, 0.4f, 0.0f).start(context
                .getAnimationEngine());
    }

    /**
     * Back to idle state 2 and selectable at once, fading in over 0.4 s.
     */
    private void fadeIn()
    {
        selectable = true;
        state = 2;
        new GVROpacityAnimation(this, 0.4f, 1.0f).start(context
                .getAnimationEngine());
    }

    /**
     * Moves the slot down by page rows of 1.72 and places the photo there without animation; page
     * 1 turns y 1.72 into 0.
     */
    protected void shiftSlot(int page)
    {
        this.slot.posY = this.slot.posY - (page * 1.72f);
        getTransform().setPosition(this.slot.posX, this.slot.posY,
                this.slot.posZ);
    }

    /**
     * Highlights only an idle photo whose gallery allows focus, so frozen, opened or scrolled-out
     * photos stay as they are.
     */
    @Override
    public void onEnter(InteractiveSceneObject pickedObject)
    {
        if (state == 2 && listener != null)
        {
            if (listener.canFocus(this))
                highlight();
        }
    }

    /**
     * Undoes the highlight under the same conditions as onEnter.
     */
    @Override
    public void onExit(InteractiveSceneObject pickedObject)
    {
        if (state == 2)
        {
            if (listener != null)
            {
                if (listener.canFocus(this))
                {
                    dim();
                }

            }
        }
    }

    /**
     * Raises the slot by two rows, 3.44, for Gallery.scrollUp.
     */
    protected void moveUp(boolean anim)
    {
        this.slot.posY = this.slot.posY + (2 * 1.72f);
        moveToSlot(anim);
    }

    /**
     * A click counts only as a tap with no swipe direction. On an idle photo that is more than
     * half opaque and allowed to expand, the others are frozen first and then the photo opens. On
     * an opened photo, the others are released and expand() returns it to its slot.
     */
    @Override
    public void onClick(InteractiveSceneObject pickedObject)
    {
        if (listener != null && listener.isLocked())
        {
            return;
        }
        if (GestureUtil.getInstance().touchState.isTap() == true
                && GestureUtil.getInstance().direction == TouchHandler.Direction.Ignore
                && state == 2)
        {
            // Skips photos that are still faded out or mid-fade.
            if (getRenderData().getMaterial().getOpacity() > 0.5f)
            {
                if (listener != null)
                {
                    if (listener.canExpand(this))
                    {
                        listener.onPhotoFocused(this);
                        openPhoto();
                    }
                }
            }
        }
        else if (GestureUtil.getInstance().touchState.isTap() == true
                && GestureUtil.getInstance().direction == TouchHandler.Direction.Ignore
                && state == 1)
        {
            if (listener != null && listener.canDrag(this))
            {
                listener.onPhotoBlurred(this);
                expand();
            }
        }
    }

    /**
     * Lowers the slot by two rows, 3.44, for Gallery.scrollDown.
     */
    protected void moveDown(boolean anim)
    {
        this.slot.posY = this.slot.posY - (2 * 1.72f);
        moveToSlot(anim);
    }

    /**
     * The visibility test uses the new y, so a photo leaving the band starts fading while it
     * moves. Example: a row at y 0 moved down to -3.44 falls below -2.44 and goes to state 4.
     * fadeIn sets state 2 even for a photo that was in state 3.
     */
    protected void moveToSlot(boolean anim)
    {
        if (slot.posY < -2.44f || slot.posY > 1f)
        {
            fadeOut();
        }
        else
        {
            fadeIn();
        }

        if (anim)
        {
            new GVRPositionAnimation(this, 0.4f, slot.posX, slot.posY,
                    slot.posZ).start(context.getAnimationEngine());
        }
        else
        {
            getTransform()
                    .setPosition(slot.posX, slot.posY, slot.posZ);
        }
    }

    /**
     * Returns the photo to its slot: state goes back to 2 at once, and the lock is held while it
     * scales to 1 over 0.5 s and moves back over 0.4 s. When the move finishes, visibility is
     * refreshed, the lock is released and the gallery returns the other photos to idle.
     */
    public void expand()
    {
        SoundPlayer
                .getInstance(getGVRContext().getContext())
                .play(SoundPlayer.releaseSound(),
                        1F, 1F);

        state = 2;

        if (listener != null)
        {
            listener.lock();
        }

        new GVRScaleAnimation(this, 0.5f, 1.0f).start(context
                .getAnimationEngine());
        new GVRPositionAnimation(this, 0.4f, slot.posX, slot.posY, slot.posZ)
                .setOnFinish(new GVROnFinish() {
                    @Override
                    public void finished(GVRAnimation animation)
                    {
                        updateVisibility();
                        if (listener != null)
                        {
                            listener.unlock();
                            listener.onPhotoReleased(PhotoView.this);
                        }
                    }
                }).start(context.getAnimationEngine());
    }

    /**
     * Sets the dim tint and photo rendering order, then shows or hides the photo at once by its
     * slot y, with no animation and no change of state; inside -2.44 to 1 it is fully opaque and
     * selectable.
     */
    protected void updateVisibility()
    {
        setColor2(0xFF888888);
        this.getRenderData().setRenderingOrder(RenderOrder.PHOTO);

        if (slot.posY < -2.44f || slot.posY > 1f)
        {
            setOpacity2(0.0f);
            selectable = false;
            slot.visible = false;
        }
        else
        {
            setOpacity2(1.0f);
            selectable = true;
            slot.visible = true;
        }
    }

    /**
     * Fades out over 0.4 s but becomes unselectable immediately; state is left unchanged.
     */
    protected void hideItem()
    {
        new GVROpacityAnimation(this, 0.4f, 0.0f).start(context
                .getAnimationEngine());
        slot.visible = false;
        selectable = false;
    }

    /**
     * Resets the photo to idle and releases the gallery lock. Slots outside the band are hidden at
     * once rather than faded in.
     */
    protected void showItem()
    {
        setColor2(0xFF888888);
        state = 2;
        listener.unlock();
        if (slot.posY < -2.44f || slot.posY > 1f)
        {
            setOpacity2(0.0f);
            selectable = false;
            slot.visible = false;
        }
        else
        {
            new GVROpacityAnimation(this, 0.4f, 1.0f).start(context
                    .getAnimationEngine());
            slot.visible = true;
            selectable = true;
        }
    }
}
