package net.lanlavia.app.stereovrview.impl;

import android.content.Context;

import b.m;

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

@m(a = {1, 1, 13}, b = "\0[\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0007\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005*\u0001\u000e\u0018\u00002\u00020\u0001B%\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\b\u0010\u0019\u001a\u00020\u0011H\u0016J\b\u0010\u001a\u001a\u00020\u001bH\u0016J\b\u0010\u001c\u001a\u00020\u001dH\u0016J\b\u0010\u001e\u001a\u00020\u001dH\u0016J\b\u0010\u001f\u001a\u00020\u001dH\u0016J\u0010\u0010 \u001a\u00020\u001d2\u0006\u0010!\u001a\u00020\tH\u0002R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u00020\u000eX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u000fR\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0011X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\u0012\u001a\n \u0014*\u0004\u0018\u00010\u00130\u0013X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0015\u001a\u00020\u0016X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0017\u001a\u00020\u0018X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\"", c = {"Lnet/lanlavia/app/stereovrview/impl/StereoVrViewPresenterImpl;",
        "Lnet/lanlavia/app/stereovrview/StereoVrViewPresenter;", "activity",
        "Lnet/lanlavia/app/stereovrview/impl/StereoVrActivity;", "view",
        "Lnet/lanlavia/app/stereovrview/StereoVrView;", "viewportConfig",
        "Lnet/lanlavia/playback/format/config/ViewportConfig;", "startPosition", "",
        "(Lnet/lanlavia/app/stereovrview/impl/StereoVrActivity;Lnet/lanlavia/app/stereovrview/StereoVrView;Lnet/lanlavia/playback/format/config/ViewportConfig;J)V",
        "exoHlsPlayer", "Lnet/lanlavia/playback/exo/ExoHlsPlayer;", "playerBridge",
        "net/lanlavia/app/stereovrview/impl/StereoVrViewPresenterImpl$playerBridge$1",
        "Lnet/lanlavia/app/stereovrview/impl/StereoVrViewPresenterImpl$playerBridge$1;", "stereoRenderer",
        "Lnet/lanlavia/app/stereovrview/StereoRenderer;", "userAgent", "", "kotlin.jvm.PlatformType",
        "videoProxyAdapter", "Lnet/lanlavia/playback/util/mono/rendering/LPVideoProxyAdapter;", "videoReady", "",
        "getStereoSceneRenderer", "getVideoViewAngle", "", "onDestroy", "", "onPause", "onResume", "updatePosition",
        "position", "lanlavia-cloud_daydreamRelease"})
public final class StereoVrViewPresenterImpl implements StereoVrViewPresenter {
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
      this.userAgent = Util.getUserAgent((Context)activity, ((Context)activity).getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
      this.playerBridge = (AbstractPlayer.PlayerBridge)(new AbstractPlayer.PlayerBridge() {
         @Override
         public void onPlaybackStarted() {
         }

         @Override
         public void onPlaybackPaused() {
         }

         @Override
         public void onBufferingChanged(boolean isBuffering) {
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
            return StereoVrViewPresenterImpl.this.view.getContext();
         }
      });
      ClientConfig clientConfig = new ClientConfig(viewportConfig.getMasterPlaylist(), this.userAgent);
      this.exoHlsPlayer = new ExoHlsPlayer(this.playerBridge, clientConfig, new BufferConfig(), viewportConfig, false);
      this.exoHlsPlayer.setPosition(this.startPosition);
      this.videoProxyAdapter = new LPVideoProxyAdapter(this.exoHlsPlayer, activity.getRenderView());
      this.stereoRenderer = new StereoRenderer((Context)activity, this.videoProxyAdapter, activity.getRenderView(), this.view);
   }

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
