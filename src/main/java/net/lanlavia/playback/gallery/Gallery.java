/*
 * Lays out photo thumbnails in a three-column grid inside a clickable gallery quad and scrolls
 * them two rows at a time. load() runs the setup in a fixed order: it builds one Slot per
 * viewport, creates one PhotoView per slot, shifts the slots for the current page, adds the
 * scrollbar, then hides everything until show() is called. Each PhotoView moves by editing its own
 * Slot's position, and three Slots shared by all photos hold copies of the anchor positions.
 * Photos call back through GalleryListener, which lets the gallery change the states of the other
 * photos, refuse focus, opening and dragging while hidden, and hold a shared click lock.
 */
package net.lanlavia.playback.gallery;

import java.util.ArrayList;

import net.lanlavia.playback.ResourceIds;
import net.lanlavia.playback.input.TouchHandler;
import net.lanlavia.playback.input.gesture.GestureUtil;
import net.lanlavia.playback.b.c.SelectionListener;
import net.lanlavia.playback.c.InteractiveSceneObject;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.playback.util.RenderOrder;
import net.lanlavia.sharelib.LogUtil;

import org.gearvrf.GVRAndroidResource;
import org.gearvrf.GVRCollider;
import org.gearvrf.GVRContext;
import org.gearvrf.GVRMeshCollider;
import org.gearvrf.GVRRenderPass;
import org.gearvrf.GVRSceneObject;
import org.gearvrf.animation.GVRPositionAnimation;

/**
 * Responsible for the layout and display of a list of PhotoViews.
 * The gallery will display PhotoViews in a 3-column grid, and the user can scroll up and down.
 * The gallery is either hidden (mode 1) or shown (mode 2); photos only react while it is shown.
 * While a photo is opened, scrolling is disabled and all other photos ignore user interactions.
 */
public class Gallery extends InteractiveSceneObject implements GalleryListener
{
    /**
     * Size of the gallery's own quad; the scrollbar track and width below are derived from these.
     */
    private static float galleryWidth = 12;
    private static float galleryHeight = 4.2f;
    private GVRContext context;
    private GVRSceneObject headerObject;

    /**
     * Height of the scrollbar track: 0.64 * 4.2 = 2.688.
     */
    private static final float trackLength = 0.64f * galleryHeight;

    /**
     * Scrollbar y at page 1: -0.86 - 1.344 = -2.204, so the track reaches up to about 0.484.
     */
    private static final float trackBottom = -0.86f - trackLength / 2;
    /**
     * 12 * 0.025 = 0.3 wide.
     */
    private static final float scrollbarWidth = galleryWidth * 0.025f;

    /**
     * Set to 1 by hide() and to 2 by show(); scrollUp and scrollDown do nothing in mode 1, and
     * canFocus, canExpand and canDrag answer true only in mode 2.
     */
    private int mode = 1;

    /**
     * First grid row on screen; it stays odd (1, 3, 5, ...) because scrolling steps by two rows.
     */
    protected int page = 1;

    private GVRSceneObject scrollbar = null;

    private GVRSceneObject centerAnchor;
    private GVRSceneObject rightAnchor;
    private GVRSceneObject leftAnchor;

    private GVRCollider collider;

    /**
     * Set while a photo is opening or animating back; PhotoView.onClick ignores every click while
     * it is true.
     */
    protected boolean locked = false;

    /**
     * photos.get(i) is built from slots.get(i) and viewports.get(i), so these lists line up by
     * index.
     */
    private ArrayList<PhotoView> photos = new ArrayList<PhotoView>();

    private ArrayList<Slot> slots = new ArrayList<Slot>();

    /**
     * Holds the references passed to load(); its size sets the row count through pageCount().
     */
    private ArrayList<ViewportConfig> viewports = new ArrayList<ViewportConfig>();

    public Gallery(GVRContext context)
    {
        // The gallery itself is a clickable quad of galleryWidth by galleryHeight whose clicks
        // feed handleScroll().
        super(context, galleryWidth, galleryHeight, context
                .getAssetLoader()
                .loadTexture(
                        new GVRAndroidResource(context,
                                ResourceIds.DrawableIds.empty_clickable)));
        this.context = context;
        getRenderData().setRenderingOrder(RenderOrder.BASE);
        setName("gallery");

        // Mesh collider on the gallery quad, switched off by show() and back on by hide().
        collider = new GVRMeshCollider(getGVRContext(), true);
        attachCollider(collider);

        // Only clicks matter here: a click on the gallery scrolls in the current gesture
        // direction.
        selectionListener = new SelectionListener() {
            @Override
            public void onEnter(InteractiveSceneObject pickedObject)
            {
            }

            @Override
            public void onExit(InteractiveSceneObject pickedObject)
            {
            }

            @Override
            public void onClick(InteractiveSceneObject pickedObject)
            {
                handleScroll();
            }
        };
    }

    /**
     * Records each slot's unshifted position as its home, then moves every photo down by page *
     * 1.72 and refreshes its visibility. With page 1, row 0 goes from y 0 to -1.72 and row 1 from
     * 1.72 to 0, both inside the visible band of -2.44 to 1, while row 2 lands at 1.72 and stays
     * hidden. Each slot belongs to one photo, so each is shifted once.
     */
    private void applyPage(int page)
    {
        this.page = page;
        for (Slot slot : slots)
        {
            // The home copy has to come before shiftSlot, which overwrites posY.
            slot.homeX = slot.posX;
            slot.homeY = slot.posY;
            slot.homeZ = slot.posZ;
        }
        for (PhotoView photo : photos)
        {
            photo.shiftSlot(this.page);
            photo.updateVisibility();
        }
    }

    private void moveScrollbar(boolean anim, int p)
    {
        // The step between positions divides the track by the distance from page 1 to the last
        // odd page, so p runs from 1 to that page in steps of 2. With 4 or 3 pages the step is
        // trackLength / 2, giving y = trackBottom for page 1 and trackBottom + trackLength for
        // page 3. Two or fewer pages have a single position, so the step is zero.
        float top = pageCount() > 2 ? trackLength / ((pageCount() - 1) / 2 * 2) : 0;
        // Worked value: with 4 rows and page 3, k = -2.204 + 2 * 1.344 = 0.484.
        float k = trackBottom + (p - 1) * top;

        GVRSceneObject scroll;
        // Animated moves take 0.6 s and keep the scrollbar's current x and z.
        if (anim)
        {
            new GVRPositionAnimation(scroll = scrollbar, 0.6f, scroll
                    .getTransform().getPositionX(), k,
                    scrollbar.getTransform().getPositionZ()).start(context
                    .getAnimationEngine());
        }
        else
        {
            scrollbar.getTransform().setPositionY(k);
        }
    }

    /**
     * Moves back two rows: page drops by 2 and every photo's slot rises by 2 * 1.72, fading out
     * rows that leave the band. The scrollbar is animated whatever anim is; anim only chooses how
     * the photos move. Nothing happens on page 1 or while hidden.
     */
    private void scrollUp(boolean anim)
    {
        if (page > 1 && mode != 1)
        {
            page -= 2;
            moveScrollbar(true, page);
            for (PhotoView photo : photos)
            {
                photo.moveUp(anim);
            }
        }
    }

    /**
     * True when any photo is in the given state; handleScroll passes 1 so scrolling stops while a
     * photo is opened.
     */
    private boolean hasPhotoAt(int state)
    {
        for (PhotoView photo : photos)
        {
            if (photo.state == state)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of scrollUp: page grows by 2 and every slot drops by 3.44, so rows 2 and 3 land where
     * rows 0 and 1 were.
     */
    private void scrollDown(boolean anim)
    {
        // Steps while page is below pageCount() - 1, so page stays odd and in step with the
        // scrollbar positions. Example: 5 pages allow 1, 3 and 5, which shows the last row.
        if (page < pageCount() - 1 && mode != 1)
        {
            page += 2;
            moveScrollbar(true, page);
            for (PhotoView photo : photos)
            {
                photo.moveDown(anim);
            }
        }
    }

    /**
     * Puts every other photo into state 3, where onEnter, onExit and onClick ignore it. Photos are
     * matched by their slot index, which createPhotos makes unique, so the excluded photo keeps
     * its own state.
     */
    private void dimOthers(PhotoView photoExcluded)
    {
        for (PhotoView photo : photos)
        {
            if (photo.slot.index != photoExcluded.slot.index)
            {
                photo.state = 3;
            }
        }
    }

    /**
     * Returns every other photo to idle state 2, including ones that were in state 4 after
     * scrolling out.
     */
    private void resetOthers(PhotoView photoExcluded)
    {
        for (PhotoView photo : photos)
        {
            if (photo.slot.index != photoExcluded.slot.index)
            {
                photo.state = 2;
            }
        }
    }

    /**
     * The thumb height is the track divided by the row count, e.g. 2.688 / 4 = 0.672; it sits at x
     * 4.5 beside the grid and moveScrollbar places it for the current page without animation. It
     * needs the viewports stored and page set first.
     */
    private void createScrollbar()
    {
        float sbh = trackLength / pageCount();
        scrollbar = new GVRSceneObject(context, scrollbarWidth, sbh, context
                .getAssetLoader().loadTexture(
                        new GVRAndroidResource(context,
                                ResourceIds.DrawableIds.scrollbar)));
        scrollbar.getTransform().setPositionX(4.5f);
        scrollbar.getTransform().setPositionY(trackBottom);
        scrollbar.getRenderData().setRenderingOrder(RenderOrder.SCROLLBAR);
        addChildObject(scrollbar);
        moveScrollbar(false, page);
    }

    /**
     * Header quad of 7 by 2 above the grid at y 1.7 and z 1. As a child of the gallery it takes
     * the gallery's scale, so it stays hidden until show().
     */
    private void createHeader()
    {
        headerObject = new GVRSceneObject(context, 7, 2,
                context.getAssetLoader().loadTexture(
                        new GVRAndroidResource(context,
                                ResourceIds.DrawableIds.logo_header)));
        headerObject.getTransform().setPositionY(1.7f);
        headerObject.getTransform().setPositionZ(1);
        headerObject.getRenderData().setRenderingOrder(RenderOrder.HEADER);
        addChildObject(headerObject);
    }

    private void collapse()
    {
        hide();
    }

    /**
     * Creates three slots per row for pageCount() rows, row i at y = i * 1.72 before any page
     * shift. g cycles 0, 1, 2 to give x = 2.78, 0, -2.78 across each row. Surplus slots are then
     * removed so the count matches the viewports.
     */
    private void buildSlots()
    {
        int g = 0;

        for (int i = 0; i < pageCount(); i++)
        {
            for (int c = 0; c < 3; c++)
            {
                Slot slot = new Slot();
                slot.posZ = 0;
                slot.posX = 0;

                if (g == 2)
                    slot.posX = -2.7800002f;

                if (g == 0)
                {
                    slot.posX = 2.7800002f;
                }
                g++;

                if ((g > 2))
                    g = 0;

                slot.posY = (i * 1.72f);

                // homeX, homeY and homeZ are still 0 here; applyPage fills them later.
                LogUtil.d("Gallery",
                        "x = " + slot.posX + ", y = " + slot.posY + ", z = " +
                        		slot.posZ);
                LogUtil.d("Gallery",
                        "original x = " + slot.homeX + ", y = " + slot.homeY +
                        		", z = " + slot.homeZ);

                slots.add(slot);
            }
        }

        // Worked case: 7 viewports give 3 rows and 9 slots, so changed is 2. remove(0) drops the
        // first slot, and because the list then shifts, remove(1) drops the slot that was third,
        // leaving 7.
        if (viewports != null && viewports.size() != 0)
        {
            int changed = (int) (pageCount() * 3) - viewports.size();

            for (int i = 0; i < changed; i++)
            {
                slots.remove(i);
            }
        }
    }

    /**
     * Three empty child objects mark a point at (0, -1, -2.5) and one unit to its right and left;
     * createPhotos copies their positions into the shared slots, so this has to run first.
     */
    private void createAnchors()
    {
        centerAnchor = new GVRSceneObject(context);
        rightAnchor = new GVRSceneObject(context);
        leftAnchor = new GVRSceneObject(context);
        centerAnchor.getTransform().setPosition(0.0f, -1.0f, -2.5f);
        rightAnchor.getTransform().setPosition(
                centerAnchor.getTransform().getPositionX() + 1.0f,
                centerAnchor.getTransform().getPositionY(),
                centerAnchor.getTransform().getPositionZ());
        leftAnchor.getTransform().setPosition(
                centerAnchor.getTransform().getPositionX() - 1.0f,
                centerAnchor.getTransform().getPositionY(),
                centerAnchor.getTransform().getPositionZ());
        addChildObject(centerAnchor);
        addChildObject(rightAnchor);
        addChildObject(leftAnchor);
    }

    /**
     * The three Slot objects made here are shared by every photo, so the anchor positions are
     * written into the same instances on each pass. One PhotoView is created per slot, using the
     * viewport at the same index, and starts at its slot's unshifted position; buildSlots trims
     * slots to the viewport count, which keeps viewports.get(index) in range.
     */
    private void createPhotos()
    {
        Slot centerSlot = new Slot();
        Slot rightSlot = new Slot();
        Slot leftSlot = new Slot();
        int index = 0;
        for (Slot slot : slots)
        {
            PhotoView photo = PhotoView.create(context,
                    viewports.get(index));
            addChildObject(photo);
            photos.add(photo);
            photo.getTransform().setPosition(slot.posX, slot.posY, slot.posZ);
            // Culling is off so the quad is drawn from both sides.
            photo.getRenderData().setCullFace(
                    GVRRenderPass.GVRCullFaceEnum.None);
            photo.slot = slot;
            photo.centerSlot = centerSlot;
            photo.rightSlot = rightSlot;
            photo.leftSlot = leftSlot;
            photo.getRenderData().setRenderingOrder(RenderOrder.BASE);
            photo.centerSlot.posX = centerAnchor.getTransform().getPositionX();
            photo.centerSlot.posY = centerAnchor.getTransform().getPositionY();
            photo.centerSlot.posZ = centerAnchor.getTransform().getPositionZ();

            photo.rightSlot.posX = rightAnchor.getTransform().getPositionX();
            photo.rightSlot.posY = rightAnchor.getTransform().getPositionY();
            photo.rightSlot.posZ = rightAnchor.getTransform().getPositionZ();

            photo.leftSlot.posX = leftAnchor.getTransform().getPositionX();
            photo.leftSlot.posY = leftAnchor.getTransform().getPositionY();
            photo.leftSlot.posZ = leftAnchor.getTransform().getPositionZ();

            // The listener has to be set before show(), because showItem() calls
            // listener.unlock().
            photo.listener = this;
            slot.index = index;
            // Uses the unshifted y; applyPage in load() shifts the slot and calls this again.
            photo.updateVisibility();
            photo.slot.photoCount++;
            index++;
        }
    }

    /**
     * Number of three-photo rows, rounded up: 7 viewports give ceil(2.33) = 3, and none give 0.
     */
    private int pageCount()
    {
        return (int) Math.ceil(viewports.size() / 3f);
    }

    /**
     * The thumbnail ids are written into the caller's ViewportConfig objects, taking the ids in
     * turn again when there are more viewports than ids.
     */
    public void load(ArrayList<ViewportConfig> viewports, int[] ids)
    {
        // Only this list is cleared; slots, photos, anchors and the header from an earlier call
        // stay, and a second call adds new ones beside them.
        this.viewports.clear();
        for (int i = 0; i < viewports.size(); i++)
        {
            ViewportConfig viewport = viewports.get(i);
            // An empty ids array with any viewport throws ArithmeticException from the modulo.
            viewport.mThumb = ids[i % ids.length];
            this.viewports.add(viewport);
        }
        // The order matters: anchors and slots before photos, photos before applyPage shifts them,
        // and the scrollbar after the page is set; collapse() then hides the gallery and all
        // photos.
        createAnchors();
        buildSlots();
        createPhotos();
        applyPage(page);
        createScrollbar();
        onReady();
        collapse();
        createHeader();
    }

    private void onReady()
    {
    }

    public void onClear()
    {
    }

    /**
     * Called just before a photo opens; freezes the rest in state 3.
     */
    @Override
    public void onPhotoFocused(PhotoView photo)
    {
        dimOthers(photo);
    }

    @Override
    public void onPhotoBlurred(PhotoView photo)
    {
        resetOthers(photo);
    }

    /**
     * Called once expand() has finished moving the photo back and released the lock.
     */
    @Override
    public void onPhotoReleased(PhotoView photo)
    {
        resetOthers(photo);
    }

    /**
     * A photo may open only while the gallery is shown; canFocus and canDrag below use the same
     * test.
     */
    @Override
    public boolean canExpand(PhotoView photoView)
    {
        return (mode == 2);
    }

    /**
     * Restores full scale and asks every photo to fade back in; each showItem() also sets state 2
     * and clears the lock. The gallery's own collider is turned off while shown.
     */
    public void show()
    {
        collider.setEnable(false);
        mode = 2;
        getTransform().setScale(1.0f, 1.0f, 1.0f);
        for (PhotoView photo : photos)
        {
            photo.showItem();
        }
    }

    @Override
    public boolean canFocus(PhotoView photoView)
    {
        return (mode == 2);
    }

    /**
     * Scale 0 shrinks the gallery and every child to nothing, and mode 1 makes scroll requests and
     * the photos' focus, open and drag checks fail. The gallery collider is turned back on, and
     * each photo fades out without its state changing.
     */
    public void hide()
    {
        getTransform().setScale(0.0f, 0.0f, 0.0f);
        collider.setEnable(true);
        mode = 1;
        getRenderData().setCullFace(GVRRenderPass.GVRCullFaceEnum.None);
        selectable = false;
        getRenderData().getMaterial().setOpacity(0.0f);
        for (PhotoView photo : photos)
        {
            photo.hideItem();
        }
    }

    @Override
    public boolean canDrag(PhotoView photoView)
    {
        return mode == 2;
    }

    /**
     * Reads the last gesture direction from the shared GestureUtil; Up scrolls up and Down scrolls
     * down, but neither while a photo is in state 1.
     */
    public void handleScroll()
    {
        if (GestureUtil.getInstance().direction == TouchHandler.Direction.Up)
        {
            if (!hasPhotoAt(1))
            {
                scrollUp(true);
            }
        }

        if (GestureUtil.getInstance().direction == TouchHandler.Direction.Down)
        {
            if (!hasPhotoAt(1))
            {
                scrollDown(true);
            }
        }
    }

    /**
     * Held while a photo opens or animates back; PhotoView.onClick returns early while it is set.
     */
    @Override
    public void lock()
    {
        locked = true;
    }

    @Override
    public void unlock()
    {
        locked = false;
    }

    @Override
    public boolean isLocked()
    {
        return locked;
    }
}
