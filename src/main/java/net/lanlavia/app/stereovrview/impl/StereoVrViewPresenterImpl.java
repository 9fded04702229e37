/*
 * Ties a stereo VR view to an HLS player and a stereo renderer. The constructor builds a user
 * agent from the app label, then a bridge that passes player events to the view, then the player
 * for the viewport's master playlist, and finally a proxy adapter and renderer that share the
 * activity's render view. Lifecycle calls map directly onto the player's start, pause and release.
 * The start position is applied twice: once at construction and again the first time the player
 * reports ready, guarded by the videoReady flag.
 */
package net.lanlavia.app.stereovrview.impl;

import android.content.Context;

import com.google.android.exoplayer2.util.Util;

import net.lanlavia.app.stereovrview.StereoRenderer;
import net.lanlavia.app.stereovrview.StereoVrView;
import net.lanlavia.app.stereovrview.StereoVrViewPresenter;
import net.lanlavia.playback.AbstractPlayer;
import net.lanlavia.playback.exo.ExoHlsPlayer;
import net.lanlavia.playback.format.config.BufferConfig;
import net.lanlavia.playback.format.config.ClientConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.playback.util.mono.rendering.LPVideoProxyAdapter;

public final class StereoVrViewPresenterImpl implements StereoVrViewPresenter {
   /**
    * False until the first ready callback. It is set once and never cleared, so later ready
    * callbacks, such as those after rebuffering, do not seek back to startPosition.
    */
   private boolean videoReady;
   private final StereoVrView view;
   private final long startPosition;
   private final String userAgent;
   private final AbstractPlayer.PlayerBridge playerBridge;
   private final ExoHlsPlayer exoHlsPlayer;
   private final LPVideoProxyAdapter videoProxyAdapter;
   private final StereoRenderer stereoRenderer;

   private final void updatePosition(long position) {
      this.exoHlsPlayer.setPosition(position);
   }

   @Override
   public void onResume() {
      this.exoHlsPlayer.start();
   }

   @Override
   public void onPause() {
      this.exoHlsPlayer.pause();
   }

   @Override
   public void onDestroy() {
      this.exoHlsPlayer.release();
   }

   @Override
   public StereoRenderer getStereoSceneRenderer() {
      return this.stereoRenderer;
   }

   @Override
   public float getVideoViewAngle() {
      return this.exoHlsPlayer.getLastViewPortAngle();
   }

   public StereoVrViewPresenterImpl(StereoVrActivity activity, StereoVrView view, ViewportConfig viewportConfig, long startPosition) {
      this.view = view;
      this.startPosition = startPosition;
      // ExoPlayer's Util.getUserAgent joins the given app name with the app version, the Android
      // release and the library version, so the HLS requests carry the app's visible label.
      this.userAgent = Util.getUserAgent(activity, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
      // Of the bridge callbacks, only the change to the ended state and video readiness reach the
      // view; the others do nothing.
      this.playerBridge = new AbstractPlayer.PlayerBridge() {
         @Override
         public void onPlaybackStarted() {
         }

         @Override
         public void onPlayingChanged(boolean playing) {
         }

         @Override
         public void onBufferingComplete() {
         }

         @Override
         public void onStateChanged(AbstractPlayer.PlayerState state) {
            if(state == AbstractPlayer.PlayerState.STATE_ENDED) {
               StereoVrViewPresenterImpl.this.view.onVideoEnded();
            }

         }

         @Override
         public void onError(String error) {
         }

         // The player calls this each time it becomes ready.
         @Override
         public void onVideoReady() {
            StereoVrViewPresenterImpl.this.view.onVideoReady();
            // Seek to the start position only once, when the video first becomes ready
            if(!StereoVrViewPresenterImpl.this.videoReady) {
               StereoVrViewPresenterImpl.this.videoReady = true;
               StereoVrViewPresenterImpl.this.updatePosition(StereoVrViewPresenterImpl.this.startPosition);
            }

         }

         @Override
         public Context getContext() {
            // The player gets its Context from the view, not from the activity passed to the
            // constructor.
            return StereoVrViewPresenterImpl.this.view.getViewContext();
         }
      };
      ClientConfig clientConfig = new ClientConfig(viewportConfig.getMasterPlaylist(), this.userAgent);
      this.exoHlsPlayer = new ExoHlsPlayer(this.playerBridge, clientConfig, new BufferConfig(), viewportConfig, false);
      // Seeks before any ready callback has arrived; the same seek is repeated on the first ready
      // callback.
      this.exoHlsPlayer.setPosition(this.startPosition);
      this.videoProxyAdapter = new LPVideoProxyAdapter(this.exoHlsPlayer, activity.getRenderView());
      // Built after the adapter because it draws through it; both target the same render view from
      // the activity.
      this.stereoRenderer = new StereoRenderer(activity, this.videoProxyAdapter, activity.getRenderView(), this.view);
   }

   /**
    * Static accessors that let code outside the instance read view, videoReady and startPosition,
    * set videoReady, and call updatePosition.
    */
   public static final StereoVrView access$getView$p(StereoVrViewPresenterImpl $this) {
      return $this.view;
   }

   public static final boolean access$isVideoReady$p(StereoVrViewPresenterImpl $this) {
      return $this.videoReady;
   }

   public static final void access$setVideoReady$p(StereoVrViewPresenterImpl $this, boolean videoReady) {
      $this.videoReady = videoReady;
   }

   public static final void access$updatePosition(StereoVrViewPresenterImpl $this, long position) {
      $this.updatePosition(position);
   }

   public static final long access$getStartPosition$p(StereoVrViewPresenterImpl $this) {
      return $this.startPosition;
   }
}
