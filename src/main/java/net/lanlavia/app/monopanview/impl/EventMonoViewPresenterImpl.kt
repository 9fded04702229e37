/*
 * Runs a flat video player screen for an event. It owns an ExoHlsPlayer, hands it to the
 * MonoscopicView through LPVideoProxyAdapter, and turns player state callbacks into calls on
 * EventMonoView. The activity supplies the master URL, the viewport configs, the live and preview
 * flags and the renderer. A single Handler holds the timer that hides the overlay; every method
 * that changes the overlay clears that Handler first, so at most one hide is ever pending.
 * Switching tabs swaps in a new player, and pause, resume and destroy save, restart and release
 * it.
 */
package net.lanlavia.app.monopanview.impl

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.support.design.widget.TabLayout
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.util.Util
import java.util.concurrent.TimeUnit
import net.lanlavia.app.R
import net.lanlavia.app.monopanview.EventMonoView
import net.lanlavia.app.monopanview.EventMonoViewPresenter
import net.lanlavia.app.utils.OrientationHelper
import net.lanlavia.app.utils.Utils
import net.lanlavia.playback.AbstractPlayer
import net.lanlavia.playback.exo.ExoHlsPlayer
import net.lanlavia.playback.format.config.BufferConfig
import net.lanlavia.playback.format.config.ClientConfig
import net.lanlavia.playback.format.config.ViewportConfig
import net.lanlavia.playback.util.mono.MonoscopicView
import net.lanlavia.playback.util.mono.rendering.LPVideoProxyAdapter
import net.lanlavia.sharelib.LogUtil

class EventMonoViewPresenterImpl(activity: EventMonoViewActivity, private val eventMonoView: EventMonoView) : EventMonoViewPresenter {


    private val masterUrl: String = activity.masterUrl
    private val handler: Handler = Handler()

    private val isLiveEvent = activity.isLiveEvent
    private val isCameraPreview = activity.isCameraPreview
    /**
     * Remembered so onViewResumed restores the VR app selection overlay instead of the player
     * controls.
     */
    private var vrSelectionShown = false
    /**
     * Captured in onViewPaused from the player's ready state; onViewResumed only restarts playback
     * when this is true.
     */
    private var playVideoWhenResume = false
    /**
     * Set only when a live stream reaches STATE_ENDED; from then on, taps on the video no longer
     * toggle the overlay.
     */
    private var liveEventEnded = false
    private var videoInitialized = false
    private val userAgent = Util.getUserAgent(activity, getApplicationName(activity))

    private val viewPortConfigList: ArrayList<ViewportConfig> = activity.viewPortConfigList
    /**
     * Index into viewPortConfigList chosen by the tabs. The first player is built from index 0, so
     * an empty list fails when this presenter is constructed.
     */
    private var currentVideoPosition: Int = 0

    private val playerBridge = object : AbstractPlayer.PlayerBridge {
        override fun onPlaybackStarted() {
        }

        override fun onPlayingChanged(isPlaying: Boolean) {
        }

        override fun onError(error: String) {
        }

        // Idle and buffering show the loading indicator, ready and ended hide it, and other states
        // change nothing.
        override fun onStateChanged(state: AbstractPlayer.PlayerState) {
            when (state) {
                AbstractPlayer.PlayerState.STATE_READY -> {
                    eventMonoView.setLoadingIndicatorVisible(false)
                    eventMonoView.updateVideoState()
                    eventMonoView.showVideoView()
                    hideControllerUIAfterDelay()
                }
                AbstractPlayer.PlayerState.STATE_ENDED -> {
                    // Drops any pending auto-hide so the end-of-stream or replay overlay shown
                    // below stays on screen.
                    handler.removeCallbacksAndMessages(null)
                    eventMonoView.setLoadingIndicatorVisible(false)
                    if (isLiveEvent()) {
                        liveEventEnded = true
                        eventMonoView.showControlOverlay(EventMonoView.ControlOverlayMode.SHOW_END_OF_LIVE_STREAM, true, null)
                    } else {
                        eventMonoView.showControlOverlay(EventMonoView.ControlOverlayMode.SHOW_PLAYER_CONTROL, true, null)
                    }
                    eventMonoView.updateVideoState()
                }
                AbstractPlayer.PlayerState.STATE_IDLE,
                AbstractPlayer.PlayerState.STATE_BUFFERING -> eventMonoView.setLoadingIndicatorVisible(true)
                else -> {
                }
            }
        }

        override fun onBufferingComplete() {
            eventMonoView.onBufferingComplete()
        }

        override fun onVideoReady() {
            eventMonoView.hideVideoControls()
            // Only the first onVideoReady arms the auto-hide timer; later calls just hide the
            // controls.
            if (!videoInitialized) {
                videoInitialized = true
                hideControllerUIAfterDelay()
            }
        }

        override fun getContext(): Context {
            return eventMonoView.getViewContext()
        }
    }

    private val orientationCallback: OrientationHelper.OrientationCallback = object : OrientationHelper.OrientationCallback {
        override fun onOrientationChanged(newOrientation: OrientationHelper.Orientation) {
            eventMonoView.onOrientationChanged(newOrientation)
        }
    }

    private val deviceOrientationCallback: MonoscopicView.Callback = object : MonoscopicView.Callback {
        // Once the surface is ready, the current device roll is pushed to orientationHelper so the
        // layout matches the device without waiting for the next roll update.
        override fun onReady() {
            eventMonoView.onVideoSurfaceReady()
            tryToViewUpdateOrientation()
        }
    }

    private val orientationHelper: OrientationHelper = OrientationHelper(orientationCallback)
    /**
     * The first player plays masterUrl, while restartVideo plays the masterPlaylist of the
     * selected config instead.
     */
    private var exoHlsPlayer: ExoHlsPlayer = ExoHlsPlayer(playerBridge, ClientConfig(masterUrl, userAgent), BufferConfig(), viewPortConfigList[currentVideoPosition], false)
    /**
     * Created once; restartVideo attaches each replacement player to this same adapter.
     */
    private val videoProxyAdapter: LPVideoProxyAdapter = LPVideoProxyAdapter(exoHlsPlayer, activity.videoRenderer)


    /**
     * The app's label becomes part of the user agent passed to every player's ClientConfig.
     */
    private fun getApplicationName(activity: Activity): String {
        return activity.applicationInfo.loadLabel(activity.packageManager).toString()
    }

    companion object {
    }

    /**
     * Showing the selection on a device without a compatible app only refreshes the seek bar.
     * Hiding it returns to the player controls and re-arms the auto-hide timer.
     */
    private fun setVRSelectionVisible(context: Context, visible: Boolean) {
        handler.removeCallbacksAndMessages(null)

        if (visible) {
            if (Utils.isCompatibleWithUnityApp(context)) {
                vrSelectionShown = true
                eventMonoView.showControlOverlay(EventMonoView.ControlOverlayMode.SHOW_VR_APP_SELECTION, true, null)
            } else {
                eventMonoView.updateSeekBar(exoHlsPlayer.position)
            }
        } else {
            vrSelectionShown = false
            eventMonoView.showControlOverlay(EventMonoView.ControlOverlayMode.SHOW_PLAYER_CONTROL, true, null)
            hideControllerUIAfterDelay()
        }
    }

    /**
     * The old player is released before its replacement is built from the selected config and
     * started. The replacement gets no seek here, so callers that need the old position must read
     * it first.
     */
    private fun restartVideo(view: MonoscopicView) {
        LogUtil.d("State", "current exo player state: " + exoHlsPlayer.playbackState)

        val newFormat = viewPortConfigList[currentVideoPosition].masterPlaylist
        exoHlsPlayer.release()
        exoHlsPlayer = ExoHlsPlayer(playerBridge, ClientConfig(newFormat, userAgent), BufferConfig(), viewPortConfigList[currentVideoPosition], false)
        videoProxyAdapter.attachPlayer(exoHlsPlayer, view)
        exoHlsPlayer.start()

        LogUtil.d("State", "current exo player state: " + exoHlsPlayer.playbackState)
    }

    private fun showVideoControllerAndHideAfterDelay() {
        handler.removeCallbacksAndMessages(null)

        // The hide timer is armed only when the show animation ends, so the three seconds count
        // from a fully visible overlay.
        eventMonoView.showControlOverlay(EventMonoView.ControlOverlayMode.SHOW_PLAYER_CONTROL, true, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                hideControllerUIAfterDelay()
            }
        })
    }

    private fun hideControlOverlay() {
        handler.removeCallbacksAndMessages(null)
        eventMonoView.showControlOverlay(EventMonoView.ControlOverlayMode.HIDE_ALL, true, null)
    }

    private fun tryToViewUpdateOrientation() {
        // Feeds the roll from the view to orientationHelper, which reports orientation changes
        // back through orientationCallback.
        orientationHelper.onDeviceRollUpdate(eventMonoView.getDeviceRoll())
    }

    override fun getVideoCurrentPosition(): Long {
        return exoHlsPlayer.position
    }

    override fun setSeekBarPosition(position: Int) {
        // Seeks the player; the Int position is widened to the player's Long position.
        exoHlsPlayer.position = position.toLong()
    }

    override fun onStartVRMode(context: Context) {
        // Oculus-type devices get the VR app selection, and every other case goes to
        // onStartCardboard, which only syncs the seek bar.
        if (Utils.getCompatibleUnityType(context) == Utils.CompatibleUnityType.OCULUS) {
            setVRSelectionVisible(context,true)
        } else {
            onStartCardboard()
        }
    }

    override fun setupTablayout(videoSelectionTabLayout: TabLayout, navDivider: View, monoscopicView: MonoscopicView) {
        // With fewer than two configs there is nothing to switch between, so the tab bar and
        // divider are hidden and no listener is added.
        if (viewPortConfigList.size < 2) {
            videoSelectionTabLayout.visibility = View.GONE
            navDivider.visibility = View.GONE
            return
        } else {
            videoSelectionTabLayout.visibility = View.VISIBLE
            navDivider.visibility = View.VISIBLE
        }

        // The listener is added before the tabs are built, so adding the tab for
        // currentVideoPosition as selected can call onTabSelected and restart the video.
        videoSelectionTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to the first config.
                currentVideoPosition = tab?.position ?: 0
                restartVideo(monoscopicView)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        videoSelectionTabLayout.removeAllTabs()

        for (i in 0 until viewPortConfigList.size) {
            val newTab = videoSelectionTabLayout.newTab()
            val newView = LayoutInflater.from(videoSelectionTabLayout.context).inflate(R.layout.tab_monoview, videoSelectionTabLayout, false) as TextView
            // Labels are zero-based, so three configs give "Video 0" to "Video 2".
            newView.text = "Video " + i
            newTab.customView = newView
            videoSelectionTabLayout.addTab(newTab, i == currentVideoPosition)
        }
    }

    override fun setupMonoscopicView(monoscopicView: MonoscopicView) {
        monoscopicView.setup(monoscopicView.context, videoProxyAdapter, deviceOrientationCallback)
        monoscopicView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Taps toggle the controller overlay, except once a live stream has ended
                if (!isLiveEvent || !liveEventEnded) {
                    if (eventMonoView.isControllerVisible()) {
                        hideControlOverlay()
                    } else {
                        showVideoControllerAndHideAfterDelay()
                    }
                }
            }
        })
    }

    override fun getVideoDuration(): Long {
        return exoHlsPlayer.duration
    }

    override fun hideVRSelection(context: Context) {
        setVRSelectionVisible(context, false)
    }

    override fun onRestartVideoWithCurrentPosition(monoscopicView: MonoscopicView) {
        // The position is read before restartVideo replaces the player, then applied to the new
        // player as a seek.
        val tempPosition = exoHlsPlayer.position.toInt()
        restartVideo(monoscopicView)
        setSeekBarPosition(tempPosition)
    }

    override fun getVideoViewAngle(): Float {
        return exoHlsPlayer.lastViewPortAngle
    }

    override fun isVideoPlaying(): Boolean {
        return exoHlsPlayer.isPlaying
    }

    override fun isLiveEvent(): Boolean {
        return isLiveEvent
    }

    override fun keepControllerUIOnScreen() {
        handler.removeCallbacksAndMessages(null)
    }

    override fun hideControllerUIAfterDelay() {
        handler.removeCallbacksAndMessages(null)

        // The runnable hides everything after three seconds unless the user is interacting. In
        // that case the overlay stays up and no new timer is armed here.
        handler.postDelayed(Runnable {
            if (!eventMonoView.isUserInteracting()) {
                eventMonoView.showControlOverlay(EventMonoView.ControlOverlayMode.HIDE_ALL, true, null)
            }
        }, TimeUnit.SECONDS.toMillis(3))
    }

    override fun onViewPaused() {
        handler.removeCallbacksAndMessages(null)
        // Only a player that was ready when paused is restarted on resume; one still loading stays
        // paused.
        playVideoWhenResume = exoHlsPlayer.isReady
        onPauseVideo()
    }

    override fun onViewResumed() {
        val controllerOverlayMode: EventMonoView.ControlOverlayMode
        // Restores whichever overlay was active before the pause, and the live and preview flags
        // are pushed to the view again on each resume.
        if (vrSelectionShown) {
            controllerOverlayMode = EventMonoView.ControlOverlayMode.SHOW_VR_APP_SELECTION
        } else {
            controllerOverlayMode = EventMonoView.ControlOverlayMode.SHOW_PLAYER_CONTROL
        }

        eventMonoView.showControlOverlay(controllerOverlayMode, true, null)

        if (playVideoWhenResume) {
            exoHlsPlayer.start()
        }

        eventMonoView.setLiveEvent(isLiveEvent)
        eventMonoView.setCameraPreview(isCameraPreview)
    }

    override fun onViewDestroy() {
        exoHlsPlayer.release()
    }

    override fun onVideoForward() {
        // Jumps 15 s forward but stops 1 ms before the end. With a duration of 100000 and a
        // position of 90000, min(99999, 105000) seeks to 99999.
        setSeekBarPosition(Math.min(getVideoDuration() - 1, getVideoCurrentPosition() + TimeUnit.SECONDS.toMillis(15)).toInt())
    }

    override fun onVideoBackward() {
        // Jumps 15 s back without going below zero. From 10000, max(0, -5000) seeks to 0.
        setSeekBarPosition(Math.max(0L, getVideoCurrentPosition() - TimeUnit.SECONDS.toMillis(15)).toInt())
    }

    override fun onPlayVideo() {
        // At or past the end, the player is rewound first so that play starts over instead of
        // staying at the end.
        if (getVideoCurrentPosition() >= getVideoDuration()) {
            exoHlsPlayer.rewind()
        }
        exoHlsPlayer.start()
    }

    override fun onPauseVideo() {
        exoHlsPlayer.pause()
    }

    override fun onBackPressed() {
        eventMonoView.onBackPressed()
    }

    override fun onStartCardboard() {
        // Cardboard mode here only syncs the seek bar with the player's position.
        eventMonoView.updateSeekBar(exoHlsPlayer.position)
    }
}
