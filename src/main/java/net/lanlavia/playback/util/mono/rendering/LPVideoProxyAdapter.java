package net.lanlavia.playback.util.mono.rendering;

import android.view.Surface;
import android.view.View;

import net.lanlavia.playback.exo.ExoHlsPlayer;
import net.lanlavia.playback.util.mono.MonoscopicView;
import net.lanlavia.playback.util.mono.scene.VideoProxyAdapter;

/**
 * Puts an ExoHlsPlayer behind a scene renderer: the scene's surface goes to the player once it is
 * ready; each frame's rendering window holds the player's lock; the viewer's rotation goes to its
 * viewport selection. The renderer calls from its own thread, so the surface reaches the player on
 * the render view's UI thread.
 */
public class LPVideoProxyAdapter implements VideoProxyAdapter {

    private final View renderView;
    /**
     * Volatile because the renderer thread and the UI thread both read these fields.
     */
    private volatile ExoHlsPlayer player;
    private volatile Surface surface;

    public LPVideoProxyAdapter(ExoHlsPlayer player, View renderView) {
        this.player = player;
        this.renderView = renderView;
    }

    /** Puts a new player behind the view's existing surface. */
    public void attachPlayer(ExoHlsPlayer player, MonoscopicView view) {
        this.player = player;
        // The view's surface already exists, so the new player gets it here rather than in
        // onSurfaceReady.
        player.setSurface(view.getCurrentSurface());
    }

    /** The overlay is the cap over the nadir, which the viewport config asks for. */
    @Override
    public boolean isOverlayEnabled() {
        return player.getConfig().isCapRequired();
    }

    @Override
    public void setSurface(Surface surface) {
        // The surface is only stored here. The player receives it in onSurfaceReady.
        this.surface = surface;
    }

    @Override
    public void onSurfaceReady() {
        // The lambda reads the fields when it runs on the UI thread, so a later setSurface or
        // attachPlayer before then wins.
        renderView.post(() -> player.setSurface(surface));
    }

    @Override
    public void setRendering(boolean rendering) {
        // Calls must pair per frame, true then false, so that each lock is matched by an unlock.
        if (rendering) {
            player.lock();
        } else {
            player.unlock();
        }
    }

    @Override
    public String updateRotation(float rotation) {
        return player.calcTextureParameters(rotation, null);
    }
}
